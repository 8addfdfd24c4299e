package app.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltara.zh.sdk.baselib.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Row operations on the IM tables, through the content provider (ZhDefProvider) that owns them,
 * so that every process sees the same data.
 */
public class ProviderDbOps {

    private static ContentResolver resolver() {
        return ContextUtil.getAppContext().getContentResolver();
    }

    /**
     * The caller closes the cursor; null when the provider has no such database.
     */
    public static Cursor queryRows(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * The new row's id, or -1 when nothing was inserted.
     */
    public static long insertRow(Uri uri, ContentValues values) {
        Uri result = resolver().insert(uri, values);
        if (result == null) {
            return -1;
        }
        try {
            return ContentUris.parseId(result);
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return -1;
        }
    }

    public static int updateRows(Uri uri, ContentValues values, String where, String[] whereArgs) {
        return resolver().update(uri, values, where, whereArgs);
    }

    public static int deleteRows(Uri uri, String where, String[] whereArgs) {
        return resolver().delete(uri, where, whereArgs);
    }

    public static int bulkInsert(Uri uri, ContentValues[] values) {
        return resolver().bulkInsert(uri, values);
    }

    /**
     * Updates the rows matching where with the i-th arguments to the i-th values, in one
     * transaction. Returns the number of rows updated in all, 0 when the batch failed.
     */
    public static int batchUpdate(Uri uri, List<ContentValues> values, String where, List<String[]> whereArgs) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            operations.add(ContentProviderOperation.newUpdate(uri)
                    .withValues(values.get(i))
                    .withSelection(where, whereArgs.get(i))
                    .build());
        }
        if (operations.isEmpty()) {
            return 0;
        }
        try {
            ContentProviderResult[] results = resolver().applyBatch(uri.getAuthority(), operations);
            int count = 0;
            for (ContentProviderResult result : results) {
                if (result.count != null) {
                    count += result.count;
                }
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
