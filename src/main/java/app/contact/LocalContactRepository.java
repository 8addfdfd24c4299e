/*
 * Reads phone-number rows from the system contacts provider and turns each one into a
 * LocalContact. loadContacts refills a shared in-memory list, and queryContacts serves copies of
 * it. getCount asks the provider for the row count without building contacts, so its result can
 * differ from the list's size.
 */
package app.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import application.AppContext;
import app.ipcall.AlphabetUtil;

import com.meltara.ipcall.data.model.LocalContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone's own contacts, one LocalContact per phone number, read from the system contacts
 * provider and ordered by the spelling of their names. The caller must hold READ_CONTACTS.
 */
public class LocalContactRepository {

    /**
     * Volatile with the double check in getInstance, so a thread seeing a non-null instance also
     * sees it fully built.
     */
    private static volatile LocalContactRepository instance;

    /**
     * Guarded by this object's lock; loadContacts and queryContacts are synchronized around it.
     */
    private final List<LocalContact> cache = new ArrayList<>();

    private LocalContactRepository() {
    }

    public static LocalContactRepository getInstance() {
        if (instance == null) {
            synchronized (LocalContactRepository.class) {
                if (instance == null) {
                    instance = new LocalContactRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the contacts anew (after the address book changed) and keeps them for queryContacts.
     */
    public synchronized List<LocalContact> loadContacts() {
        cache.clear();
        cache.addAll(readContacts());
        // A copy is returned, so callers can change their list without touching the cache.
        return new ArrayList<>(cache);
    }

    /**
     * The contacts read last, reading them first if that has not happened yet.
     */
    public synchronized List<LocalContact> queryContacts() {
        // An empty cache counts as not read, so when there are no contacts, or reading failed,
        // every call queries the provider again.
        if (cache.isEmpty()) {
            return loadContacts();
        }
        return new ArrayList<>(cache);
    }

    /**
     * Number of phone numbers in the system contacts; 0 when they cannot be read.
     */
    public int getCount() {
        Cursor cursor = null;
        try {
            cursor = AppContext.application.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone._ID}, null, null, null);
            // Counts every phone row, including ones with an empty number that readContacts skips.
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns an empty list when the cursor is null.
     */
    private List<LocalContact> readContacts() {
        List<LocalContact> contacts = new ArrayList<>();
        ContentResolver resolver = AppContext.application.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE};
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                // Indices follow the projection order above (5 is NUMBER, 6 is TYPE), so changing
                // the projection means changing every index.
                String number = cursor.getString(5);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                LocalContact contact = new LocalContact();
                contact.id = cursor.getInt(0);
                contact.contactId = cursor.getString(1);
                contact.rawContactId = cursor.getString(2);
                contact.chinName = cursor.getString(3);
                contact.photoId = cursor.getString(4);
                // Spaces and hyphens are stripped: "012 345-678" becomes "012345678".
                contact.phoneNo = number.replaceAll("[\\s-]", "");
                // The type is kept as its number in text, for example "2".
                contact.phoneType = String.valueOf(cursor.getInt(6));
                // engName is the pinyin of the display name and is the sort key below.
                contact.engName = AlphabetUtil.formatPinyin(AlphabetUtil.toPinyin(contact.chinName));
                contacts.add(contact);
            }
            // the list and its alphabet index go by the names' spelling
            Collections.sort(contacts, (a, b) -> a.engName.compareTo(b.engName));
        } catch (Exception e) {
            // An exception in the loop skips the sort, so the contacts read up to then are
            // returned in the provider's order.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}
