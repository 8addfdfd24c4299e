/*
 * Sends content resolver queries, updates, deletes and inserts to one table Uri, taking the
 * selection, arguments and sort order from the ZhBaseSelection state built on this object. The
 * resolver is fetched once in the constructor from DefSupplier's application context.
 */
package app.db.schema;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;
import com.meltara.zh.sdk.baselib.db.base.ZhBaseSelection;
import com.meltara.zh.sdk.baselib.log.ctrl.DefSupplier;

import java.util.ArrayList;

public class ProviderQuery extends ZhBaseSelection<ProviderQuery> {
    private ContentResolver resolver;

    public ProviderQuery(Uri uri) {
        super(uri);
        resolver = DefSupplier.inst().getAppContext().getContentResolver();
    }

    public Cursor query(String[] projection) {
        return resolver.query(uri(), projection, sel(), args(), order());
    }

    public Cursor query() {
        return resolver.query(uri(), null, sel(), args(), order());
    }

    /**
     * The deprecated overloads use the selection passed to them and ignore the state built on this
     * object.
     */
    @Deprecated
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(uri(), projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Queries the countAll() projection under the current selection and reads column 0 of the
     * first row. An empty cursor leaves the result at 0, and try-with-resources closes the cursor.
     */
    public int count() {
        int ret = 0;
        try (Cursor c = resolver.query(uri(), countAll(), sel(), args(), null)) {
            if (c.moveToFirst()) {
                ret = c.getInt(0);
            }
        }
        return ret;
    }

    public int update(ContentValues cv) {
        return resolver.update(uri(), cv, sel(), args());
    }

    @Deprecated
    public int update(ContentValues cv, String selection, String[] args) {
        return resolver.update(uri(), cv, selection, args);
    }

    public int delete() {
        return resolver.delete(uri(), sel(), args());
    }

    @Deprecated
    public int delete(String selection, String[] args) {
        return resolver.delete(uri(), selection, args);
    }

    /**
     * The new id is read from the last path segment of the returned Uri, so a Uri ending in /15
     * gives 15. A null Uri gives -1.
     */
    public long insert(ContentValues cv) {
        Uri record = resolver.insert(uri(), cv);
        return (record != null) ? Long.valueOf(record.getLastPathSegment()) : -1L;
    }

    public int bulkInsert(ContentValues[] cv) {
        return resolver.bulkInsert(uri(), cv);
    }

    /**
     * Uses the authority from ZhDefProvider.getAuth(), not uri(), so each operation's own Uri
     * picks its table and the selection state is not used.
     */
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws RemoteException, OperationApplicationException {
        return resolver.applyBatch(ZhDefProvider.getAuth(), operations);
    }
}
