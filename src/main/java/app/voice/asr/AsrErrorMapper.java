/*
 * Codes 1, 2, 4 and 8 map to "1", codes 3, 6 and 7 map to "2", and code 9 maps to "3". Every other
 * code, including 0 and 5, falls through to the starting value "1".
 */
package app.voice.asr;

// Maps an ASR error code to a coarse error category.
public class AsrErrorMapper {

    public static String errorCodeToCategory(int errorCode) {
        String category = "1";
        switch (errorCode) {
            case 1:
            case 2:
            case 4:
            case 8:
                category = "1";
                break;
            case 3:
            case 6:
            case 7:
                category = "2";
                break;
            case 9:
                category = "3";
                break;
        }
        return category;
    }
}
