/*
 * Checks the four card form fields and shows failures in two ways. While the user types or moves
 * focus, each field is checked quietly and a failing one only gets an error icon at its right end.
 * The error message is kept in the field's tag; tapping the icon runs the check again with
 * updateFocus set, which focuses the field and shows the message popup. validate runs the checks
 * in order in that popup mode for the final submit.
 */
package ru.prirario.mobile.cardchooser;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

public class CardFieldsValidator {
	private final EditText cardNumberText;
	private final EditText cardHolderText;
	private final EditText cardExpiredText;
	private final EditText cardCvvText;

	public CardFieldsValidator(final EditText cardNumberText,
							   final EditText cardHolderText,
							   final EditText cardExpiredText,
							   final EditText cardCvvText) {

		this.cardNumberText = cardNumberText;
		this.cardHolderText = cardHolderText;
		this.cardExpiredText = cardExpiredText;
		this.cardCvvText = cardCvvText;

		// revalidate fields on input
		cardNumberText.addTextChangedListener(new CardTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Quiet mode: only the icon changes, so focus stays where the user is typing.
				validateCardNumber(cardNumberText, false);
			}
		});
		cardHolderText.addTextChangedListener(new CardTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				validateCardHolder(cardHolderText, false);
			}
		});
		cardExpiredText.addTextChangedListener(new CardTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				validateCardExpired(cardExpiredText, false);
			}
		});
		cardCvvText.addTextChangedListener(new CardTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				validateCardCvv(cardCvvText, false);
			}
		});

		// revalidate on focus change
		cardNumberText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clearing first drops any popup error left by a submit or an icon tap, so the
				// recheck shows at most the quiet icon.
				removeError(cardNumberText);
				validateCardNumber(cardNumberText, false);
			}
		});
		cardHolderText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				removeError(cardHolderText);
				validateCardHolder(cardHolderText, false);
			}
		});
		cardExpiredText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				removeError(cardExpiredText);
				validateCardExpired(cardExpiredText, false);
			}
		});
		cardCvvText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				removeError(cardCvvText);
				validateCardCvv(cardCvvText, false);
			}
		});

		// show detailed error message when the error icon is touched
		cardNumberText.setOnTouchListener(new TouchListener(new ValidateMethod() {
			@Override
			public boolean apply(EditText v) {
				return validateCardNumber(v, true);
			}
		}));
		cardHolderText.setOnTouchListener(new TouchListener(new ValidateMethod() {
			@Override
			public boolean apply(EditText v) {
				return validateCardHolder(v, true);
			}
		}));
		cardExpiredText.setOnTouchListener(new TouchListener(new ValidateMethod() {
			@Override
			public boolean apply(EditText v) {
				return validateCardExpired(v, true);
			}
		}));
		cardCvvText.setOnTouchListener(new TouchListener(new ValidateMethod() {
			@Override
			public boolean apply(EditText v) {
				return validateCardCvv(v, true);
			}
		}));
	}

	/**
	 * The number must be 16 to 19 digits with nothing else, and then pass the Luhn check; the
	 * length message takes priority.
	 */
	private boolean validateCardNumber(EditText cardNumberText, boolean updateFocus) {
		String cardNumberStr = cardNumberText.getText().toString();
		if (!cardNumberStr.matches("^\\d{16,19}$")) {
			setError(cardNumberText, cardNumberText.getResources().getString(R.string.card_number_length_wrong), updateFocus);
			return false;
		} else if (!isValidLuhn(cardNumberStr)) {
			setError(cardNumberText, cardNumberText.getResources().getString(R.string.card_number_wrong), updateFocus);
			return false;
		}
		removeError(cardNumberText);
		return true;
	}

	/**
	 * The card holder has no rule here: it always passes and clears any error.
	 */
	private boolean validateCardHolder(EditText cardHolderText, boolean updateFocus) {
		removeError(cardHolderText);
		return true;
	}

	private boolean validateCardExpired(EditText cardExpiredText, boolean updateFocus) {
		String expiredStr = cardExpiredText.getText().toString();
		// matches needs the whole string to fit, so 5/27 or 05/2027 fail at this step.
		if (!expiredStr.matches("(\\d{2})/(\\d{2})")) {
			setError(cardExpiredText, cardExpiredText.getResources().getString(R.string.card_expired_format_wrong), updateFocus);
			return false;
		}
		// Cannot be null, since the same pattern has just matched.
		CardExpired expired = CardExpired.valueOf(expiredStr);
		if (expired.getMonth() < 1 || expired.getMonth() > 12) {
			setError(cardExpiredText, cardExpiredText.getResources().getString(R.string.card_expired_month_wrong), updateFocus);
			return false;
		}
		int year = expired.getYear();
		Calendar now = Calendar.getInstance();
		// Calendar months count from 0, hence the +1 below; with the current month being 6, an
		// expiry month of 05 in this year fails while 06 passes.
		int currentYear = now.get(Calendar.YEAR);
		// A card runs out at the end of its month, so an earlier month of this year is past too.
		if (year < currentYear || year == currentYear && expired.getMonth() < now.get(Calendar.MONTH) + 1) {
			setError(cardExpiredText, cardExpiredText.getResources().getString(R.string.card_expired_year_less_current), updateFocus);
			return false;
		} else if (year > currentYear + 10) {
			setError(cardExpiredText, cardExpiredText.getResources().getString(R.string.card_expired_year_more_10), updateFocus);
			return false;
		}
		removeError(cardExpiredText);
		return true;
	}

	private boolean validateCardCvv(EditText cardCvvText, boolean updateFocus) {
		String cvvStr = cardCvvText.getText().toString();
		// The CVV must be exactly three digits.
		if (!cvvStr.matches("^\\d{3}$")) {
			setError(cardCvvText, cardCvvText.getResources().getString(R.string.card_cvv_wrong), updateFocus);
			return false;
		}
		removeError(cardCvvText);
		return true;
	}

	public boolean validate() {
		// && short-circuits, so only the first failing field is focused and shows its message;
		// fields after it are not checked.
		return validateCardNumber(cardNumberText, true)
				&& validateCardHolder(cardHolderText, true)
				&& validateCardExpired(cardExpiredText, true)
				&& validateCardCvv(cardCvvText, true);
	}

	private void setError(EditText editText, String text, boolean updateFocus) {
		// The tag marks the field as being in error for TouchListener and keeps the message.
		editText.setTag(text);
		if (updateFocus) {
			editText.requestFocus();
			editText.setError(text);
		} else {
			// Quiet mode shows only the error drawable at the right end, without the message text.
			editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
		}
	}

	private void removeError(EditText editText) {
		// Clearing the tag also stops the touch listener reacting on this field.
		editText.setTag(null);
		editText.setError(null);
		editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * Luhn check from the rightmost digit, doubling every second digit; a doubled value over 9
	 * becomes its digit sum through d % 10 + 1, so 14 becomes 5. For 59: 9 plus 5 doubled to 10,
	 * reduced to 1, gives 10, which passes. Input must be digits only, as checked by the caller.
	 */
	private boolean isValidLuhn(String input) {
		int sum = 0;
		int numberOfDigits = input.length();
		boolean isSecond = false;
		for (int i = numberOfDigits - 1; i >= 0; i--) {
			int d = Integer.parseInt(input.substring(i, i + 1));
			if (isSecond) {
				d = d * 2;
				if(d > 9) d = d % 10 + 1;
			}
			sum += d;
			isSecond = !isSecond;
		}
		return sum % 10 == 0;
	}

	/**
	 * Base for watchers that need only afterTextChanged.
	 */
	private abstract class CardTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	}

	private interface ValidateMethod {
		boolean apply(EditText v);
	}

	/**
	 * Acts on finger up only when the field has an error and the touch lies within 25 dp of its
	 * right edge, where the error icon sits; it returns false so the field still handles the touch
	 * normally.
	 */
	private class TouchListener implements View.OnTouchListener {
		private final ValidateMethod method;

		public TouchListener(ValidateMethod method) {
			this.method = method;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getTag() == null) return false;
			if (event.getAction() != MotionEvent.ACTION_UP) return false;
			// Both positions are converted with the system display density, so the 25 dp zone has
			// the same size on any screen.
			float x = Utils.pxToDp(event.getX());
			float correctX = Utils.pxToDp(v.getWidth());
			if (correctX - x > 25) return false;
			method.apply((EditText) v);
			return false;
		}
	}
}
