/*
 * Puts app users and scanned card data into the device address book by two routes. For a single
 * user, addContact looks the email up in the contacts provider: a match leads to a yes/no dialog,
 * and no match or a "yes" leads to launchContactInsert. That method fills an ACTION_INSERT intent
 * and opens the system contact editor, sometimes after loading a head image with Glide. For card
 * data, batchAddContacts builds ContentProviderOperation inserts directly: one raw contact first,
 * then data rows that back-reference it. It applies them all in one applyBatch call, and the add*
 * helpers each append one such data row.
 */
package app.util2;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.meldenix.amoffice.model.bean.OcrDisplayItemBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import com.meldenix.amoffice.application.AppHostImpl;

public class ContactsExporter {

    private static final Logger logger = Logger.getLogger(ContactsExporter.class);

    /**
     * Opens the contact editor only when no contact already holds the user's email, and otherwise
     * asks first. The lookup goes through the email filter URI, so only the email address is
     * matched, not the name or phone. When the query returns a null cursor, nothing is shown at
     * all.
     */
    public static void addContact(final Activity activity, final UsersBean usersBean) {
        Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, usersBean.getEmailID());
        ContentResolver contentResolver = activity.getContentResolver();
        Cursor person = contentResolver.query(uri,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (person != null) {
            // Only the first matching row is read, and any match counts as a duplicate; for
            // example, two contacts sharing the address still lead to a single dialog.
            if (person.moveToFirst()) {
                String contactId = person.getString(person.getColumnIndex(ContactsContract.Contacts._ID));
                confirmMergeContact(activity, contactId, usersBean);
            } else {
                addNewContact(activity, usersBean);
            }
            // Closed after the branch is chosen; neither path reads the cursor again, because the
            // id was already copied out into a string.
            person.close();
        }
    }

    /**
     * Passes no bitmap, so launchContactInsert falls back to the remote head image or to no photo.
     */
    public static void addNewContact(final Activity activity, final UsersBean usersBean) {
        launchContactInsert(activity, usersBean, null);
    }

