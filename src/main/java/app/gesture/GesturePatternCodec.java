/*
 * Converts between a 3×3 gesture pattern and a string. Each cell is stored as one byte, row*3 +
 * column, in drawing order, and toPatternPoints reverses this with division and remainder by 3.
 */
package app.gesture;

import com.meldenix.amoffice.ui.customview.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class GesturePatternCodec {
    // 字符串转手势
    public static List<LockPatternView.Cell> toPatternPoints(byte[] chosenPattern) {
        List<LockPatternView.Cell> pattern = new ArrayList<>();
        for (int i = 0; i < chosenPattern.length; i++) {
            byte b = chosenPattern[i];
            // Example: byte 7 gives row 7/3 = 2 and column 7%3 = 1.
            pattern.add(LockPatternView.Cell.of(b / 3, b % 3));
        }
        return pattern;
    }

    // 手势转字符串
    public static String toPatternString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            // A null pattern gives "", which decodes back to an empty list.
            return "";
        }
        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // Example: row 1, column 2 gives 1*3+2 = 5.
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        // With a UTF-8 default charset, bytes 0–8 each decode to one character and encode back
        // unchanged, so toPatternPoints(s.getBytes()) restores the same cells.
        return new String(res);
    }
}
