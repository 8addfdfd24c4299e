/*
 * Opens the favorites list plugin through PageRouter, scoped to the current session's target when
 * there is one.
 */
package session;

import android.content.Context;

import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.chat.activity.BaseChatActivity;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.find.FunctionMenuActivity;

import plugin.PluginBuilder;
import plugin.PluginHost;
import plugin.PluginTask;

import org.meltara.zh.moonold.PageRouter;
import org.meltara.zh.moonold.RouterException;

public class FavoriteListAction implements SessionAction {

    @Override
    public void execute(final Context context, UISession uiSession) {
        PageRouter router = PageRouter.getInstance();
        try {
            PluginBuilder builder = router.createPlugin("favoritelist");
            // The target id is passed only for a non-null session that is not a special group;
            // otherwise the plugin opens without a target.
            if (uiSession != null && !uiSession.isSpecialGroup()) {
                builder.putLong("targetId", uiSession.getSession().getTargetId());
            }

            // The task looks at the host context when attached; its start method does nothing.
            builder.addTask(new PluginTask() {
                @Override
                public void attach(PluginHost pluginHost) {
                    Context hostContext = pluginHost.getContext();
                    if (hostContext instanceof BaseChatActivity) {

                    }
                    if (hostContext instanceof FunctionMenuActivity) {
                        ZHToast.create(context).setDuration(0).setText("用户未登录").show();
                    }
                }

                @Override
                public void start() {
                }
            });
            builder.start(context);
        } catch (RouterException e) {
            e.printStackTrace();
        }
    }
}
