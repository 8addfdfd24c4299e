package com.meltara.zh.yst;

public final class R {

	public static final class style {

		public static final int IMTheme_Transparent_NoTitle = com.meltara.zh.ui.R.style.IMTheme_Transparent_NoTitle;

		public static final int IMTheme_Transparent_NotFullScreen = com.meltara.zh.ui.R.style.IMTheme_Transparent_NotFullScreen;

		public static final int IMTheme_Transparent = com.meltara.zh.ui.R.style.IMTheme_Transparent;

		public static final int IMTheme_FullScreen = com.meltara.zh.ui.R.style.IMTheme_FullScreen;

		public static final int IMTheme_Basic = com.meltara.zh.ui.R.style.IMTheme_Basic;

		public static final int base_msg_padding = com.meltara.zh.ui.R.style.base_msg_padding;

		public static final int base_msg_padding_timeview = com.meltara.zh.ui.R.style.base_msg_padding_timeview;

		public static final int base_msg_padding_content = com.meltara.zh.ui.R.style.base_msg_padding_content;

		public static final int basechat_padding = com.meltara.zh.ui.R.style.basechat_padding;

		public static final int basechat_session_padding = com.meltara.zh.ui.R.style.basechat_session_padding;

		public static final int session_item_left_name = com.meltara.zh.ui.R.style.session_item_left_name;

		public static final int send_dialog = com.meltara.zh.ui.R.style.send_dialog;

		public static final int myPopwindow = com.meltara.zh.ui.R.style.myPopwindow;

		public static final int image_processor_button_background = com.meltara.zh.ui.R.style.image_processor_button_background;

		public static final int SlidingTheme = com.meltara.zh.ui.R.style.SlidingTheme;

		public static final int MyEditText = com.meltara.zh.ui.R.style.MyEditText;

		public static final int PopupShowMenuStyle = com.meltara.zh.ui.R.style.PopupShowMenuStyle;

		public static final int PopupDialogStyle = com.meltara.zh.ui.R.style.PopupDialogStyle;

		public static final int AnimBottomToUp = com.meltara.zh.ui.R.style.AnimBottomToUp;

		public static final int MyDialog = com.meltara.zh.ui.R.style.MyDialog;

		public static final int MyCheckBox = com.meltara.zh.ui.R.style.MyCheckBox;

		public static final int dialog = com.meltara.zh.ui.R.style.dialog;

		public static final int zh_anim_popup_dir = com.meltara.zh.ui.R.style.zh_anim_popup_dir;

		public static final int anim_popup_dir = com.meltara.zh.ui.R.style.anim_popup_dir;

		public static final int MyChatTheme = com.meltara.zh.ui.R.style.MyChatTheme;

		public static final int navigateText = com.meltara.zh.ui.R.style.navigateText;

		public static final int contactEditorItemContentTypeTextStyle = com.meltara.zh.ui.R.style.contactEditorItemContentTypeTextStyle;

		public static final int ContactListSeparatorTextViewStyle = com.meltara.zh.ui.R.style.ContactListSeparatorTextViewStyle;

		public static final int PopupWebView = com.meltara.zh.ui.R.style.PopupWebView;

		public static final int ImageMessageDefualtFullscreen = com.meltara.zh.ui.R.style.ImageMessageDefualtFullscreen;

		public static final int ContactCardItemLabelStyle = com.meltara.zh.ui.R.style.ContactCardItemLabelStyle;

		public static final int ContactCardItemValueMultiLineStyle = com.meltara.zh.ui.R.style.ContactCardItemValueMultiLineStyle;

		public static final int ContactCardItemValueSimpleStyle = com.meltara.zh.ui.R.style.ContactCardItemValueSimpleStyle;

		public static final int ContactCardItemArrowStyle = com.meltara.zh.ui.R.style.ContactCardItemArrowStyle;

