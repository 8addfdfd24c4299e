/*
 * Runs the release-space screen. It shows a spinning circle while the presenter's task loads and
 * cleans data, then reports the cleaned size and enables the button that opens
 * SessionSpaceListActivity. The view bean list goes to that screen, and comes back from it,
 * through SessionCache transmit params rather than intent extras. When that screen returns
 * RESULT_OK, the list is read back into the presenter. A second entry opens SessionCleanActivity,
 * and the session count is refreshed on every resume so it reflects deletions made there.
 */
package com.meltara.zh.yst.spaceclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.spaceclean.sessionclean.SessionSpaceListActivity;

import java.util.List;

import org.meltara.zh.Annotations.route;

@route("spaceclean")
public class SpaceCleanActivity extends MVPBaseActivity implements SpaceCleanContract.View2 {

    /**
     * Request code that onActivityResult matches for the session space list screen.
     */
    private static final int CLEAR_BACK_CODE = 0x21;

    /**
     * 转动圈
     */
    private ImageView mIvCircle;

    /**
     * 加载提示，反馈结果
     */
    private TextView mTvLoadingTip;

    private Button mBtnEnterSpace;



    private SpaceCleanContract.Presenter mPresenter = new SpaceCleanPresenter();
    private TextView mCountTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_session_space_main;
    }

    @Override
    protected void findViewById() {
        mIvCircle = (ImageView) findViewById(R.id.iv_circle);
        mTvLoadingTip = (TextView) findViewById(R.id.tv_loading_tip);
        mBtnEnterSpace = (Button) findViewById(R.id.btn_enter_space);
        mCountTv = (TextView) findViewById(R.id.tv_session_count);
        findViewById(R.id.tv_go_clean).setOnClickListener(mOnClickListener);
    }

    @Override
    protected void initTitle(NavBarLayout navBar) {
        navBar.setHomeAsUp(this);
        navBar.setTitle(getString(R.string.zhaohu_release_space));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_space_circle);
        // The circle keeps turning until showHint reports that cleaning is done.
        mIvCircle.setAnimation(animation);

        mBtnEnterSpace.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                // The presenter's current beans go into the shared cache before launch, because
                // the list screen is started with a bare intent.
                SessionCache.inst().setTransmitParams(mPresenter.getViewBeans());
                Intent intent = new Intent(SpaceCleanActivity.this, SessionSpaceListActivity.class);
                startActivityForResult(intent, CLEAR_BACK_CODE);
            }
        });

        mPresenter.loadSpaceInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the count updates after sessions are deleted in the clean
        // screen.
        mCountTv.setText(String.format(getString(R.string.zh_session_count), mPresenter.getSessionCount()));
    }

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared transmit params so the list is not kept after this screen is gone.
        SessionCache.inst().setTransmitParams(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves the presenter's beans unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CLEAR_BACK_CODE:
                    mPresenter.setViewBeans(SessionCache.inst().getTransmitParams());
                    break;
            }
        }
    }

    @Override
    public void showHint(List<ViewBean> itemInfoList, long cacheSizeCleaned, boolean clearDone) {
        if (clearDone) {
            // A cleaned size of zero shows the nothing-to-clean message instead of a size.
            if (cacheSizeCleaned > 0) {
                mTvLoadingTip.setText(String.format("已为您成功清理%s缓存！", FileUtils.getFileSize(cacheSizeCleaned)));
            } else {
                mTvLoadingTip.setText("没有缓存可以清理！");
            }
            mIvCircle.setVisibility(View.GONE);
            mIvCircle.clearAnimation();

            // The space list button is enabled here, once the cleaning result is shown.
            mBtnEnterSpace.setEnabled(true);

            AttachmentCache.getInstance().clearCache();

        } else {
            // While work is still in progress, only the progress text changes.
            mTvLoadingTip.setText(getString(R.string.delete_space_cache));
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.tv_go_clean) {
                startActivity(new Intent(SpaceCleanActivity.this, SessionCleanActivity.class));
            }
        }
    };
}
