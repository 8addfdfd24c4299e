/*
 * Shows the confirmation page after an evaluation has been sent, using layout
 * activity_video_chat_end2. Its overrides supply the layout id, make the close button finish the
 * activity, and leave initData empty.
 */
package com.meltara.zh.yst.rtc.cardcreate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.videochat.base.BaseCardAcitivity;

/*
 * 通话评价成功提示
 */
public class VideoChatEvaluateSucceed extends BaseCardAcitivity{
	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_chat_end2;
	}

	@Override
	protected void findViewById() {
		Button closeButton = (Button)findViewById(R.id.id_close_activity);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData(Bundle bundle) {
		
	}

}
