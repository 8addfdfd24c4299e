package com.meltara.zh.yst;

//这个文件里面统一放置对外部资源的引用
public final class R {


    
    public static final class mipmap {

        //扩展模块使用的多选按钮
        public static final int check_box = com.meltara.zh.ui.R.mipmap.check_box;
        public static final int check_box_unselecte = com.meltara.zh.ui.R.mipmap.check_box_unselecte;

        //扩展模块使用的单选按钮
        public static final int single_choice_button_uncheck = com.meltara.zh.ui.R.mipmap.single_choice_button_uncheck;
        public static final int single_choice_button_checked = com.meltara.zh.ui.R.mipmap.single_choice_button_checked;

    }

    public static final class string {

        public static final int third_app_default_name = com.meltara.zh.ui.R.string.third_app_default_name;
        public static final int zh_meeting_record = com.meltara.zh.ui.R.string.zh_meeting_record;
        public static final int zh_meeting_record_time = com.meltara.zh.ui.R.string.zh_meeting_record_time;


        public static final int session_special_group = com.meltara.zh.ui.R.string.session_special_group;
        public static final int sync_processing_please_try_again_later = com.meltara.zh.ui.R.string.sync_processing_please_try_again_later;
        public static final int ticker_recv_message = com.meltara.zh.ui.R.string.ticker_recv_message;
        public static final int you_have_recv_message = com.meltara.zh.ui.R.string.you_have_recv_message;
        public static final int view_space = com.meltara.zh.ui.R.string.view_space;
        public static final int space_page_title = com.meltara.zh.ui.R.string.space_page_title;
        public static final int title_clean_session = com.meltara.zh.ui.R.string.title_clean_session;
        public static final int sync_history_msg = com.meltara.zh.ui.R.string.sync_history_msg;
        public static final int sync_history_msg_tip = com.meltara.zh.ui.R.string.sync_history_msg_tip;
        public static final int unread_sort = com.meltara.zh.ui.R.string.unread_sort;
        public static final int yse_no_send_card = com.meltara.zh.ui.R.string.yse_no_send_card;
        public static final int unread_msg_count = com.meltara.zh.ui.R.string.unread_msg_count;
        public static final int zh_session_count = com.meltara.zh.ui.R.string.zh_session_count;
        public static final int zh_address_list = com.meltara.zh.ui.R.string.zh_address_list;
        public static final int your_account_not_available = com.meltara.zh.ui.R.string.your_account_not_available;
        public static final int tips_blacklist = com.meltara.zh.ui.R.string.tips_blacklist;
        public static final int tips_handsetmodenote = com.meltara.zh.ui.R.string.tips_handsetmodenote;
        public static final int settings_forcedupdatesnote = com.meltara.zh.ui.R.string.settings_forcedupdatesnote;
        public static final int settings_setfailure = com.meltara.zh.ui.R.string.settings_setfailure;
        public static final int wait_along_dialog_warmcontent = com.meltara.zh.ui.R.string.wait_along_dialog_warmcontent;
        public static final int unread_line_text = com.meltara.zh.ui.R.string.unread_line_text;
        public static final int time_today = com.meltara.zh.ui.R.string.time_today;
        public static final int time_yesterday = com.meltara.zh.ui.R.string.time_yesterday;
        public static final int yesterday = com.meltara.zh.ui.R.string.yesterday;
        public static final int today = com.meltara.zh.ui.R.string.today;
        public static final int the_day_before_yesterday = com.meltara.zh.ui.R.string.the_day_before_yesterday;
        public static final int time_pm = com.meltara.zh.ui.R.string.time_pm;
        public static final int time_unknown = com.meltara.zh.ui.R.string.time_unknown;
        public static final int unlogin_tip = com.meltara.zh.ui.R.string.unlogin_tip;
        public static final int zh_image_rotate = com.meltara.zh.ui.R.string.zh_image_rotate;
        public static final int zh_image_clip = com.meltara.zh.ui.R.string.zh_image_clip;
        public static final int zh_image_doodle = com.meltara.zh.ui.R.string.zh_image_doodle;
        public static final int zh_image_mosaic = com.meltara.zh.ui.R.string.zh_image_mosaic;
        public static final int zh_image_edit_text = com.meltara.zh.ui.R.string.zh_image_edit_text;
        public static final int zh_image_emotion = com.meltara.zh.ui.R.string.zh_image_emotion;
        public static final int zh_image_reset = com.meltara.zh.ui.R.string.zh_image_reset;
        public static final int zh_image_undo = com.meltara.zh.ui.R.string.zh_image_undo;
        public static final int zh_image_cancel = com.meltara.zh.ui.R.string.zh_image_cancel;
        public static final int zh_image_done = com.meltara.zh.ui.R.string.zh_image_done;
        public static final int zh_image_preview = com.meltara.zh.ui.R.string.zh_image_preview;
        public static final int zh_image_all_photo = com.meltara.zh.ui.R.string.zh_image_all_photo;
        public static final int zh_image_recycle_bin_tip = com.meltara.zh.ui.R.string.zh_image_recycle_bin_tip;
        public static final int zh_image_recycle_bin_enable_tip = com.meltara.zh.ui.R.string.zh_image_recycle_bin_enable_tip;
        public static final int zh_image_url_err = com.meltara.zh.ui.R.string.zh_image_url_err;
        public static final int zh_image_can_not_edit = com.meltara.zh.ui.R.string.zh_image_can_not_edit;
        public static final int zh_image_mosaic_tip = com.meltara.zh.ui.R.string.zh_image_mosaic_tip;
        public static final int zh_image_save_failed = com.meltara.zh.ui.R.string.zh_image_save_failed;
        public static final int zh_image_original = com.meltara.zh.ui.R.string.zh_image_original;
        public static final int zh_image_gif_can_not_edit = com.meltara.zh.ui.R.string.zh_image_gif_can_not_edit;