		public static final int ContactCardItemMarqueeTextStyle = com.meltara.zh.ui.R.style.ContactCardItemMarqueeTextStyle;

		public static final int CalllogUserInfoTextStyle = com.meltara.zh.ui.R.style.CalllogUserInfoTextStyle;

		public static final int PersonalCardItemLabelStyle = com.meltara.zh.ui.R.style.PersonalCardItemLabelStyle;

		public static final int PersonalCardItemValueStyle = com.meltara.zh.ui.R.style.PersonalCardItemValueStyle;

		public static final int DialtactsDigitsTextAppearance = com.meltara.zh.ui.R.style.DialtactsDigitsTextAppearance;

		public static final int DialtactsDialpadButtonStyle = com.meltara.zh.ui.R.style.DialtactsDialpadButtonStyle;

		public static final int DialtactsDialpadCallButtonStyle = com.meltara.zh.ui.R.style.DialtactsDialpadCallButtonStyle;

		public static final int DialtactsDialpadAddButtonStyle = com.meltara.zh.ui.R.style.DialtactsDialpadAddButtonStyle;

		public static final int AudioFileInfoOverlayText = com.meltara.zh.ui.R.style.AudioFileInfoOverlayText;

		public static final int MyToggleButton = com.meltara.zh.ui.R.style.MyToggleButton;

		public static final int MyListView = com.meltara.zh.ui.R.style.MyListView;

		public static final int MyTextView = com.meltara.zh.ui.R.style.MyTextView;

		public static final int ZhTextEditDialog = com.meltara.zh.ui.R.style.ZhTextEditDialog;

		public static final int ZhImageEditTheme = com.meltara.zh.ui.R.style.ZhImageEditTheme;

		public static final int Animations = com.meltara.zh.ui.R.style.Animations;

		public static final int Animations_PopUpMenu = com.meltara.zh.ui.R.style.Animations_PopUpMenu;

		public static final int Animations_PopDownMenu_Left = com.meltara.zh.ui.R.style.Animations_PopDownMenu_Left;

		public static final int Animations_PopUpMenu_Left = com.meltara.zh.ui.R.style.Animations_PopUpMenu_Left;

		public static final int Animations_PopUpMenu_Center = com.meltara.zh.ui.R.style.Animations_PopUpMenu_Center;

		public static final int Animations_PopDownMenu_Center = com.meltara.zh.ui.R.style.Animations_PopDownMenu_Center;

		public static final int Animations_PopUpMenu_Right = com.meltara.zh.ui.R.style.Animations_PopUpMenu_Right;

		public static final int Animations_PopDownMenu_Right = com.meltara.zh.ui.R.style.Animations_PopDownMenu_Right;

		public static final int Animations_PopDownMenu = com.meltara.zh.ui.R.style.Animations_PopDownMenu;

		public static final int CaptureTheme = com.meltara.zh.ui.R.style.CaptureTheme;

		public static final int CustomTabWidget = com.meltara.zh.ui.R.style.CustomTabWidget;

		public static final int NoTitleTheme = com.meltara.zh.ui.R.style.NoTitleTheme;

		public static final int AppBaseTheme = com.meltara.zh.ui.R.style.AppBaseTheme;

		public static final int AppTheme = com.meltara.zh.ui.R.style.AppTheme;

		public static final int take_photo_anim = com.meltara.zh.ui.R.style.take_photo_anim;

		public static final int ZhVoteOption = com.meltara.zh.ui.R.style.ZhVoteOption;

		public static final int Base_Dialog = com.meltara.zh.ui.R.style.Base_Dialog;

		public static final int zh_MyDialog = com.meltara.zh.ui.R.style.zh_MyDialog;

		public static final int MyTheme = com.meltara.zh.ui.R.style.MyTheme;

		public static final int Theme_Transparent_30 = com.meltara.zh.ui.R.style.Theme_Transparent_30;

		public static final int Theme_Transparent = com.meltara.zh.ui.R.style.Theme_Transparent;

