/*
 * Holds static constants: a root directory under external storage with crash and adcash
 * subdirectories built from it, plus two seven-entry string arrays of tab indexes and module
 * types.
 */
package app.util2;

import android.os.Environment;

import java.io.File;

public class OpenFixedItemClosure {
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AMOffice/";
    public static final String crashDir = rootDir + File.separator + "crash" + File.separator;
    public static final String adCashDir = rootDir + File.separator + "adcash" + File.separator;

    public static final String[] tabIndexes = { "0", "1", "2", "3", "4", "5", "6" };
    public static final String[] moduleTypes = { "dept", "user", "email", "hail", "hail_fwd", "send_card", "iptel" };
}