        public static final int zh_video_meeting_record = com.meltara.zh.ui.R.string.zh_video_meeting_record;
        public static final int zh_video_record_time = com.meltara.zh.ui.R.string.zh_video_record_time;
        public static final int zh_video_record_start_time = com.meltara.zh.ui.R.string.zh_video_record_start_time;
        public static final int zh_vidoe_record_tips = com.meltara.zh.ui.R.string.zh_vidoe_record_tips;



        public static final int zh_message = com.meltara.zh.ui.R.string.zh_message;
        public static final int zh_plugin_platform = com.meltara.zh.ui.R.string.zh_plugin_platform;
        public static final int zh_public_account = com.meltara.zh.ui.R.string.zh_public_account;
        public static final int zh_dialog_delete_session = com.meltara.zh.ui.R.string.zh_dialog_delete_session;
        public static final int share_meeting = com.meltara.zh.ui.R.string.share_meeting;
        public static final int stay_zhaohu = com.meltara.zh.ui.R.string.stay_zhaohu;
        public static final int system_notification = com.meltara.zh.ui.R.string.system_notification;

        public static final int warnning_qr_code_known = com.meltara.zh.ui.R.string.warnning_qr_code_known;
        public static final int wan_xiang = com.meltara.zh.ui.R.string.wan_xiang;
        public static final int zhaohu = com.meltara.zh.ui.R.string.zhaohu;
        public static final int session_my_zyt = com.meltara.zh.ui.R.string.session_my_zyt;
        public static final int session_my_manager = com.meltara.zh.ui.R.string.session_my_manager;


        public static final int web_authorized_failed = com.meltara.zh.ui.R.string.web_authorized_failed;

        public static final int tip_savecontact = com.meltara.zh.ui.R.string.tip_savecontact;
        public static final int zhaohu_unlogin=com.meltara.zh.ui.R.string.zhaohu_unlogin;

