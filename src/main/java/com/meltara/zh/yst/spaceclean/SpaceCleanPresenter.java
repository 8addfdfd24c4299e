/*
 * Starts a task built from GetMessageClosure whose listener reports to the view in two steps:
 * status 17 with a list of view beans, then status 18 with the cleaned cache size. The bean list
 * is kept here so the activity can pass it to the session space list screen and replace it with
 * the list returned from there. The session count is read from SessionCache on each call, not
 * stored.
 */
package com.meltara.zh.yst.spaceclean;

import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.SimpleTaskListener;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.session.cache.SessionCache;

import java.util.ArrayList;
import java.util.List;

public class SpaceCleanPresenter implements SpaceCleanContract.Presenter {

    private SpaceCleanContract.View2 view;



    private List<ViewBean> viewBeans = new ArrayList<>();


    @Override
    public void setActor(SpaceCleanContract.View2 activityContextProvider) {
        attachView(activityContextProvider);
    }

    public void attachView(SpaceCleanContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadSpaceInfo() {
        // Without an attached view the task is never started.
        if (view != null) {
            TaskMaker.create(new GetMessageClosure())
                    .job(1)
                    .onUI()
                    .listen(
                            new SimpleTaskListener<Void>() {
                                @Override
                                public void onUpdate(int status, Object data) {
                                    switch (status) {
                                        // Status 17 carries the bean list; a null list is ignored
                                        // and the previous beans are kept.
                                        case 17:
                                            if (data != null) {
                                                viewBeans = (List) data;
                                                view.showHint(viewBeans, 0, false);
                                            }
                                            break;
                                        case 18:
                                            // Status 18 carries the cleaned size as a Long and
                                            // passes clearDone true, so the activity stops its
                                            // spinner and enables its button.
                                            view.showHint(null, (Long) data, true);
                                            break;
                                    }
                                }
                            }
                    );
        }
    }

    @Override
    public void setViewBeans(List<ViewBean> itemInfoList) {
        this.viewBeans = itemInfoList;
    }

    @Override
    public List<ViewBean> getViewBeans() {
        return viewBeans;
    }

    @Override
    public int getSessionCount() {
        return SessionCache.inst().getCommonSessions().size();
    }
}
