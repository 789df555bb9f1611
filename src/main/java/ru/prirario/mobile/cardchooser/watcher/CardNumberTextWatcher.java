package ru.prirario.mobile.cardchooser.watcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.widget.EditText;

/**
 * Shows the card number in groups of 4 as it is typed. The gaps are spans, not characters, so the
 * text stays the bare digits that CardFieldsValidator and the cryptogram read.
 */
public class CardNumberTextWatcher implements TextWatcher {
	private static final int GROUP_LENGTH = 4;

	public CardNumberTextWatcher(EditText cardNumberText) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// a pasted number may carry spaces or dashes: only digits are kept (the replace comes
		// back here with the digits)
		String digits = s.toString().replaceAll("\\D", "");
		if (!digits.equals(s.toString())) {
			s.replace(0, s.length(), digits);
			return;
		}
		// Old gaps are removed first, since deleting a digit shifts where every group ends.
		for (GroupGapSpan span : s.getSpans(0, s.length(), GroupGapSpan.class)) {
			s.removeSpan(span);
		}
		// A gap follows every 4th digit except the last. 16 digits get gaps after digits 4, 8 and
		// 12, and none after 16.
		for (int i = GROUP_LENGTH; i < s.length(); i += GROUP_LENGTH) {
			s.setSpan(new GroupGapSpan(), i - 1, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Draws the last digit of a group followed by the width of a space.
	 */
	private static class GroupGapSpan extends ReplacementSpan {
		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			// Filling the metrics keeps the line at the text's own height.
			if (fm != null) paint.getFontMetricsInt(fm);
			// The width is the digit's width plus one space's width, rounded.
			return Math.round(paint.measureText(text, start, end) + paint.measureText(" "));
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
			canvas.drawText(text, start, end, x, y, paint);
		}
	}
}
