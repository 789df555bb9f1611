/*
 * Formats an edit field's text against a mask in which each mask-element character is a slot for
 * user input and every other character is fixed. MaskWatcher passes each edit to
 * MaskedString.replace, which updates per-slot MaskedChar state and a cursor index.
 * afterTextChanged then swaps the whole text for MaskedString.toString and applies the cursor
 * through the listener set in setMask.
 */
package ru.drasazo.marketplace.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ru.drasazo.marketplace.R;

public class MaskedEditText extends AppCompatEditText {
    private static final char DEFAULT_MASK_ELEMENT = '#';
    private MaskedString maskedString;
    private MaskWatcher maskWatcher;

    public MaskedEditText(Context context) {
        super(context);
        init(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        String mask = a.getString(R.styleable.MaskedEditText_mask);
        String maskElementString = a.getString(R.styleable.MaskedEditText_maskElement);
        char maskElement = DEFAULT_MASK_ELEMENT;
        if (maskElementString != null && !maskElementString.isEmpty()) {
            maskElement = maskElementString.charAt(0);
        }
        a.recycle();

        // With saving off the view does not restore its own text from saved state, so the shown
        // text only comes from the mask state; setText runs here before any watcher is attached.
        setSaveEnabled(false);
        setText("");
        setMask(mask, maskElement);
    }

    public void setMask(String mask, char maskElement) {
        maskedString = new MaskedString(mask, maskElement);
        // Positions past the end of the new text are clamped: deleting the last character of
        // "12-3" under mask "##-##" leaves the cursor at 3 while the text "12" has length 2, so
        // the selection goes to 2.
        maskedString.setOnTextChangedListener(position -> {
            if (position >= getText().length() + 1) {
                setSelection(getText().length());
            } else {
                setSelection(position);
            }
        });
        // Dropping the previous watcher stops edits from also reaching the MaskedString being
        // replaced.
        if (maskWatcher != null) {
            removeTextChangedListener(maskWatcher);
        }
        maskWatcher = new MaskWatcher(maskedString);
        addTextChangedListener(maskWatcher);
        // Re-setting the unmasked text makes the watcher spread the typed characters back into the
        // slots and reformat them under the new flag, so a field with nothing typed shows an empty
        // string after losing focus.
        setOnFocusChangeListener((v, hasFocus) -> {
            maskedString.setMaskEnabled(hasFocus);
            setText(maskedString.toUnmaskedString());
        });
    }

    public String getUnmaskedText() {
        return maskedString.toUnmaskedString();
    }

    private static class MaskedString {
        private MaskedChar[] chars;
        private int cursorPosition = -1;
        private final char maskElement;
        private OnCursorChangedListener textChangedListener;
        private boolean maskEnabled;

        MaskedString(String mask, char maskElement) {
            this.maskElement = maskElement;

            int length = mask != null ? mask.length() : 0;
            chars = new MaskedChar[length];
            for (int i = 0; i < length; i++) {
                char maskChar = mask.charAt(i);
                boolean isHardcoded = maskChar != this.maskElement;
                chars[i] = new MaskedChar(maskChar, isHardcoded);
                if (!isHardcoded && cursorPosition == -1) {
                    cursorPosition = i;
                }
            }
        }


        /**
         * Deletion (count 0) walks backwards from the last removed position, clearing editable
         * slots; a single-character delete that lands on a separator does not count it, so
         * backspacing over '-' in "12-3" clears the '2' before it and shows "1 -3".
         */
        void replace(CharSequence source, int start, int before, int count) {
            if (count == 0 && before > 0) {
                int charsDeleted = before;
                for (int endCursor = start + before - 1; charsDeleted > 0 && endCursor >= 0; endCursor--) {
                    MaskedChar maskedChar = chars[endCursor];
                    if (!maskedChar.isHardcoded) {
                        maskedChar.removeChar(maskElement);
                        charsDeleted--;
                    } else if (before > 1) {
                        charsDeleted--;
                    }
                }
                cursorPosition = start;
                return;
            }
            // A replacement first clears the editable slots it covers, so no replaced character
            // stays behind.
            for (int j = start; j < start + before && j < chars.length; j++) {
                if (!chars[j].isHardcoded) {
                    chars[j].removeChar(maskElement);
                }
            }
            // Inserted characters are read from the new text starting at start and placed into the
            // next editable slots, skipping separators: typing '3' after "12" with mask "##-##"
            // fills slot 3, leaves the cursor at 4 and shows "12-3". Characters past the last slot
            // are dropped.
            int insertedCharIndex = 0;
            int i = start;
            for (; i < chars.length && insertedCharIndex < count; i++) {
                MaskedChar maskedChar = chars[i];
                if (!maskedChar.isHardcoded) {
                    maskedChar.setChar(source.charAt(start + insertedCharIndex++));
                }
            }
            cursorPosition = i;
        }

        void setOnTextChangedListener(OnCursorChangedListener textChangedListener) {
            this.textChangedListener = textChangedListener;
        }

        void changeSelection() {
            textChangedListener.onCursorChanged(cursorPosition);
        }

        boolean isMaskEnabled() {
            return maskEnabled;
        }

        void setMaskEnabled(boolean enabled) {
            maskEnabled = enabled;
        }

        /**
         * Only user-filled slots contribute, so "12-3" under mask "##-##" yields "123".
         */
        String toUnmaskedString() {
            StringBuilder builder = new StringBuilder();
            for (MaskedChar c : chars) {
                if (c.changed) {
                    builder.append(c.ch);
                }
            }
            return builder.toString();
        }

        @Override
        public String toString() {
            int lastChangedIndex = -1;
            int firstAvailableForInsert = -1;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i].changed) {
                    //last filled index
                    lastChangedIndex = i;
                }
                if (firstAvailableForInsert == -1 && !chars[i].isHardcoded) {
                    firstAvailableForInsert = i;
                }
            }
            // Without focus and with nothing typed the field is empty, which also hides any fixed
            // prefix.
            if (!maskEnabled && lastChangedIndex == -1) {
                return "";
            }

