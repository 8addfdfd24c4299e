/*
 * Keeps local copies of directory users in the yst_user table, keyed by a YST ID. Name, department
 * path, mobile, short number and telephone are encrypted on write and decrypted on read; YST ID,
 * SIP account, open ID and mobile attribute are stored plain. Lookup by number uses PhoneLookup to
 * pick the column and encrypts the number for the encrypted columns, so equality can match the
 * stored ciphertext. Writes replace any row with the same YST ID and run on new background
 * threads.
 */
package app.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.data.provider.IpCallContent;

import java.util.List;

import app.ipcall.AppLog;
import app.ipcall.PhoneLookup;
import app.ipcall.SmCryptoUtil;
import application.AppContext;

/**
 * 数据库操作类
 */
public class YstUserDao {
    /**
     * Lazily created shared instance, guarded by the synchronized getInstance.
     */
    public static YstUserDao instance;
    public final String TAG = YstUserDao.class.getSimpleName();
    public static ContentResolver resolver;

    public YstUserDao() {
        resolver = AppContext.application.getContentResolver();
    }

    public synchronized static YstUserDao getInstance() {
        if (instance == null)
            instance = new YstUserDao();
        return instance;
    }

    /**
     * A null or empty ID is logged and null is returned without a query. Otherwise the last
     * matching row wins, and the result is null when nothing matches.
     */
    public YstUser getYstUserByYstId(String ystId) {
        YstUser ystUser = null;
        if (TextUtils.isEmpty(ystId)) {
            AppLog.error(TAG, "number cannot null");
        } else {
            String[] projection = IpCallContent.yst_user.PROJECTION;
            // YST_ID is stored plain, so the ID is passed as it is, unlike the encrypted columns
            // searched in getYstUserByNumber.
            String selection = IpCallContent.yst_user.Columns.YST_ID+ "=?";
            String selectionArgs[] = new String[]{ystId};
            Cursor cursor = resolver.query(IpCallContent.yst_user.CONTENT_URI, projection, selection, selectionArgs, null);
            int idCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.ID.getName());
            int ystIdCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.YST_ID.getName());
            int nameCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.NAME.getName());
            int departPathCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.DEPART_PATH.getName());
            int mobileCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.MOBILE.getName());
            int shortNumberCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.SHORT_NUMBER.getName());
            int telCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.TEL.getName());
            int sipAccountCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.SIP_ACCOUNT.getName());
            int openIdCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.OPEN_ID.getName());
            int mobileAttrCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.MOBILE_ATTR.getName());
            while (cursor.moveToNext()) {
                ystUser = new YstUser();
                ystUser.setId(cursor.getLong(idCul));
                // The YST_ID column fills the user ID, the same field insertYstUser writes back to
                // YST_ID.
                ystUser.setUserId(cursor.getString(ystIdCul));
                ystUser.setUserName(SmCryptoUtil.decrypt(cursor.getString(nameCul)));
                ystUser.setPathName(SmCryptoUtil.decrypt(cursor.getString(departPathCul)));
                ystUser.setMobile(SmCryptoUtil.decrypt(cursor.getString(mobileCul)));
                ystUser.setIpTelExt(SmCryptoUtil.decrypt(cursor.getString(shortNumberCul)));
                ystUser.setIpTel(SmCryptoUtil.decrypt(cursor.getString(telCul)));
                // SIP account, open ID and mobile attribute are stored plain and so are read
                // without decryption.
                ystUser.setSipAccount(cursor.getString(sipAccountCul));
                ystUser.setOpenId(cursor.getString(openIdCul));
                ystUser.setMobileAttr(cursor.getString(mobileAttrCul));
            }
            cursor.close();
        }
        return ystUser;
    }

    /**
     * Checks the number in a fixed order: mobile first, then area number, then short number, and a
     * number that fits none is taken as a SIP account. A number that passes both isMobileNumber
     * and isShortNumber is therefore searched only in MOBILE. An empty number logs an error and
     * returns null.
     */
    public YstUser getYstUserByNumber(String number) {
        YstUser ystUser = null;
        if (TextUtils.isEmpty(number)) {
            AppLog.error(TAG, "number cannot null");
        } else {
            String[] projection = IpCallContent.yst_user.PROJECTION;
            String selection;
            // The encrypted form is the default because mobile, tel and short-number columns hold
            // ciphertext; this matches only if encryption yields the same string for the same
            // number.
            String selectionArgs[] = new String[]{SmCryptoUtil.encrypt(number)};
            if (PhoneLookup.isMobileNumber(number)) {
                selection = IpCallContent.yst_user.Columns.MOBILE + "=?";
            } else if (PhoneLookup.isAreaNumber(number)) {
                selection = IpCallContent.yst_user.Columns.TEL + "=?";
            } else if (PhoneLookup.isShortNumber(number)) {
                selection = IpCallContent.yst_user.Columns.SHORT_NUMBER + "=?";
            } else {
                selection = IpCallContent.yst_user.Columns.SIP_ACCOUNT + "=?";
                // SIP accounts are stored plain, so this branch swaps in the unencrypted number.
                selectionArgs = new String[]{number};
            }
            Cursor cursor = resolver.query(IpCallContent.yst_user.CONTENT_URI, projection, selection, selectionArgs, null);
            int idCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.ID.getName());
            int ystIdCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.YST_ID.getName());
            int nameCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.NAME.getName());
            int departPathCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.DEPART_PATH.getName());
            int mobileCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.MOBILE.getName());
            int shortNumberCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.SHORT_NUMBER.getName());
            int telCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.TEL.getName());
            int sipAccountCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.SIP_ACCOUNT.getName());
            int openIdCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.OPEN_ID.getName());
            int mobileAttrCul = cursor.getColumnIndex(IpCallContent.yst_user.Columns.MOBILE_ATTR.getName());
            while (cursor.moveToNext()) {
                ystUser = new YstUser();
                ystUser.setId(cursor.getLong(idCul));
                ystUser.setUserId(cursor.getString(ystIdCul));
                ystUser.setUserName(SmCryptoUtil.decrypt(cursor.getString(nameCul)));
                ystUser.setPathName(SmCryptoUtil.decrypt(cursor.getString(departPathCul)));
                ystUser.setMobile(SmCryptoUtil.decrypt(cursor.getString(mobileCul)));
                ystUser.setIpTelExt(SmCryptoUtil.decrypt(cursor.getString(shortNumberCul)));
                ystUser.setIpTel(SmCryptoUtil.decrypt(cursor.getString(telCul)));
                ystUser.setSipAccount(cursor.getString(sipAccountCul));
                ystUser.setOpenId(cursor.getString(openIdCul));
                ystUser.setMobileAttr(cursor.getString(mobileAttrCul));
            }
            cursor.close();
        }
        return ystUser;
    }

    /**
     * Fire-and-forget: no lock and no broadcast, and the caller cannot tell when or whether the
     * write finished.
     */
    public void saveYstUser(final YstUser ystUser) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                insertYstUser(ystUser);
            }
        }.start();
    }

    /**
     * Upsert by YST ID, done as a delete followed by an insert with no transaction around them. A
     * null user ID turns into the string "null" in the delete argument.
     */
    public final void insertYstUser(YstUser ystUser) {
        ContentValues values = new ContentValues();
        values.put(IpCallContent.yst_user.Columns.YST_ID.getName(), ystUser.getUserId());
        values.put(IpCallContent.yst_user.Columns.NAME.getName(), SmCryptoUtil.encrypt(ystUser.getUserName()));
        values.put(IpCallContent.yst_user.Columns.DEPART_PATH.getName(), SmCryptoUtil.encrypt(ystUser.getPathName()));
        values.put(IpCallContent.yst_user.Columns.MOBILE.getName(), SmCryptoUtil.encrypt(ystUser.getMobile()));
        values.put(IpCallContent.yst_user.Columns.SHORT_NUMBER.getName(), SmCryptoUtil.encrypt(ystUser.getIpTelExt()));
        values.put(IpCallContent.yst_user.Columns.TEL.getName(), SmCryptoUtil.encrypt(ystUser.getIpTel()));
        values.put(IpCallContent.yst_user.Columns.OPEN_ID.getName(), ystUser.getOpenId());
        values.put(IpCallContent.yst_user.Columns.MOBILE_ATTR.getName(), ystUser.getMobileAttr());
        values.put(IpCallContent.yst_user.Columns.SIP_ACCOUNT.getName(), ystUser.getSipAccount());
        /**
         * 根据 YstId 更新或添加数据
         */
        String ystId = ystUser.getUserId();
        String selection = IpCallContent.yst_user.Columns.YST_ID.getName() + "=?";
        // Deleting first leaves a single row for this YST ID after the insert, as long as no other
        // write for the same ID runs at the same time.
        resolver.delete(IpCallContent.yst_user.CONTENT_URI, selection, new String[]{"" + ystId});
        resolver.insert(IpCallContent.yst_user.CONTENT_URI, values);
    }

    /**
     * One background thread writes the whole list in order, each user as its own delete and insert
     * with no overall transaction. An exception midway ends the thread, and users written before
     * it stay saved.
     */
    public void saveYstUsers(final List<YstUser> ystUserList) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < ystUserList.size(); i++)
                    insertYstUser(ystUserList.get(i));
            }
        }.start();
    }
}
