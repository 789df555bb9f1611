/*
 * After each edit, finds the first bank in banks.json with a bin that prefixes the current text.
 * It updates the image and info text only when that bank differs from the one last shown. The bank
 * list is parsed on the first edit and kept for the watcher's lifetime.
 */
package ru.prirario.mobile.cardchooser.watcher;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.prirario.mobile.cardchooser.Utils;

/**
 * Shows the issuing bank of the number typed so far: its image and its name in the info text.
 * Banks come from the asset banks.json: [{"name", "image" (an asset path), "bins": [leading
 * digits, ...]}, ...]. An unknown number hides the image and puts the info text back.
 */
public class CardNumberForBankImageTextWatcher implements TextWatcher {
	private static final String BANKS_ASSET = "banks.json";

	private final ImageView bankImage;
	private final TextView infoText;
	/**
	 * The info text as it was at construction, restored whenever no bank matches.
	 */
	private final CharSequence defaultInfo;
	private JSONArray banks;
	private JSONObject shownBank;

	public CardNumberForBankImageTextWatcher(ImageView bankImage, TextView infoText) {
		this.bankImage = bankImage;
		this.infoText = infoText;
		this.defaultInfo = infoText.getText();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		AssetManager assets = Utils.getAssetManager(bankImage);
		JSONObject bank = findBank(assets, s.toString());
		// Identity comparison works because every bank object comes from the same parsed array, so
		// more digits of the same bank trigger no asset read.
		if (bank == shownBank) return;
		shownBank = bank;
		if (bank == null) {
			bankImage.setImageDrawable(null);
			bankImage.setVisibility(View.INVISIBLE);
			infoText.setText(defaultInfo);
			return;
		}
		try {
			// The image field is an asset path, opened through the same AssetManager as
			// banks.json.
			InputStream in = assets.open(bank.getString("image"));
			bankImage.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
			bankImage.setVisibility(View.VISIBLE);
			infoText.setText(bank.getString("name"));
		} catch (IOException | JSONException e) {
			Log.e("bankImage", "Error while showing bank", e);
		}
	}

	private JSONObject findBank(AssetManager assets, String number) {
		try {
			// Any read or parse error leaves an empty list, so every later edit matches no bank
			// without reading the asset again.
			if (banks == null) banks = new JSONArray(Utils.readAssetToString(assets, BANKS_ASSET));
			for (int i = 0; i < banks.length(); i++) {
				JSONObject bank = banks.getJSONObject(i);
				JSONArray bins = bank.getJSONArray("bins");
				for (int j = 0; j < bins.length(); j++) {
					// Banks are tried in file order, and the first matching bin wins; with a bin
					// "4276", the text "427" matches nothing and "42761" matches.
					if (number.startsWith(bins.getString(j))) return bank;
				}
			}
		} catch (IOException | JSONException e) {
			Log.e("bankImage", "Error while reading " + BANKS_ASSET, e);
			banks = new JSONArray();
		}
		return null;
	}
}