		public static final int Theme_Translucent = com.meltara.zh.ui.R.style.Theme_Translucent;

		public static final int Theme_CustomTitleTranslucent = com.meltara.zh.ui.R.style.Theme_CustomTitleTranslucent;

		public static final int MyThemeTranslucent = com.meltara.zh.ui.R.style.MyThemeTranslucent;

		public static final int AppNotifyAnimation = com.meltara.zh.ui.R.style.AppNotifyAnimation;

		public static final int AnimationFade_PW = com.meltara.zh.ui.R.style.AnimationFade_PW;

		public static final int processBarDownloadStyle = com.meltara.zh.ui.R.style.processBarDownloadStyle;

		public static final int FinAnimation_Activity = com.meltara.zh.ui.R.style.FinAnimation_Activity;

		/*
		 * 表情面板放大动画
		 */
		public static final int AnimationPopExressionPanelZoom = com.meltara.zh.ui.R.style.AnimationPopExressionPanelZoom;

		public static final int Anim_SlipRight = com.meltara.zh.ui.R.style.Anim_SlipRight;

		public static final int ZhImageDialogAnimation = com.meltara.zh.ui.R.style.ZhImageDialogAnimation;

		public static final int Bottom2UpShowMenuStyle = com.meltara.zh.ui.R.style.Bottom2UpShowMenuStyle;

		public static final int AnimActivity = com.meltara.zh.ui.R.style.AnimActivity;

		public static final int DiscoveryText = com.meltara.zh.ui.R.style.DiscoveryText;

		public static final int SocialTransparent = com.meltara.zh.ui.R.style.SocialTransparent;
		
		public final static int HalfChatStyle = com.meltara.zh.ui.R.style.HalfChatStyle;
		public final static int slide_in_from_bottom_slide_out_to_bottom=com.meltara.zh.ui.R.style.slide_in_from_bottom_slide_out_to_bottom;

		public static final int OptionsHint = com.meltara.zh.ui.R.style.OptionsHint;

		public static final int OptionsText = com.meltara.zh.ui.R.style.OptionsText;

		public static final int ResultButton = com.meltara.zh.ui.R.style.ResultButton;
	}

	public static final class string {
		
		
		public static final int chat_log = com.meltara.zh.ui.R.string.chat_log;

		public static final int can_not_recognise = com.meltara.zh.ui.R.string.can_not_recognise;

		public static final int already_quit_video_chat = com.meltara.zh.ui.R.string.already_quit_video_chat;

		public static final int already_fullscreen_video_chat = com.meltara.zh.ui.R.string.already_fullscreen_video_chat;

		public static final int confirm_quit_video_chat = com.meltara.zh.ui.R.string.confirm_quit_video_chat;

		public static final int already_undo_message = com.meltara.zh.ui.R.string.already_undo_message;

		public static final int anchor_not_online = com.meltara.zh.ui.R.string.anchor_not_online;

		public static final int announcement_no_changed = com.meltara.zh.ui.R.string.announcement_no_changed;

		public static final int answer_now = com.meltara.zh.ui.R.string.answer_now;

		public static final int ask_again_later = com.meltara.zh.ui.R.string.ask_again_later;

		public static final int audio_notice_stay = com.meltara.zh.ui.R.string.audio_notice_stay;

		public static final int Illegal_user_ID = com.meltara.zh.ui.R.string.Illegal_user_ID;

		public static final int add_addloading = com.meltara.zh.ui.R.string.add_addloading;

		public static final int add_hasshortcut_open_failed = com.meltara.zh.ui.R.string.add_hasshortcut_open_failed;

		public static final int add_hasshortcut_open = com.meltara.zh.ui.R.string.add_hasshortcut_open;

		public static final int add_special_to_screen = com.meltara.zh.ui.R.string.add_special_to_screen;

		public static final int add_favor_suc = com.meltara.zh.ui.R.string.add_favor_suc;

