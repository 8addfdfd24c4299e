/*
 * Shows a post-call rating page with three star bars, for talk quality, image quality and
 * audio-video sync, and posts the ratings as JSON to an evaluation endpoint. onCreate reads the
 * meeting id, call time and supplier id from the launching intent. It closes the page unless a
 * meeting id is present, CallBridge reports a login and the network is available. The submit
 * button stays disabled until each bar has reported a change. Submitting fills a VideoEvaluateBean
 * with the ratings, login key, account and device data and enqueues a POST. Success opens
 * VideoChatEvaluateSucceed, and failure shows a network-error toast.
 */
package com.meltara.zh.yst.rtc.cardcreate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.meeting.CallBridge;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.sdk.baselib.utils.lang.LocationUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpResult;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.model.VideoEvaluateBean;
import com.meltara.zh.yst.videochat.widget.StarsRatingBar;

import java.io.IOException;

import okhttp3.ResponseBody;

/*
 * 通话评价  
 */
public class VideoChatEvaluateActivity extends Activity{
	
	private StarsRatingBar talkQualityBar; //通话质量
	private StarsRatingBar imageQualityBar; //图像质量
	private StarsRatingBar syncQualityBar;   //音画同步
	private Button commitButton; //评价提交按钮
	private String meetingId;
	private String talkTime;
	private String supplierId;
	/**
	 * Each flag turns true on the first change from its bar and is never reset, so once the button
	 * is enabled nothing disables it again.
	 */
	private boolean talkRated = false;
	private boolean imageRated = false;
	private boolean syncRated = false;
	
