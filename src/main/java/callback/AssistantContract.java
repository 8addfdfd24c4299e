/*
 * Describes a view that receives the outcomes of a request. These are an error, an action chosen
 * by an operation string, a Q&A view, or business, OA and user-list views built from URLs, config
 * strings and function lists.
 */
package callback;

import com.meldenix.amoffice.model.bean.MoAssistantOAResBean;
import com.meldenix.amoffice.model.bean.UsersBean;

import java.util.List;

public class AssistantContract {

    public interface View2 {
        void showRequestError();
        void runActionByOperation(String operation, String title, String url);
        void showCommonQA(String title);
        void showBizView(String url, String appConfig, List<String> funList, String appName);
        void showOAConfigView(String url, String oaAppConfig, MoAssistantOAResBean oaBean, String appName);
        void dismissLoadProgress();
        /**
         * The only member taking a user list, plus confidentiality type and title alongside the
         * function array.
         */
        void showUserBeanView(String url, String customerType, List<UsersBean> teams, String[] funArr, String confidentialType, String confidentialTitle);
        String getLogViewId();
    }
}
