/*
 * Static helpers for the card form: building the encrypted card cryptogram, loading an RSA public
 * key from text, reading assets, finding the Activity behind a view, converting pixels to dp, and
 * showing a blocking error dialog that closes the activity.
 */
package ru.prirario.mobile.cardchooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Cipher;

public class Utils {
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

	/**
	 * Builds the plain message date-time/uuid/pan/cvc/yearmonth/mdOrder, encrypts it with RSA and
	 * PKCS#1 padding under the given key, and returns the Base64 bytes, or null on any failure.
	 */
	public static byte[] buildCryptogram(String pan,
										CardExpired expired,
										int cvc,
										String mdOrder,
										String publicKey) {
		// The timestamp and the random UUID make each message differ even for the same card and
		// order.
		String dateTime = dateFormat.format(new Date());
		String uuid = UUID.randomUUID().toString();
		StringBuilder sb = new StringBuilder();
		// Year and month are joined with no separator or padding, so month 5 of 2027 gives 20275.
		String message = sb.append(dateTime).append('/')
				.append(uuid).append('/')
				.append(pan).append('/')
				.append(cvc).append('/')
				.append(expired.getYear()).append(expired.getMonth()).append('/')
				.append(mdOrder)
				.toString();
		try {
			Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
			byte[] cipherText = cipher.doFinal(message.getBytes());
			// Base64.DEFAULT inserts line breaks into the encoded output.
			return Base64.encode(cipherText, Base64.DEFAULT);
		} catch (Exception e) {
			Log.e("buildCryptogram", "Error while encode message", e);
		}
		return null;
	}

	/**
	 * Accepts PEM text or bare Base64 of an X.509 SubjectPublicKeyInfo RSA key.
	 */
	private static PublicKey getPublicKey(String publicKey) throws Exception{
		publicKey = removeBeginEnd(publicKey);
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		return kf.generatePublic(spec);
	}

	private static String removeBeginEnd(String key) {
		// The markers are stripped only when the text starts with the begin marker.
		if (key.startsWith("-----BEGIN PUBLIC KEY-----")) {
			key = key.replace("-----BEGIN PUBLIC KEY-----", "");
			key = key.replace("-----END PUBLIC KEY-----", "");
		}
		return key;
	}

	public static String readAssetToString(AssetManager manager, String asset) throws IOException {
		InputStream in = manager.open(asset);
		// Reads the size reported by available() with a single read call.
		byte[] buffer = new byte[in.available()];
		in.read(buffer);
		in.close();
		return new String(buffer);
	}

	/**
	 * Walks down the ContextWrapper chain to the first Activity; returns null when the view's
	 * context wraps none.
	 */
	public static Activity getActivity(View view) {
		Context context = view.getContext();
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity)context;
			}
			context = ((ContextWrapper)context).getBaseContext();
		}
		return null;
	}

	public static AssetManager getAssetManager(View view) {
		// Precondition: the view must belong to an Activity, since a null from getActivity would
		// throw here.
		return getActivity(view).getAssets();
	}

	public static float pxToDp(float px) {
		// Uses the system density rather than a given context; 75 px at density 3 gives 25 dp.
		return px / Resources.getSystem().getDisplayMetrics().density;
	}

	public static void showErrorDialog(final Activity context, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so the only way out is the button, which finishes the activity.
		builder.setTitle("Ошибка")
				.setCancelable(false)
				.setMessage(msg)
				.setNegativeButton("Закрыть", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