        public static final int sure_emotion=com.meltara.zh.ui.R.string.sure_emotion;
        public static final int setting_remind=com.meltara.zh.ui.R.string.setting_remind;
        public static final int setting_remind_time=com.meltara.zh.ui.R.string.setting_remind_time;
        public static final int type_card=com.meltara.zh.ui.R.string.type_card;
        public static final int type_smiley=com.meltara.zh.ui.R.string.type_smiley;
        public static final int toast_text_comment_success=com.meltara.zh.ui.R.string.toast_text_comment_success;
        public static final int toast_text_copied=com.meltara.zh.ui.R.string.toast_text_copied;
        public static final int toast_empty_meetingid_input=com.meltara.zh.ui.R.string.toast_empty_meetingid_input;
        public static final int toast_error_audio_source=com.meltara.zh.ui.R.string.toast_error_audio_source;
        public static final int toast_error_meetingid_input=com.meltara.zh.ui.R.string.toast_error_meetingid_input;
        public static final int toast_first_audio=com.meltara.zh.ui.R.string.toast_first_audio;
        public static final int toast_last_audio=com.meltara.zh.ui.R.string.toast_last_audio;
        public static final int trans_is_empty=com.meltara.zh.ui.R.string.trans_is_empty;

        public static final int signal_reg_failed = com.meltara.zh.ui.R.string.signal_reg_failed;

        public static final int undo_message_suc=com.meltara.zh.ui.R.string.undo_message_suc;
        public static final int undo_message_failed=com.meltara.zh.ui.R.string.undo_message_failed;

        public static final int zhaohu_release_space=com.meltara.zh.ui.R.string.zhaohu_release_space;
        public static final int wifi_to_mobile_network=com.meltara.zh.ui.R.string.wifi_to_mobile_network;
        public static final int undo_message_failed_networkunavailable=com.meltara.zh.ui.R.string.undo_message_failed_networkunavailable;
        public static final int wifi_changing_network=com.meltara.zh.ui.R.string.wifi_changing_network;
        public static final int wifi_type_label=com.meltara.zh.ui.R.string.wifi_type_label;
        public static final int wifi_ssid_label=com.meltara.zh.ui.R.string.wifi_ssid_label;

        public static final int utils_yesterday=com.meltara.zh.ui.R.string.utils_yesterday;
        public static final int time_more = com.meltara.zh.ui.R.string.time_more;
        public static final int time_am = com.meltara.zh.ui.R.string.time_am;
        public static final int tips_switch_fullscreen=com.meltara.zh.ui.R.string.tips_switch_fullscreen;
        public static final int silence_state=com.meltara.zh.ui.R.string.silence_state;
        public static final int un_limit=com.meltara.zh.ui.R.string.un_limit;
        public static final int url_cmbmobileoa_scheme=com.meltara.zh.ui.R.string.url_cmbmobileoa_scheme;
        public static final int urlerror=com.meltara.zh.ui.R.string.urlerror;

        public static final int sticky_on_top=com.meltara.zh.ui.R.string.sticky_on_top;

        //special group
        public static final int special_group_setting=com.meltara.zh.ui.R.string.special_group_setting;
        public static final int special_group_setting_title=com.meltara.zh.ui.R.string.special_group_setting_title;
        public static final int the_present_contact=com.meltara.zh.ui.R.string.the_present_contact;
        public static final int user_is_not_in_group =com.meltara.zh.ui.R.string.user_is_not_in_group;
        public static final int today_online =com.meltara.zh.ui.R.string.today_online;
        public static final int yesterday_online =com.meltara.zh.ui.R.string.yesterday_online;
        public static final int session_search_title =com.meltara.zh.ui.R.string.session_search_title;
        public static final int unsupport_group_name =com.meltara.zh.ui.R.string.unsupport_group_name;
        public static final int status_title = com.meltara.zh.ui.R.string.status_title;
        public static final int sessionlist_delete = com.meltara.zh.ui.R.string.sessionlist_delete;

