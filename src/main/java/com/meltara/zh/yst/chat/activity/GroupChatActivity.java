/*
 * Group chat screen on top of BaseChatActivity: each send override here (text, @-mention text,
 * voice, single image, picture list, user-defined message) hands its input to GroupChatPresenter.
 * An "isHalf" intent extra switches to a half-screen mode with 0.8 height, a close button and a
 * control that relaunches the same intent full-screen. While in that mode the peer id is stored in
 * SessionCache as the current half target and reset to 0 on destroy. Request code 11 comes back
 * from the group-card action, and 25 from picking a video-call callee in GroupMemberActivity.
 */
package com.meltara.zh.yst.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chatdetail.group.GroupMemberActivity;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.ArrayList;

/**
 * <p/>
 * Description: 群聊
 */
public class GroupChatActivity extends BaseChatActivity implements GroupChatContract.GroupChatView{

    /**
     * Built at field initialization, so the same instance is registered as the base presenter and
     * attached as this view.
     */
    private GroupChatPresenter mPresenter=new GroupChatPresenter();
    @Override
    protected void onInitPresenter() {
        // Registered before super.onInitPresenter() runs; onActivityResult later reaches this
        // object through basePresenter.
        setBasePresenter(mPresenter);
        super.onInitPresenter();
        mPresenter.attachView(this);
        // A missing extra defaults to false, giving full-screen mode; halfHeight is only
        // overridden when the extra is true.
        isHalf=getIntent().getBooleanExtra("isHalf",false);
        if(isHalf){
            halfHeight=0.8f;
        }
    }

    @Override
    protected void initTitle(NavBarLayout navView) {
        super.initTitle(navView);
        if(isHalf){
            navView.setRightBtnVisibility(View.GONE);
            navView.setHomeIconVisible(false);
            navView.setRightBtnIcon(R.drawable.close_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAndClear();
                }
            });

            navView.setCloseIcon(R.string.half_screen_common, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadActivity();
                }
            });
            // Remembers which peer is shown half-screen; onDestroy resets it to 0 only for
            // half-mode instances.
            SessionCache.inst().setCurrentHalfTargetId(mPresenter.mPeerId);
        }else {
            navView.setRightBtnIcon(R.drawable.icon_menu_groupcard, new ZHClickListener() {
                @Override
                public void singleTap(View view) {
                    // 11 is the request code that onActivityResult answers by reloading the chat
                    // background.
                    mPresenter.startGroupCard(11);
                }
            });
        }
    }

    /**
     * Relaunches the very intent that started this screen with isHalf set to false, so the new
     * instance keeps the same extras but opens full-screen; the zero transitions around finish()
     * and the no-animation flag suppress the close/open animations.
     */
    private void reloadActivity() {
        Intent intent=getIntent();
        intent.putExtra("isHalf",false);
        overridePendingTransition(0,0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPresenter.updateGroupPageType();
    }

    @Override
    protected void initChildView(String peerName) {
        if (mNavBarLayout != null) {
            mNavBarLayout.setTitle(peerName);
            mNavBarLayout.setSubTitle(getString(R.string.groupchat_member,String.valueOf(mPresenter.getMemberCount())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cases match the codes sent by startGroupCard(11) and selectCallee (25); other codes only
        // reach the base class.
        switch (requestCode){
            case 11:
                basePresenter.initChatBackGround();
                break;
            case 25:

               if(data!=null){
                   // 0 doubles as "no selection": a missing extra yields 0 and no call is started.
                   long id=data.getLongExtra("selected_member_zhaohu_id",0l);
                   if(0l!=id){
                       mPresenter.startVideoChat(id);
                   }
               }
                break;
        }
    }

    @Override
    protected void sendTxtMessage(String message,String uidl,String uids) {
        // The @-mention variant routes the uidl/uids strings to sendAtText; the one-argument
        // overload below uses plain sendText.
        mPresenter.sendAtText(message,uidl,uids);
    }

    @Override
    public void showUnReadMsgPanel(int count) {
        mUnReadMsgPanel.setVisibility(View.VISIBLE);
        // Counts above 999 are shown as "999+", e.g. 1500 displays "999+" while 42 displays 42;
        // the tag keeps the exact count.
        mUnReadCountTv.setText(String.format(getResources().getString(R.string.unread_msg_count), count>999?"999+":count));
        mUnReadCountTv.setTag(count);
    }


    @Override
    protected void sendAudio(String path) {
        mPresenter.sendVoice(path);
    }

    @Override
    protected void sendImage(Uri path) {
        mPresenter.sendImage(path);
    }

    @Override
    protected void sendImage(ArrayList<PictureInfo> pics) {
        mPresenter.sendPictures(pics);
    }

    @Override
    public void sendTxtMessage(String message) {
        mPresenter.sendText(message);
    }

    @Override
    public void sendUserDefinedMessage(IMessage payload) {
        mPresenter.sendUserDefined(payload);
    }

    @Override
    public void selectCallee(IGroup sessionInfo) {
        // The member picker receives the group id, its member count and type 3; its choice returns
        // to onActivityResult under request code 25.
        Intent intent=new Intent(this,GroupMemberActivity.class);
        intent.putExtra("peerid",sessionInfo.getId());
        intent.putExtra("total_count",sessionInfo.getMemberCount());
        intent.putExtra("type",3);
        startActivityForResult(intent,25);
    }

    @Override
    public void setGroupPageType(int i) {
        // Passes the presenter's group type on to the more-functions fragment.
        mChatMoreFragment.setGroupType(i);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pad devices only: special groups are indexed by group type, all others by the session's
        // target id.
        if(mIsPadDevice){
            UISession sessionInfo = mPresenter.getSession();
            if(null!=sessionInfo){
                if(sessionInfo.isSpecialGroup()){
                    SessionCache.inst().setCurrentIndex(sessionInfo.getGroupType());
                }else {
                    SessionCache.inst().setCurrentIndex(sessionInfo.getSession().getTargetId());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A full-screen instance leaves the stored half target id untouched.
        if(isHalf){
            SessionCache.inst().setCurrentHalfTargetId(0l);
        }
    }
}
