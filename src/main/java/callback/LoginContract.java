/*
 * Covers login by QR code or SMS code. The presenter parses a QR result into a user and logs in or
 * rebinds. It also fetches a phone number, sends and checks codes, and keeps the stored users and
 * the last login id. The view gets each step's result.
 */
package callback;

import com.meldenix.amoffice.model.bean.UserNameListBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import java.util.List;

public class LoginContract {
    public interface View2 {
        void onGetTelSuccess(String tel);
        void onSendVerifyCodeSuccess(String tel);
        void onServerVerifyError(String  msg);
        void scanUserLogin();
        void updataLoginingProgress(String msg);
        void dismissLoginingProgress();
    }

    public interface Presenter {
        UserNameListBean parseUserBean(String qrResult);
        void loginWithUser(UserNameListBean user);
        void loginByQrCode(String ystId, boolean isReBindUser);
        /**
         * The three SMS steps share the same userId, sapId and identity; only verifySmsCode adds
         * the code itself.
         */
        void fetchPhoneNumber(String userId, String sapId, String identity);
        void sendVerifyCode(String userId, String sapId, String identity);
        void verifySmsCode(String userId, String sapId, String identity, String verifyCode);
        /**
         * isReBindUser matches the flag passed to loginByQrCode.
         */
        CacheDataBean.UserDataBean saveLoginUser(boolean isReBindUser);
        List<CacheDataBean.UserDataBean> getUserDataList();
        String getLastLoginUserId();
        void setLastLoginUserId(String ystId);
        void clearLoginRecord(String ystId);
        void persistUser(CacheDataBean.UserDataBean user);
        void logout();
        void cancelLogin();
    }
}