            StringBuilder builder = new StringBuilder();
            // The decrement lets end cover the fixed characters before the first slot, so with
            // focus and nothing typed mask "(###)" shows "("; unfilled slots up to the last typed
            // one show as spaces.
            firstAvailableForInsert--;
            int end = Math.max(lastChangedIndex, firstAvailableForInsert);
            for (int i = 0; i <= end; i++) {
                MaskedChar c = chars[i];
                builder.append(c.ch == maskElement && !c.changed ? ' ' : c.ch);
            }
            return builder.toString();
        }

        public interface OnCursorChangedListener {
            void onCursorChanged(int position);
        }
    }

    /**
     * One mask position: ch holds the mask character until a value is set, changed marks a
     * user-filled slot, and removeChar puts the mask element back.
     */
    private static class MaskedChar {
        private char ch;
        private boolean isHardcoded;
        private boolean changed;

        MaskedChar(char defaultCharacter, boolean isHardcoded) {
            this.ch = defaultCharacter;
            this.isHardcoded = isHardcoded;
        }

        void setChar(char ch) {
            this.ch = ch;
            changed = true;
        }

        void removeChar(char ch) {
            this.ch = ch;
            changed = false;
        }
    }

    /**
     * selfChange guards the callbacks fired again when afterTextChanged replaces the Editable, so
     * the formatted text is not fed back into replace.
     */
    private static class MaskWatcher implements TextWatcher {
        private MaskedString maskedString;
        private boolean selfChange;

        MaskWatcher(MaskedString maskedString) {
            this.maskedString = maskedString;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (selfChange) {
                return;
            }
            maskedString.replace(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (selfChange) {
                return;
            }
            selfChange = true;
            CharSequence newValue = maskedString.toString();
            s.replace(0, s.length(), newValue, 0, newValue.length());
            maskedString.changeSelection();
            selfChange = false;
        }
    }
}