	/**
	 * Only ever enables the button. It is called from every bar listener, so rating talk and then
	 * image leaves it off until sync is rated too.
	 */
	public void updateCommitButton(){
		if(talkRated && imageRated && syncRated){
			commitButton.setEnabled(true);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_chat_end1);
		Intent intent = getIntent();
		if(intent != null){
			meetingId = intent.getStringExtra("meetingId");
			talkTime = intent.getStringExtra("video_chat_time");
			supplierId = intent.getStringExtra("supplierId");
			RtcLogUtil.logInfo("VideoChatEvaluateActivity  meetingid = "+meetingId);
		}
		
		// Without a meeting id the method stops here and the page closes at once.
		if(intent == null || TextUtils.isEmpty(meetingId)){
			RtcLogUtil.logInfo("VideoChatEvaluateActivity  param info");
			finish();
			return;
		}
				
		// These checks run before any view is wired, so a page that closes here never touches the
		// rating bars.
		final CallBridge callBridge = CallBridge.getInstance();
		if(!callBridge.isLogged() || !NetworkUtils.isNetworkAvailable(this)){
			RtcLogUtil.logInfo("not logined, not show EvaluateActivity, meetingid = "+meetingId);
			finish();
			return;
		}
		talkQualityBar = (StarsRatingBar)findViewById(R.id.id_rating_bar1);
		imageQualityBar = (StarsRatingBar)findViewById(R.id.id_rating_bar2);
		syncQualityBar = (StarsRatingBar)findViewById(R.id.id_rating_bar3);

		talkQualityBar.setOnRatingChangeListener(new TalkQualityListener());
		imageQualityBar.setOnRatingChangeListener(new ImageQualityListener());
		syncQualityBar.setOnRatingChangeListener(new SyncQualityListener());
		findViewById(R.id.id_close_this_window).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commitButton = (Button)findViewById(R.id.id_video_chat_commit_comment);
		// Starts disabled, and only updateCommitButton turns it on.
		commitButton.setEnabled(false);
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float talkQuality = talkQualityBar.getStarValue();
				float imageQuality = imageQualityBar.getStarValue();
				float syncQuality = syncQualityBar.getStarValue();
				String channelId = GlobalConf.CHANNEL_ID;
				// If the login key lookup fails, an empty code is sent rather than aborting the
				// submission.
				Result<String> result = ZHOpenSDK.getManager(SystemManagerExt.class).getLoginKey();
				String code = "";
				if (result.isSuc()) {
					code = result.result();
				}
				ConfigManager configManager = ZHOpenSDK.getManager(ConfigManager.class);
				// A configured URL takes priority. When the config value is empty, the built-in
				// default address below is used.
				String address = configManager.getConfig(ConfigKey.VIDEO_CHAT_EVALUATE_URL);
				if(TextUtils.isEmpty(address)) {
					address = "";
				}
				RtcLogUtil.logInfo("getVideoChatEvaluateUrl address = "+address);
				if(TextUtils.isEmpty(address)) {
					address = "https://portal.example/conference/evaluate.action";
				}
				long id = CallBridge.getInstance().getAccountId();
				
				//请求参数
				VideoEvaluateBean bean = new VideoEvaluateBean();
				bean.setMetId(meetingId);
				bean.setMeetingId(meetingId);
				bean.setPosition(LocationUtil.getLocation(VideoChatEvaluateActivity.this));

				// String.valueOf on a null talkTime yields the text "null", so a missing call-time
				// extra is sent as that word.
				bean.setTalkTime(String.valueOf(talkTime));
				bean.setResolutionRatio("");//分辨率
				// Ratings are sent as float text, for example a 4-star value becomes "4.0".
				bean.setTalkQuality(String.valueOf(talkQuality)); //交谈质量
				bean.setImageQuality(String.valueOf(imageQuality)); //图像清晰度
				bean.setSyncQuality(String.valueOf(syncQuality)); //音画同步
				bean.setOtherAdvise("其他建议 无");  //其他建议
				bean.setCarrierOperator("2");//运营商
				bean.setNetInfo("2");//网络类型
				bean.setDeviceType("android");
				bean.setDeviceModel(DeviceUtil.getModel()); //设备型号
				
				bean.setCode(code);
				bean.setId(String.valueOf(id));
				bean.setChannelid(channelId);
				
				final String openId = CallBridge.getInstance().getAccountName();
				// The openid field is only filled when the account name is non-empty. Otherwise
				// the bean leaves it unset.
				if (!TextUtils.isEmpty(openId))
				{
					ZLog.D("openid:" + openId + ",视频评价");
					bean.setOpenid(openId);
				} 

				// The request body is the Gson serialization of the whole bean.
				String jsonStr = GSON.toJson(bean);
				//发送评价
				HttpHandler.inst()
						.postBody(address)
						.addBody(jsonStr)
						.enqueue(new IHttpResult() {
					// Only logs and shows a toast. The rating page has already been closed by the
					// finish call after enqueue.
					@Override
					public void onFailed(String errStr) {
						RtcLogUtil.logInfo("VideoChatEvaluateActivity, HttpHandler2 onFailed, errStr = "+errStr);
						ToastUtils.showLongToast(VideoChatEvaluateActivity.this, getString(R.string.video_meeting_network_error));
					}

					@Override
					public void onSuccess(ResponseBody responseBody, int statusCode) {
						// A read failure leaves result null, which is only logged. The success
						// page opens whatever the status code is.
						String result = null;
						try {
							result = responseBody.string();
						} catch (IOException e) {
							e.printStackTrace();
						}
						RtcLogUtil.logInfo("VideoChatEvaluateActivity, HttpHandler2 onSuccess, result = "+result+",statusCode = "+statusCode);
						Intent intent = new Intent();
						intent.setClass(VideoChatEvaluateActivity.this, VideoChatEvaluateSucceed.class);
						VideoChatEvaluateActivity.this.startActivity(intent);
						// Zero resources disable the transition animation between this page and
						// the success page.
						overridePendingTransition(0, 0);
						finish();
					}
				});

				// The page closes right after the request is queued, without waiting for either
				// callback.
				finish();
			}
		});
	}

	/**
	 * The rating value is ignored, because any change is enough to mark the talk bar as rated. The
	 * other two listeners do the same for their own flags.
	 */
	class TalkQualityListener implements StarsRatingBar.OnRatingChangeListener{

		@Override
		public void onRatingChanged(float rating) {
			talkRated = true;
			updateCommitButton();
		}
		
	}
	class ImageQualityListener implements  StarsRatingBar.OnRatingChangeListener{

		@Override
		public void onRatingChanged(float rating) {
			imageRated = true;
			updateCommitButton();
		}
		
	}
	class SyncQualityListener implements StarsRatingBar.OnRatingChangeListener{

		@Override
		public void onRatingChanged(float rating) {
			syncRated = true;
			updateCommitButton();
		}
		
	}

}