    /**
     * Builds the insert intent and starts the editor with request code 1000 on every path, so the
     * caller's onActivityResult sees one code whether or not a photo was attached. The photo comes
     * from the passed bitmap first, then from the remote head image when both user id and hash are
     * non-empty, and otherwise there is none. The organization row is always part of the data
     * list.
     */
    public static void launchContactInsert(final Activity activity, final UsersBean usersBean, Bitmap bitmap) {
        Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_INSERT, contactUri);
        // Extra read by the contacts editor to close itself after saving, so the user comes back
        // to the calling activity.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        // sapID is appended after a slash when present; for example, user name A and sapID 42 give
        // "A/42", while an empty or null sapID leaves the plain name.
        if (TextUtils.isEmpty(usersBean.getSapID()))
            intent.putExtra(ContactsContract.Intents.Insert.NAME, usersBean.getUserName());
        else
            intent.putExtra(ContactsContract.Intents.Insert.NAME, usersBean.getUserName() + "/" + usersBean.getSapID());
        // Mobile fills the primary phone slot and tel the secondary one, typed mobile and work so
        // the editor labels them apart.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).
                putExtra(ContactsContract.Intents.Insert.PHONE, usersBean.getMobile()).
                putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).
                putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, usersBean.getTel());
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
            .putExtra(ContactsContract.Intents.Insert.EMAIL, usersBean.getEmailID());
        // Extra data rows beyond the fixed insert fields; it is final because the Glide callbacks
        // add to it later.
        final ArrayList<ContentValues> dataes = new ArrayList<ContentValues>();
        ContentValues contentValues = new ContentValues();
        // Company comes from pathName and title from position, both in one work-type organization
        // row.
        contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        contentValues.put(ContactsContract.CommonDataKinds.Organization.COMPANY, usersBean.getPathName());//机构单位
        contentValues.put(ContactsContract.CommonDataKinds.Organization.TITLE, usersBean.getPosition());//职务
        contentValues.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
        dataes.add(contentValues);
        // The bitmap is stored as PNG bytes in a photo row, and the editor opens at once without
        // any network load.
        if (bitmap != null) {       //优先使用传入的照片
            ContentValues photoValues = new ContentValues();
            photoValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            photoValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, BitmapUtil.bitmapToPngBytes(bitmap));
            dataes.add(photoValues);
            intent.putExtra(ContactsContract.Intents.Insert.DATA, dataes);
            activity.startActivityForResult(intent, 1000);
        } else if (!TextUtils.isEmpty(usersBean.getUserID()) && !TextUtils.isEmpty(usersBean.getSp_Hash())) {
            //使用smallHeadImg头像
            String url = AppHostImpl.url("https://ab.office.example/MobileAddress/web/ImageProvider.ashx?imageType=smallHeadImg&id=" + usersBean.getUserID());
            String spHash = usersBean.getSp_Hash();
            // The hash is the cache signature, so a new hash loads a fresh image instead of
            // reusing the cached one for the same URL. The editor is opened from onResourceReady
            // once the image has loaded, or from onLoadFailed without a photo if loading fails.
            Glide.with(activity).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) // It will always cache original images in the disk cache
                .signature(new StringSignature(spHash))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation glideAnimation) {
                        // Delegates to saveResourceAsPhoto, which mirrors the bitmap branch above
                        // but uses the downloaded image.
                        saveResourceAsPhoto(glideDrawable, glideAnimation);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // At this point the data list still holds only the organization row, so
                        // company and title still reach the editor.
                        intent.putExtra(ContactsContract.Intents.Insert.DATA, dataes);
                        activity.startActivityForResult(intent, 1000);
                    }

                    public void saveResourceAsPhoto(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The drawable is flattened to a bitmap and then PNG-encoded, the same
                        // byte format used for a passed-in bitmap.
                        Bitmap bitmap = BitmapUtil.drawableToBitmap(resource);
                        ContentValues photoValues = new ContentValues();
                        photoValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                        photoValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, BitmapUtil.bitmapToPngBytes(bitmap));
                        dataes.add(photoValues);
                        intent.putExtra(ContactsContract.Intents.Insert.DATA, dataes);
                        activity.startActivityForResult(intent, 1000);
                    }
                });
        } else {
            // There is neither a bitmap nor both an id and a hash, so only the organization row
            // goes with the intent.
            intent.putExtra(ContactsContract.Intents.Insert.DATA, dataes);
            activity.startActivityForResult(intent, 1000);
        }
    }

    /**
     * The dialog is not cancelable, so the user has to pick a button. "No" only closes it.
     */
    private static void confirmMergeContact(final Activity activity, String contactId, final UsersBean usersBean) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(activity).setTitle("提示").setCancelable(false).setMessage("手机通讯录已存在此联系人，是否继续？");
        mMaterialDialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                // Adds a separate new contact through the editor; the matched contact is left as
                // it is.
                addNewContact(activity, usersBean);
            }
        }).setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        }).show();
    }

    /**
     * Writes one new contact straight into the provider from two sources: first the itemList
     * entries keyed by label, then the typed lists in contactMap. A null itemList returns with no
     * toast. An empty itemList still creates a raw contact carrying only the contactMap rows.
     * contactMap must be non-null and its lists must hold the types cast below, or the exception
     * lands in the catch and the failure toast appears. Nothing removes duplicates, so a name
     * present in both sources gives two name rows.
     */
    public static void batchAddContacts(Context activity, List<OcrDisplayItemBean> itemList, HashMap<String, Object> contactMap) {
        if (itemList == null) {
            return;
        }
        try {
            //联系人主体
            Uri uri = ContactsContract.RawContacts.CONTENT_URI;
            ContentResolver resolver = activity.getContentResolver();
            //开始操作批处理添加联系人信息
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // This insert must stay at index 0, because every data row below takes raw_contact_id
            // from result 0 through withValueBackReference. No account name is set for the raw
            // contact.
            ContentProviderOperation cpo = ContentProviderOperation
                    .newInsert(uri)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build();
            operations.add(cpo);
            //联系人数据
            Uri datauri = ContactsContract.Data.CONTENT_URI;
            for (int i = 0; i < itemList.size(); i++) {
                OcrDisplayItemBean itemBean = itemList.get(i);
                String itemName = itemBean.getItemName();
                // A user-edited label overrides the recognized one; for example, an item
                // recognized as 工作电话 but relabeled 手机 is stored as a mobile number.
                if (!TextUtils.isEmpty(itemBean.getModifyShowName())) {
                    itemName = itemBean.getModifyShowName();
                }
                // Exact labels map to fixed data kinds, and anything else falls to the default. A
                // null label here throws, which the catch turns into the failure toast.
                switch (itemName) {
                    case "姓名":
                        ContentProviderOperation contactOperate = ContentProviderOperation
                                .newInsert(datauri)
                                .withValueBackReference("raw_contact_id", 0)
                                .withValue(ContactsContract.RawContacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, itemBean.getItemValue())
                                .build();
                        operations.add(contactOperate);
                        break;
                    // The three phone labels share addPhone and differ only in type: mobile, work
                    // and work fax.
                    case "手机":
                        addPhone(operations, datauri, "raw_contact_id", itemBean.getItemValue(), ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                        break;
                    case "工作电话":
                        addPhone(operations, datauri, "raw_contact_id", itemBean.getItemValue(), ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                        break;
                    case "传真":
                        addPhone(operations, datauri, "raw_contact_id", itemBean.getItemValue(),ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
                        break;
                    case "邮箱":
                        addEmail(operations, datauri, "raw_contact_id", itemBean.getItemValue(), ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                        break;
                    // Company, department and title each produce their own organization row rather
                    // than one row with three fields, so a card with all three gives three
                    // organization rows.
                    case "公司名称":
                        ContentProviderOperation organizationo = ContentProviderOperation
                                .newInsert(datauri)
                                .withValueBackReference("raw_contact_id", 0)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, itemBean.getItemValue())
                                .build();
                        operations.add(organizationo);
                        break;
                    case "部门名称":
                        organizationo = ContentProviderOperation
                                .newInsert(datauri)
                                .withValueBackReference("raw_contact_id", 0)
                                .withValue(ContactsContract.RawContacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                                .withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, itemBean.getItemValue())
                                .build();
                        operations.add(organizationo);
                        break;
                    case "职务":
                        organizationo = ContentProviderOperation
                                .newInsert(datauri)
                                .withValueBackReference("raw_contact_id", 0)
                                .withValue(ContactsContract.RawContacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                                .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, itemBean.getItemValue())
                                .build();
                        operations.add(organizationo);
                        break;
                    case "公司地址":
                        addPostalAddress(operations, datauri, "raw_contact_id", itemBean.getItemValue(), ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                        break;
                    // The website is written with Data.MIMETYPE under the Website alias and typed
                    // work.
                    case "网址":
                        organizationo = ContentProviderOperation
                                .newInsert(datauri)
                                .withValueBackReference("raw_contact_id", 0)
                                .withValue(ContactsContract.CommonDataKinds.Website.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Website.URL, itemBean.getItemValue())
                                .withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK)
                                .build();
                        operations.add(organizationo);
                        break;
                    // Dates are passed through as text to Event.START_DATE; nothing here parses or
                    // reformats them.
                    case "生日":
                        addEvent(operations, datauri, "raw_contact_id", itemBean.getItemValue(), ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
                        break;
                    case "纪念日":
                        addEvent(operations, datauri, "raw_contact_id", itemBean.getItemValue(), ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY);
                        break;
                    // PROTOCOL -1 is Im.PROTOCOL_CUSTOM, which makes the provider use
                    // CUSTOM_PROTOCOL as the label. Phone.NUMBER names the same data1 column as
                    // Im.DATA, so the value is stored as the IM handle.
                    case "微信号":
                        organizationo = ContentProviderOperation
                                .newInsert(datauri)
                                .withValueBackReference("raw_contact_id", 0)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.TYPE_OTHER)
                                .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, -1)
                                .withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, "微信号")//自定义协议
                                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, itemBean.getItemValue())
                                .build();
                        operations.add(organizationo);
                        break;
                    default:
                        // Fallback for labels that only contain a known word; for example, 手机2
                        // becomes a mobile number. Mobile is tested first, so a label containing
                        // both words goes to phone. Any other unknown label is dropped without
                        // notice.
                        if (itemName.contains("手机")) {
                            addPhone(operations, datauri, "raw_contact_id", itemBean.getItemValue(), ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                        } else if (itemName.contains("公司名称")) {
                            //增加公司名称为“公司”字段
                            organizationo = ContentProviderOperation
                                    .newInsert(datauri)
                                    .withValueBackReference("raw_contact_id", 0)
                                    .withValue(ContactsContract.RawContacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, itemBean.getItemValue())
                                    .build();
                            operations.add(organizationo);
                        }
                        break;
                }
            }

            //insert name
            List<String> nameList = (List<String>) contactMap.get("name");
            // Every contactMap key is optional: a missing key gives null and is skipped. These
            // rows are added after the itemList rows on the same raw contact, and each name
            // becomes its own StructuredName row.
            if (nameList != null) {
                for (int j = 0; j < nameList.size(); j++) {
                    Object value = nameList.get(j);
                    ContentProviderOperation contactOperate = ContentProviderOperation
                            .newInsert(datauri)
                            .withValueBackReference("raw_contact_id", 0)
                            .withValue(ContactsContract.RawContacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, value)
                            .build();
                    operations.add(contactOperate);
                }
            }

            //insert company
            List<HashMap<String, String>> companyList = (List<HashMap<String, String>>) contactMap.get("company");
            // Each entry is a map with company and modifyShow. Only the company and department
            // labels are written, and any other label, including an empty or missing one, is
            // dropped.
            if (companyList != null) {
                for (int j = 0; j < companyList.size(); j++) {
                    HashMap<String, String> value = companyList.get(j);
                    String company = value.get("company");
                    String modifyShow = value.get("modifyShow");
                    if ("公司名称".equals(modifyShow)) {
                        ContentProviderOperation organizationo = ContentProviderOperation
                                .newInsert(datauri)
                                .withValueBackReference("raw_contact_id", 0)
                                .withValue(ContactsContract.RawContacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                                .build();
                        operations.add(organizationo);
                    } else if ("部门名称".equals(modifyShow)) {
                        ContentProviderOperation organizationo = ContentProviderOperation
                                .newInsert(datauri)
                                .withValueBackReference("raw_contact_id", 0)
                                .withValue(ContactsContract.RawContacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                                .withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, company)
                                .build();
                        operations.add(organizationo);
                    }
                }
            }

            //insert position
            List<String> positionList = (List<String>) contactMap.get("position");
            // Each position becomes its own organization row holding only a title.
            if (positionList != null) {
                for (int j = 0; j < positionList.size(); j++) {
                    String value = positionList.get(j);
                    ContentProviderOperation organizationo = ContentProviderOperation
                            .newInsert(datauri)
                            .withValueBackReference("raw_contact_id", 0)
                            .withValue(ContactsContract.RawContacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                            .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, value)
                            .build();
                    operations.add(organizationo);
                }
            }

            //insert telephone
            List<HashMap<String, String>> telephoneList = (List<HashMap<String, String>>) contactMap.get("telephone");
            // An empty modifyShow defaults to mobile, unlike companies, where it is dropped.
            // Labels other than mobile, work and fax are ignored.
            if (telephoneList != null) {
                for (int j = 0; j < telephoneList.size(); j++) {
                    HashMap<String, String> value = telephoneList.get(j);
                    String telephone = value.get("number");
                    String modifyShow = value.get("modifyShow");
                    if (TextUtils.isEmpty(modifyShow) || "手机".equals(modifyShow)) {
                        addPhone(operations, datauri, "raw_contact_id", telephone, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    } else if ("工作电话".equals(modifyShow)) {
                        addPhone(operations, datauri, "raw_contact_id", telephone, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                    } else if ("传真".equals(modifyShow)) {
                        addPhone(operations, datauri, "raw_contact_id", telephone, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
                    }
                }
            }

            //insert email
            List<HashMap<String, String>> emailList = (List<HashMap<String, String>>) contactMap.get("email");
            // Only unlabeled entries or entries with the email label are kept, all typed as work.
            if (emailList != null) {
                for (int j = 0; j < emailList.size(); j++) {
                    HashMap<String, String> value = emailList.get(j);
                    String email = value.get("email");
                    String modifyShow = value.get("modifyShow");
                    if (TextUtils.isEmpty(modifyShow) || "邮箱".equals(modifyShow))
                        addEmail(operations, datauri, "raw_contact_id", email, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                }
            }

            //insert url
            List<String> urlList = (List<String>) contactMap.get("url");
            // Each URL gets its own website row typed work, built the same way as the 网址 item
            // case.
            if (urlList != null) {
                for (int j = 0; j < urlList.size(); j++) {
                    Object value = urlList.get(j);
                    ContentProviderOperation organizationo = ContentProviderOperation
                            .newInsert(datauri)
                            .withValueBackReference("raw_contact_id", 0)
                            .withValue(ContactsContract.CommonDataKinds.Website.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Website.URL, value)
                            .withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK)
                            .build();
                    operations.add(organizationo);
                }
            }

            //insert address
            List<String> addressList = (List<String>) contactMap.get("address");
            if (addressList != null) {
                for (int j = 0; j < addressList.size(); j++) {
                    String value = addressList.get(j);
                    addPostalAddress(operations, datauri, "raw_contact_id", value, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                }
            }

            //insert birthday
            List<String> birthdayList = (List<String>) contactMap.get("birthday");
            if (birthdayList != null) {
                for (int j = 0; j < birthdayList.size(); j++) {
                    String value = birthdayList.get(j);
                    addEvent(operations, datauri, "raw_contact_id", value, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
                }
            }

            //insert anniversary
            List<String> anniversaryList = (List<String>) contactMap.get("anniversary");
            if (anniversaryList != null) {
                for (int j = 0; j < anniversaryList.size(); j++) {
                    String value = anniversaryList.get(j);
                    addEvent(operations, datauri, "raw_contact_id", value, ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY);
                }
            }

            //insert wechat
            List<String> wechatList = (List<String>) contactMap.get("wechat");
            // Built the same way as the 微信号 item case: a custom-protocol IM row per value.
            if (wechatList != null) {
                for (int j = 0; j < wechatList.size(); j++) {
                    Object value = wechatList.get(j);
                    ContentProviderOperation organizationo = ContentProviderOperation
                            .newInsert(datauri)
                            .withValueBackReference("raw_contact_id", 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.TYPE_OTHER)
                            .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, -1)
                            .withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, "微信号")//自定义协议
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, value)
                            .build();
                    operations.add(organizationo);
                }
            }

            // All collected operations go to the provider in this single call, and nothing is
            // written before it. An OperationApplicationException or RemoteException thrown here
            // ends in the catch, like any earlier exception.
            resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            // Reached only if applyBatch returned without throwing.
            ToastUtil.showToast(activity, "添加联系人到本机成功");
        } catch (Exception e) {
            // Every failure, whether in building or applying the batch, is logged with its stack
            // trace and followed by the failure toast.
            logger.error("添加联系人到本机失败", e);
            ToastUtil.showToast(activity, "添加联系人到本机失败");
        }
    }

    /**
     * id is the column filled with the result of operation 0, so these helpers only work in a
     * batch whose first operation is the raw contact insert. The whole address goes in
     * FORMATTED_ADDRESS and is not split into street or city.
     */
    private static void addPostalAddress(ArrayList<ContentProviderOperation> operations, Uri datauri, String id, String value, int type) {
        ContentProviderOperation organizationo = ContentProviderOperation
                .newInsert(datauri)
                .withValueBackReference(id, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, value)
                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, type)
                .build();
        operations.add(organizationo);
    }

    /**
     * Email.DATA holds the address; every caller here passes TYPE_WORK as the type.
     */
    private static void addEmail(ArrayList<ContentProviderOperation> operations, Uri datauri, String id, String value, int type) {
        ContentProviderOperation organizationo = ContentProviderOperation
                .newInsert(datauri)
                .withValueBackReference(id, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.DATA, value)
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, type)
                .build();
        operations.add(organizationo);
    }

    /**
     * Takes a List rather than an ArrayList, so it accepts any list. The number is stored exactly
     * as given, with no formatting.
     */
    private static void addPhone(List<ContentProviderOperation> operations, Uri datauri, String id, String value, int type) {
        ContentProviderOperation organizationo = ContentProviderOperation
                .newInsert(datauri)
                .withValueBackReference(id, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, value)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
                .build();
        operations.add(organizationo);
    }

    private static void addPhoneNumber(List<ContentProviderOperation> operations, Uri datauri, String id, String value, int type) {
        ContentProviderOperation organizationo = ContentProviderOperation
                .newInsert(datauri)
                .withValueBackReference(id, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, value)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
                .build();
        operations.add(organizationo);
    }

    /**
     * START_DATE gets the raw string unchanged; callers pass TYPE_BIRTHDAY or TYPE_ANNIVERSARY as
     * the type.
     */
    private static void addEvent(List<ContentProviderOperation> operations, Uri datauri, String id, String value, int type) {
        ContentProviderOperation eventOperate = ContentProviderOperation
                .newInsert(datauri)
                .withValueBackReference(id, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Event.START_DATE, value)
                .withValue(ContactsContract.CommonDataKinds.Event.TYPE, type)
                .build();
        operations.add(eventOperate);
    }
}
