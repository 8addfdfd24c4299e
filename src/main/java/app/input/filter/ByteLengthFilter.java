package app.input.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

/**
 * Input filter which enforces a maximum length in terms of the bytes required to represent
 * the content, rather than the default character counts. This allows for its use with
 * multibyte encodings such as UTF-8.
 */
public class ByteLengthFilter implements InputFilter {

    /**
     * Maximum bytes allowed in the text that results from applying this filter.
     */
    private final int maxBytes;


    /**
     * Constructs a new filter which limits content to the specified byte lengths.
     *
     * @param maxBytes The maximum number of UTF-8 bytes that are permitted as part of the
     *                 resulting text after input sources have been filtered.
     */
    public ByteLengthFilter(final int maxBytes) {
        // There is no range check. If the current text is already over maxBytes, every insertion
        // is reduced to an empty string.
        this.maxBytes = maxBytes;
    }


    /**
     * Determines the replacement text which should be inserted into the destination based on
     * the maximum number of UTF-8 bytes the fully-filtered text would contain.
     *
     * @param source The new text about to be inserted.
     * @param start  The start index of the range within {@code source} to copy.
     * @param end    The offset immediately after the last character within {@code source} to copy.
     * @param dest   The current text.
     * @param dstart The start index of the range within {@code dest} which will be replaced.
     * @param dend   the offset immediately after the last character within {@code dest} to replace.
     * @return The text which will replace {@code dest}'s range {@code [dstart, dend)}: the
     *         unmodified source if it already fits, a shortened part of it, an empty string in
     *         order to simply delete the content, or {@code null} if UTF-8 is not supported.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        try {
            // Dest is counted without the span [dstart, dend) that the source replaces.
            // Only the range [start, end) of source is counted.
            final int destByteCount = (String.valueOf(dest.subSequence(0, dstart))
                    + dest.subSequence(dend, dest.length())).getBytes("UTF-8").length;
            final int sourceByteCount = String.valueOf(source.subSequence(start, end)).getBytes("UTF-8").length;
            final int byteCount = sourceByteCount + destByteCount;

            // For example, take maxBytes 10 and a dest of 8 ASCII bytes. Inserting "éé" needs 4
            // UTF-8 bytes, giving 12, so the loop trims it to "é", which makes exactly 10.
            if (byteCount <= maxBytes) {
                // The concatenation of the text is already acceptable, return the source
                // unmodified.
                return source;
            } else {
                // In order to enforce the input length filter based on the number of bytes,
                // we will have to audit individual characters within the source string.
                //
                // Starting with the whole range being filtered, we check to see if the
                // concatenation of the destination + filtered source is acceptable.
                // If not, we remove the last character of the range and check again until
                // we find the longest entry which fits the maximum-length restrictions.
                for (; end > start; end--) {
                    // One char is dropped from the end on each pass, so the first prefix that fits
                    // is the longest one.
                    final CharSequence shortenedSource = source.subSequence(start, end);
                    final int shortenedSourceByteCount = String.valueOf(shortenedSource).getBytes("UTF-8").length;
                    final int shortenedByteCount = shortenedSourceByteCount + destByteCount;

                    if (shortenedByteCount <= maxBytes) {
                        // Acceptable content found, return the modified substring.
                        return source.subSequence(start, end);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Under the InputFilter contract, null keeps the source as typed, so no byte limit
            // applies in this case.
            return null;
        }

        // Nothing could be approved, return an empty replacement.
        return "";
    }

}
