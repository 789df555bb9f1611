/*
 * Resolves the public key used to encrypt card data and hands it to a listener on the main thread.
 * getKey starts an AsyncTask; a value not starting with http is returned as the key itself,
 * otherwise it is fetched as JSON and the first unexpired entry of its keys array is used.
 * Failures give a null key to the listener rather than an exception.
 */
package ru.prirario.mobile.cardchooser;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicKeysService {
	public static void getKey(String url, Listener listener) {
		// A null source starts no task and never calls the listener.
		if (url == null) {
			return;
		}
		new RequestTask(listener).execute(url);
	}

	private static class RequestTask extends AsyncTask<String, Void, String> {
		private Listener listener;

		public RequestTask(Listener listener) {
			this.listener = listener;
		}

		@Override
		protected String doInBackground(String... params) {
			// The check ignores case, so http and https URLs are both fetched; anything else is
			// taken as the key text.
			if (!params[0].toLowerCase().startsWith("http")) {
				return params[0];
			}
			try {
				URL url = new URL(params[0]);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.connect();
				int responseCode = urlConnection.getResponseCode();
				// Only status 200 is accepted; any other code gives a null key.
				if (responseCode != HttpURLConnection.HTTP_OK) {
					Log.e("getKey", "Bad response code: " + responseCode);
					return null;
				}
				InputStream in = urlConnection.getInputStream();
				String str = readStream(in);
				in.close();
				urlConnection.disconnect();
				// Expects an object like
				// {"keys":[{"keyValue":...,"keyExpiration":...,"protocolVersion":...}]}; a missing
				// field throws and ends in the catch below.
				JSONArray jsonArray = new JSONObject(str).getJSONArray("keys");
				if (jsonArray.length() == 0) {
					Log.e("getKey", "No public keys found");
					return null;
				}
				// Entries are tried in array order; if every one is expired the loop ends and null
				// is returned.
				for (int i = 0; i < jsonArray.length(); i++) {
					KeyItem keyItem = KeyItem.valueOf(jsonArray.getJSONObject(i));
					if (!keyItem.isExpired()) {
						return keyItem.getValue();
					}
				}
			} catch (Exception e) {
				Log.e("getKey", "", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String key) {
			super.onPostExecute(key);
			// Runs on the main thread, so the listener may touch views; the key passed may be
			// null.
			listener.onKeyReceived(key);
		}

		private String readStream(InputStream is) throws IOException {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buffer = new byte[1000];
			int i;
			while ((i = is.read(buffer)) != -1) {
				bo.write(buffer, 0, i);
			}
			// The bytes are decoded with the platform default charset.
			return new String(bo.toByteArray());
		}
	}

	interface Listener {
		void onKeyReceived(String key);
	}

	private static class KeyItem {
		private final String value;
		private final long expiration;
		private final String protocolVersion;
		private final boolean isExpired;

		KeyItem(String value, long expiration, String protocolVersion) {
			this.value = value;
			this.expiration = expiration;
			this.protocolVersion = protocolVersion;
			// Expiration is in seconds since the epoch, compared with the time the item is built;
			// an entry expiring in exactly the current second still counts as valid.
			this.isExpired = System.currentTimeMillis() / 1000 > expiration;
		}

		String getValue() {
			return value;
		}

		boolean isExpired() {
			return isExpired;
		}

		@Override
		public String toString() {
			return new StringBuilder(KeyItem.class.getSimpleName())
					.append(": value = ")
					.append(value)
					.append(", expiration = ")
					.append(expiration)
					.append(", protocolVersion = ")
					.append(protocolVersion)
					.append(", isExpired = ")
					.append(isExpired)
					.toString();
		}

		static KeyItem valueOf(JSONObject object) throws JSONException {
			return new KeyItem(object.getString("keyValue"), object.getLong("keyExpiration"), object.getString("protocolVersion"));
		}
	}
}
