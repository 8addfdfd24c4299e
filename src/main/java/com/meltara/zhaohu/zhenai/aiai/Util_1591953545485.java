/*
 * Maps eight route keys to Activity classes on the Router singleton when preparePath is called
 * through the PathPreparer hook. The keys and classes are the same as in the other two Util
 * classes of this package, and each call fetches the shared instance again instead of holding it.
 */
package com.meltara.zhaohu.zhenai.aiai;

import com.meltara.zh.yst.chatdetail.group.GroupListActivity;
import com.meltara.zh.yst.chatdetail.publicaccount.PublicAccountListActivity;
import com.meltara.zh.yst.favorite.FavoriteListActivity;
import com.meltara.zh.yst.session.direct.AtDirectActivity;
import com.meltara.zh.yst.session.direct.FileDirectActivity;
import com.meltara.zh.yst.session.find.AutoReplyActivity;
import com.meltara.zh.yst.spaceclean.SpaceCleanActivity;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import plugin.PathPreparer;

import org.meltara.zh.moonold.Router;

public class Util_1591953545485 implements PathPreparer {
    @Override
    public void preparePath() {
                // Each target is a class literal resolved through the imports above, so a missing
                // or moved Activity stops the build instead of surfacing only at navigation time.
                Router.getInstance().addPath("favoritelist", FavoriteListActivity.class);
                Router.getInstance().addPath("autoreplay", AutoReplyActivity.class);
                Router.getInstance().addPath("directat", AtDirectActivity.class);
                Router.getInstance().addPath("publiclist", PublicAccountListActivity.class);
                Router.getInstance().addPath("directfile", FileDirectActivity.class);
                Router.getInstance().addPath("grouplist", GroupListActivity.class);
                Router.getInstance().addPath("spaceclean", SpaceCleanActivity.class);
                Router.getInstance().addPath("commonwebview", CommonWebViewActivity.class);
    }
}
