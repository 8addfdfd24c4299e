package app.util2;

import android.content.Context;
import android.text.TextUtils;

import app.data.ApplicationData;

import com.meldenix.amofficebase.model.bean.CacheDataBean;

public class HailStateHelper {
    /**
     * 是否尚未拥有hailOpenID及hailNo
     */
    public static boolean isHailAccountUnset() {
        CacheDataBean.UserDataBean dataBean=SessionHelper.getCurrentUser();

        return dataBean == null || (TextUtils.isEmpty(dataBean.getHailOpenID()) && dataBean.getHailNo()<=0);
    }


    public static boolean isOptionDisabled(Context context) {
        return "0".equals(ApplicationData.getInstance().getLanguage(context));
    }

    /** The same test under the name the profile page asks it by: the app speaks Chinese. */
    public static boolean isChinese(Context context) {
        return isOptionDisabled(context);
    }
}
