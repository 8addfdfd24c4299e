/*
 * Shows a created video meeting and lets the user forward it as a card. findViewById reads the
 * VideoChatBean from the launching intent, fills an empty name or summary with the invite tip
 * text, and shows the name, summary and time. The forward button sends a share card through SDKApi
 * and closes the page. The page finishes at once when there is no intent or the extra is not a
 * VideoChatBean.
 */
package com.meltara.zh.yst.rtc.cardcreate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.TimeUtils;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.model.VideoChatBean;

public class VideoChatCreateSucceedActivity extends BaseActivity {
    VideoChatBean mVideoChatCardData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_video_chat;
    }

    @Override
    protected void findViewById() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key matches the one VideoChatCreateActivity uses when it starts this page.
            Parcelable parcelable = intent.getParcelableExtra("video_chat_card_item_data");

            if (parcelable != null && parcelable instanceof VideoChatBean) {
                mVideoChatCardData = (VideoChatBean) parcelable;
                // Empty name and summary both fall back to the same invite tip string, so the card
                // never shows blank text.
                if (TextUtils.isEmpty(mVideoChatCardData.getConferName())) {
                    mVideoChatCardData.setConferName(getString(R.string.video_meeting_invite_tip));
                }

                if (TextUtils.isEmpty(mVideoChatCardData.getSummary())) {
                    mVideoChatCardData.setSummary(getString(R.string.video_meeting_invite_tip));
                }
                ((TextView) findViewById(R.id.session_item_card_right_title)).setText(mVideoChatCardData.getConferName());
                ((TextView) findViewById(R.id.item_card_video_chat_subject)).setText(mVideoChatCardData.getSummary());
                ((TextView) findViewById(R.id.session_item_card_video_chat_time)).setText(TimeUtils.MM_DD_format(mVideoChatCardData.getConferTime()));
                Button forwardButton = findViewById(R.id.id_video_card_forward);
                forwardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RtcLogUtil.logInfo("click forward video_meeting_card");
                        // The card summary is the creator name followed by the invite text, not
                        // the summary shown on this page.
                        String summary = mVideoChatCardData.getCreatorName() + getString(R.string.video_meeting_card_invite_video);
                        // The trailing 0 is passed as it stands.
                        SDKApi.inst().sendShareMeetingCard(VideoChatCreateSucceedActivity.this, mVideoChatCardData.getConferId(), mVideoChatCardData.getConferName(), summary, mVideoChatCardData.getConferTime(), 0);
                        VideoChatCreateSucceedActivity.this.finish();
                    }
                });
            } else {
                // An extra that is missing or of another type ends the page before any view is
                // filled.
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(getString(R.string.meeting_succeed));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
