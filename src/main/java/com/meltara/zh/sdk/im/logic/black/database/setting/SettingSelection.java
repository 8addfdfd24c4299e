/*
 * Builder that collects equality filters on the module and key columns, then runs them through the
 * app's ContentResolver as a query, delete or insert.
 */
package com.meltara.zh.sdk.im.logic.black.database.setting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltara.zh.sdk.baselib.db.base.ZhBaseSelection;
import com.meltara.zh.sdk.baselib.log.ctrl.DefSupplier;

public class SettingSelection extends ZhBaseSelection<SettingSelection>
{
    private ContentResolver resolver;

    public SettingSelection(Uri uri)
    {
        super(uri);
        resolver = DefSupplier.inst().getAppContext().getContentResolver();
    }
    
    public SettingSelection whereModule(String... value)
    {
        return addEquals("module", value);
    }

    public SettingSelection whereKey(String... value)
    {
        return addEquals("key", value);
    }

    public Cursor query()
    {
        return resolver.query(uri(), null, sel(), args(), order());
    }

    public int delete()
    {
        return resolver.delete(uri(), sel(), args());
    }

    public long insert(ContentValues values)
    {
        Uri uri = resolver.insert(uri(), values);
        // The new row id is parsed from the returned URI's last path segment, so a URI ending in
        // /17 gives 17; a null URI gives -1, and a non-numeric segment throws
        // NumberFormatException.
        return uri != null ? Long.valueOf(uri.getLastPathSegment()) : -1;
    }
}
