/*
 * Defines the model-view-presenter contract for the share screen. ShareView, which also provides
 * an activity context, is what the presenter drives to show loaded sessions, login waiting, the
 * selected-session list, grid width and dialogs. SharePresenter, attached to a view through
 * ActorAware, takes user actions, intents, activity results and lifecycle events, and reports the
 * current selection.
 */
package com.meltara.zh.yst.session.share;

import android.content.Intent;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.model.SelectSession;
import com.meltara.zh.yst.session.share.model.SelectedModel;

import java.util.List;

public interface ShareContract {
    interface ShareView extends ActivityContextProvider {

        void onLoadComplete(List<UISession> sessions);

        void waitLogin(boolean wait);

        /**
         * Takes the same SelectedModel list type that the selected-session adapters accept.
         */
        void bindSelectSessionList2adapter(List<SelectedModel> ids);

        void setDeliverInfoMode();

        void refreshSelectedSessions(int count, boolean canSubmit);

        void clearSelected();

        void showSendMsgSucDialog();

        void setGridWidth(int number, boolean anim);

        void registerMsgRevoked(String concat);
    }

    interface SharePresenter extends ActorAware<ShareView> {

        void loadSessions();

        void selectItem(int position);

        void onSelectionChanged(int selectMode, int selectCount);

        void onActivityResult(int requestCode, Intent data);

        void handleIntent(Intent intent);

        void onMsgRevoked(String msgId);

        int getSelectedCount();

        void setGridColumns(int number);

        void setGridSize(int number, int limit);

        void sendSelected();

        List<SelectSession> getSelectedSessions();

        void onBackPressed();

        void onDestroy();
    }
}