		public static final int add = com.meltara.zh.ui.R.string.add;

		public static final int add_to_biyin_failed_networkunavailable = com.meltara.zh.ui.R.string.add_to_biyin_failed_networkunavailable;

		public static final int add_to_biyin_failed = com.meltara.zh.ui.R.string.add_to_biyin_failed;

		public static final int album_over_video_max_size = com.meltara.zh.ui.R.string.album_over_video_max_size;

		public static final int album_over_image_max_size = com.meltara.zh.ui.R.string.album_over_image_max_size;

		public static final int album_picture_preview = com.meltara.zh.ui.R.string.album_picture_preview;

		public static final int album_chat_picture_original = com.meltara.zh.ui.R.string.album_chat_picture_original;

		public static final int album_image_descrip = com.meltara.zh.ui.R.string.album_image_descrip;

		public static final int album_send_button_content = com.meltara.zh.ui.R.string.album_send_button_content;

		public static final int album_select_picture_limit = com.meltara.zh.ui.R.string.album_select_picture_limit;

		public static final int album_navbar_switch = com.meltara.zh.ui.R.string.album_navbar_switch;

		public static final int allPictures = com.meltara.zh.ui.R.string.allPictures;

		public static final int allVideos = com.meltara.zh.ui.R.string.allVideos;

		public static final int album_send = com.meltara.zh.ui.R.string.album_send;

		public static final int album_all_pictures = com.meltara.zh.ui.R.string.album_all_pictures;

		public static final int album_preview = com.meltara.zh.ui.R.string.album_preview;

		public static final int album_edit = com.meltara.zh.ui.R.string.album_edit;

		public static final int album_select_album = com.meltara.zh.ui.R.string.album_select_album;

		public static final int chat_album = com.meltara.zh.ui.R.string.chat_album;

		public static final int chat_selectpicture_limit = com.meltara.zh.ui.R.string.chat_selectpicture_limit;

		public static final int all_group_member = com.meltara.zh.ui.R.string.all_group_member;

		public static final int alert_continu = com.meltara.zh.ui.R.string.alert_continu;

		public static final int at_limit_hint = com.meltara.zh.ui.R.string.at_limit_hint;

		public static final int at_no_msg_hint = com.meltara.zh.ui.R.string.at_no_msg_hint;

		public static final int at_title = com.meltara.zh.ui.R.string.at_title;

		public static final int audio_video_card_title = com.meltara.zh.ui.R.string.audio_video_card_title;

		public static final int auto_reply = com.meltara.zh.ui.R.string.auto_reply;

		public static final int auto_reply_tip = com.meltara.zh.ui.R.string.auto_reply_tip;

		public static final int auto_reply_set_toast = com.meltara.zh.ui.R.string.auto_reply_set_toast;

		public static final int auto_reply_get_toast = com.meltara.zh.ui.R.string.auto_reply_get_toast;

		public static final int back_to_brower = com.meltara.zh.ui.R.string.back_to_brower;

		public static final int back_nosession = com.meltara.zh.ui.R.string.back_nosession;

		public static final int because_back = com.meltara.zh.ui.R.string.because_back;

		public static final int block_success = com.meltara.zh.ui.R.string.block_success;

		public static final int cancel_sticky_top = com.meltara.zh.ui.R.string.cancel_sticky_top;

		public static final int cant_find_id = com.meltara.zh.ui.R.string.cant_find_id;

		public static final int category_search_tips = com.meltara.zh.ui.R.string.category_search_tips;

		public static final int change_network = com.meltara.zh.ui.R.string.change_network;

		public static final int choice = com.meltara.zh.ui.R.string.choice;

		public static final int chat_file = com.meltara.zh.ui.R.string.chat_file;

		public static final int chat_file_empty = com.meltara.zh.ui.R.string.chat_file_empty;

		public static final int chat_file_failed = com.meltara.zh.ui.R.string.chat_file_failed;

