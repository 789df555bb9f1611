/*
 * Collects payment card details and returns them encrypted to the calling activity. onCreate asks
 * PublicKeysService for the public key named by the intent extras, and only when that key arrives
 * does createUI build the form, attach the formatting watchers and a CardFieldsValidator. The card
 * can be typed in or scanned with card.io, whose result fills the number and expiry fields.
 * Pressing the finish button validates the fields and, if all pass, sets a result holding the
 * cryptogram built by Utils and finishes.
 */
package ru.prirario.mobile.cardchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import ru.prirario.mobile.cardchooser.watcher.CardExpiredTextWatcher;
import ru.prirario.mobile.cardchooser.watcher.CardNumberForBankImageTextWatcher;
import ru.prirario.mobile.cardchooser.watcher.CardNumberForPaySysImageTextWatcher;
import ru.prirario.mobile.cardchooser.watcher.CardNumberTextWatcher;

public class CardChooserActivity extends Activity {
	/**
	 * Extra keys are prefixed with the package name, so this one reads
	 * ru.prirario.mobile.cardchooser.publicKey; its value may be the key text itself or an http(s)
	 * URL to fetch keys from.
	 */
	public static final String EXTRA_PUBLIC_KEY = createExtraName("publicKey");
	public static final String EXTRA_MD_ORDER = createExtraName("mdOrder");
	public static final String EXTRA_CARDIO_LANG = createExtraName("cardioLang");
	public static final String EXTRA_FINISH_BTN_TEXT = createExtraName("finishBtnText");
	public static final String EXTRA_RESULT = createExtraName("result");
	private ImageView paySysImage;
	private ImageView bankImage;
	private TextView infoText;
	private EditText cardNumberText;
	private EditText cardHolderText;
	private EditText cardExpiredText;
	private EditText cardCvvText;
	private SVGImageView scanCardImage;
	/**
	 * These three are set by createUI only after the key has arrived and both key and order are
	 * non-null; scanning and result building read them later.
	 */
	private String mdOrder;
	private String publicKey;
	private String cardioLang;
	private final View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!(v instanceof TextView)) return;
			TextView text = (TextView) v;
			if (hasFocus && "".equals(text.getHint())) {
				text.setHint(text.getHint());
			} else {
				text.setHint("");
			}
		}
	};

	private static String createExtraName(String name) {
		return CardChooserActivity.class.getPackage().getName() + '.' + name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is resolved off the main thread and the callback runs back on the main thread,
		// so no layout or views exist until it fires.
		PublicKeysService.getKey(getExtraString(EXTRA_PUBLIC_KEY), new PublicKeysService.Listener() {
			@Override
			public void onKeyReceived(String key) {
				createUI(key, getExtraString(EXTRA_MD_ORDER), getExtraString(EXTRA_CARDIO_LANG));
			}
		});
	}

	private void createUI(String publicKey, String mdOrder, String cardioLang) {
		// A null key is what the service delivers when fetching or parsing fails; the dialog
		// finishes the activity when it is closed.
		if (publicKey == null) {
			Utils.showErrorDialog(this, "Public key not defined");
			return;
		}
		if (mdOrder == null) {
			Utils.showErrorDialog(this, "Md order not defined");
			return;
		}
		this.publicKey = publicKey;
		this.mdOrder = mdOrder;
		this.cardioLang = cardioLang;
		setContentView(R.layout.card_chooser_main);
		infoText = findViewById(R.id.infoText);
		paySysImage = findViewById(R.id.paySysImage);
		bankImage = findViewById(R.id.bankImage);
		scanCardImage = findViewById(R.id.scanCardImage);
		cardNumberText = findViewById(R.id.cardNumberText);
		cardHolderText = findViewById(R.id.cardHolderText);
		cardExpiredText = findViewById(R.id.cardExpiredText);
		cardCvvText = findViewById(R.id.cardCvvText);
		cardNumberText.setOnFocusChangeListener(onFocusListener);
		cardHolderText.setOnFocusChangeListener(onFocusListener);
		cardExpiredText.setOnFocusChangeListener(onFocusListener);
		cardCvvText.setOnFocusChangeListener(onFocusListener);
		cardNumberText.addTextChangedListener(new CardNumberTextWatcher(cardNumberText));
		cardNumberText.addTextChangedListener(new CardNumberForBankImageTextWatcher(bankImage, infoText));
		cardNumberText.addTextChangedListener(new CardNumberForPaySysImageTextWatcher(paySysImage));
		cardHolderText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		cardExpiredText.addTextChangedListener(new CardExpiredTextWatcher(cardExpiredText));
		// The validator attaches its own text, focus and touch listeners to these same four
		// fields.
		final CardFieldsValidator validator = new CardFieldsValidator(cardNumberText, cardHolderText, cardExpiredText, cardCvvText);
		scanCardImage.setImageAsset("scan-card.svg");
		scanCardImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startScanCard();
			}
		});
		Button button = findViewById(R.id.finishButton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validate stops at the first bad field and focuses it, so the result is built
				// only from fields that all passed.
				if (validator.validate()) setResultAndFinish();
			}
		});
		String finishBtnText = getExtraString(EXTRA_FINISH_BTN_TEXT);
		// Without this extra the button keeps the label given in the layout.
		if (finishBtnText != null) button.setText(finishBtnText);
	}

	private String getExtraString(String name) {
		return getIntent().getStringExtra(name);
	}

	/**
	 * Request code 1 here must match the check in onActivityResult.
	 */
	private void startScanCard() {
		Intent scanIntent = new Intent(this, CardIOActivity.class);
		// Expiry is requested from the scanner so the expiry field can be filled too; name, CVV
		// and postal code are left to the user.
		scanIntent.putExtra("io.card.payment.requireExpiry", true);
		scanIntent.putExtra("io.card.payment.requireCardholderName", false);
		scanIntent.putExtra("io.card.payment.requireCVV", false);
		scanIntent.putExtra("io.card.payment.requirePostalCode", false);
		scanIntent.putExtra("io.card.payment.hideLogo", true);
		scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
		if (cardioLang != null) {
			scanIntent.putExtra("io.card.payment.languageOrLocale", cardioLang);
		}
		scanIntent.putExtra("io.card.payment.suppressConfirmation", true);
		startActivityForResult(scanIntent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other requests, results with no data and results without a scanned card are
		// ignored.
		if (requestCode != 1) return;
		if (data == null) return;
		if (!data.hasExtra("io.card.payment.scanResult")) return;
		CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
		cardNumberText.setText(scanResult.cardNumber);
		// toString gives null for an out-of-range month or a year not after 2000, leaving the
		// field as it was; month 5 and year 2027 give 05/27.
		String expired = CardExpired.toString(scanResult.expiryMonth, scanResult.expiryYear);
		if (expired != null) cardExpiredText.setText(expired);
		// Setting text fires the watchers and validator; focus then goes to the first still-empty
		// field, or to CVV, which the scanner does not supply.
		if (!hasText(cardNumberText)) cardNumberText.requestFocus();
		else if (!hasText(cardExpiredText)) cardExpiredText.requestFocus();
		else cardCvvText.requestFocus();
	}

	private boolean hasText(EditText editText) {
		return editText.getText() != null && editText.getText().toString().length() > 0;
	}

	private void setResultAndFinish() {
		// The fields have passed validate, so valueOf matches and the CVV parses; the cryptogram
		// is null if encryption failed.
		byte[] cryptogram = Utils.buildCryptogram(cardNumberText.getText().toString(),
				CardExpired.valueOf(cardExpiredText.getText().toString()),
				Integer.valueOf(cardCvvText.getText().toString()),
				mdOrder,
				publicKey);
		Intent intent = new Intent();
		intent.putExtra(EXTRA_RESULT, cryptogram);
		// The caller reads the cryptogram from EXTRA_RESULT under result code RESULT_FIRST_USER.
		setResult(RESULT_FIRST_USER, intent);
		finish();
	}
}
