package callback;

import com.meldenix.amoffice.model.bean.UserNameListBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import java.util.List;

/**
 * Contract between the login screen and its presenter.
 */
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
        /**
         * Takes phone, password and a message string together.
         */
        void login(String tel, String pwd, String msg);

        /**
         * needPwd controls whether the password is part of the returned user.
         */
        CacheDataBean.UserDataBean getCurrentUser(boolean needPwd);
        /**
         * Completes login with the access and rong tokens plus the password.
         */
        void loginFull(String tel, String accessToken, String rongToken, final String pwd);
        void sendVerifyCode(String tel);
        String getTel();

        UserNameListBean getUserNameListByAccount(String tel);
        void requestTel();
        /**
         * Verification login needs the code from sendVerifyCode and the password.
         */
        void verifyLogin(String tel, String verfiyCode, String pwd);
        void saveUserNameList(UserNameListBean userNameList);
        void setLoginState(String account, boolean isLogin);

        void saveUser(CacheDataBean.UserDataBean userdataBean);

        void deleteUser(String postUserId);

        List<CacheDataBean.UserDataBean> getUserList();

        /**
         * Called when the screen is destroyed.
         */
        void onDestroy();
    }
}