        public static final int video_meeting_card_create_succeed = com.meltara.zh.ui.R.string.video_meeting_card_create_succeed;
        public static final int video_meeting_card_invite_video = com.meltara.zh.ui.R.string.video_meeting_card_invite_video;
        public static final int video_meeting_card_create_succeed_fordward = com.meltara.zh.ui.R.string.video_meeting_card_create_succeed_fordward;
        public static final int video_meeting_cart_message_title = com.meltara.zh.ui.R.string.video_meeting_cart_message_title;
        public static final int video_meeting_cart_forward_message_title = com.meltara.zh.ui.R.string.video_meeting_cart_forward_message_title;
        public static final int video_meeting_card_create_commint_comment1 = com.meltara.zh.ui.R.string.video_meeting_card_create_commint_comment1;
        public static final int video_meeting_card_create_commint_comment2 = com.meltara.zh.ui.R.string.video_meeting_card_create_commint_comment2;
        public static final int video_meeting_card_create_commint_comment3 = com.meltara.zh.ui.R.string.video_meeting_card_create_commint_comment3;
        public static final int video_meeting_card_create_commint_comment = com.meltara.zh.ui.R.string.video_meeting_card_create_commint_comment;
        public static final int video_meeting_card_create_commint_comment_succeed =com.meltara.zh.ui.R.string.video_meeting_card_create_commint_comment_succeed;
        public static final int video_meeting_card_create_commint_comment_succeed_title =com.meltara.zh.ui.R.string.video_meeting_card_create_commint_comment_succeed_title;
        public static final int video_meeting_card_create_commint_comment_tip =com.meltara.zh.ui.R.string.video_meeting_card_create_commint_comment_tip;
        public static final int video_meeting_card_create_commint_comment_succeed_tip = com.meltara.zh.ui.R.string.video_meeting_card_create_commint_comment_succeed_tip;
        public static final int video_meeting_card_create_commint_comment_succeed_end_button= com.meltara.zh.ui.R.string.video_meeting_card_create_commint_comment_succeed_end_button;
        public static final int video_meeting_invite_you_video_chat = com.meltara.zh.ui.R.string.video_meeting_invite_you_video_chat;
        public static final int video_chat_card_not_support = com.meltara.zh.ui.R.string.video_chat_card_not_support;

        public static final int video_meeting_create_title = com.meltara.zh.ui.R.string.video_meeting_create_title;
        public static final int video_meeting_create_date = com.meltara.zh.ui.R.string.video_meeting_create_date;
        public static final int video_meeting_create_date_now = com.meltara.zh.ui.R.string.video_meeting_create_date_now;
        public static final int video_meeting_create_time = com.meltara.zh.ui.R.string.video_meeting_create_time;
        public static final int video_meeting_create_subject = com.meltara.zh.ui.R.string.video_meeting_create_subject;
        public static final int video_meeting_create_people_number = com.meltara.zh.ui.R.string.video_meeting_create_people_number;
        public static final int video_meeting_create_people_number_max = com.meltara.zh.ui.R.string.video_meeting_create_people_number_max;
        public static final int video_meeting_create_select_supplier = com.meltara.zh.ui.R.string.video_meeting_create_select_supplier;
        public static final int video_meeting_create_name = com.meltara.zh.ui.R.string.video_meeting_create_name;

