/*
 * Pairs a presenter that adds or updates a UsersBean contact with a view told of success, or of
 * failure with a code and message.
 */
package callback;

import com.meldenix.amoffice.model.bean.UsersBean;

public class SaveContactsContract {
    public interface View2{
        void showSavePsnContactsSuccess();
        void showSavePsnContactsFailed(int code, String msg);
    }

    public interface Presenter{
        void updateContact(final UsersBean bean);
        void addContact(final UsersBean bean);
    }
}
