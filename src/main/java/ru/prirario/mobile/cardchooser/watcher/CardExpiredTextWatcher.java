package ru.prirario.mobile.cardchooser.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the expiry as MM/YY while it is typed: the slash follows the month, and goes again when
 * the user deletes back into the month.
 */
public class CardExpiredTextWatcher implements TextWatcher {
	private boolean deleting;
	private boolean selfChange;

	public CardExpiredTextWatcher(EditText cardExpiredText) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// A backspace has count 1 and after 0, so it counts as deleting.
		deleting = after < count;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		if (selfChange) return;
		String digits = s.toString().replaceAll("\\D", "");
		if (digits.length() > 4) digits = digits.substring(0, 4);
		String formatted = digits;
		// Typing "12" gives "12/", but deleting back to "12" leaves no slash. "1234" becomes
		// "12/34".
		if (digits.length() > 2 || (digits.length() == 2 && !deleting)) {
			formatted = digits.substring(0, 2) + '/' + digits.substring(2);
		}
		if (formatted.equals(s.toString())) return;
		// This flag stops the replace below from formatting its own change again.
		selfChange = true;
		s.replace(0, s.length(), formatted);
		selfChange = false;
	}
}