        public static final int video_meeting_generate = com.meltara.zh.ui.R.string.video_meeting_generate;
        public static final int video_meeting_in_discoverry = com.meltara.zh.ui.R.string.video_meeting_in_discoverry;
        public static final int video_meeting_in_discoverry_new = com.meltara.zh.ui.R.string.video_meeting_in_discoverry_new;
        public static final int video_meeting_name_not_exist = com.meltara.zh.ui.R.string.video_meeting_name_not_exist;
        public static final int video_meeting_invite_tip = com.meltara.zh.ui.R.string.video_meeting_invite_tip;
        public static final int video_meeting_remind_tip = com.meltara.zh.ui.R.string.video_meeting_remind_tip;
        public static final int video_meeting_reminder = com.meltara.zh.ui.R.string.video_meeting_reminder;
        public static final int video_meeting_network_error = com.meltara.zh.ui.R.string.video_meeting_network_error;
        public static final int video_meeting_chat_speaker = com.meltara.zh.ui.R.string.video_meeting_chat_speaker;
        public static final int video_meeting_chat_camera = com.meltara.zh.ui.R.string.video_meeting_chat_camera;
        public static final int video_meeting_chat_mic_mute = com.meltara.zh.ui.R.string.video_meeting_chat_mic_mute;
        public static final int video_meeting_chat_force_mic_mute = com.meltara.zh.ui.R.string.video_meeting_chat_force_mic_mute;
        public static final int video_meeting_chat_cancel = com.meltara.zh.ui.R.string.video_meeting_chat_cancel;
        public static final int video_meeting_switch_camera = com.meltara.zh.ui.R.string.video_meeting_switch_camera;
        public static final int video_meeting_screen_share = com.meltara.zh.ui.R.string.video_meeting_screen_share;
        public static final int video_meeting_record = com.meltara.zh.ui.R.string.video_meeting_record;
        public static final int video_meeting_open_camera = com.meltara.zh.ui.R.string.video_meeting_open_camera;
        public static final int video_meeting_close_camera = com.meltara.zh.ui.R.string.video_meeting_close_camera;
        public static final int video_meeting_force_mute_tip = com.meltara.zh.ui.R.string.video_meeting_force_mute_tip;
    }
    public static final class raw{
        public static final int beep = com.meltara.zh.ui.R.raw.beep;
        public static final int calling_new = com.meltara.zh.ui.R.raw.calling_new;

    }
    public static final class menu {

        public static final int special_setting_menu = com.meltara.zh.ui.R.menu.special_setting_menu;

    }

    public static final class layout {

        public static final int activity_base = com.meltara.zh.ui.R.layout.activity_base;
        public static final int activity_base_pad = com.meltara.zh.ui.R.layout.activity_base_pad;
        public static final int activity_base_web_chat = com.meltara.zh.ui.R.layout.activity_base_web_chat;
        public static final int activity_chat = com.meltara.zh.ui.R.layout.activity_chat;
        public static final int activity_group_members = com.meltara.zh.ui.R.layout.activity_group_members;
        public static final int activity_group_portrait_text_edit = com.meltara.zh.ui.R.layout.activity_group_portrait_text_edit;
        public static final int activity_personal_text_edit = com.meltara.zh.ui.R.layout.activity_personal_text_edit;
        public static final int activity_group_apply_list = com.meltara.zh.ui.R.layout.activity_group_apply_list;
        public static final int activity_group_notice = com.meltara.zh.ui.R.layout.activity_group_notice;

        public static final int activity_group_list = com.meltara.zh.ui.R.layout.activity_group_list;
        public static final int activity_group_for_qrscan = com.meltara.zh.ui.R.layout.activity_group_for_qrscan;

        public static final int activity_clean_session = com.meltara.zh.ui.R.layout.activity_clean_session;

        public static final int activity_keyboard_setting = com.meltara.zh.ui.R.layout.activity_keyboard_setting;

        public static final int activity_connection_diagnose = com.meltara.zh.ui.R.layout.activity_connection_diagnose;

