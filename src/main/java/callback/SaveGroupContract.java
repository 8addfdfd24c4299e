/*
 * Pairs a presenter that adds a group by name and description, or updates an existing team bean,
 * with a view told of success or failure.
 */
package callback;

import com.meldenix.amoffice.model.bean.OwnContactsBean;

public class SaveGroupContract {
    public interface View2 {
        void showSavePsnGroupSuccess();
        void showSavePsnGroupFailed(int code, String msg);
    }

    public interface Presenter {
        void addGroup(String groupName, String groupDesc);
        void updateGroup(OwnContactsBean.OwnTeamBean bean);
    }
}
