package app.input.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops from typed or pasted text the characters the address-book and card services do not store:
 * emoji and other characters outside the Basic Multilingual Plane, and the markup characters
 * {@code < > " ' \ & |}. Everything else is kept, so a source without such characters passes
 * unchanged.
 */
public class SpecialCharInputFilter implements InputFilter {

    private static final String REJECTED = "<>\"'\\&|";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean reject = Character.isSurrogate(c) || REJECTED.indexOf(c) >= 0
                    || Character.getType(c) == Character.OTHER_SYMBOL;
            if (reject) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // null keeps the source as it is
        return kept == null ? null : kept;
    }
}
