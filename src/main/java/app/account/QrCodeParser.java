/*
 * Contract for handling a scanned code string and reporting whether it was claimed.
 */
package app.account;

import android.content.Context;

public interface QrCodeParser {
    boolean parse(Context context, String code);
}
