/*
 * Manages manually entered contacts, each a name and a phone number stored encrypted in the
 * self_input table. Reading decrypts every row, builds a pinyin sort key from the name, and
 * returns the list sorted by that key. Saving replaces any row with the same phone by deleting on
 * the encrypted phone value and then inserting. Deleting works by row ID.
 */
package app.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meltara.ipcall.data.model.SelfInputUser;
import com.meltara.ipcall.data.provider.IpCallContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.ipcall.AlphabetUtil;
import app.ipcall.SmCryptoUtil;
import application.AppContext;

public class SelfInputDao {
    public static SelfInputDao instance;
    public static ContentResolver resolver;

    public SelfInputDao() {
        resolver = AppContext.application.getContentResolver();
    }

    public synchronized static SelfInputDao getInstance() {
        if (instance == null)
            instance = new SelfInputDao();
        return instance;
    }

    /**
     * Reads every row with no filter, then sorts in memory because the sort key is built only
     * after decryption.
     */
    public List<SelfInputUser> getSelfInputUsers() {
        List<SelfInputUser> selfInputUserList = new ArrayList<>();
        String[] projection = IpCallContent.self_input.PROJECTION;
        Cursor cursor = resolver.query(IpCallContent.self_input.CONTENT_URI, projection, null, null, null);
        int idCul = cursor.getColumnIndex(IpCallContent.self_input.Columns.ID.getName());
        int nameCul = cursor.getColumnIndex(IpCallContent.self_input.Columns.NAME.getName());
        int phoneCul = cursor.getColumnIndex(IpCallContent.self_input.Columns.PHONE.getName());
        while (cursor.moveToNext()) {
            SelfInputUser selfInputUser = new SelfInputUser();
            selfInputUser.setId(cursor.getLong(idCul));
            selfInputUser.setName(SmCryptoUtil.decrypt(cursor.getString(nameCul)));
            selfInputUser.setPhone(SmCryptoUtil.decrypt(cursor.getString(phoneCul)));
            // An empty name gets "" as its key rather than null, so compareTo below never sees
            // null. Such entries sort ahead of all others, since "" is less than any non-empty
            // string.
            if (!TextUtils.isEmpty(selfInputUser.getName()))
                selfInputUser.setEngName(AlphabetUtil.formatPinyin(AlphabetUtil.toPinyin((selfInputUser.getName()))));
            else
                selfInputUser.setEngName("");
            selfInputUserList.add(selfInputUser);
        }
        cursor.close();
        // Ordinal string comparison on the pinyin key, ascending; for example the key "li" sorts
        // before "wang".
        Collections.sort(selfInputUserList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                SelfInputUser u1 = (SelfInputUser) o1;
                SelfInputUser u2 = (SelfInputUser) o2;
                return u1.getEngName().compareTo(u2.getEngName());
            }
        });
        return selfInputUserList;
    }

    public void saveSelfInputUser(SelfInputUser selfInputUser) {
        String phone = SmCryptoUtil.encrypt(selfInputUser.getPhone());
        String selection = IpCallContent.self_input.Columns.PHONE.getName() + "=?";
        // The delete matches the stored ciphertext, so it replaces an earlier row only if
        // encrypting the same phone again yields the same string.
        resolver.delete(IpCallContent.self_input.CONTENT_URI, selection, new String[]{phone + ""});

        ContentValues values = new ContentValues();
        values.put(IpCallContent.self_input.Columns.NAME.getName(), SmCryptoUtil.encrypt(selfInputUser.getName()));
        values.put(IpCallContent.self_input.Columns.PHONE.getName(), SmCryptoUtil.encrypt(selfInputUser.getPhone()));
        resolver.insert(IpCallContent.self_input.CONTENT_URI, values);
    }

    /**
     * Deletes by row ID, which getSelfInputUsers puts on each SelfInputUser.
     */
    public void deleteSelfInputUser(long id) {
        String selection = IpCallContent.self_input.Columns.ID.getName() + "=?";
        resolver.delete(IpCallContent.self_input.CONTENT_URI, selection, new String[]{id + ""});
    }
}