		public static final int chat_file_none = com.meltara.zh.ui.R.string.chat_file_none;

		public static final int chat_picture_original = com.meltara.zh.ui.R.string.chat_picture_original;

		public static final int chat_picture_vieworiginal = com.meltara.zh.ui.R.string.chat_picture_vieworiginal;

		public static final int chat_picture_exist = com.meltara.zh.ui.R.string.chat_picture_exist;

		public static final int chat_picture_update_double = com.meltara.zh.ui.R.string.chat_picture_update_double;

		public static final int chat_picture_downloading = com.meltara.zh.ui.R.string.chat_picture_downloading;

		public static final int chat_record1 = com.meltara.zh.ui.R.string.chat_record1;

		public static final int chat_record2 = com.meltara.zh.ui.R.string.chat_record2;

		public static final int chat_record3 = com.meltara.zh.ui.R.string.chat_record3;

		public static final int chat_search_date = com.meltara.zh.ui.R.string.chat_search_date;

		public static final int chat_search_file = com.meltara.zh.ui.R.string.chat_search_file;

		public static final int chat_search_image = com.meltara.zh.ui.R.string.chat_search_image;

		public static final int chat_search_link = com.meltara.zh.ui.R.string.chat_search_link;

		public static final int chat_setting_clearup = com.meltara.zh.ui.R.string.chat_setting_clearup;

		public static final int chat_setting_popup = com.meltara.zh.ui.R.string.chat_setting_popup;

		public static final int chat_setting_popup_title = com.meltara.zh.ui.R.string.chat_setting_popup_title;

		public static final int chat_setting_popup_titles = com.meltara.zh.ui.R.string.chat_setting_popup_titles;

		public static final int chat_setting_popups = com.meltara.zh.ui.R.string.chat_setting_popups;

		public static final int chat_setting_title = com.meltara.zh.ui.R.string.chat_setting_title;

		public static final int chat_start = com.meltara.zh.ui.R.string.chat_start;

		public static final int chat_viewfulltext = com.meltara.zh.ui.R.string.chat_viewfulltext;

		public static final int chat_voice_toast = com.meltara.zh.ui.R.string.chat_voice_toast;

		public static final int chat_voicesmall_toast = com.meltara.zh.ui.R.string.chat_voicesmall_toast;

		public static final int chat_voice_begin = com.meltara.zh.ui.R.string.chat_voice_begin;

		public static final int chat_voice_end = com.meltara.zh.ui.R.string.chat_voice_end;

		public static final int chat_voice_cancel = com.meltara.zh.ui.R.string.chat_voice_cancel;

		public static final int chat_voice_canceled = com.meltara.zh.ui.R.string.chat_voice_canceled;

		public static final int chatlist_popup_newgroup = com.meltara.zh.ui.R.string.chatlist_popup_newgroup;

		public static final int choose_conduction = com.meltara.zh.ui.R.string.choose_conduction;

		public static final int clear_local_message_title = com.meltara.zh.ui.R.string.clear_local_message_title;

		public static final int click_to_preview = com.meltara.zh.ui.R.string.click_to_preview;

		public static final int close_remind = com.meltara.zh.ui.R.string.close_remind;

		public static final int close_mute_alert = com.meltara.zh.ui.R.string.close_mute_alert;

		public static final int collect = com.meltara.zh.ui.R.string.collect;

		public static final int comment_submit = com.meltara.zh.ui.R.string.comment_submit;

		public static final int comment_total_count = com.meltara.zh.ui.R.string.comment_total_count;

		public static final int common_back = com.meltara.zh.ui.R.string.common_back;

		public static final int common_close = com.meltara.zh.ui.R.string.common_close;

		public static final int common_ok = com.meltara.zh.ui.R.string.common_ok;

		public static final int common_delete = com.meltara.zh.ui.R.string.common_delete;

