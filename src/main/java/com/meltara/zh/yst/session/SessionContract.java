/*
 * Declares the MVP contract for the session list screen. The presenter takes tab changes, activity
 * results and user actions on sessions, such as opening, deleting, removing, pinning, moving and
 * toggling read state. It then pushes results back through the view: refreshed session data,
 * group-creation dialogs and outcomes, and list scrolling. SessionPresenter is typed to
 * SessionView through ViewAttachable, and detachView is declared for releasing that link.
 */
package com.meltara.zh.yst.session;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.meltara.zh.yst.base.mvpbase.FragmentContextProvider;
import com.meltara.zh.yst.base.mvpbase.ViewAttachable;
import com.meltara.zh.yst.chat.group.util.SpecialGroupExtBean;
import com.meltara.zh.yst.common.viewsupport.SwipeListView;
import com.meltara.zh.yst.model.ConverseBean;
import com.meltara.zh.yst.model.MessageView;
import com.meltara.zh.yst.model.VoteOptionSelection;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.List;

public interface SessionContract {

    interface SessionView extends FragmentContextProvider {

        /**
         * Hands the view a new session list together with the converse, message and special-group
         * data and the user id that go with it.
         */
        void refreshSessionListData(List<UISession> lists,
                                    ConverseBean converseBean,
                                    MessageView messageView,
                                    List<SpecialGroupExtBean> specialGroupExtBeanList,
                                    int userId);

        void updateDirect(List<VoteOptionSelection> selections);

        /**
         * The cancel listener is passed through so the caller can react when the dialog is
         * dismissed without creating a group.
         */
        void showCreateGroupDialog(int type, boolean fromContact, DialogInterface.OnCancelListener cancelListener);

        void showCreateGroupSuc();

        void showCreateGroupFail();

        void finishActivityIfPadModel();

        void moveToPosition(int position);

        ListView getSessionLV();
    }

    interface SessionPresenter extends ViewAttachable<SessionView> {

        void onTabSelected(int tabPos);

        void refreshSessions();

        void bindSessionListView(SwipeListView swipeListView);

        void createGroup();

        void loadLocalSessions();

        void handleActivityResult(int tabPos, Intent data);

        void openSession(UISession sessionBean);

        void deleteSession(UISession sessionBean);

        void removeSession(UISession sessionBean);

        void topSession(UISession sessionBean);

        /**
         * Takes the tab, the start position of a pending move and the target position, and returns
         * whether that move is allowed.
         */
        boolean canMoveSession(int tabPos, int mWaitingMoveStartPos, int position);

        /**
         * The index is a position in the presenter's session list, and the method returns the
         * UISession there.
         */
        UISession getSession(int index);
        void toggleReadState(UISession sessionBean);
        void detachView();
    }

}
