/*
 * After each edit, picks a payment system image from the leading digits and shows it, or clears
 * and hides the image view when no range matches.
 */
package ru.prirario.mobile.cardchooser.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import ru.prirario.mobile.cardchooser.R;

/**
 * Shows the payment system of the number typed so far (by its leading digits); hides the image
 * while it is not known.
 */
public class CardNumberForPaySysImageTextWatcher implements TextWatcher {
	private final ImageView paySysImage;

	public CardNumberForPaySysImageTextWatcher(ImageView paySysImage) {
		this.paySysImage = paySysImage;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		int image = getPaySysImage(s.toString());
		// INVISIBLE rather than GONE keeps the image's space, so the layout does not shift.
		if (image == 0) {
			paySysImage.setImageDrawable(null);
			paySysImage.setVisibility(View.INVISIBLE);
		} else {
			paySysImage.setImageResource(image);
			paySysImage.setVisibility(View.VISIBLE);
		}
	}

	private static int getPaySysImage(String number) {
		if (number.startsWith("4")) return R.drawable.pay_sys_visa;
		// Longer text unlocks more checks: one digit decides only the "4" case, two digits the
		// two-digit ranges, and four digits the rest. For example, "22" returns 0 until "2201"
		// picks Mir.
		if (number.length() < 2) return 0;
		int prefix2 = Integer.parseInt(number.substring(0, 2));
		if (prefix2 >= 51 && prefix2 <= 55) return R.drawable.pay_sys_mastercard;
		if (prefix2 == 50 || (prefix2 >= 56 && prefix2 <= 58) || prefix2 == 63 || prefix2 == 67) {
			return R.drawable.pay_sys_maestro;
		}
		if (number.length() < 4) return 0;
		int prefix4 = Integer.parseInt(number.substring(0, 4));
		if (prefix4 >= 2200 && prefix4 <= 2204) return R.drawable.pay_sys_mir;
		// For example, "2300" reaches this check and gets the Mastercard image.
		if (prefix4 >= 2221 && prefix4 <= 2720) return R.drawable.pay_sys_mastercard;
		return 0;
	}
}
