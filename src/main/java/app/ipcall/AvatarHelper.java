/*
 * Picks the text and background image for a contact avatar view: the first character of a name or
 * of given text goes over the normal avatar background, and an empty source switches to the
 * default avatar image with blank text. Each method sets both the text and the image in one pass
 * and reads no shared state.
 */
package app.ipcall;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.widget.TextImgView;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AvatarHelper {
    private static final String LOG_TAG = AvatarHelper.class.getSimpleName();
    private static final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
    static HashMap<String, Bitmap> modifiedCache = new HashMap<>();

    /**
     * Set avatar text and background from the local contact's name.
     */
    public static void setAvatarFromContact(LocalContact localContact,
                                            TextImgView avatar) {
        String text = "";
        int img = R.mipmap.ic_address_avatar_bg;

        // A null name keeps the blank text on the normal background. Only a name that is present
        // but empty switches to the default image. For example, "Li" shows "L".
        if (localContact.getChinName() != null) {
            if (localContact.getChinName().length() >= 1) {
                text = localContact.getChinName().substring(0, 1);
            } else {
                text = "";
                img = R.mipmap.ic_call_avatar_defult;
            }
        }

        avatar.setText(text);
        avatar.setImg(img);
    }

    public static void setAvatarFromText(String text,
                                            TextImgView avatar) {
        String txt;
        int img = R.mipmap.ic_address_avatar_bg;

        // TextUtils.isEmpty already covers null and zero length, so both null and "" take the
        // default-image branch.
        if (!TextUtils.isEmpty(text) && text.length() > 0) {
            txt = text.substring(0, 1);
        } else {
            txt = "";
            img = R.mipmap.ic_call_avatar_defult;
        }

        avatar.setText(txt);
        avatar.setImg(img);
    }
}
