/*
 * Holds shared constants for the messaging module: URL markers, placeholder texts for images or
 * files that a security policy blocks, message menu action codes, Bundle key names and a request
 * code. The share target display names are also collected into APPNAMES when the class loads. The
 * nested Page class resolves the host app's Activity class names, choosing between V3 and V5
 * targets from the "yst_version" value in AppModuleConfig. That value is read on first use and
 * then cached in a static field.
 */
package com.meltara.zh.yst.common.util;

import android.text.TextUtils;

import com.meltara.zh.yst.manager.AppModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class Const {

	public static final String specialUrlSuffix = "http://messenger.example";//特殊url标识符
	public static final String ystUrlSuffix = "mobileoffice://";//应用url标识符

	/**
	 * The SEND texts replace an image or file the user sent from another device, and the RECEIVE
	 * texts replace an incoming one, whenever the policy hides the content.
	 */
	public static final String IMAGE_CONTROL_SEND = "您在他端发送一张图片，但由于安全策略，暂时无法查看";
	public static final String IMAGE_CONTROL_RECEIVE = "收到一张图片，但由于安全策略，暂时无法查看";
	public static final String FILE_CONTROL_SEND = "您在他端发送一个文件，但由于安全策略，暂时无法查看";
	public static final String FILE_CONTROL_RECEIVE = "收到一个文件，但由于安全策略，暂时无法查看";

	public static final String UNKNOWN_TIP = "当前版本无法识别该消息，请下载新版本。";
    /**
     * Only the reference is final: the list itself stays mutable, and the static block below fills
     * it once, in the order of its add calls.
     */
    public static final List<String> APPNAMES = new ArrayList<String>();
	public static final String SHARE_WECHAT = "微信";
	public static final String SHARE_ALIPAY = "支付宝";
	public static final String SHARE_BAIDU = "百度浏览器";
	public static final String SHARE_QQ = "QQ浏览器";
	public static final String SHARE_UC = "UC浏览器";
	public static final String SHARE_360 = "360浏览器";
	public static final String SHARE_LIEBAO = "猎豹浏览器";
	public static final String SHARE_CHROME = "Chrome浏览器";
	public static final String SHARE_FIREFOX = "火狐浏览器";
	public static final String SHARE_SOGOU = "搜狗浏览器";
	public static final String SHARE_DOLPHIN = "海豚浏览器";
	public static final String SHARE_AOYOU = "遨游浏览器";
	public static final String SHARE_OPERA = "Opera浏览器";
	public static final String SHARE_XIAOMI = "小米浏览器";
	public static final String SHARE_NUBIA = "Nubia浏览器";
	public static final String SHARE_ZH = "内部应用";
	public static final String SHARE_HW = "华为浏览器";
	public static final String SHARE_OTHER = "第三方应用";

	static {
		// Runs once when Const is first loaded and adds all 18 share names, so an index into
		// APPNAMES matches the order of these calls.
		APPNAMES.add(SHARE_WECHAT);
		APPNAMES.add(SHARE_ALIPAY);
		APPNAMES.add(SHARE_BAIDU);
		APPNAMES.add(SHARE_QQ);
		APPNAMES.add(SHARE_UC);
		APPNAMES.add(SHARE_360);
		APPNAMES.add(SHARE_LIEBAO);
		APPNAMES.add(SHARE_CHROME);
		APPNAMES.add(SHARE_FIREFOX);
		APPNAMES.add(SHARE_SOGOU);
		APPNAMES.add(SHARE_DOLPHIN);
		APPNAMES.add(SHARE_AOYOU);
		APPNAMES.add(SHARE_OPERA);
		APPNAMES.add(SHARE_XIAOMI);
		APPNAMES.add(SHARE_NUBIA);
		APPNAMES.add(SHARE_ZH);
		APPNAMES.add(SHARE_HW);//华为浏览器
		APPNAMES.add(SHARE_OTHER);//第三方应用
	}

	/**
	 * Integer codes for the actions in a message's extra menu; the value 5 is not assigned here,
	 * so code that switches on these values gets no case for it.
	 */
	public static class MessageMoreType {
		public static final int FORWARD = 1;
		public static final int SAVE_TO_LOCAL = 2;
		public static final int REMOVE = 3;
		public static final int COPY = 4;
		public static final int DECODE = 6;
		public static final int COLLECT = 7;
		public static final int EDIT = 8;
	}

	/**
	 * The V3 and V5 names are fully qualified class names of another package, so they are resolved
	 * by name rather than by class reference.
	 */
	public static class Page {

		/**
		 * Cache for getAppVersion; it stays null until the first lookup and is never reset
		 * afterwards.
		 */
		private static String appVersion;
		public static final String YST_V3_VERSION = "V3";
		public static final String YST_V5_VERSION = "V5";

		/**
		 * 3.0登录页
		 */
		public static final String YST_WELCOME = "com.meldenix.amoffice.ui.activity.WelcomeActivity";
		/**
		 * 5.0登录页
		 */
		public static final String YST_WELCOME_RES = "com.meldenix.amoffice_v2.ui.activity.WelcomeActivity";

		//Demo
		public static final String YST_WELCOME_DEMO = "com.example.zhaohusdk_tester.ZhWelcomeActivity";

		/**
		 * 获取登录页，按版本区分，默认3.0
		 *
		 * @return 登录页Activity类名
		 */
		public static String getYstWelcome() {
			// Only "V5" selects YST_WELCOME_RES; "V3", null, an empty string or any other value
			// falls back to the V3 page.
			if(YST_V3_VERSION.equals(getAppVersion()))
				return YST_WELCOME;
			else if(YST_V5_VERSION.equals(getAppVersion()))
				return YST_WELCOME_RES;
			else
				return YST_WELCOME;
		}


		/**
		 * 3.0通讯录页
		 */
		public static final String YST_ADDRESS = "com.meldenix.amoffice.ui.activity.addressbook.MainAddressActivity";

		/**
		 * 获取3.0通讯录页
		 *
		 * @return 通讯录页Activity类名
		 */
		public static String getYstAddress() {
			// Only a V3 class exists for the address book, so the configured version is ignored
			// here and in getYstPersonDetail.
			return YST_ADDRESS;
		}


		/**
		 * 3.0个人详情页
		 */
		public static final String YST_PERSON_DETAIL = "com.meldenix.amoffice.ui.activity.PersonDetailActivity";

		/**
		 * 获取3.0个人详情页
		 *
		 * @return 个人详情页Activity类名
		 */
		public static String getYstPersonDetail() {
			return YST_PERSON_DETAIL;
		}

		/**
		 * 3.0自有容器
		 */
		public static final String YST_CONTAINER = "com.meldenix.amoffice.ui.activity.ContainerActivity";
		/**
		 * 5.0自有容器
		 */
		public static final String YST_CONTAINER_RES = "com.meldenix.amoffice_v2.ui.activity.ContainerNewActivity";


		/**
		 * 获取容器页，按版本区分，默认3.0
		 *
		 * @return 容器Activity类名
		 */
		public static String getYstContainer() {
			// Uses the same mapping as getYstWelcome: for example, a "V5" config gives
			// ContainerNewActivity and a missing config gives ContainerActivity.
			if(YST_V3_VERSION.equals(getAppVersion()))
				return YST_CONTAINER;
			else if(YST_V5_VERSION.equals(getAppVersion()))
				return YST_CONTAINER_RES;
			else
				return YST_CONTAINER;
		}

		private static String getAppVersion (){
			// TextUtils.isEmpty treats both null and "" as unset, so an empty config value is
			// fetched again on every call instead of being cached.
			if(TextUtils.isEmpty(appVersion))
				appVersion = AppModuleConfig.getInstance().getConfig("yst_version");
			return appVersion;
		}
	}

	public static final String SELECTED_USERS = "selectedUsers";
	public static final String INNER_NOTICE_ACTION = "inner_action";
	public static final String YST_PAGE_CONFIG = "ystPageConfig";
	/**
	 * Key names for Bundle and Intent extras; the sender and the receiver must both use the same
	 * constant, because some values differ from their constant names (IS_SHORTCUT stores
	 * "SHORTCUT").
	 */
	public static class BUNDLE_KEY{
		public static final String URL = "URL";
		public static final String VERSION = "VERSION";
		public static final String PATH = "PATH";
		public static final String TRANSMIT_FLAG = "TRANSMIT_FLAG";
		public static final String KEY = "KEY";
		public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";
		public static final String IS_VIDEO_CALL = "IS_VIDEO_CALL";
		public static final String IS_SHORTCUT = "SHORTCUT";
		public static final String IS_APPEND_USER_ID = "IS_APPEND_USER_ID";
		public static final String IS_AUDIO_NOTIFY = "AUDIO_NOTIFY";
		public static final String STRATEGY = "strategy";
		public static final String IS_FROM_INNER_NOTICE = "fromInnerNotice";


        public static final String DATETIME = "DATETIME";
        public static final String CHAT_THEME = "chat_theme";
        public static final String WEBVIEW_HEADER = "WEBVIEW_HEADER";
        // webview 功能
        public static final String WEBVIEW_IS_SHOW_BAR = "is_show_bar";
        /**
         * These flags configure the WebView screen: whether the bar shows, long press, orientation
         * changes and back navigation are allowed.
         */
        public static final String WEBVIEW_IS_ALLOW_LONG_CLICK = "is_allow_long_click";
        public static final String WEBVIEW_IS_ALLOW_OREIGNTAION = "is_allow_origentation";
        public static final String WEBVIEW_IS_ALLOW_GO_BAKC = "is_allow_go_back";

        /**
         * The audio keys carry playback state into the WebView audio screen; their string values
         * are written as they stand, so always refer to them by constant, never retype them.
         */
        public static final String WEBVIEW_AUDIO_START_TITLE = "webview_audio_start_title";
        public static final String WEBVIEW_AUDIO_START_IMAGEURL = "webview_start_imageUrl";


        public static final String WEBVIWE_AUDIO_START_ABS = "webview_audio_start_abs";
        public static final String WEBVIEW_AUDIO_START_TOTAL = "webviwe_start_total";
        public static final String WEBVIEW_AUDIO_START_POSITION = "webview_audio_start_position";
        public static final String WEBVIEW_AUDIO_START_CODE = "webview_audio_start_code";
        public static final String WEBVIEW_AUDIO_URL = "webview_audio_url";
        public static final String PUSH_TYPE = "PushType";
        public static final String TITLE = "TITLE";
        public static final String CONTENT = "content";
        public static final String POSITION = "POSITION";
        public static final String PHOTO_NEXT_TYPE = "photo_next_type";
        public static final String IS_NEW_GROUP = "is_new_group";
        public static final String RESULT_BOOLEAN = "result_boolean";
        public static final String TYPE = "type";
        public static final String GROUP_NAME = "group_name";
        public static final String GROUP_ID = "group_id";
        public static final String USER_ID = "user_id";
        public static final String TOKEN = "token";
        public static final String OPEN_ID = "open_id";
        public static final String PEERID = "peerid";
        public static final String SEND = "send";
        public static final String NAME = "name";
        public static final String LIST = "list";
        public static final String POP_IMAGE = "pop_image";
        public static final String STATUS = "status";
        public static final String TOTAL_COUNT = "total_count";
        public static final String GROUP = "group";
        public static final String MESSAGE_ID = "message_id";
        public static final String SUB_MESSAGE_ID = "sub_message_id";
        public static final String CALL_TYPE = "CALL_TYPE";
        public static final String MESSAGE_OBJECT = "message_object";
        public static final String AUTHORIZE_ID = "AUTHORIZE_ID";
        public static final String AUTHORIZE_TYPE = "AUTHORIZE_TYPE";
        public static final String PORTRAIT_ID = "portraitID";
        public static final String PORTRAIT_SIZE = "portraitSize";
        public static final String GROUP_QR_CODE_ID = "GROUP_QR_CODE_ID";
        public static final String GROUP_APPLY = "GROUP_APPLY";

		public static final String URL_NEED_MODIFY = "URL_NEED_MODIFY";
	}
	/**
	 * Holds the result request code for the group contact picker.
	 */
	public static class RequestCode {
		public static final int CONTACT_PICKER_GROUP = 2;
	}
}
