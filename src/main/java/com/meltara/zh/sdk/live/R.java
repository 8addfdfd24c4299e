package com.meltara.zh.sdk.live;

public final class R {
        public static final class style {
                public static final int MediaController_SeekBar=com.meltara.zh.ui.R.style.MediaController_SeekBar;
                }
        public static final class string {
                public static final int anchor_not_online=com.meltara.zh.ui.R.string.anchor_not_online;
                public static final int fail_to_play=com.meltara.zh.ui.R.string.fail_to_play;
                public static final int kyKey=com.meltara.zh.ui.R.string.kyKey;
                public static final int live_show=com.meltara.zh.ui.R.string.live_show;
                public static final int no_available_network=com.meltara.zh.ui.R.string.no_available_network;
                public static final int retry=com.meltara.zh.ui.R.string.retry;
                public static final int time_unknown=com.meltara.zh.ui.R.string.time_unknown;
                }
        public static final class layout {
                public static final int layout_live_floating_views=com.meltara.zh.ui.R.layout.layout_live_floating_views;
                public static final int layout_live_live_controller=com.meltara.zh.ui.R.layout.layout_live_live_controller;
                public static final int layout_live_vod_controller=com.meltara.zh.ui.R.layout.layout_live_vod_controller;
                }
        public static final class id {
                public static final int btn_retry=com.meltara.zh.ui.R.id.btn_retry;
                public static final int img_back=com.meltara.zh.ui.R.id.img_back;
                public static final int img_full_screen=com.meltara.zh.ui.R.id.img_full_screen;
                public static final int img_play=com.meltara.zh.ui.R.id.img_play;
                public static final int img_slid_type=com.meltara.zh.ui.R.id.img_slid_type;
                public static final int layout_buffering=com.meltara.zh.ui.R.id.layout_buffering;
                public static final int layout_control_bar=com.meltara.zh.ui.R.id.layout_control_bar;
                public static final int layout_gesture_control=com.meltara.zh.ui.R.id.layout_gesture_control;
                public static final int layout_state_info=com.meltara.zh.ui.R.id.layout_state_info;
                public static final int layout_title_bar=com.meltara.zh.ui.R.id.layout_title_bar;
                public static final int progress_control=com.meltara.zh.ui.R.id.progress_control;
                public static final int seek_play_progress=com.meltara.zh.ui.R.id.seek_play_progress;
                public static final int txt_name=com.meltara.zh.ui.R.id.txt_name;
                public static final int txt_play_info=com.meltara.zh.ui.R.id.txt_play_info;
                public static final int txt_played_time=com.meltara.zh.ui.R.id.txt_played_time;
                public static final int txt_total_time=com.meltara.zh.ui.R.id.txt_total_time;
                }
        public static final class drawable {
                public static final int bg_live_retry=com.meltara.zh.ui.R.drawable.bg_live_retry;
                public static final int bg_player_buffering=com.meltara.zh.ui.R.drawable.bg_player_buffering;
                public static final int img_change_size=com.meltara.zh.ui.R.drawable.img_change_size;
                public static final int img_live_type_brightness=com.meltara.zh.ui.R.drawable.img_live_type_brightness;
                public static final int img_live_type_volume=com.meltara.zh.ui.R.drawable.img_live_type_volume;
                public static final int img_pause_play_h=com.meltara.zh.ui.R.drawable.img_pause_play_h;
                public static final int img_pause_play_v=com.meltara.zh.ui.R.drawable.img_pause_play_v;
                public static final int img_play_back=com.meltara.zh.ui.R.drawable.img_play_back;
                public static final int img_start_play_h=com.meltara.zh.ui.R.drawable.img_start_play_h;
                public static final int img_start_play_v=com.meltara.zh.ui.R.drawable.img_start_play_v;
                public static final int progress_live_hor_progress=com.meltara.zh.ui.R.drawable.progress_live_hor_progress;
                public static final int progress_live_rc_bar=com.meltara.zh.ui.R.drawable.progress_live_rc_bar;
                public static final int progress_player_seek_bar=com.meltara.zh.ui.R.drawable.progress_player_seek_bar;
                public static final int progressbar_thumb_normal=com.meltara.zh.ui.R.drawable.progressbar_thumb_normal;
                public static final int progressbar_thumb_pressed=com.meltara.zh.ui.R.drawable.progressbar_thumb_pressed;
                public static final int thumb_player_seek_bar=com.meltara.zh.ui.R.drawable.thumb_player_seek_bar;
                }
        public static final class dimen {
                public static final int player_buffering_bg_radius=com.meltara.zh.ui.R.dimen.player_buffering_bg_radius;
                public static final int search_bar_txt_size=com.meltara.zh.ui.R.dimen.search_bar_txt_size;
                }
        public static final class color {
                public static final int bg_media_floating_views=com.meltara.zh.ui.R.color.bg_media_floating_views;
                public static final int player_seek_bar_progress=com.meltara.zh.ui.R.color.player_seek_bar_progress;
                public static final int white=com.meltara.zh.ui.R.color.white;
                }
}
