package ru.drasazo.marketplace.util;

import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.Nullable;

public class PhoneLengthFilter implements InputFilter {

    @Nullable
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text may hold 16 characters: an insertion keeps as much of itself as fits beside
        // the characters it does not replace, so typing one at a time stops at 16 as a paste does.
        int keep = 16 - (dest.length() - (dend - dstart));
        if (keep < end - start) {
            return keep <= 0 ? "" : source.subSequence(start, start + keep);
        } else {
            // Returning null accepts the input unchanged.
            return null;
        }
    }

}
