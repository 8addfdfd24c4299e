/*
 * Everything happens as a side effect: when preparePath runs, six key-to-activity entries go into
 * the Router, and the class keeps no fields or state of its own.
 */
package com.meltara.zhaohu.zhenai.aiai;

import com.meltara.zh.yst.chatdetail.group.GroupListActivity;
import com.meltara.zh.yst.chatdetail.publicaccount.PublicAccountListActivity;
import com.meltara.zh.yst.favorite.FavoriteListActivity;
import com.meltara.zh.yst.session.find.AutoReplyActivity;
import com.meltara.zh.yst.spaceclean.SpaceCleanActivity;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import plugin.PathPreparer;

import org.meltara.zh.moonold.Router;

/**
 * Registers six literal string keys in the Router singleton, each paired with an
 * activity class.
 */
public class Util_1587518473167 implements PathPreparer {

    /**
     * Calls getInstance afresh for each entry instead of holding a reference, so all six pairs go
     * to whichever Router instance that call returns.
     */
    @Override
    public void preparePath() {
        Router.getInstance().addPath("favoritelist", FavoriteListActivity.class);
        // Lookups must use the exact literal "autoreplay"; keys are hand-written strings, not
        // derived from class names.
        Router.getInstance().addPath("autoreplay", AutoReplyActivity.class);
        Router.getInstance().addPath("publiclist", PublicAccountListActivity.class);
        Router.getInstance().addPath("grouplist", GroupListActivity.class);
        Router.getInstance().addPath("spaceclean", SpaceCleanActivity.class);
        Router.getInstance().addPath("commonwebview", CommonWebViewActivity.class);
    }
}