        public static final int activity_callin_acitivity = com.meltara.zh.ui.R.layout.activity_callin_acitivity;
        public static final int act_avcall_incoming_call = com.meltara.zh.ui.R.layout.act_avcall_incoming_call;
        public static final int act_avcall_multi_call = com.meltara.zh.ui.R.layout.act_avcall_multi_call;
        public static final int activity_callout_reply = com.meltara.zh.ui.R.layout.activity_callout_reply;
        public static final int activity_callout_acitivity = com.meltara.zh.ui.R.layout.activity_callout_acitivity;
        public static final int activity_pc_logout = com.meltara.zh.ui.R.layout.activity_pc_logout;
        public static final int activity_justalk_p2p_video_chat_acitivity = com.meltara.zh.ui.R.layout.activity_justalk_p2p_video_chat_acitivity;
        public static final int activity_base_peer2_peer_acitivity = com.meltara.zh.ui.R.layout.activity_base_peer2_peer_acitivity;
        public static final int activity_auto_eply = com.meltara.zh.ui.R.layout.activity_auto_eply;
        public static final int activity_merge_forward_detail = com.meltara.zh.ui.R.layout.activity_merge_forward_detail;


        public static final int activity_notify_detail = com.meltara.zh.ui.R.layout.activity_notify_detail;
        public static final int activity_play_video = com.meltara.zh.ui.R.layout.activity_play_video;
        public static final int activity_message_preview = com.meltara.zh.ui.R.layout.activity_message_preview;
        public static final int activity_image_message_preview = com.meltara.zh.ui.R.layout.activity_image_message_preview;
        public static final int acitvity_qr_loading = com.meltara.zh.ui.R.layout.acitvity_qr_loading;
        public static final int activity_at_somebody = com.meltara.zh.ui.R.layout.activity_at_somebody;

        public static final int activity_public_account_search = com.meltara.zh.ui.R.layout.activity_public_account_search;
        public static final int activity_favorite_message = com.meltara.zh.ui.R.layout.activity_favorite_message;
        public static final int activity_picture_collection = com.meltara.zh.ui.R.layout.activity_picture_collection;

        public static final int activity_meeting_record_web = com.meltara.zh.ui.R.layout.activity_meeting_record_web;
        public static final int activity_emotion_preview = com.meltara.zh.ui.R.layout.activity_emotion_preview;
        public static final int activity_emotion_manage = com.meltara.zh.ui.R.layout.activity_emotion_manage;

        public static final int activity_agora_connected = com.meltara.zh.ui.R.layout.activity_agora_connected;
        public static final int activity_group_card = com.meltara.zh.ui.R.layout.activity_group_card;
        public static final int activity_group_card_manage = com.meltara.zh.ui.R.layout.activity_group_card_manage;
        public static final int activity_function_menu = com.meltara.zh.ui.R.layout.activity_function_menu;
        public static final int activity_create_video_chat = com.meltara.zh.ui.R.layout.activity_create_video_chat;
        public static final int activity_forward_more = com.meltara.zh.ui.R.layout.activity_forward_more;
        public static final int activity_odc_person = com.meltara.zh.ui.R.layout.activity_odc_person;
        public static final int activity_popup_webview = com.meltara.zh.ui.R.layout.activity_popup_webview;
        public static final int activity_image_portrait_edit = com.meltara.zh.ui.R.layout.activity_image_portrait_edit;
        public static final int activity_chat_file = com.meltara.zh.ui.R.layout.activity_chat_file;
        public static final int act_session_search_session = com.meltara.zh.ui.R.layout.act_session_search_session;
        public static final int act_session_search_group_date = com.meltara.zh.ui.R.layout.act_session_search_group_date;
        public static final int act_live_room = com.meltara.zh.ui.R.layout.act_live_room;
        public static final int act_session_discover = com.meltara.zh.ui.R.layout.act_session_discover;

        public static final int activity_image_processor = com.meltara.zh.ui.R.layout.activity_image_processor;
        public static final int activity_big = com.meltara.zh.ui.R.layout.activity_big;
        public static final int activity_camera = com.meltara.zh.ui.R.layout.activity_camera;
        public static final int activity_camera_for_shortvideo = com.meltara.zh.ui.R.layout.activity_camera_for_shortvideo;

    }
}