		public static final int common_clear = com.meltara.zh.ui.R.string.common_clear;

		public static final int common_cancel = com.meltara.zh.ui.R.string.common_cancel;

		public static final int common_colon = com.meltara.zh.ui.R.string.common_colon;

		public static final int common_search = com.meltara.zh.ui.R.string.common_search;

		public static final int common_no = com.meltara.zh.ui.R.string.common_no;

		public static final int common_yes = com.meltara.zh.ui.R.string.common_yes;

		public static final int common_function = com.meltara.zh.ui.R.string.common_function;

		public static final int common_all_tool = com.meltara.zh.ui.R.string.common_all_tool;

		public static final int common_tool = com.meltara.zh.ui.R.string.common_tool;

		public static final int common_rtc_leavemeeting = com.meltara.zh.ui.R.string.common_rtc_leavemeeting;

		public static final int common_rtc_endmeeting = com.meltara.zh.ui.R.string.common_rtc_endmeeting;

		public static final int common_rtc_record_tip = com.meltara.zh.ui.R.string.common_rtc_record_tip;

		public static final int contact_addlist = com.meltara.zh.ui.R.string.contact_addlist;

		public static final int contact_blockexp = com.meltara.zh.ui.R.string.contact_blockexp;

		public static final int contact_block = com.meltara.zh.ui.R.string.contact_block;

		public static final int contact_company_custom_group = com.meltara.zh.ui.R.string.contact_company_custom_group;

		public static final int contact_company_custom_with_count = com.meltara.zh.ui.R.string.contact_company_custom_with_count;

		public static final int button_add_contact = com.meltara.zh.ui.R.string.button_add_contact;

		public static final int button_custom_product_search = com.meltara.zh.ui.R.string.button_custom_product_search;

		public static final int button_dial = com.meltara.zh.ui.R.string.button_dial;

		public static final int button_ok = com.meltara.zh.ui.R.string.button_ok;

		public static final int button_open_browser = com.meltara.zh.ui.R.string.button_open_browser;

		public static final int button_search_book_contents = com.meltara.zh.ui.R.string.button_search_book_contents;

		public static final int button_share_app = com.meltara.zh.ui.R.string.button_share_app;

		public static final int button_share_bookmark = com.meltara.zh.ui.R.string.button_share_bookmark;

		public static final int button_share_by_email = com.meltara.zh.ui.R.string.button_share_by_email;

		public static final int button_share_by_sms = com.meltara.zh.ui.R.string.button_share_by_sms;

		public static final int button_share_clipboard = com.meltara.zh.ui.R.string.button_share_clipboard;

		public static final int button_share_contact = com.meltara.zh.ui.R.string.button_share_contact;

		public static final int button_web_search = com.meltara.zh.ui.R.string.button_web_search;

		public static final int button_wifi = com.meltara.zh.ui.R.string.button_wifi;

		public static final int call_in_timeout = com.meltara.zh.ui.R.string.call_in_timeout;

		public static final int call_in_be_canceled = com.meltara.zh.ui.R.string.call_in_be_canceled;

		public static final int call_in_reject = com.meltara.zh.ui.R.string.call_in_reject;

		public static final int call_out_cancle = com.meltara.zh.ui.R.string.call_out_cancle;

		public static final int call_out_be_rejected = com.meltara.zh.ui.R.string.call_out_be_rejected;

		public static final int call_out_timeout = com.meltara.zh.ui.R.string.call_out_timeout;

		public static final int call_accept_failed = com.meltara.zh.ui.R.string.call_accept_failed;

		public static final int calling_on_other_line = com.meltara.zh.ui.R.string.calling_on_other_line;

		public static final int call_time_unknow = com.meltara.zh.ui.R.string.call_time_unknow;

		public static final int call_failed = com.meltara.zh.ui.R.string.call_failed;

		public static final int call_connect_error = com.meltara.zh.ui.R.string.call_connect_error;
	}

}
