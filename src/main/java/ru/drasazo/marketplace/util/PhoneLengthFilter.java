package ru.drasazo.marketplace.util;

import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.Nullable;

public class PhoneLengthFilter implements InputFilter {

    @Nullable
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checks only the end index of the inserted source, not the resulting total length; a
        // paste longer than 16 characters keeps its first 16.
        if (end > 16) {
            return source.subSequence(0, 16);
        } else {
            // Returning null accepts the input unchanged.
            return null;
        }
    }

}
