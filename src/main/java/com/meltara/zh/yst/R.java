package com.meltara.zh.yst;

/** @noinspection ALL*/
public final class R {

    public  static final class styleable {
        public static final int PieProgressView_backColor = com.meltara.zh.ui.R.styleable.PieProgressView_backColor;
        public static final int PieProgressView_diameter = com.meltara.zh.ui.R.styleable.PieProgressView_diameter;
        public static final int PieProgressView_frontColor = com.meltara.zh.ui.R.styleable.PieProgressView_frontColor;
        public static final int PieProgressView_storkWidth = com.meltara.zh.ui.R.styleable.PieProgressView_storkWidth;
        public static final int[] RoundImageView = com.meltara.zh.ui.R.styleable.RoundImageView;
        public static final int RoundImageView_round_image_angle = com.meltara.zh.ui.R.styleable.RoundImageView_round_image_angle;
        public static final int[] SwipeListView = com.meltara.zh.ui.R.styleable.SwipeListView;
        public static final int[] cmbzh_adjust_textview = com.meltara.zh.ui.R.styleable.cmbzh_adjust_textview;
        public static final int cmbzh_adjust_textview_cmbzh_ellipsize = com.meltara.zh.ui.R.styleable.cmbzh_adjust_textview_cmbzh_ellipsize;

        public static final int[] ZHNavbar = com.meltara.zh.ui.R.styleable.ZHNavbar;
        public static final int ZHNavbar_zh_nav_title = com.meltara.zh.ui.R.styleable.ZHNavbar_zh_nav_title;
        public static final int ZHNavbar_zh_title_size = com.meltara.zh.ui.R.styleable.ZHNavbar_zh_title_size;
        public static final int ZHNavbar_zh_title_color  = com.meltara.zh.ui.R.styleable.ZHNavbar_zh_title_color;
        public static final int ZHNavbar_zh_sub_title  = com.meltara.zh.ui.R.styleable.ZHNavbar_zh_sub_title;
        public static final int ZHNavbar_zh_sub_title_size = com.meltara.zh.ui.R.styleable.ZHNavbar_zh_sub_title_size;
        public static final int ZHNavbar_zh_sub_title_color  = com.meltara.zh.ui.R.styleable.ZHNavbar_zh_sub_title_color;
        public static final int ZHNavbar_zh_btn_size  = com.meltara.zh.ui.R.styleable.ZHNavbar_zh_btn_size;
        public static final int ZHNavbar_zh_btn_color = com.meltara.zh.ui.R.styleable.ZHNavbar_zh_btn_color;
        public static final int ZHNavbar_zh_left_view_margin = com.meltara.zh.ui.R.styleable.ZHNavbar_zh_left_view_margin;
        public static final int ZHNavbar_zh_right_view_margin  = com.meltara.zh.ui.R.styleable.ZHNavbar_zh_right_view_margin;

        public static final int[] ZHSettingItemView = com.meltara.zh.ui.R.styleable.ZHSettingItemView;
        public static final int ZHSettingItemView_zh_content  = com.meltara.zh.ui.R.styleable.ZHSettingItemView_zh_content;
        public static final int ZHSettingItemView_title  = com.meltara.zh.ui.R.styleable.ZHSettingItemView_title;
        public static final int ZHSettingItemView_title_center_vertical  = com.meltara.zh.ui.R.styleable.ZHSettingItemView_title_center_vertical;
        public static final int ZHSettingItemView_show_next  = com.meltara.zh.ui.R.styleable.ZHSettingItemView_show_next;
        public static final int ZHSettingItemView_add_divider = com.meltara.zh.ui.R.styleable.ZHSettingItemView_add_divider;


        public static final int[] AttachmentPanel = com.meltara.zh.ui.R.styleable.AttachmentPanel;
        public static final int AttachmentPanel_animationDuration = com.meltara.zh.ui.R.styleable.AttachmentPanel_animationDuration;
        public static final int AttachmentPanel_closedHandle = com.meltara.zh.ui.R.styleable.AttachmentPanel_closedHandle;
        public static final int AttachmentPanel_linearFlying = com.meltara.zh.ui.R.styleable.AttachmentPanel_linearFlying;
        public static final int AttachmentPanel_openedHandle = com.meltara.zh.ui.R.styleable.AttachmentPanel_openedHandle;
        public static final int AttachmentPanel_position = com.meltara.zh.ui.R.styleable.AttachmentPanel_position;
        public static final int[] BubbleView = com.meltara.zh.ui.R.styleable.BubbleView;
        public static final int BubbleView_angle = com.meltara.zh.ui.R.styleable.BubbleView_angle;
        public static final int BubbleView_arrowHeight = com.meltara.zh.ui.R.styleable.BubbleView_arrowHeight;
        public static final int BubbleView_arrowLocation = com.meltara.zh.ui.R.styleable.BubbleView_arrowLocation;
        public static final int BubbleView_arrowPosition = com.meltara.zh.ui.R.styleable.BubbleView_arrowPosition;
        public static final int BubbleView_arrowWidth = com.meltara.zh.ui.R.styleable.BubbleView_arrowWidth;
        public static final int BubbleView_bubbleColor = com.meltara.zh.ui.R.styleable.BubbleView_bubbleColor;
        public static final int[] GPUImageView = com.meltara.zh.ui.R.styleable.GPUImageView;
        public static final int GPUImageView_gpuimage_show_loading = com.meltara.zh.ui.R.styleable.GPUImageView_gpuimage_show_loading;
        public static final int GPUImageView_gpuimage_surface_type = com.meltara.zh.ui.R.styleable.GPUImageView_gpuimage_surface_type;
        public static final int[] IMGColorRadio = com.meltara.zh.ui.R.styleable.IMGColorRadio;
        public static final int IMGColorRadio_image_color = com.meltara.zh.ui.R.styleable.IMGColorRadio_image_color;
        public static final int IMGColorRadio_image_stroke_color = com.meltara.zh.ui.R.styleable.IMGColorRadio_image_stroke_color;
        public static final int[] MaxHeightRecyclerView = com.meltara.zh.ui.R.styleable.MaxHeightRecyclerView;
        public static final int MaxHeightRecyclerView_maxHeight = com.meltara.zh.ui.R.styleable.MaxHeightRecyclerView_maxHeight;
        public static final int[] PieProgressView = com.meltara.zh.ui.R.styleable.PieProgressView;
        public static final int[] PtrClassicHeader = com.meltara.zh.ui.R.styleable.PtrClassicHeader;
        public static final int PtrClassicHeader_ptr_rotate_ani_time = com.meltara.zh.ui.R.styleable.PtrClassicHeader_ptr_rotate_ani_time;
        public static final int[] PtrFrameLayout = com.meltara.zh.ui.R.styleable.PtrFrameLayout;
        public static final int PtrFrameLayout_ptr_content = com.meltara.zh.ui.R.styleable.PtrFrameLayout_ptr_content;
        public static final int PtrFrameLayout_ptr_duration_to_close = com.meltara.zh.ui.R.styleable.PtrFrameLayout_ptr_duration_to_close;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = com.meltara.zh.ui.R.styleable.PtrFrameLayout_ptr_duration_to_close_header;
        public static final int PtrFrameLayout_ptr_header = com.meltara.zh.ui.R.styleable.PtrFrameLayout_ptr_header;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = com.meltara.zh.ui.R.styleable.PtrFrameLayout_ptr_keep_header_when_refresh;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = com.meltara.zh.ui.R.styleable.PtrFrameLayout_ptr_pull_to_fresh;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = com.meltara.zh.ui.R.styleable.PtrFrameLayout_ptr_ratio_of_header_height_to_refresh;
        public static final int PtrFrameLayout_ptr_resistance = com.meltara.zh.ui.R.styleable.PtrFrameLayout_ptr_resistance;
        public static final int[] RoundImageViewAttrs = com.meltara.zh.ui.R.styleable.RoundImageViewAttrs;
        public static final int RoundImageViewAttrs_headIconRoundHeight = com.meltara.zh.ui.R.styleable.RoundImageViewAttrs_headIconRoundHeight;
        public static final int RoundImageViewAttrs_headIconRoundWidth = com.meltara.zh.ui.R.styleable.RoundImageViewAttrs_headIconRoundWidth;
        public static final int[] SlidingUpPanelLayout = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout;
        public static final int SlidingUpPanelLayout_umanoAnchorPoint = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoAnchorPoint;
        public static final int SlidingUpPanelLayout_umanoClipPanel = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoClipPanel;
        public static final int SlidingUpPanelLayout_umanoDragView = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoDragView;
        public static final int SlidingUpPanelLayout_umanoFadeColor = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoFadeColor;
        public static final int SlidingUpPanelLayout_umanoFlingVelocity = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoFlingVelocity;
        public static final int SlidingUpPanelLayout_umanoInitialState = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoInitialState;
        public static final int SlidingUpPanelLayout_umanoOverlay = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoOverlay;
        public static final int SlidingUpPanelLayout_umanoPanelHeight = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoPanelHeight;
        public static final int SlidingUpPanelLayout_umanoParallaxOffset = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoParallaxOffset;
        public static final int SlidingUpPanelLayout_umanoScrollInterpolator = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoScrollInterpolator;
        public static final int SlidingUpPanelLayout_umanoScrollableView = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoScrollableView;
        public static final int SlidingUpPanelLayout_umanoShadowHeight = com.meltara.zh.ui.R.styleable.SlidingUpPanelLayout_umanoShadowHeight;
        public static final int[] StarsRatingBar = com.meltara.zh.ui.R.styleable.StarsRatingBar;
        public static final int StarsRatingBar_clickable = com.meltara.zh.ui.R.styleable.StarsRatingBar_clickable;
        public static final int StarsRatingBar_starCount = com.meltara.zh.ui.R.styleable.StarsRatingBar_starCount;
        public static final int StarsRatingBar_starEmpty = com.meltara.zh.ui.R.styleable.StarsRatingBar_starEmpty;
        public static final int StarsRatingBar_starFill = com.meltara.zh.ui.R.styleable.StarsRatingBar_starFill;
        public static final int StarsRatingBar_starHalf = com.meltara.zh.ui.R.styleable.StarsRatingBar_starHalf;
        public static final int StarsRatingBar_starImageSize = com.meltara.zh.ui.R.styleable.StarsRatingBar_starImageSize;
        public static final int StarsRatingBar_starPadding = com.meltara.zh.ui.R.styleable.StarsRatingBar_starPadding;
        public static final int StarsRatingBar_starStep = com.meltara.zh.ui.R.styleable.StarsRatingBar_starStep;
        public static final int StarsRatingBar_stepSize = com.meltara.zh.ui.R.styleable.StarsRatingBar_stepSize;
        public static final int SwipeListView_swipeActionLeft = com.meltara.zh.ui.R.styleable.SwipeListView_swipeActionLeft;
        public static final int SwipeListView_swipeActionRight = com.meltara.zh.ui.R.styleable.SwipeListView_swipeActionRight;
        public static final int SwipeListView_swipeAnimationTime = com.meltara.zh.ui.R.styleable.SwipeListView_swipeAnimationTime;
        public static final int SwipeListView_swipeBackView = com.meltara.zh.ui.R.styleable.SwipeListView_swipeBackView;
        public static final int SwipeListView_swipeBackViewClickable = com.meltara.zh.ui.R.styleable.SwipeListView_swipeBackViewClickable;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = com.meltara.zh.ui.R.styleable.SwipeListView_swipeCloseAllItemsWhenMoveList;
        public static final int SwipeListView_swipeDrawableChecked = com.meltara.zh.ui.R.styleable.SwipeListView_swipeDrawableChecked;
        public static final int SwipeListView_swipeDrawableUnchecked = com.meltara.zh.ui.R.styleable.SwipeListView_swipeDrawableUnchecked;
        public static final int SwipeListView_swipeFrontView = com.meltara.zh.ui.R.styleable.SwipeListView_swipeFrontView;
        public static final int SwipeListView_swipeMode = com.meltara.zh.ui.R.styleable.SwipeListView_swipeMode;
        public static final int SwipeListView_swipeOffsetLeft = com.meltara.zh.ui.R.styleable.SwipeListView_swipeOffsetLeft;
        public static final int SwipeListView_swipeOffsetRight = com.meltara.zh.ui.R.styleable.SwipeListView_swipeOffsetRight;
        public static final int SwipeListView_swipeOpenOnLongPress = com.meltara.zh.ui.R.styleable.SwipeListView_swipeOpenOnLongPress;
        public static final int[] TwoWayAbsListView = com.meltara.zh.ui.R.styleable.TwoWayAbsListView;
        public static final int TwoWayAbsListView_cacheColorHint = com.meltara.zh.ui.R.styleable.TwoWayAbsListView_cacheColorHint;
        public static final int TwoWayAbsListView_drawSelectorOnTop = com.meltara.zh.ui.R.styleable.TwoWayAbsListView_drawSelectorOnTop;
        public static final int TwoWayAbsListView_listSelector = com.meltara.zh.ui.R.styleable.TwoWayAbsListView_listSelector;
        public static final int TwoWayAbsListView_scrollDirectionLandscape = com.meltara.zh.ui.R.styleable.TwoWayAbsListView_scrollDirectionLandscape;
        public static final int TwoWayAbsListView_scrollDirectionPortrait = com.meltara.zh.ui.R.styleable.TwoWayAbsListView_scrollDirectionPortrait;
        public static final int TwoWayAbsListView_scrollingCache = com.meltara.zh.ui.R.styleable.TwoWayAbsListView_scrollingCache;
        public static final int TwoWayAbsListView_smoothScrollbar = com.meltara.zh.ui.R.styleable.TwoWayAbsListView_smoothScrollbar;
        public static final int TwoWayAbsListView_stackFromBottom = com.meltara.zh.ui.R.styleable.TwoWayAbsListView_stackFromBottom;
        public static final int TwoWayAbsListView_transcriptMode = com.meltara.zh.ui.R.styleable.TwoWayAbsListView_transcriptMode;
        public static final int[] TwoWayGridView = com.meltara.zh.ui.R.styleable.TwoWayGridView;
        public static final int TwoWayGridView_columnWidth = com.meltara.zh.ui.R.styleable.TwoWayGridView_columnWidth;
        public static final int TwoWayGridView_gravity = com.meltara.zh.ui.R.styleable.TwoWayGridView_gravity;
        public static final int TwoWayGridView_horizontalSpacing = com.meltara.zh.ui.R.styleable.TwoWayGridView_horizontalSpacing;
        public static final int TwoWayGridView_numColumns = com.meltara.zh.ui.R.styleable.TwoWayGridView_numColumns;
        public static final int TwoWayGridView_numRows = com.meltara.zh.ui.R.styleable.TwoWayGridView_numRows;
        public static final int TwoWayGridView_rowHeight = com.meltara.zh.ui.R.styleable.TwoWayGridView_rowHeight;
        public static final int TwoWayGridView_stretchMode = com.meltara.zh.ui.R.styleable.TwoWayGridView_stretchMode;
        public static final int TwoWayGridView_verticalSpacing = com.meltara.zh.ui.R.styleable.TwoWayGridView_verticalSpacing;
        public static final int[] ZhCircleImageView = com.meltara.zh.ui.R.styleable.ZhCircleImageView;
        public static final int ZhCircleImageView_civ_border_color = com.meltara.zh.ui.R.styleable.ZhCircleImageView_civ_border_color;
        public static final int ZhCircleImageView_civ_border_inside_width = com.meltara.zh.ui.R.styleable.ZhCircleImageView_civ_border_inside_width;
        public static final int ZhCircleImageView_civ_border_overlay = com.meltara.zh.ui.R.styleable.ZhCircleImageView_civ_border_overlay;
        public static final int ZhCircleImageView_civ_border_width = com.meltara.zh.ui.R.styleable.ZhCircleImageView_civ_border_width;
        public static final int ZhCircleImageView_civ_fill_color = com.meltara.zh.ui.R.styleable.ZhCircleImageView_civ_fill_color;
    }

    public static final class style {
        public static final int HalfChatStyle = com.meltara.zh.ui.R.style.HalfChatStyle;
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
		
		public final static int slide_in_from_bottom_slide_out_to_bottom=com.meltara.zh.ui.R.style.slide_in_from_bottom_slide_out_to_bottom;

		public static final int OptionsHint = com.meltara.zh.ui.R.style.OptionsHint;

		public static final int OptionsText = com.meltara.zh.ui.R.style.OptionsText;

		public static final int ResultButton = com.meltara.zh.ui.R.style.ResultButton;
	
    }

    public static final class string {
        public static final int contact_custom_group = com.meltara.zh.ui.R.string.contact_custom_group;
        public static final int contact_custom_with_count = com.meltara.zh.ui.R.string.contact_custom_with_count;
        public static final int contact_gro = com.meltara.zh.ui.R.string.contact_gro;
        public static final int contacts = com.meltara.zh.ui.R.string.contacts;
        public static final int converse = com.meltara.zh.ui.R.string.converse;
        public static final int copy_meeting_id = com.meltara.zh.ui.R.string.copy_meeting_id;
        public static final int corporate_contacts = com.meltara.zh.ui.R.string.corporate_contacts;
        public static final int create_group = com.meltara.zh.ui.R.string.create_group;
        public static final int create_group_failed = com.meltara.zh.ui.R.string.create_group_failed;
        public static final int creategroup = com.meltara.zh.ui.R.string.creategroup;
        public static final int crm_control = com.meltara.zh.ui.R.string.crm_control;
        public static final int custom_file_pc = com.meltara.zh.ui.R.string.custom_file_pc;
        public static final int custom_file_preview = com.meltara.zh.ui.R.string.custom_file_preview;
        public static final int custrom_group_p2p_peer_not_exist_group = com.meltara.zh.ui.R.string.custrom_group_p2p_peer_not_exist_group;
        public static final int decode_qrcode = com.meltara.zh.ui.R.string.decode_qrcode;
        public static final int delete = com.meltara.zh.ui.R.string.delete;
        public static final int delete_space_before = com.meltara.zh.ui.R.string.delete_space_before;
        public static final int delete_space_cache = com.meltara.zh.ui.R.string.delete_space_cache;
        public static final int delete_space_tip = com.meltara.zh.ui.R.string.delete_space_tip;
        public static final int delete_sure = com.meltara.zh.ui.R.string.delete_sure;
        public static final int dialogfactory_cannotexceedcurdate = com.meltara.zh.ui.R.string.dialogfactory_cannotexceedcurdate;
        public static final int dialogfactory_modifydate = com.meltara.zh.ui.R.string.dialogfactory_modifydate;
        public static final int dialogfactory_size = com.meltara.zh.ui.R.string.dialogfactory_size;
        public static final int do_not_grant = com.meltara.zh.ui.R.string.do_not_grant;
        public static final int downloading = com.meltara.zh.ui.R.string.downloading;
        public static final int emotion = com.meltara.zh.ui.R.string.emotion;
        public static final int emotion_have_add = com.meltara.zh.ui.R.string.emotion_have_add;
        public static final int exceeding_prompt = com.meltara.zh.ui.R.string.exceeding_prompt;
        public static final int fav_is_empty = com.meltara.zh.ui.R.string.fav_is_empty;
        public static final int fav_is_failed = com.meltara.zh.ui.R.string.fav_is_failed;
        public static final int fav_is_revoke = com.meltara.zh.ui.R.string.fav_is_revoke;
        public static final int fav_is_sending = com.meltara.zh.ui.R.string.fav_is_sending;
        public static final int favorite_collect_time = com.meltara.zh.ui.R.string.favorite_collect_time;
        public static final int file_exist = com.meltara.zh.ui.R.string.file_exist;
        public static final int file_limit_hint = com.meltara.zh.ui.R.string.file_limit_hint;
        public static final int file_no_msg_hint = com.meltara.zh.ui.R.string.file_no_msg_hint;
        public static final int file_safe_control = com.meltara.zh.ui.R.string.file_safe_control;
        public static final int file_title = com.meltara.zh.ui.R.string.file_title;
        public static final int find_favoritelist = com.meltara.zh.ui.R.string.find_favoritelist;
        public static final int find_grouplist = com.meltara.zh.ui.R.string.find_grouplist;
        public static final int force_pc_offline = com.meltara.zh.ui.R.string.force_pc_offline;
        public static final int force_pc_offline_fail = com.meltara.zh.ui.R.string.force_pc_offline_fail;
        public static final int format_meetingid = com.meltara.zh.ui.R.string.format_meetingid;
        public static final int forward = com.meltara.zh.ui.R.string.forward;
        public static final int forward_failed_by_net = com.meltara.zh.ui.R.string.forward_failed_by_net;
        public static final int general_album = com.meltara.zh.ui.R.string.general_album;
        public static final int general_alert = com.meltara.zh.ui.R.string.general_alert;
        public static final int general_audiocall_fortime = com.meltara.zh.ui.R.string.general_audiocall_fortime;
        public static final int general_biyin = com.meltara.zh.ui.R.string.general_biyin;
        public static final int general_camera = com.meltara.zh.ui.R.string.general_camera;
        public static final int general_can_not_edit = com.meltara.zh.ui.R.string.general_can_not_edit;
        public static final int general_can_not_forward = com.meltara.zh.ui.R.string.general_can_not_forward;
        public static final int general_cancel = com.meltara.zh.ui.R.string.general_cancel;
        public static final int general_chatbackground = com.meltara.zh.ui.R.string.general_chatbackground;
        public static final int general_cloud = com.meltara.zh.ui.R.string.general_cloud;
        public static final int general_collected = com.meltara.zh.ui.R.string.general_collected;
        public static final int general_connecting = com.meltara.zh.ui.R.string.general_connecting;
        public static final int general_copy = com.meltara.zh.ui.R.string.general_copy;
        public static final int general_delete = com.meltara.zh.ui.R.string.general_delete;
        public static final int general_deletes = com.meltara.zh.ui.R.string.general_deletes;
        public static final int general_deletes_seccont = com.meltara.zh.ui.R.string.general_deletes_seccont;
        public static final int general_deliveryinfo = com.meltara.zh.ui.R.string.general_deliveryinfo;
        public static final int general_edit = com.meltara.zh.ui.R.string.general_edit;
        public static final int general_favorite = com.meltara.zh.ui.R.string.general_favorite;
        public static final int general_favoritefailed = com.meltara.zh.ui.R.string.general_favoritefailed;
        public static final int general_forward = com.meltara.zh.ui.R.string.general_forward;
        public static final int general_forward_ok = com.meltara.zh.ui.R.string.general_forward_ok;
        public static final int general_group_abandon = com.meltara.zh.ui.R.string.general_group_abandon;
        public static final int general_groupname = com.meltara.zh.ui.R.string.general_groupname;
        public static final int general_imageprocessing = com.meltara.zh.ui.R.string.general_imageprocessing;
        public static final int general_joingroup = com.meltara.zh.ui.R.string.general_joingroup;
        public static final int general_loading = com.meltara.zh.ui.R.string.general_loading;
        public static final int general_loadingfailure = com.meltara.zh.ui.R.string.general_loadingfailure;
        public static final int general_login_failed = com.meltara.zh.ui.R.string.general_login_failed;
        public static final int general_login_failed_tip = com.meltara.zh.ui.R.string.general_login_failed_tip;
        public static final int general_media = com.meltara.zh.ui.R.string.general_media;
        public static final int general_messages = com.meltara.zh.ui.R.string.general_messages;
        public static final int general_more = com.meltara.zh.ui.R.string.general_more;
        public static final int general_mynote = com.meltara.zh.ui.R.string.general_mynote;
        public static final int general_ok = com.meltara.zh.ui.R.string.general_ok;
        public static final int general_operation_successful = com.meltara.zh.ui.R.string.general_operation_successful;
        public static final int general_pleasewait = com.meltara.zh.ui.R.string.general_pleasewait;
        public static final int general_profile_qrcode = com.meltara.zh.ui.R.string.general_profile_qrcode;
        public static final int general_qrcode = com.meltara.zh.ui.R.string.general_qrcode;
        public static final int general_quote = com.meltara.zh.ui.R.string.general_quote;
        public static final int general_receipt = com.meltara.zh.ui.R.string.general_receipt;
        public static final int general_relogin = com.meltara.zh.ui.R.string.general_relogin;
        public static final int general_removefavorite = com.meltara.zh.ui.R.string.general_removefavorite;
        public static final int general_save = com.meltara.zh.ui.R.string.general_save;
        public static final int general_savelocal = com.meltara.zh.ui.R.string.general_savelocal;
        public static final int general_sdcard_not_exist = com.meltara.zh.ui.R.string.general_sdcard_not_exist;
        public static final int general_send = com.meltara.zh.ui.R.string.general_send;
        public static final int general_sendmessage = com.meltara.zh.ui.R.string.general_sendmessage;
        public static final int general_silent_play = com.meltara.zh.ui.R.string.general_silent_play;
        public static final int general_task = com.meltara.zh.ui.R.string.general_task;
        public static final int general_tips = com.meltara.zh.ui.R.string.general_tips;
        public static final int general_type_file = com.meltara.zh.ui.R.string.general_type_file;
        public static final int general_type_link = com.meltara.zh.ui.R.string.general_type_link;
        public static final int general_type_personcard = com.meltara.zh.ui.R.string.general_type_personcard;
        public static final int general_type_picture = com.meltara.zh.ui.R.string.general_type_picture;
        public static final int general_type_publiccard = com.meltara.zh.ui.R.string.general_type_publiccard;
        public static final int general_type_voice = com.meltara.zh.ui.R.string.general_type_voice;
        public static final int general_videocall_fortime = com.meltara.zh.ui.R.string.general_videocall_fortime;
        public static final int get_config_failed = com.meltara.zh.ui.R.string.get_config_failed;
        public static final int goto_setting = com.meltara.zh.ui.R.string.goto_setting;
        public static final int group_apply_QRCode_close = com.meltara.zh.ui.R.string.group_apply_QRCode_close;
        public static final int group_apply_failed = com.meltara.zh.ui.R.string.group_apply_failed;
        public static final int group_apply_invite_dialog = com.meltara.zh.ui.R.string.group_apply_invite_dialog;
        public static final int group_apply_list = com.meltara.zh.ui.R.string.group_apply_list;
        public static final int group_apply_tip = com.meltara.zh.ui.R.string.group_apply_tip;
        public static final int group_call_unsupported = com.meltara.zh.ui.R.string.group_call_unsupported;
        public static final int group_card_enter_success = com.meltara.zh.ui.R.string.group_card_enter_success;
        public static final int group_card_entering_toast = com.meltara.zh.ui.R.string.group_card_entering_toast;
        public static final int group_change_creator = com.meltara.zh.ui.R.string.group_change_creator;
        public static final int group_chat = com.meltara.zh.ui.R.string.group_chat;
        public static final int group_choose_new_creator = com.meltara.zh.ui.R.string.group_choose_new_creator;
        public static final int group_choose_one_group_member = com.meltara.zh.ui.R.string.group_choose_one_group_member;
        public static final int group_id_is_null = com.meltara.zh.ui.R.string.group_id_is_null;
        public static final int group_is_manager = com.meltara.zh.ui.R.string.group_is_manager;
        public static final int group_manage = com.meltara.zh.ui.R.string.group_manage;
        public static final int group_members = com.meltara.zh.ui.R.string.group_members;
        public static final int group_notice = com.meltara.zh.ui.R.string.group_notice;
        public static final int group_notice_drop = com.meltara.zh.ui.R.string.group_notice_drop;
        public static final int group_notice_no_permission = com.meltara.zh.ui.R.string.group_notice_no_permission;
        public static final int group_notice_prefix = com.meltara.zh.ui.R.string.group_notice_prefix;
        public static final int group_notice_release = com.meltara.zh.ui.R.string.group_notice_release;
        public static final int group_portrait = com.meltara.zh.ui.R.string.group_portrait;
        public static final int group_qr_load_failed = com.meltara.zh.ui.R.string.group_qr_load_failed;
        public static final int group_qr_send_request_failed = com.meltara.zh.ui.R.string.group_qr_send_request_failed;
        public static final int group_remove_member_peompt = com.meltara.zh.ui.R.string.group_remove_member_peompt;
        public static final int group_scan_qr_connect_failed = com.meltara.zh.ui.R.string.group_scan_qr_connect_failed;
        public static final int group_scan_qr_failed = com.meltara.zh.ui.R.string.group_scan_qr_failed;
        public static final int group_setting_alert = com.meltara.zh.ui.R.string.group_setting_alert;
        public static final int group_setting_poppup = com.meltara.zh.ui.R.string.group_setting_poppup;
        public static final int group_setting_poppup_title = com.meltara.zh.ui.R.string.group_setting_poppup_title;
        public static final int group_setting_quit = com.meltara.zh.ui.R.string.group_setting_quit;
        public static final int group_setting_receive = com.meltara.zh.ui.R.string.group_setting_receive;
        public static final int group_setting_title = com.meltara.zh.ui.R.string.group_setting_title;
        public static final int groupchat_member = com.meltara.zh.ui.R.string.groupchat_member;
        public static final int groupchat_quit_popup = com.meltara.zh.ui.R.string.groupchat_quit_popup;
        public static final int groupchat_share_title = com.meltara.zh.ui.R.string.groupchat_share_title;
        public static final int half_screen_common = com.meltara.zh.ui.R.string.half_screen_common;
        public static final int hangup_video_dialog_content = com.meltara.zh.ui.R.string.hangup_video_dialog_content;
        public static final int hangup_video_dialog_content_with_endmeeting = com.meltara.zh.ui.R.string.hangup_video_dialog_content_with_endmeeting;
        public static final int home_session_item_cancel_top = com.meltara.zh.ui.R.string.home_session_item_cancel_top;
        public static final int home_session_item_delete = com.meltara.zh.ui.R.string.home_session_item_delete;
        public static final int home_session_item_delete_tip = com.meltara.zh.ui.R.string.home_session_item_delete_tip;
        public static final int home_session_item_top = com.meltara.zh.ui.R.string.home_session_item_top;
        public static final int home_session_mark_read = com.meltara.zh.ui.R.string.home_session_mark_read;
        public static final int home_session_mark_unread = com.meltara.zh.ui.R.string.home_session_mark_unread;
        public static final int home_tab_loaderror = com.meltara.zh.ui.R.string.home_tab_loaderror;
        public static final int https_continue_visit = com.meltara.zh.ui.R.string.https_continue_visit;
        public static final int https_error_notice = com.meltara.zh.ui.R.string.https_error_notice;
        public static final int https_visit_error = com.meltara.zh.ui.R.string.https_visit_error;
        public static final int iknowed = com.meltara.zh.ui.R.string.iknowed;
        public static final int im_chat_more_camera = com.meltara.zh.ui.R.string.im_chat_more_camera;
        public static final int im_chat_more_p2p_audio_chat = com.meltara.zh.ui.R.string.im_chat_more_p2p_audio_chat;
        public static final int im_chat_more_p2p_video_chat = com.meltara.zh.ui.R.string.im_chat_more_p2p_video_chat;
        public static final int im_chat_more_picture = com.meltara.zh.ui.R.string.im_chat_more_picture;
        public static final int include = com.meltara.zh.ui.R.string.include;
        public static final int input_number_count_limit = com.meltara.zh.ui.R.string.input_number_count_limit;
        public static final int join_group_failed = com.meltara.zh.ui.R.string.join_group_failed;
        public static final int join_meeting = com.meltara.zh.ui.R.string.join_meeting;
        public static final int limit_one_month = com.meltara.zh.ui.R.string.limit_one_month;
        public static final int limit_six_month = com.meltara.zh.ui.R.string.limit_six_month;
        public static final int limit_three_month = com.meltara.zh.ui.R.string.limit_three_month;
        public static final int meeting = com.meltara.zh.ui.R.string.meeting;
        public static final int meeting_call_member = com.meltara.zh.ui.R.string.meeting_call_member;
        public static final int meeting_create_title = com.meltara.zh.ui.R.string.meeting_create_title;
        public static final int meeting_detail_title = com.meltara.zh.ui.R.string.meeting_detail_title;
        public static final int meeting_person = com.meltara.zh.ui.R.string.meeting_person;
        public static final int meeting_succeed = com.meltara.zh.ui.R.string.meeting_succeed;
        public static final int meeting_version_old = com.meltara.zh.ui.R.string.meeting_version_old;
        public static final int meeting_video_call_invite = com.meltara.zh.ui.R.string.meeting_video_call_invite;
        public static final int member_control = com.meltara.zh.ui.R.string.member_control;
        public static final int merge_forward = com.meltara.zh.ui.R.string.merge_forward;
        public static final int merge_msg_del_confirm = com.meltara.zh.ui.R.string.merge_msg_del_confirm;
        public static final int merge_msg_undo_ok = com.meltara.zh.ui.R.string.merge_msg_undo_ok;
        public static final int message_card_type_contack_name = com.meltara.zh.ui.R.string.message_card_type_contack_name;
        public static final int message_card_type_public_name = com.meltara.zh.ui.R.string.message_card_type_public_name;
        public static final int message_fetching = com.meltara.zh.ui.R.string.message_fetching;
        public static final int message_undo = com.meltara.zh.ui.R.string.message_undo;
        public static final int mode_multi = com.meltara.zh.ui.R.string.mode_multi;
        public static final int mode_send = com.meltara.zh.ui.R.string.mode_send;
        public static final int msg_get_tag = com.meltara.zh.ui.R.string.msg_get_tag;
        public static final int msg_read_tag = com.meltara.zh.ui.R.string.msg_read_tag;
        public static final int msg_revoked_other = com.meltara.zh.ui.R.string.msg_revoked_other;
        public static final int msg_revoked_receiver = com.meltara.zh.ui.R.string.msg_revoked_receiver;
        public static final int msg_revoked_sender = com.meltara.zh.ui.R.string.msg_revoked_sender;
        public static final int msg_talk = com.meltara.zh.ui.R.string.msg_talk;
        public static final int msg_un_read_tag = com.meltara.zh.ui.R.string.msg_un_read_tag;
        public static final int multi_merge_transfer_confirm = com.meltara.zh.ui.R.string.multi_merge_transfer_confirm;
        public static final int multi_send_dialog_title = com.meltara.zh.ui.R.string.multi_send_dialog_title;
        public static final int multi_transfer_confirm = com.meltara.zh.ui.R.string.multi_transfer_confirm;
        public static final int mutiforward_tips = com.meltara.zh.ui.R.string.mutiforward_tips;
        public static final int my_public_list = com.meltara.zh.ui.R.string.my_public_list;
        public static final int network_disconnect = com.meltara.zh.ui.R.string.network_disconnect;
        public static final int network_hint_authorize_timeout = com.meltara.zh.ui.R.string.network_hint_authorize_timeout;
        public static final int network_hint_connection_timeout = com.meltara.zh.ui.R.string.network_hint_connection_timeout;
        public static final int network_hint_no = com.meltara.zh.ui.R.string.network_hint_no;
        public static final int network_hint_no_diagnose = com.meltara.zh.ui.R.string.network_hint_no_diagnose;
        public static final int network_hint_unknown = com.meltara.zh.ui.R.string.network_hint_unknown;
        public static final int network_setting = com.meltara.zh.ui.R.string.network_setting;
        public static final int new_contact = com.meltara.zh.ui.R.string.new_contact;
        public static final int no_public_list_search = com.meltara.zh.ui.R.string.no_public_list_search;
        public static final int no_publicaccount = com.meltara.zh.ui.R.string.no_publicaccount;
        public static final int no_sdcard = com.meltara.zh.ui.R.string.no_sdcard;
        public static final int no_seach = com.meltara.zh.ui.R.string.no_seach;
        public static final int none_group_name = com.meltara.zh.ui.R.string.none_group_name;
        public static final int not_joined = com.meltara.zh.ui.R.string.not_joined;
        public static final int notify_description = com.meltara.zh.ui.R.string.notify_description;
        public static final int odc_loading = com.meltara.zh.ui.R.string.odc_loading;
        public static final int odc_nodata = com.meltara.zh.ui.R.string.odc_nodata;
        public static final int one_by_one_forward = com.meltara.zh.ui.R.string.one_by_one_forward;
        public static final int open_mute_alert = com.meltara.zh.ui.R.string.open_mute_alert;
        public static final int open_now = com.meltara.zh.ui.R.string.open_now;
        public static final int out_of_memory = com.meltara.zh.ui.R.string.out_of_memory;
        public static final int over_image_max_size = com.meltara.zh.ui.R.string.over_image_max_size;
        public static final int p2p_call_begin_recrod_video_call = com.meltara.zh.ui.R.string.p2p_call_begin_recrod_video_call;
        public static final int p2p_call_callout_peer_busy = com.meltara.zh.ui.R.string.p2p_call_callout_peer_busy;
        public static final int p2p_call_callout_peer_has_ringed = com.meltara.zh.ui.R.string.p2p_call_callout_peer_has_ringed;
		
		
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
	
        public static final int p2p_call_cancel = com.meltara.zh.ui.R.string.p2p_call_cancel;
        public static final int p2p_call_cancel_callout = com.meltara.zh.ui.R.string.p2p_call_cancel_callout;
        public static final int p2p_call_cancelled = com.meltara.zh.ui.R.string.p2p_call_cancelled;
        public static final int p2p_call_connected_tip = com.meltara.zh.ui.R.string.p2p_call_connected_tip;
        public static final int p2p_call_history_call_connected = com.meltara.zh.ui.R.string.p2p_call_history_call_connected;
        public static final int p2p_call_history_connect_error = com.meltara.zh.ui.R.string.p2p_call_history_connect_error;
        public static final int p2p_call_history_item_delete = com.meltara.zh.ui.R.string.p2p_call_history_item_delete;
        public static final int p2p_call_history_other_device_accept = com.meltara.zh.ui.R.string.p2p_call_history_other_device_accept;
        public static final int p2p_call_history_other_device_reject = com.meltara.zh.ui.R.string.p2p_call_history_other_device_reject;
        public static final int p2p_call_history_peer_cancenl_callout = com.meltara.zh.ui.R.string.p2p_call_history_peer_cancenl_callout;
        public static final int p2p_call_history_peer_not_accept = com.meltara.zh.ui.R.string.p2p_call_history_peer_not_accept;
        public static final int p2p_call_history_reject = com.meltara.zh.ui.R.string.p2p_call_history_reject;
        public static final int p2p_call_network_poor = com.meltara.zh.ui.R.string.p2p_call_network_poor;
        public static final int p2p_call_out_reply = com.meltara.zh.ui.R.string.p2p_call_out_reply;
        public static final int p2p_call_recording_video_call = com.meltara.zh.ui.R.string.p2p_call_recording_video_call;
        public static final int p2p_call_reject = com.meltara.zh.ui.R.string.p2p_call_reject;
        public static final int p2p_call_reject_and_send_msg = com.meltara.zh.ui.R.string.p2p_call_reject_and_send_msg;
        public static final int p2p_call_to_voice_accpet = com.meltara.zh.ui.R.string.p2p_call_to_voice_accpet;
        public static final int p2p_call_to_voice_invite = com.meltara.zh.ui.R.string.p2p_call_to_voice_invite;
        public static final int p2p_call_video_call = com.meltara.zh.ui.R.string.p2p_call_video_call;
        public static final int p2p_call_voice_call = com.meltara.zh.ui.R.string.p2p_call_voice_call;
        public static final int p2p_call_wait_for_accept = com.meltara.zh.ui.R.string.p2p_call_wait_for_accept;
        public static final int p2p_call_wait_for_voice_accept = com.meltara.zh.ui.R.string.p2p_call_wait_for_voice_accept;
        public static final int p2p_call_zhaohu_unlogin = com.meltara.zh.ui.R.string.p2p_call_zhaohu_unlogin;
        public static final int p2p_callee_maybe_not_online = com.meltara.zh.ui.R.string.p2p_callee_maybe_not_online;
        public static final int p2p_callmanager_has_calling_now = com.meltara.zh.ui.R.string.p2p_callmanager_has_calling_now;
        public static final int p2p_custom_manager_video_call_invite = com.meltara.zh.ui.R.string.p2p_custom_manager_video_call_invite;
        public static final int p2p_custom_manager_voice_call_invite = com.meltara.zh.ui.R.string.p2p_custom_manager_voice_call_invite;
        public static final int p2p_hangup = com.meltara.zh.ui.R.string.p2p_hangup;
        public static final int p2p_hangup_show_tip = com.meltara.zh.ui.R.string.p2p_hangup_show_tip;
        public static final int p2p_mic_mute = com.meltara.zh.ui.R.string.p2p_mic_mute;
        public static final int p2p_not_logged_in = com.meltara.zh.ui.R.string.p2p_not_logged_in;
        public static final int p2p_not_wifi_accept_video_call_tip = com.meltara.zh.ui.R.string.p2p_not_wifi_accept_video_call_tip;
        public static final int p2p_record_failed = com.meltara.zh.ui.R.string.p2p_record_failed;
        public static final int p2p_record_server_response_error = com.meltara.zh.ui.R.string.p2p_record_server_response_error;
        public static final int p2p_speaker = com.meltara.zh.ui.R.string.p2p_speaker;
        public static final int p2p_unknow_user = com.meltara.zh.ui.R.string.p2p_unknow_user;
        public static final int p2p_video_call_invite = com.meltara.zh.ui.R.string.p2p_video_call_invite;
        public static final int p2p_voice_call_invite = com.meltara.zh.ui.R.string.p2p_voice_call_invite;
        public static final int page_cannot_open = com.meltara.zh.ui.R.string.page_cannot_open;
        public static final int pcStatusTip = com.meltara.zh.ui.R.string.pcStatusTip;
        public static final int pcStatusTipMute = com.meltara.zh.ui.R.string.pcStatusTipMute;
        public static final int pc_file_tip = com.meltara.zh.ui.R.string.pc_file_tip;
        public static final int person_little = com.meltara.zh.ui.R.string.person_little;
        public static final int pic_chooser = com.meltara.zh.ui.R.string.pic_chooser;
        public static final int picture = com.meltara.zh.ui.R.string.picture;
        public static final int picture_preview = com.meltara.zh.ui.R.string.picture_preview;
        public static final int please_enter = com.meltara.zh.ui.R.string.please_enter;
        public static final int portrait_change_fail = com.meltara.zh.ui.R.string.portrait_change_fail;
        public static final int portrait_upload_fail = com.meltara.zh.ui.R.string.portrait_upload_fail;
        public static final int preferences_actions_title = com.meltara.zh.ui.R.string.preferences_actions_title;
        public static final int preferences_auto_focus_title = com.meltara.zh.ui.R.string.preferences_auto_focus_title;
        public static final int preferences_bulk_mode_summary = com.meltara.zh.ui.R.string.preferences_bulk_mode_summary;
        public static final int preferences_bulk_mode_title = com.meltara.zh.ui.R.string.preferences_bulk_mode_title;
        public static final int preferences_copy_to_clipboard_title = com.meltara.zh.ui.R.string.preferences_copy_to_clipboard_title;
        public static final int preferences_custom_product_search_summary = com.meltara.zh.ui.R.string.preferences_custom_product_search_summary;
        public static final int preferences_custom_product_search_title = com.meltara.zh.ui.R.string.preferences_custom_product_search_title;
        public static final int preferences_decode_1D_title = com.meltara.zh.ui.R.string.preferences_decode_1D_title;
        public static final int preferences_decode_Data_Matrix_title = com.meltara.zh.ui.R.string.preferences_decode_Data_Matrix_title;
        public static final int preferences_decode_QR_title = com.meltara.zh.ui.R.string.preferences_decode_QR_title;
        public static final int preferences_device_bug_workarounds_title = com.meltara.zh.ui.R.string.preferences_device_bug_workarounds_title;
        public static final int preferences_disable_continuous_focus_summary = com.meltara.zh.ui.R.string.preferences_disable_continuous_focus_summary;
        public static final int preferences_disable_continuous_focus_title = com.meltara.zh.ui.R.string.preferences_disable_continuous_focus_title;
        public static final int preferences_front_light_auto = com.meltara.zh.ui.R.string.preferences_front_light_auto;
        public static final int preferences_front_light_off = com.meltara.zh.ui.R.string.preferences_front_light_off;
        public static final int preferences_front_light_on = com.meltara.zh.ui.R.string.preferences_front_light_on;
        public static final int preferences_front_light_summary = com.meltara.zh.ui.R.string.preferences_front_light_summary;
        public static final int preferences_front_light_title = com.meltara.zh.ui.R.string.preferences_front_light_title;
        public static final int preferences_general_title = com.meltara.zh.ui.R.string.preferences_general_title;
        public static final int preferences_invert_scan_summary = com.meltara.zh.ui.R.string.preferences_invert_scan_summary;
        public static final int preferences_invert_scan_title = com.meltara.zh.ui.R.string.preferences_invert_scan_title;
        public static final int preferences_name = com.meltara.zh.ui.R.string.preferences_name;
        public static final int preferences_play_beep_title = com.meltara.zh.ui.R.string.preferences_play_beep_title;
        public static final int preferences_remember_duplicates_summary = com.meltara.zh.ui.R.string.preferences_remember_duplicates_summary;
        public static final int preferences_remember_duplicates_title = com.meltara.zh.ui.R.string.preferences_remember_duplicates_title;
        public static final int preferences_result_title = com.meltara.zh.ui.R.string.preferences_result_title;
        public static final int preferences_scanning_title = com.meltara.zh.ui.R.string.preferences_scanning_title;
        public static final int preferences_search_country = com.meltara.zh.ui.R.string.preferences_search_country;
        public static final int preferences_supplemental_summary = com.meltara.zh.ui.R.string.preferences_supplemental_summary;
        public static final int preferences_supplemental_title = com.meltara.zh.ui.R.string.preferences_supplemental_title;
        public static final int preferences_try_bsplus = com.meltara.zh.ui.R.string.preferences_try_bsplus;
        public static final int preferences_try_bsplus_summary = com.meltara.zh.ui.R.string.preferences_try_bsplus_summary;
        public static final int preferences_vibrate_title = com.meltara.zh.ui.R.string.preferences_vibrate_title;
        public static final int preview = com.meltara.zh.ui.R.string.preview;
        public static final int profile_avatar = com.meltara.zh.ui.R.string.profile_avatar;
        public static final int profile_emotion = com.meltara.zh.ui.R.string.profile_emotion;
        public static final int profile_facebookbindstatus = com.meltara.zh.ui.R.string.profile_facebookbindstatus;
        public static final int profile_gender = com.meltara.zh.ui.R.string.profile_gender;
        public static final int profile_impresa = com.meltara.zh.ui.R.string.profile_impresa;
        public static final int profile_mobilenumber = com.meltara.zh.ui.R.string.profile_mobilenumber;
        public static final int profile_name = com.meltara.zh.ui.R.string.profile_name;
        public static final int profile_thenamecannotbeempty = com.meltara.zh.ui.R.string.profile_thenamecannotbeempty;
        public static final int public_add = com.meltara.zh.ui.R.string.public_add;
        public static final int public_add_find = com.meltara.zh.ui.R.string.public_add_find;
        public static final int public_add_find_cancel = com.meltara.zh.ui.R.string.public_add_find_cancel;
        public static final int public_add_find_failure = com.meltara.zh.ui.R.string.public_add_find_failure;
        public static final int public_add_find_prompt = com.meltara.zh.ui.R.string.public_add_find_prompt;
        public static final int public_add_prompt = com.meltara.zh.ui.R.string.public_add_prompt;
        public static final int public_add_title = com.meltara.zh.ui.R.string.public_add_title;
        public static final int public_baidu = com.meltara.zh.ui.R.string.public_baidu;
        public static final int public_card_send = com.meltara.zh.ui.R.string.public_card_send;
        public static final int public_contact = com.meltara.zh.ui.R.string.public_contact;
        public static final int public_contacts = com.meltara.zh.ui.R.string.public_contacts;
        public static final int public_details_del_message = com.meltara.zh.ui.R.string.public_details_del_message;
        public static final int public_details_follow = com.meltara.zh.ui.R.string.public_details_follow;
        public static final int public_details_history = com.meltara.zh.ui.R.string.public_details_history;
        public static final int public_details_introduction = com.meltara.zh.ui.R.string.public_details_introduction;
        public static final int public_details_more_cancel = com.meltara.zh.ui.R.string.public_details_more_cancel;
        public static final int public_details_more_recommended = com.meltara.zh.ui.R.string.public_details_more_recommended;
        public static final int public_details_more_report = com.meltara.zh.ui.R.string.public_details_more_report;
        public static final int public_details_msguntouble = com.meltara.zh.ui.R.string.public_details_msguntouble;
        public static final int public_details_news = com.meltara.zh.ui.R.string.public_details_news;
        public static final int public_details_reception = com.meltara.zh.ui.R.string.public_details_reception;
        public static final int public_details_report_title = com.meltara.zh.ui.R.string.public_details_report_title;
        public static final int public_details_title = com.meltara.zh.ui.R.string.public_details_title;
        public static final int public_details_unfollow = com.meltara.zh.ui.R.string.public_details_unfollow;
        public static final int public_details_unfollow_no = com.meltara.zh.ui.R.string.public_details_unfollow_no;
        public static final int public_details_unfollow_ok = com.meltara.zh.ui.R.string.public_details_unfollow_ok;
        public static final int public_details_unfollow_prompt = com.meltara.zh.ui.R.string.public_details_unfollow_prompt;
        public static final int public_into_public = com.meltara.zh.ui.R.string.public_into_public;
        public static final int public_list = com.meltara.zh.ui.R.string.public_list;
        public static final int public_list_title = com.meltara.zh.ui.R.string.public_list_title;
        public static final int public_list_titles = com.meltara.zh.ui.R.string.public_list_titles;
        public static final int public_more_recommended_send = com.meltara.zh.ui.R.string.public_more_recommended_send;
        public static final int public_more_recommended_send_no = com.meltara.zh.ui.R.string.public_more_recommended_send_no;
        public static final int public_more_recommended_send_ok = com.meltara.zh.ui.R.string.public_more_recommended_send_ok;
        public static final int public_more_report_failure = com.meltara.zh.ui.R.string.public_more_report_failure;
        public static final int public_more_report_fraud = com.meltara.zh.ui.R.string.public_more_report_fraud;
        public static final int public_more_report_infringement = com.meltara.zh.ui.R.string.public_more_report_infringement;
        public static final int public_more_report_other = com.meltara.zh.ui.R.string.public_more_report_other;
        public static final int public_more_report_porn = com.meltara.zh.ui.R.string.public_more_report_porn;
        public static final int public_more_report_prompt = com.meltara.zh.ui.R.string.public_more_report_prompt;
        public static final int public_more_report_spam = com.meltara.zh.ui.R.string.public_more_report_spam;
        public static final int public_more_report_success = com.meltara.zh.ui.R.string.public_more_report_success;
        public static final int public_session = com.meltara.zh.ui.R.string.public_session;
        public static final int public_session_press_add = com.meltara.zh.ui.R.string.public_session_press_add;
        public static final int public_session_press_call = com.meltara.zh.ui.R.string.public_session_press_call;
        public static final int public_session_press_cancel = com.meltara.zh.ui.R.string.public_session_press_cancel;
        public static final int public_session_press_copy = com.meltara.zh.ui.R.string.public_session_press_copy;
        public static final int public_session_press_meeting_id_prompt = com.meltara.zh.ui.R.string.public_session_press_meeting_id_prompt;
        public static final int public_session_press_phone_prompt = com.meltara.zh.ui.R.string.public_session_press_phone_prompt;
        public static final int public_sessions_forward_note = com.meltara.zh.ui.R.string.public_sessions_forward_note;
        public static final int public_sessions_forward_send = com.meltara.zh.ui.R.string.public_sessions_forward_send;
        public static final int public_sessions_news_more_account = com.meltara.zh.ui.R.string.public_sessions_news_more_account;
        public static final int public_sessions_news_more_send = com.meltara.zh.ui.R.string.public_sessions_news_more_send;
        public static final int public_sessions_news_read = com.meltara.zh.ui.R.string.public_sessions_news_read;
        public static final int public_sessions_note = com.meltara.zh.ui.R.string.public_sessions_note;
        public static final int public_sessions_press_favorite = com.meltara.zh.ui.R.string.public_sessions_press_favorite;
        public static final int public_sessions_press_forward = com.meltara.zh.ui.R.string.public_sessions_press_forward;
        public static final int public_sessions_press_more = com.meltara.zh.ui.R.string.public_sessions_press_more;
        public static final int publish_group_announcement_failed = com.meltara.zh.ui.R.string.publish_group_announcement_failed;
        public static final int qr_code_cannot_open = com.meltara.zh.ui.R.string.qr_code_cannot_open;
        public static final int qr_code_is_open_url = com.meltara.zh.ui.R.string.qr_code_is_open_url;
        public static final int qr_invaild_data = com.meltara.zh.ui.R.string.qr_invaild_data;
        public static final int qrcode_error = com.meltara.zh.ui.R.string.qrcode_error;
        public static final int qrcode_failed = com.meltara.zh.ui.R.string.qrcode_failed;
        public static final int query_space_tip = com.meltara.zh.ui.R.string.query_space_tip;
        public static final int receipt_btn_send = com.meltara.zh.ui.R.string.receipt_btn_send;
        public static final int receipt_edit_failed = com.meltara.zh.ui.R.string.receipt_edit_failed;
        public static final int receipt_edit_hint = com.meltara.zh.ui.R.string.receipt_edit_hint;
        public static final int receipt_edit_is_sending = com.meltara.zh.ui.R.string.receipt_edit_is_sending;
        public static final int receipt_edit_success = com.meltara.zh.ui.R.string.receipt_edit_success;
        public static final int receipt_edit_title = com.meltara.zh.ui.R.string.receipt_edit_title;
        public static final int record_time_tooshort = com.meltara.zh.ui.R.string.record_time_tooshort;
        public static final int recover_remind = com.meltara.zh.ui.R.string.recover_remind;
        public static final int release_space_descrip = com.meltara.zh.ui.R.string.release_space_descrip;
        public static final int remarks = com.meltara.zh.ui.R.string.remarks;
        public static final int request_change_network_to_wifi = com.meltara.zh.ui.R.string.request_change_network_to_wifi;
        public static final int request_floatwindow_permission_dialog = com.meltara.zh.ui.R.string.request_floatwindow_permission_dialog;
        public static final int resend_failed = com.meltara.zh.ui.R.string.resend_failed;
        public static final int reserve_meeting = com.meltara.zh.ui.R.string.reserve_meeting;
        public static final int result_tel = com.meltara.zh.ui.R.string.result_tel;
        public static final int result_text = com.meltara.zh.ui.R.string.result_text;
        public static final int result_uri = com.meltara.zh.ui.R.string.result_uri;
        public static final int result_wifi = com.meltara.zh.ui.R.string.result_wifi;
        public static final int retry = com.meltara.zh.ui.R.string.retry;
        public static final int revoked_edit = com.meltara.zh.ui.R.string.revoked_edit;
        public static final int save_failed = com.meltara.zh.ui.R.string.save_failed;
        public static final int save_number = com.meltara.zh.ui.R.string.save_number;
        public static final int save_ok = com.meltara.zh.ui.R.string.save_ok;
        public static final int savefailed = com.meltara.zh.ui.R.string.savefailed;
        public static final int scan = com.meltara.zh.ui.R.string.scan;
        public static final int scan_app_accredit_failed = com.meltara.zh.ui.R.string.scan_app_accredit_failed;
        public static final int scan_app_accredit_success = com.meltara.zh.ui.R.string.scan_app_accredit_success;
        public static final int scan_expired = com.meltara.zh.ui.R.string.scan_expired;
        public static final int scan_loadfail = com.meltara.zh.ui.R.string.scan_loadfail;
        public static final int scan_result = com.meltara.zh.ui.R.string.scan_result;
        public static final int screenshot_saved = com.meltara.zh.ui.R.string.screenshot_saved;
        public static final int search = com.meltara.zh.ui.R.string.search;
        public static final int searchResult = com.meltara.zh.ui.R.string.searchResult;
        public static final int search_assign_content = com.meltara.zh.ui.R.string.search_assign_content;
        public static final int search_chat_hitory = com.meltara.zh.ui.R.string.search_chat_hitory;
        public static final int search_for_chatlog = com.meltara.zh.ui.R.string.search_for_chatlog;
        public static final int search_group_chat = com.meltara.zh.ui.R.string.search_group_chat;
        public static final int search_public = com.meltara.zh.ui.R.string.search_public;
        public static final int select = com.meltara.zh.ui.R.string.select;
        public static final int select_all = com.meltara.zh.ui.R.string.select_all;
        public static final int select_friend = com.meltara.zh.ui.R.string.select_friend;
        public static final int select_linkman = com.meltara.zh.ui.R.string.select_linkman;
        public static final int select_meeting_reminder = com.meltara.zh.ui.R.string.select_meeting_reminder;
        public static final int select_meeting_reminder_title = com.meltara.zh.ui.R.string.select_meeting_reminder_title;
        public static final int select_no_valid_messages = com.meltara.zh.ui.R.string.select_no_valid_messages;
        public static final int select_person_at = com.meltara.zh.ui.R.string.select_person_at;
        public static final int select_person_group = com.meltara.zh.ui.R.string.select_person_group;
        public static final int select_time_limit = com.meltara.zh.ui.R.string.select_time_limit;
        public static final int selectforshare_invalid_prompt = com.meltara.zh.ui.R.string.selectforshare_invalid_prompt;
        public static final int send = com.meltara.zh.ui.R.string.send;
        public static final int send_card_dialog_cancel = com.meltara.zh.ui.R.string.send_card_dialog_cancel;
        public static final int send_card_dialog_confirm = com.meltara.zh.ui.R.string.send_card_dialog_confirm;
        public static final int send_dialog_title = com.meltara.zh.ui.R.string.send_dialog_title;
        public static final int send_meeting_card_tips = com.meltara.zh.ui.R.string.send_meeting_card_tips;
        public static final int send_page_title = com.meltara.zh.ui.R.string.send_page_title;
        public static final int send_video_call = com.meltara.zh.ui.R.string.send_video_call;
        public static final int send_video_call_check = com.meltara.zh.ui.R.string.send_video_call_check;
        public static final int send_voice_call = com.meltara.zh.ui.R.string.send_voice_call;
        public static final int send_voice_call_check = com.meltara.zh.ui.R.string.send_voice_call_check;
        public static final int sendmsgfailed = com.meltara.zh.ui.R.string.sendmsgfailed;
        public static final int session_image_text = com.meltara.zh.ui.R.string.session_image_text;
        public static final int session_image_text_content = com.meltara.zh.ui.R.string.session_image_text_content;
        public static final int session_image_text_title = com.meltara.zh.ui.R.string.session_image_text_title;
        public static final int session_list_date_format = com.meltara.zh.ui.R.string.session_list_date_format;
        public static final int session_list_date_without_year_fromat = com.meltara.zh.ui.R.string.session_list_date_without_year_fromat;
        public static final int session_my_company = com.meltara.zh.ui.R.string.session_my_company;
        public static final int session_my_customer = com.meltara.zh.ui.R.string.session_my_customer;
    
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

    public static final class mipmap {
        //扩展模块使用的多选按钮
        public static final int check_box = com.meltara.zh.ui.R.mipmap.check_box;
        public static final int check_box_unselecte = com.meltara.zh.ui.R.mipmap.check_box_unselecte;

        //扩展模块使用的单选按钮
        public static final int single_choice_button_uncheck = com.meltara.zh.ui.R.mipmap.single_choice_button_uncheck;
        public static final int single_choice_button_checked = com.meltara.zh.ui.R.mipmap.single_choice_button_checked;

    
    }

    public static final class raw {
        public static final int beep = com.meltara.zh.ui.R.raw.beep;
        public static final int calling_new = com.meltara.zh.ui.R.raw.calling_new;

    
    }

    public static final class menu {
        public static final int special_setting_menu = com.meltara.zh.ui.R.menu.special_setting_menu;

    
    }

    public static final class layout {
        public static final int zh_item_system_notification = com.meltara.zh.ui.R.layout.zh_item_system_notification;
        public static final int zh_session_list_item = com.meltara.zh.ui.R.layout.zh_session_list_item;
        public static final int fragment_session_home = com.meltara.zh.ui.R.layout.fragment_session_home;
        public static final int activity_publicaccount_card = com.meltara.zh.ui.R.layout.activity_publicaccount_card;
        public static final int activity_publicaccount_list = com.meltara.zh.ui.R.layout.activity_publicaccount_list;
        public static final int activity_qr_code_encoder = com.meltara.zh.ui.R.layout.activity_qr_code_encoder;
        public static final int activity_receipt_edit = com.meltara.zh.ui.R.layout.activity_receipt_edit;
        public static final int activity_session_customer_list = com.meltara.zh.ui.R.layout.activity_session_customer_list;
        public static final int activity_session_list_public = com.meltara.zh.ui.R.layout.activity_session_list_public;
        public static final int activity_session_space_list = com.meltara.zh.ui.R.layout.activity_session_space_list;
        public static final int activity_session_space_main = com.meltara.zh.ui.R.layout.activity_session_space_main;
        public static final int activity_share_select = com.meltara.zh.ui.R.layout.activity_share_select;
        public static final int activity_singlechat_setting = com.meltara.zh.ui.R.layout.activity_singlechat_setting;
        public static final int activity_special_setting = com.meltara.zh.ui.R.layout.activity_special_setting;
        public static final int activity_theme_setting = com.meltara.zh.ui.R.layout.activity_theme_setting;
        public static final int activity_video_chat_end1 = com.meltara.zh.ui.R.layout.activity_video_chat_end1;
        public static final int activity_video_chat_end2 = com.meltara.zh.ui.R.layout.activity_video_chat_end2;
        public static final int activity_web_view = com.meltara.zh.ui.R.layout.activity_web_view;
        public static final int alert_dialog_file_new = com.meltara.zh.ui.R.layout.alert_dialog_file_new;
        public static final int alert_dialog_text_entry = com.meltara.zh.ui.R.layout.alert_dialog_text_entry;
        public static final int audioview_view = com.meltara.zh.ui.R.layout.audioview_view;
        public static final int btngridadapters_button = com.meltara.zh.ui.R.layout.btngridadapters_button;
        public static final int call_list_activity = com.meltara.zh.ui.R.layout.call_list_activity;
        public static final int capsulelayout_item = com.meltara.zh.ui.R.layout.capsulelayout_item;
        public static final int cmbzh_view_meeting_video_chat_no_video_stream = com.meltara.zh.ui.R.layout.cmbzh_view_meeting_video_chat_no_video_stream;
        public static final int customtemplate_emphasized = com.meltara.zh.ui.R.layout.customtemplate_emphasized;
        public static final int customtemplate_item_banner = com.meltara.zh.ui.R.layout.customtemplate_item_banner;
        public static final int customtemplate_item_forward_url = com.meltara.zh.ui.R.layout.customtemplate_item_forward_url;
        public static final int customtemplate_long_text = com.meltara.zh.ui.R.layout.customtemplate_long_text;
        public static final int dialog_list = com.meltara.zh.ui.R.layout.dialog_list;
        public static final int dialog_list_item = com.meltara.zh.ui.R.layout.dialog_list_item;
        public static final int dialog_progress_style = com.meltara.zh.ui.R.layout.dialog_progress_style;
        public static final int dialog_toast_style = com.meltara.zh.ui.R.layout.dialog_toast_style;
        public static final int dialog_warning_notify_normal = com.meltara.zh.ui.R.layout.dialog_warning_notify_normal;
        public static final int dialog_warningdialog_call_multil = com.meltara.zh.ui.R.layout.dialog_warningdialog_call_multil;
        public static final int dialog_warningdialog_forward_multil = com.meltara.zh.ui.R.layout.dialog_warningdialog_forward_multil;
        public static final int dialog_warningdialog_forward_normal = com.meltara.zh.ui.R.layout.dialog_warningdialog_forward_normal;
        public static final int dialog_warningdialog_normal = com.meltara.zh.ui.R.layout.dialog_warningdialog_normal;
        public static final int dialog_warningdialog_threebtn = com.meltara.zh.ui.R.layout.dialog_warningdialog_threebtn;
        public static final int dialog_warningdialog_with_tip = com.meltara.zh.ui.R.layout.dialog_warningdialog_with_tip;
        public static final int direact_item_layout = com.meltara.zh.ui.R.layout.direact_item_layout;
        public static final int direct_at_item = com.meltara.zh.ui.R.layout.direct_at_item;
        public static final int direct_common_layout = com.meltara.zh.ui.R.layout.direct_common_layout;
        public static final int direct_file_item_layout = com.meltara.zh.ui.R.layout.direct_file_item_layout;
        public static final int direct_footer = com.meltara.zh.ui.R.layout.direct_footer;
        public static final int direct_main_layout = com.meltara.zh.ui.R.layout.direct_main_layout;
        public static final int emoticon_list = com.meltara.zh.ui.R.layout.emoticon_list;
        public static final int emoticon_list_item = com.meltara.zh.ui.R.layout.emoticon_list_item;
        public static final int eut_notifications = com.meltara.zh.ui.R.layout.eut_notifications;
        public static final int frag_public_webview_more = com.meltara.zh.ui.R.layout.frag_public_webview_more;
        public static final int fragment_chat_attachment = com.meltara.zh.ui.R.layout.fragment_chat_attachment;
        public static final int fragment_chat_input = com.meltara.zh.ui.R.layout.fragment_chat_input;
        public static final int fragment_chat_picture_history = com.meltara.zh.ui.R.layout.fragment_chat_picture_history;
        public static final int fragment_contextmenu_listview = com.meltara.zh.ui.R.layout.fragment_contextmenu_listview;
        public static final int fragment_emoticon = com.meltara.zh.ui.R.layout.fragment_emoticon;
        public static final int fragment_group_members_xml = com.meltara.zh.ui.R.layout.fragment_group_members_xml;
        public static final int fragment_photo = com.meltara.zh.ui.R.layout.fragment_photo;
        public static final int fragment_photo_page = com.meltara.zh.ui.R.layout.fragment_photo_page;
        public static final int fragment_sendmsgsuc = com.meltara.zh.ui.R.layout.fragment_sendmsgsuc;
        public static final int fragment_session_list = com.meltara.zh.ui.R.layout.fragment_session_list;
        public static final int fragment_voice_record = com.meltara.zh.ui.R.layout.fragment_voice_record;
        public static final int grid_item_attachment = com.meltara.zh.ui.R.layout.grid_item_attachment;
        public static final int grid_item_chatbg_setting = com.meltara.zh.ui.R.layout.grid_item_chatbg_setting;
        public static final int grid_item_emoticon = com.meltara.zh.ui.R.layout.grid_item_emoticon;
        public static final int grid_item_emoticon_bee = com.meltara.zh.ui.R.layout.grid_item_emoticon_bee;
        public static final int grid_item_group_member = com.meltara.zh.ui.R.layout.grid_item_group_member;
        public static final int grid_item_select_picture = com.meltara.zh.ui.R.layout.grid_item_select_picture;
        public static final int imagepreviewactivity = com.meltara.zh.ui.R.layout.imagepreviewactivity;
        public static final int item_chat_file_image = com.meltara.zh.ui.R.layout.item_chat_file_image;
        public static final int item_chat_file_link = com.meltara.zh.ui.R.layout.item_chat_file_link;
        public static final int item_chat_file_title = com.meltara.zh.ui.R.layout.item_chat_file_title;
        public static final int item_clean_session = com.meltara.zh.ui.R.layout.item_clean_session;
        public static final int item_meeting_video = com.meltara.zh.ui.R.layout.item_meeting_video;
        public static final int item_search_file = com.meltara.zh.ui.R.layout.item_search_file;
        public static final int item_search_group_date_empty = com.meltara.zh.ui.R.layout.item_search_group_date_empty;
        public static final int item_search_group_date_item = com.meltara.zh.ui.R.layout.item_search_group_date_item;
        public static final int item_search_group_date_title = com.meltara.zh.ui.R.layout.item_search_group_date_title;
        public static final int item_session_search_more = com.meltara.zh.ui.R.layout.item_session_search_more;
        public static final int item_session_search_result = com.meltara.zh.ui.R.layout.item_session_search_result;
        public static final int layout_activity_video_voice_selected = com.meltara.zh.ui.R.layout.layout_activity_video_voice_selected;
        public static final int layout_audio_notification = com.meltara.zh.ui.R.layout.layout_audio_notification;
        public static final int layout_contacts_list_item = com.meltara.zh.ui.R.layout.layout_contacts_list_item;
        public static final int layout_contacts_list_picker = com.meltara.zh.ui.R.layout.layout_contacts_list_picker;
        public static final int layout_emoticon_grid = com.meltara.zh.ui.R.layout.layout_emoticon_grid;
        public static final int layout_emoticon_grid2 = com.meltara.zh.ui.R.layout.layout_emoticon_grid2;
        public static final int layout_emoticon_tabwidget_item = com.meltara.zh.ui.R.layout.layout_emoticon_tabwidget_item;
        public static final int layout_favorite_msg_content_text = com.meltara.zh.ui.R.layout.layout_favorite_msg_content_text;
        public static final int layout_favorite_msg_voice = com.meltara.zh.ui.R.layout.layout_favorite_msg_voice;
        public static final int layout_function_edit = com.meltara.zh.ui.R.layout.layout_function_edit;
        public static final int layout_function_menu = com.meltara.zh.ui.R.layout.layout_function_menu;
        public static final int layout_group_portrait = com.meltara.zh.ui.R.layout.layout_group_portrait;
        public static final int layout_group_portrait_circle = com.meltara.zh.ui.R.layout.layout_group_portrait_circle;
        public static final int layout_image_preview = com.meltara.zh.ui.R.layout.layout_image_preview;
        public static final int layout_inner_notify = com.meltara.zh.ui.R.layout.layout_inner_notify;
        public static final int layout_keyboard_setting_tab = com.meltara.zh.ui.R.layout.layout_keyboard_setting_tab;
        public static final int layout_nav_bar = com.meltara.zh.ui.R.layout.layout_nav_bar;
        public static final int layout_pop_image_window = com.meltara.zh.ui.R.layout.layout_pop_image_window;
        public static final int layout_pop_menu_item = com.meltara.zh.ui.R.layout.layout_pop_menu_item;
        public static final int layout_pop_menu_window = com.meltara.zh.ui.R.layout.layout_pop_menu_window;
        public static final int layout_pop_menu_window_for_video = com.meltara.zh.ui.R.layout.layout_pop_menu_window_for_video;
        public static final int layout_pop_session_time_limit = com.meltara.zh.ui.R.layout.layout_pop_session_time_limit;
        public static final int layout_pop_tips = com.meltara.zh.ui.R.layout.layout_pop_tips;
        public static final int layout_pop_window_for_webview = com.meltara.zh.ui.R.layout.layout_pop_window_for_webview;
        public static final int layout_public_menu_item = com.meltara.zh.ui.R.layout.layout_public_menu_item;
        public static final int layout_publicaccount_view = com.meltara.zh.ui.R.layout.layout_publicaccount_view;
        public static final int layout_record = com.meltara.zh.ui.R.layout.layout_record;
        public static final int layout_search_eidt = com.meltara.zh.ui.R.layout.layout_search_eidt;
        public static final int layout_session_left_notify_no_avatar_item_typetwo = com.meltara.zh.ui.R.layout.layout_session_left_notify_no_avatar_item_typetwo;
        public static final int layout_shortcut_tip = com.meltara.zh.ui.R.layout.layout_shortcut_tip;
        public static final int list_item_at_somebody = com.meltara.zh.ui.R.layout.list_item_at_somebody;
        public static final int list_item_call = com.meltara.zh.ui.R.layout.list_item_call;
        public static final int list_item_context_menu = com.meltara.zh.ui.R.layout.list_item_context_menu;
        public static final int list_item_dialog_session = com.meltara.zh.ui.R.layout.list_item_dialog_session;
        public static final int list_item_group = com.meltara.zh.ui.R.layout.list_item_group;
        public static final int list_item_group_member = com.meltara.zh.ui.R.layout.list_item_group_member;
        public static final int list_item_last_chat = com.meltara.zh.ui.R.layout.list_item_last_chat;
        public static final int list_item_meeting = com.meltara.zh.ui.R.layout.list_item_meeting;
        public static final int list_item_merge_forward_detail_card = com.meltara.zh.ui.R.layout.list_item_merge_forward_detail_card;
        public static final int list_item_merge_forward_detail_forward = com.meltara.zh.ui.R.layout.list_item_merge_forward_detail_forward;
        public static final int list_item_merge_forward_detail_image = com.meltara.zh.ui.R.layout.list_item_merge_forward_detail_image;
        public static final int list_item_merge_forward_detail_text = com.meltara.zh.ui.R.layout.list_item_merge_forward_detail_text;
        public static final int list_item_merge_forward_detail_voice = com.meltara.zh.ui.R.layout.list_item_merge_forward_detail_voice;
        public static final int list_item_space = com.meltara.zh.ui.R.layout.list_item_space;
        public static final int list_item_webview_preview_image = com.meltara.zh.ui.R.layout.list_item_webview_preview_image;
        public static final int living_record_activity = com.meltara.zh.ui.R.layout.living_record_activity;
        public static final int loading_view = com.meltara.zh.ui.R.layout.loading_view;
        public static final int mask_view = com.meltara.zh.ui.R.layout.mask_view;
        public static final int meeting_attender_layout = com.meltara.zh.ui.R.layout.meeting_attender_layout;
        public static final int meeting_audio_view = com.meltara.zh.ui.R.layout.meeting_audio_view;
        public static final int meeting_call_member_adapter = com.meltara.zh.ui.R.layout.meeting_call_member_adapter;
        public static final int meeting_call_members = com.meltara.zh.ui.R.layout.meeting_call_members;
        public static final int meeting_detail_activity = com.meltara.zh.ui.R.layout.meeting_detail_activity;
        public static final int meeting_detail_user = com.meltara.zh.ui.R.layout.meeting_detail_user;
        public static final int meeting_join_activity = com.meltara.zh.ui.R.layout.meeting_join_activity;
        public static final int meeting_list_activity = com.meltara.zh.ui.R.layout.meeting_list_activity;
        public static final int meeting_record_activity = com.meltara.zh.ui.R.layout.meeting_record_activity;
        public static final int meeting_video_chat_activity = com.meltara.zh.ui.R.layout.meeting_video_chat_activity;
        public static final int meeting_video_chat_activity_share_window = com.meltara.zh.ui.R.layout.meeting_video_chat_activity_share_window;
        public static final int meeting_watermark_layout = com.meltara.zh.ui.R.layout.meeting_watermark_layout;
        public static final int messageitemholder_type_approval_card = com.meltara.zh.ui.R.layout.messageitemholder_type_approval_card;
        public static final int messageitemholder_type_call_history = com.meltara.zh.ui.R.layout.messageitemholder_type_call_history;
        public static final int messageitemholder_type_card = com.meltara.zh.ui.R.layout.messageitemholder_type_card;
        public static final int messageitemholder_type_comment = com.meltara.zh.ui.R.layout.messageitemholder_type_comment;
        public static final int messageitemholder_type_crm_card = com.meltara.zh.ui.R.layout.messageitemholder_type_crm_card;
        public static final int messageitemholder_type_crm_card_row = com.meltara.zh.ui.R.layout.messageitemholder_type_crm_card_row;
        public static final int messageitemholder_type_custom_file = com.meltara.zh.ui.R.layout.messageitemholder_type_custom_file;
        public static final int messageitemholder_type_custom_template = com.meltara.zh.ui.R.layout.messageitemholder_type_custom_template;
        public static final int messageitemholder_type_forward = com.meltara.zh.ui.R.layout.messageitemholder_type_forward;
        public static final int messageitemholder_type_gif = com.meltara.zh.ui.R.layout.messageitemholder_type_gif;
        public static final int messageitemholder_type_grey_notify = com.meltara.zh.ui.R.layout.messageitemholder_type_grey_notify;
        public static final int messageitemholder_type_image = com.meltara.zh.ui.R.layout.messageitemholder_type_image;
        public static final int messageitemholder_type_imagetext_model1 = com.meltara.zh.ui.R.layout.messageitemholder_type_imagetext_model1;
        public static final int messageitemholder_type_imagetext_model2 = com.meltara.zh.ui.R.layout.messageitemholder_type_imagetext_model2;
        public static final int messageitemholder_type_imagetext_model3 = com.meltara.zh.ui.R.layout.messageitemholder_type_imagetext_model3;
        public static final int messageitemholder_type_link_card = com.meltara.zh.ui.R.layout.messageitemholder_type_link_card;
        public static final int messageitemholder_type_meeting_card = com.meltara.zh.ui.R.layout.messageitemholder_type_meeting_card;
        public static final int messageitemholder_type_merge_forward = com.meltara.zh.ui.R.layout.messageitemholder_type_merge_forward;
        public static final int messageitemholder_type_msg_notify_avatar = com.meltara.zh.ui.R.layout.messageitemholder_type_msg_notify_avatar;
        public static final int messageitemholder_type_msg_notify_no_avatar = com.meltara.zh.ui.R.layout.messageitemholder_type_msg_notify_no_avatar;
        public static final int messageitemholder_type_order = com.meltara.zh.ui.R.layout.messageitemholder_type_order;
        public static final int messageitemholder_type_public_notify = com.meltara.zh.ui.R.layout.messageitemholder_type_public_notify;
        public static final int messageitemholder_type_receipt = com.meltara.zh.ui.R.layout.messageitemholder_type_receipt;
        public static final int messageitemholder_type_richtext = com.meltara.zh.ui.R.layout.messageitemholder_type_richtext;
        public static final int messageitemholder_type_short_video = com.meltara.zh.ui.R.layout.messageitemholder_type_short_video;
        public static final int messageitemholder_type_text = com.meltara.zh.ui.R.layout.messageitemholder_type_text;
        public static final int messageitemholder_type_user_defined = com.meltara.zh.ui.R.layout.messageitemholder_type_user_defined;
        public static final int messageitemholder_type_voice_left = com.meltara.zh.ui.R.layout.messageitemholder_type_voice_left;
        public static final int messageitemholder_type_voice_right = com.meltara.zh.ui.R.layout.messageitemholder_type_voice_right;
        public static final int messageitemholder_type_voice_right_content = com.meltara.zh.ui.R.layout.messageitemholder_type_voice_right_content;
        public static final int messageitemholder_type_vote = com.meltara.zh.ui.R.layout.messageitemholder_type_vote;
        public static final int popup_dialog_layout_a = com.meltara.zh.ui.R.layout.popup_dialog_layout_a;
        public static final int popup_menu_item_layout = com.meltara.zh.ui.R.layout.popup_menu_item_layout;
        public static final int receipttemplate = com.meltara.zh.ui.R.layout.receipttemplate;
        public static final int rich_text_textview = com.meltara.zh.ui.R.layout.rich_text_textview;
        public static final int rtc_audio_fragment = com.meltara.zh.ui.R.layout.rtc_audio_fragment;
        public static final int screenshot_preview_dialog = com.meltara.zh.ui.R.layout.screenshot_preview_dialog;
        public static final int search_guidance_item_layout = com.meltara.zh.ui.R.layout.search_guidance_item_layout;
        public static final int session_menu = com.meltara.zh.ui.R.layout.session_menu;
        public static final int showpcview_session_list = com.meltara.zh.ui.R.layout.showpcview_session_list;
        public static final int single_choice_list_item_layout = com.meltara.zh.ui.R.layout.single_choice_list_item_layout;
        public static final int step_item_view = com.meltara.zh.ui.R.layout.step_item_view;
        public static final int textviewpreview = com.meltara.zh.ui.R.layout.textviewpreview;
        public static final int top_session_item_layout = com.meltara.zh.ui.R.layout.top_session_item_layout;
        public static final int video_chat_create_page = com.meltara.zh.ui.R.layout.video_chat_create_page;
        public static final int videochatcreateutil = com.meltara.zh.ui.R.layout.videochatcreateutil;
        public static final int videochatcreateutil_duraion = com.meltara.zh.ui.R.layout.videochatcreateutil_duraion;
        public static final int view_actionsheet_new = com.meltara.zh.ui.R.layout.view_actionsheet_new;
        public static final int view_popup_menu = com.meltara.zh.ui.R.layout.view_popup_menu;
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

    public static final class dimen {
        public static final int dimens_10dp = com.meltara.zh.ui.R.dimen.dimens_10dp;
        public static final int dimens_12dp = com.meltara.zh.ui.R.dimen.dimens_12dp;
        public static final int dimens_15dp = com.meltara.zh.ui.R.dimen.dimens_15dp;
        public static final int dimens_167dp = com.meltara.zh.ui.R.dimen.dimens_167dp;
        public static final int dimens_16dp = com.meltara.zh.ui.R.dimen.dimens_16dp;
        public static final int dimens_20dp = com.meltara.zh.ui.R.dimen.dimens_20dp;
        public static final int dimens_28dp = com.meltara.zh.ui.R.dimen.dimens_28dp;
        public static final int dimens_34dp = com.meltara.zh.ui.R.dimen.dimens_34dp;
        public static final int dimens_44dp = com.meltara.zh.ui.R.dimen.dimens_44dp;
        public static final int dimens_5dp = com.meltara.zh.ui.R.dimen.dimens_5dp;
        public static final int navbar_size = com.meltara.zh.ui.R.dimen.navbar_size;
        public static final int popwindow_height = com.meltara.zh.ui.R.dimen.popwindow_height;
        public static final int popwindow_width = com.meltara.zh.ui.R.dimen.popwindow_width;
        public static final int public_imagetext_textsize_1 = com.meltara.zh.ui.R.dimen.public_imagetext_textsize_1;
        public static final int public_menu_item_height = com.meltara.zh.ui.R.dimen.public_menu_item_height;
        public static final int sessionlist_item_headphoto_sidelength = com.meltara.zh.ui.R.dimen.sessionlist_item_headphoto_sidelength;
        public static final int video_popup_bottom_padding = com.meltara.zh.ui.R.dimen.video_popup_bottom_padding;
        public static final int video_popup_menu_item_height = com.meltara.zh.ui.R.dimen.video_popup_menu_item_height;
        public static final int config_prefDialogWidth = com.meltara.zh.ui.R.dimen.config_prefDialogWidth;
        public static final int contact_card_item_horizonal_padding = com.meltara.zh.ui.R.dimen.contact_card_item_horizonal_padding;
        public static final int contact_card_item_vertical_padding = com.meltara.zh.ui.R.dimen.contact_card_item_vertical_padding;
        public static final int contact_card_item_label_width = com.meltara.zh.ui.R.dimen.contact_card_item_label_width;
        public static final int contact_card_item_type_max_width = com.meltara.zh.ui.R.dimen.contact_card_item_type_max_width;
        public static final int contact_card_item_value_max_width = com.meltara.zh.ui.R.dimen.contact_card_item_value_max_width;
        public static final int contact_card_item_text_size = com.meltara.zh.ui.R.dimen.contact_card_item_text_size;
        public static final int contact_card_item_label_size = com.meltara.zh.ui.R.dimen.contact_card_item_label_size;
        public static final int contact_hd_portrait_show_size = com.meltara.zh.ui.R.dimen.contact_hd_portrait_show_size;
        public static final int comm_space = com.meltara.zh.ui.R.dimen.comm_space;
        public static final int comm_space_bottom = com.meltara.zh.ui.R.dimen.comm_space_bottom;
        public static final int comm_space_top = com.meltara.zh.ui.R.dimen.comm_space_top;
        public static final int comm_space_left = com.meltara.zh.ui.R.dimen.comm_space_left;
        public static final int comm_space_right = com.meltara.zh.ui.R.dimen.comm_space_right;
        public static final int comm_space_one_dip = com.meltara.zh.ui.R.dimen.comm_space_one_dip;
        public static final int common_listview_item_height = com.meltara.zh.ui.R.dimen.common_listview_item_height;
        public static final int common_listview_item_text_content_size = com.meltara.zh.ui.R.dimen.common_listview_item_text_content_size;
        public static final int common_listview_portrait_height = com.meltara.zh.ui.R.dimen.common_listview_portrait_height;
        public static final int bottom_bar_size = com.meltara.zh.ui.R.dimen.bottom_bar_size;
        public static final int call_btn_size = com.meltara.zh.ui.R.dimen.call_btn_size;
        public static final int call_btn_size_small = com.meltara.zh.ui.R.dimen.call_btn_size_small;
        public static final int action_bar_size = com.meltara.zh.ui.R.dimen.action_bar_size;
        public static final int comm_title_bar_height = com.meltara.zh.ui.R.dimen.comm_title_bar_height;
        public static final int comm_title_bar_font_size = com.meltara.zh.ui.R.dimen.comm_title_bar_font_size;
        public static final int comm_space_size_10 = com.meltara.zh.ui.R.dimen.comm_space_size_10;
        public static final int comm_contact_item_height = com.meltara.zh.ui.R.dimen.comm_contact_item_height;
        public static final int comm_dept_item_height = com.meltara.zh.ui.R.dimen.comm_dept_item_height;
        public static final int comm_portrait_pading_right = com.meltara.zh.ui.R.dimen.comm_portrait_pading_right;
        public static final int comm_portrait_pading_left = com.meltara.zh.ui.R.dimen.comm_portrait_pading_left;
        public static final int collect_save_height = com.meltara.zh.ui.R.dimen.collect_save_height;
        public static final int bg_chat_voice_height = com.meltara.zh.ui.R.dimen.bg_chat_voice_height;
        public static final int call_to_time_out_leave_msg_btn_height = com.meltara.zh.ui.R.dimen.call_to_time_out_leave_msg_btn_height;
        public static final int call_to_voice_btn_width = com.meltara.zh.ui.R.dimen.call_to_voice_btn_width;
        public static final int call_to_voice_btn_height = com.meltara.zh.ui.R.dimen.call_to_voice_btn_height;
        public static final int chat_voice_height = com.meltara.zh.ui.R.dimen.chat_voice_height;
        public static final int chat_voice_width = com.meltara.zh.ui.R.dimen.chat_voice_width;
        public static final int call_log_outer_margin = com.meltara.zh.ui.R.dimen.call_log_outer_margin;
        public static final int call_log_icon_margin = com.meltara.zh.ui.R.dimen.call_log_icon_margin;
        public static final int call_log_inner_margin = com.meltara.zh.ui.R.dimen.call_log_inner_margin;
        public static final int call_log_call_action_width = com.meltara.zh.ui.R.dimen.call_log_call_action_width;
        public static final int call_log_indent_margin = com.meltara.zh.ui.R.dimen.call_log_indent_margin;
        public static final int calllog_avatar_margin_left = com.meltara.zh.ui.R.dimen.calllog_avatar_margin_left;
        public static final int common_pop_menu_item_height = com.meltara.zh.ui.R.dimen.common_pop_menu_item_height;
        public static final int basechat_session_text_textsize = com.meltara.zh.ui.R.dimen.basechat_session_text_textsize;
        public static final int basechat_session_text_lineSpacingExtra = com.meltara.zh.ui.R.dimen.basechat_session_text_lineSpacingExtra;
        public static final int basechat_session_headphoto_sidelength = com.meltara.zh.ui.R.dimen.basechat_session_headphoto_sidelength;
        public static final int basechat_session_headphoto_content_margin = com.meltara.zh.ui.R.dimen.basechat_session_headphoto_content_margin;
        public static final int basechat_session_datetime_padding = com.meltara.zh.ui.R.dimen.basechat_session_datetime_padding;
        public static final int basechat_session_datetime_marginbottom = com.meltara.zh.ui.R.dimen.basechat_session_datetime_marginbottom;
        public static final int basechat_session_datetime_textsize = com.meltara.zh.ui.R.dimen.basechat_session_datetime_textsize;
        public static final int basechat_session_textcontent_updown_padding = com.meltara.zh.ui.R.dimen.basechat_session_textcontent_updown_padding;
        public static final int basechat_session_textcontent_leftright_padding = com.meltara.zh.ui.R.dimen.basechat_session_textcontent_leftright_padding;
        public static final int basechat_session_video_chat_icon_leftright_padding = com.meltara.zh.ui.R.dimen.basechat_session_video_chat_icon_leftright_padding;
        public static final int av_navbar_title_size = com.meltara.zh.ui.R.dimen.av_navbar_title_size;
        public static final int av_navbar_title_top = com.meltara.zh.ui.R.dimen.av_navbar_title_top;
        public static final int av_navbar_size = com.meltara.zh.ui.R.dimen.av_navbar_size;
        public static final int av_margin_top_for_navbar = com.meltara.zh.ui.R.dimen.av_margin_top_for_navbar;
        public static final int activity_vertical_margin = com.meltara.zh.ui.R.dimen.activity_vertical_margin;
        public static final int activity_horizontal_margin = com.meltara.zh.ui.R.dimen.activity_horizontal_margin;
        public static final int acttoemp_img_to_left = com.meltara.zh.ui.R.dimen.acttoemp_img_to_left;
        public static final int acttoemp_name_to_img_left = com.meltara.zh.ui.R.dimen.acttoemp_name_to_img_left;
        public static final int acttoemp_headarea_height = com.meltara.zh.ui.R.dimen.acttoemp_headarea_height;
        public static final int acttoemp_mood_to_right = com.meltara.zh.ui.R.dimen.acttoemp_mood_to_right;
        public static final int acttoemp_voiparea_height = com.meltara.zh.ui.R.dimen.acttoemp_voiparea_height;
        public static final int acttoemp_name_to_top = com.meltara.zh.ui.R.dimen.acttoemp_name_to_top;
        public static final int acttoemp_mood_to_top = com.meltara.zh.ui.R.dimen.acttoemp_mood_to_top;
    
        public static final int dimens_61dp=com.meltara.zh.ui.R.dimen.dimens_61dp;
        public static final int dimens_62dp=com.meltara.zh.ui.R.dimen.dimens_62dp;
        public static final int dimens_63dp=com.meltara.zh.ui.R.dimen.dimens_63dp;
        public static final int dimens_64dp=com.meltara.zh.ui.R.dimen.dimens_64dp;
        public static final int dimens_65dp=com.meltara.zh.ui.R.dimen.dimens_65dp;
        public static final int empty_message_top_margin=com.meltara.zh.ui.R.dimen.empty_message_top_margin;
        public static final int dimens_66dp=com.meltara.zh.ui.R.dimen.dimens_66dp;
        public static final int emotion_tab_height=com.meltara.zh.ui.R.dimen.emotion_tab_height;
        public static final int emotion_tab_icon_size=com.meltara.zh.ui.R.dimen.emotion_tab_icon_size;
        public static final int emotion_tab_width=com.meltara.zh.ui.R.dimen.emotion_tab_width;
        public static final int dimens_67dp=com.meltara.zh.ui.R.dimen.dimens_67dp;
        public static final int dimens_68dp=com.meltara.zh.ui.R.dimen.dimens_68dp;
        public static final int dimens_69dp=com.meltara.zh.ui.R.dimen.dimens_69dp;
        public static final int dimens_6dp=com.meltara.zh.ui.R.dimen.dimens_6dp;
        public static final int dimens_70dp=com.meltara.zh.ui.R.dimen.dimens_70dp;
        public static final int dimens_71dp=com.meltara.zh.ui.R.dimen.dimens_71dp;
        public static final int dimens_72dp=com.meltara.zh.ui.R.dimen.dimens_72dp;
        public static final int dimens_73dp=com.meltara.zh.ui.R.dimen.dimens_73dp;
        public static final int dimens_74dp=com.meltara.zh.ui.R.dimen.dimens_74dp;
        public static final int dimens_75dp=com.meltara.zh.ui.R.dimen.dimens_75dp;
        public static final int dimens_76dp=com.meltara.zh.ui.R.dimen.dimens_76dp;
        public static final int dimens_77dp=com.meltara.zh.ui.R.dimen.dimens_77dp;
        public static final int dimens_78dp=com.meltara.zh.ui.R.dimen.dimens_78dp;
        public static final int dimens_79dp=com.meltara.zh.ui.R.dimen.dimens_79dp;
        public static final int dimens_7dp=com.meltara.zh.ui.R.dimen.dimens_7dp;
        public static final int dimens_80dp=com.meltara.zh.ui.R.dimen.dimens_80dp;
        public static final int dimens_81dp=com.meltara.zh.ui.R.dimen.dimens_81dp;
        public static final int dimens_82dp=com.meltara.zh.ui.R.dimen.dimens_82dp;
        public static final int dimens_83dp=com.meltara.zh.ui.R.dimen.dimens_83dp;
        public static final int dimens_84dp=com.meltara.zh.ui.R.dimen.dimens_84dp;
        public static final int dimens_85dp=com.meltara.zh.ui.R.dimen.dimens_85dp;
        public static final int dimens_86dp=com.meltara.zh.ui.R.dimen.dimens_86dp;
        public static final int dimens_87dp=com.meltara.zh.ui.R.dimen.dimens_87dp;
        public static final int dimens_88dp=com.meltara.zh.ui.R.dimen.dimens_88dp;
        public static final int dimens_89dp=com.meltara.zh.ui.R.dimen.dimens_89dp;
        public static final int dimens_8dp=com.meltara.zh.ui.R.dimen.dimens_8dp;
        public static final int dimens_90dp=com.meltara.zh.ui.R.dimen.dimens_90dp;
        public static final int dimens_91dp=com.meltara.zh.ui.R.dimen.dimens_91dp;
        public static final int dimens_92dp=com.meltara.zh.ui.R.dimen.dimens_92dp;
        public static final int dimens_93dp=com.meltara.zh.ui.R.dimen.dimens_93dp;
        public static final int dimens_94dp=com.meltara.zh.ui.R.dimen.dimens_94dp;
        public static final int dimens_95dp=com.meltara.zh.ui.R.dimen.dimens_95dp;
        public static final int dimens_96dp=com.meltara.zh.ui.R.dimen.dimens_96dp;
        public static final int dimens_97dp=com.meltara.zh.ui.R.dimen.dimens_97dp;
        public static final int dimens_98dp=com.meltara.zh.ui.R.dimen.dimens_98dp;
        public static final int dimens_99dp=com.meltara.zh.ui.R.dimen.dimens_99dp;
        public static final int dimens_9dp=com.meltara.zh.ui.R.dimen.dimens_9dp;
        public static final int dimens_right_1dp=com.meltara.zh.ui.R.dimen.dimens_right_1dp;
        public static final int dimens_right_2dp=com.meltara.zh.ui.R.dimen.dimens_right_2dp;
        public static final int dimens_right_3dp=com.meltara.zh.ui.R.dimen.dimens_right_3dp;
        public static final int dimens_right_4dp=com.meltara.zh.ui.R.dimen.dimens_right_4dp;
        public static final int dimens_right_5dp=com.meltara.zh.ui.R.dimen.dimens_right_5dp;
        public static final int dimens_right_6dp=com.meltara.zh.ui.R.dimen.dimens_right_6dp;
        public static final int dimens_right_7dp=com.meltara.zh.ui.R.dimen.dimens_right_7dp;
        public static final int dimens_right_8dp=com.meltara.zh.ui.R.dimen.dimens_right_8dp;
        public static final int dimens_right_9dp=com.meltara.zh.ui.R.dimen.dimens_right_9dp;
        public static final int dimens_right_10dp=com.meltara.zh.ui.R.dimen.dimens_right_10dp;
        public static final int dimens_right_11dp=com.meltara.zh.ui.R.dimen.dimens_right_11dp;
        public static final int dimens_right_12dp=com.meltara.zh.ui.R.dimen.dimens_right_12dp;
        public static final int dimens_right_13dp=com.meltara.zh.ui.R.dimen.dimens_right_13dp;
        public static final int dimens_right_14dp=com.meltara.zh.ui.R.dimen.dimens_right_14dp;
        public static final int dimens_right_15dp=com.meltara.zh.ui.R.dimen.dimens_right_15dp;
        public static final int dimens_right_16dp=com.meltara.zh.ui.R.dimen.dimens_right_16dp;
        public static final int dimens_right_17dp=com.meltara.zh.ui.R.dimen.dimens_right_17dp;
        public static final int dimens_right_18dp=com.meltara.zh.ui.R.dimen.dimens_right_18dp;
        public static final int dimens_right_19dp=com.meltara.zh.ui.R.dimen.dimens_right_19dp;
        public static final int dimens_right_20dp=com.meltara.zh.ui.R.dimen.dimens_right_20dp;
        public static final int dimens_right_21dp=com.meltara.zh.ui.R.dimen.dimens_right_21dp;
        public static final int dimens_right_22dp=com.meltara.zh.ui.R.dimen.dimens_right_22dp;
        public static final int dimens_right_23dp=com.meltara.zh.ui.R.dimen.dimens_right_23dp;
        public static final int dimens_right_24dp=com.meltara.zh.ui.R.dimen.dimens_right_24dp;
        public static final int dimens_right_25dp=com.meltara.zh.ui.R.dimen.dimens_right_25dp;
        public static final int dimens_right_26dp=com.meltara.zh.ui.R.dimen.dimens_right_26dp;
        public static final int dimens_right_27dp=com.meltara.zh.ui.R.dimen.dimens_right_27dp;
        public static final int dimens_right_28dp=com.meltara.zh.ui.R.dimen.dimens_right_28dp;
        public static final int dimens_right_29dp=com.meltara.zh.ui.R.dimen.dimens_right_29dp;
        public static final int dimens_right_30dp=com.meltara.zh.ui.R.dimen.dimens_right_30dp;
        public static final int dimens_right_31dp=com.meltara.zh.ui.R.dimen.dimens_right_31dp;
        public static final int dimens_right_32dp=com.meltara.zh.ui.R.dimen.dimens_right_32dp;
        public static final int dimens_right_33dp=com.meltara.zh.ui.R.dimen.dimens_right_33dp;
        public static final int dimens_right_34dp=com.meltara.zh.ui.R.dimen.dimens_right_34dp;
        public static final int dimens_right_35dp=com.meltara.zh.ui.R.dimen.dimens_right_35dp;
        public static final int dimens_right_36dp=com.meltara.zh.ui.R.dimen.dimens_right_36dp;
        public static final int dimens_right_37dp=com.meltara.zh.ui.R.dimen.dimens_right_37dp;
        public static final int dimens_right_38dp=com.meltara.zh.ui.R.dimen.dimens_right_38dp;
        public static final int dimens_right_39dp=com.meltara.zh.ui.R.dimen.dimens_right_39dp;
        public static final int dimens_right_40dp=com.meltara.zh.ui.R.dimen.dimens_right_40dp;
        public static final int dimens_right_41dp=com.meltara.zh.ui.R.dimen.dimens_right_41dp;
        public static final int dimens_right_42dp=com.meltara.zh.ui.R.dimen.dimens_right_42dp;
        public static final int dimens_right_43dp=com.meltara.zh.ui.R.dimen.dimens_right_43dp;
        public static final int dimens_right_44dp=com.meltara.zh.ui.R.dimen.dimens_right_44dp;
        public static final int dimens_right_45dp=com.meltara.zh.ui.R.dimen.dimens_right_45dp;
        public static final int dimens_right_46dp=com.meltara.zh.ui.R.dimen.dimens_right_46dp;
        public static final int dimens_right_47dp=com.meltara.zh.ui.R.dimen.dimens_right_47dp;
        public static final int dimens_right_48dp=com.meltara.zh.ui.R.dimen.dimens_right_48dp;
        public static final int dimens_right_49dp=com.meltara.zh.ui.R.dimen.dimens_right_49dp;
        public static final int dimens_right_50dp=com.meltara.zh.ui.R.dimen.dimens_right_50dp;
        public static final int dimens_right_51dp=com.meltara.zh.ui.R.dimen.dimens_right_51dp;
        public static final int dimens_right_52dp=com.meltara.zh.ui.R.dimen.dimens_right_52dp;
        public static final int dimens_right_53dp=com.meltara.zh.ui.R.dimen.dimens_right_53dp;
        public static final int dimens_right_54dp=com.meltara.zh.ui.R.dimen.dimens_right_54dp;
        public static final int dimens_right_55dp=com.meltara.zh.ui.R.dimen.dimens_right_55dp;
        public static final int dimens_right_56dp=com.meltara.zh.ui.R.dimen.dimens_right_56dp;
        public static final int dimens_right_57dp=com.meltara.zh.ui.R.dimen.dimens_right_57dp;
        public static final int dimens_right_58dp=com.meltara.zh.ui.R.dimen.dimens_right_58dp;
        public static final int dimens_right_59dp=com.meltara.zh.ui.R.dimen.dimens_right_59dp;
        public static final int dimens_right_60dp=com.meltara.zh.ui.R.dimen.dimens_right_60dp;
        public static final int dimens_right_61dp=com.meltara.zh.ui.R.dimen.dimens_right_61dp;
        public static final int dimens_right_62dp=com.meltara.zh.ui.R.dimen.dimens_right_62dp;
        public static final int dimens_right_63dp=com.meltara.zh.ui.R.dimen.dimens_right_63dp;
        public static final int dimens_right_64dp=com.meltara.zh.ui.R.dimen.dimens_right_64dp;
        public static final int dimens_right_65dp=com.meltara.zh.ui.R.dimen.dimens_right_65dp;
        public static final int dimens_right_66dp=com.meltara.zh.ui.R.dimen.dimens_right_66dp;
        public static final int dimens_right_67dp=com.meltara.zh.ui.R.dimen.dimens_right_67dp;
        public static final int dimens_right_68dp=com.meltara.zh.ui.R.dimen.dimens_right_68dp;
        public static final int dimens_right_69dp=com.meltara.zh.ui.R.dimen.dimens_right_69dp;
        public static final int dimens_right_70dp=com.meltara.zh.ui.R.dimen.dimens_right_70dp;
        public static final int dimens_right_71dp=com.meltara.zh.ui.R.dimen.dimens_right_71dp;
        public static final int dimens_right_72dp=com.meltara.zh.ui.R.dimen.dimens_right_72dp;
        public static final int dimens_right_73dp=com.meltara.zh.ui.R.dimen.dimens_right_73dp;
        public static final int dimens_right_74dp=com.meltara.zh.ui.R.dimen.dimens_right_74dp;
        public static final int dimens_right_75dp=com.meltara.zh.ui.R.dimen.dimens_right_75dp;
        public static final int dimens_right_76dp=com.meltara.zh.ui.R.dimen.dimens_right_76dp;
        public static final int dimens_right_77dp=com.meltara.zh.ui.R.dimen.dimens_right_77dp;
        public static final int dimens_right_78dp=com.meltara.zh.ui.R.dimen.dimens_right_78dp;
        public static final int dimens_right_79dp=com.meltara.zh.ui.R.dimen.dimens_right_79dp;
        public static final int dimens_right_80dp=com.meltara.zh.ui.R.dimen.dimens_right_80dp;
        public static final int dimens_right_81dp=com.meltara.zh.ui.R.dimen.dimens_right_81dp;
        public static final int dimens_right_82dp=com.meltara.zh.ui.R.dimen.dimens_right_82dp;
        public static final int dimens_right_83dp=com.meltara.zh.ui.R.dimen.dimens_right_83dp;
        public static final int dimens_right_84dp=com.meltara.zh.ui.R.dimen.dimens_right_84dp;
        public static final int dimens_right_85dp=com.meltara.zh.ui.R.dimen.dimens_right_85dp;
        public static final int dimens_right_86dp=com.meltara.zh.ui.R.dimen.dimens_right_86dp;
        public static final int dimens_right_87dp=com.meltara.zh.ui.R.dimen.dimens_right_87dp;
        public static final int dimens_right_88dp=com.meltara.zh.ui.R.dimen.dimens_right_88dp;
        public static final int dimens_right_89dp=com.meltara.zh.ui.R.dimen.dimens_right_89dp;
        public static final int dimens_right_90dp=com.meltara.zh.ui.R.dimen.dimens_right_90dp;
        public static final int dimens_right_91dp=com.meltara.zh.ui.R.dimen.dimens_right_91dp;
        public static final int dimens_right_92dp=com.meltara.zh.ui.R.dimen.dimens_right_92dp;
        public static final int dimens_right_93dp=com.meltara.zh.ui.R.dimen.dimens_right_93dp;
        public static final int dimens_right_94dp=com.meltara.zh.ui.R.dimen.dimens_right_94dp;
        public static final int dimens_right_95dp=com.meltara.zh.ui.R.dimen.dimens_right_95dp;
        public static final int dimens_right_96dp=com.meltara.zh.ui.R.dimen.dimens_right_96dp;
        public static final int dimens_right_97dp=com.meltara.zh.ui.R.dimen.dimens_right_97dp;
        public static final int dimens_right_98dp=com.meltara.zh.ui.R.dimen.dimens_right_98dp;
        public static final int dimens_right_99dp=com.meltara.zh.ui.R.dimen.dimens_right_99dp;
        public static final int dimens_right_100dp=com.meltara.zh.ui.R.dimen.dimens_right_100dp;
        public static final int dimens_right_101dp=com.meltara.zh.ui.R.dimen.dimens_right_101dp;
        public static final int dimens_right_102dp=com.meltara.zh.ui.R.dimen.dimens_right_102dp;
        public static final int dimens_right_103dp=com.meltara.zh.ui.R.dimen.dimens_right_103dp;
        public static final int dimens_right_104dp=com.meltara.zh.ui.R.dimen.dimens_right_104dp;
        public static final int dimens_right_105dp=com.meltara.zh.ui.R.dimen.dimens_right_105dp;
        public static final int dimens_right_106dp=com.meltara.zh.ui.R.dimen.dimens_right_106dp;
        public static final int dimens_right_107dp=com.meltara.zh.ui.R.dimen.dimens_right_107dp;
        public static final int dimens_right_108dp=com.meltara.zh.ui.R.dimen.dimens_right_108dp;
        public static final int dimens_right_109dp=com.meltara.zh.ui.R.dimen.dimens_right_109dp;
        public static final int dimens_right_110dp=com.meltara.zh.ui.R.dimen.dimens_right_110dp;
        public static final int dimens_right_111dp=com.meltara.zh.ui.R.dimen.dimens_right_111dp;
        public static final int dimens_right_112dp=com.meltara.zh.ui.R.dimen.dimens_right_112dp;
        public static final int dimens_right_113dp=com.meltara.zh.ui.R.dimen.dimens_right_113dp;
        public static final int dimens_right_114dp=com.meltara.zh.ui.R.dimen.dimens_right_114dp;
        public static final int dimens_right_115dp=com.meltara.zh.ui.R.dimen.dimens_right_115dp;
        public static final int dimens_right_116dp=com.meltara.zh.ui.R.dimen.dimens_right_116dp;
        public static final int dimens_right_117dp=com.meltara.zh.ui.R.dimen.dimens_right_117dp;
        public static final int dimens_right_118dp=com.meltara.zh.ui.R.dimen.dimens_right_118dp;
        public static final int dimens_right_119dp=com.meltara.zh.ui.R.dimen.dimens_right_119dp;
        public static final int dimens_right_120dp=com.meltara.zh.ui.R.dimen.dimens_right_120dp;
        public static final int dimens_right_121dp=com.meltara.zh.ui.R.dimen.dimens_right_121dp;
        public static final int dimens_right_122dp=com.meltara.zh.ui.R.dimen.dimens_right_122dp;
        public static final int dimens_right_123dp=com.meltara.zh.ui.R.dimen.dimens_right_123dp;
        public static final int dimens_right_124dp=com.meltara.zh.ui.R.dimen.dimens_right_124dp;
        public static final int dimens_right_125dp=com.meltara.zh.ui.R.dimen.dimens_right_125dp;
        public static final int dimens_right_126dp=com.meltara.zh.ui.R.dimen.dimens_right_126dp;
        public static final int dimens_right_127dp=com.meltara.zh.ui.R.dimen.dimens_right_127dp;
        public static final int dimens_right_128dp=com.meltara.zh.ui.R.dimen.dimens_right_128dp;
        public static final int dimens_right_129dp=com.meltara.zh.ui.R.dimen.dimens_right_129dp;
        public static final int dimens_right_130dp=com.meltara.zh.ui.R.dimen.dimens_right_130dp;
        public static final int dimens_right_131dp=com.meltara.zh.ui.R.dimen.dimens_right_131dp;
        public static final int dimens_right_132dp=com.meltara.zh.ui.R.dimen.dimens_right_132dp;
        public static final int dimens_right_133dp=com.meltara.zh.ui.R.dimen.dimens_right_133dp;
        public static final int dimens_right_134dp=com.meltara.zh.ui.R.dimen.dimens_right_134dp;
        public static final int dimens_right_135dp=com.meltara.zh.ui.R.dimen.dimens_right_135dp;
        public static final int dimens_right_136dp=com.meltara.zh.ui.R.dimen.dimens_right_136dp;
        public static final int dimens_right_137dp=com.meltara.zh.ui.R.dimen.dimens_right_137dp;
        public static final int dimens_right_138dp=com.meltara.zh.ui.R.dimen.dimens_right_138dp;
        public static final int dimens_right_139dp=com.meltara.zh.ui.R.dimen.dimens_right_139dp;
        public static final int dimens_right_140dp=com.meltara.zh.ui.R.dimen.dimens_right_140dp;
        public static final int dimens_right_141dp=com.meltara.zh.ui.R.dimen.dimens_right_141dp;
        public static final int dimens_right_142dp=com.meltara.zh.ui.R.dimen.dimens_right_142dp;
        public static final int dimens_right_143dp=com.meltara.zh.ui.R.dimen.dimens_right_143dp;
        public static final int dimens_right_144dp=com.meltara.zh.ui.R.dimen.dimens_right_144dp;
        public static final int dimens_right_145dp=com.meltara.zh.ui.R.dimen.dimens_right_145dp;
        public static final int dimens_right_146dp=com.meltara.zh.ui.R.dimen.dimens_right_146dp;
        public static final int dimens_right_147dp=com.meltara.zh.ui.R.dimen.dimens_right_147dp;
        public static final int dimens_right_148dp=com.meltara.zh.ui.R.dimen.dimens_right_148dp;
        public static final int dimens_right_149dp=com.meltara.zh.ui.R.dimen.dimens_right_149dp;
        public static final int dimens_right_150dp=com.meltara.zh.ui.R.dimen.dimens_right_150dp;
        public static final int dimens_right_172dp=com.meltara.zh.ui.R.dimen.dimens_right_172dp;
        public static final int expanded_height=com.meltara.zh.ui.R.dimen.expanded_height;
        public static final int enterprise_detail_sharebtn_width=com.meltara.zh.ui.R.dimen.enterprise_detail_sharebtn_width;
        public static final int enterprise_detail_sharebtn_height=com.meltara.zh.ui.R.dimen.enterprise_detail_sharebtn_height;
        public static final int enterprise_detail_sharebtn_toleft=com.meltara.zh.ui.R.dimen.enterprise_detail_sharebtn_toleft;
        public static final int enterprise_detail_sharebtn_toright=com.meltara.zh.ui.R.dimen.enterprise_detail_sharebtn_toright;
        public static final int enterprise_detail_sharebtn_totop=com.meltara.zh.ui.R.dimen.enterprise_detail_sharebtn_totop;
        public static final int favorite_back_width=com.meltara.zh.ui.R.dimen.favorite_back_width;
        public static final int floatview_imageview_height=com.meltara.zh.ui.R.dimen.floatview_imageview_height;
        public static final int floatview_textsize=com.meltara.zh.ui.R.dimen.floatview_textsize;
        public static final int floatview_marginbottom=com.meltara.zh.ui.R.dimen.floatview_marginbottom;
        public static final int fun_film_record_progressbar_height=com.meltara.zh.ui.R.dimen.fun_film_record_progressbar_height;
        public static final int fun_film_closebtn_size=com.meltara.zh.ui.R.dimen.fun_film_closebtn_size;
        public static final int fun_film_closebtn_margin_top=com.meltara.zh.ui.R.dimen.fun_film_closebtn_margin_top;
    
    }

    public static final class drawable {
        public static final int actionsheet_middle_selector = com.meltara.zh.ui.R.drawable.actionsheet_middle_selector;
        public static final int attachment_panel_photo_disable = com.meltara.zh.ui.R.drawable.attachment_panel_photo_disable;
        public static final int attachment_panel_photo_s = com.meltara.zh.ui.R.drawable.attachment_panel_photo_s;
        public static final int attachment_panel_picture_disable = com.meltara.zh.ui.R.drawable.attachment_panel_picture_disable;
        public static final int attachment_panel_picture_s = com.meltara.zh.ui.R.drawable.attachment_panel_picture_s;
        public static final int attachment_video_call = com.meltara.zh.ui.R.drawable.attachment_video_call;
        public static final int attachment_video_call_disable = com.meltara.zh.ui.R.drawable.attachment_video_call_disable;
        public static final int attachment_voice_call = com.meltara.zh.ui.R.drawable.attachment_voice_call;
        public static final int attachment_voice_call_disable = com.meltara.zh.ui.R.drawable.attachment_voice_call_disable;
        public static final int audioview_front_selector = com.meltara.zh.ui.R.drawable.audioview_front_selector;
        public static final int audioview_front_unable = com.meltara.zh.ui.R.drawable.audioview_front_unable;
        public static final int audioview_next_selector = com.meltara.zh.ui.R.drawable.audioview_next_selector;
        public static final int audioview_next_unable = com.meltara.zh.ui.R.drawable.audioview_next_unable;
        public static final int audioview_pause_selector = com.meltara.zh.ui.R.drawable.audioview_pause_selector;
        public static final int audioview_play_selector = com.meltara.zh.ui.R.drawable.audioview_play_selector;
        public static final int beside_del_hover_icon_new = com.meltara.zh.ui.R.drawable.beside_del_hover_icon_new;
        public static final int bg_chat_more_dot = com.meltara.zh.ui.R.drawable.bg_chat_more_dot;
        public static final int bg_delete_text_color = com.meltara.zh.ui.R.drawable.bg_delete_text_color;
        public static final int bg_inbox = com.meltara.zh.ui.R.drawable.bg_inbox;
        public static final int bg_inbox__normal_left_top = com.meltara.zh.ui.R.drawable.bg_inbox__normal_left_top;
        public static final int bg_inbox__normal_left_white = com.meltara.zh.ui.R.drawable.bg_inbox__normal_left_white;
        public static final int bg_inbox__normal_right_white = com.meltara.zh.ui.R.drawable.bg_inbox__normal_right_white;
        public static final int bg_inbox__top_left = com.meltara.zh.ui.R.drawable.bg_inbox__top_left;
        public static final int bg_message_notify_detail = com.meltara.zh.ui.R.drawable.bg_message_notify_detail;
        public static final int bg_message_notify_detail_accept = com.meltara.zh.ui.R.drawable.bg_message_notify_detail_accept;
        public static final int bg_outbox_fetion = com.meltara.zh.ui.R.drawable.bg_outbox_fetion;
        public static final int bg_public_custome_menu = com.meltara.zh.ui.R.drawable.bg_public_custome_menu;
        public static final int bg_public_imagetext = com.meltara.zh.ui.R.drawable.bg_public_imagetext;
        public static final int bg_voice_input_normal = com.meltara.zh.ui.R.drawable.bg_voice_input_normal;
        public static final int bg_voice_input_pressed = com.meltara.zh.ui.R.drawable.bg_voice_input_pressed;
        public static final int btn_common_whitetogrey = com.meltara.zh.ui.R.drawable.btn_common_whitetogrey;
        public static final int btn_corner_half = com.meltara.zh.ui.R.drawable.btn_corner_half;
        public static final int btn_public_follow_blue = com.meltara.zh.ui.R.drawable.btn_public_follow_blue;
        public static final int call_in_failed = com.meltara.zh.ui.R.drawable.call_in_failed;
        public static final int call_in_success = com.meltara.zh.ui.R.drawable.call_in_success;
        public static final int call_out_failed = com.meltara.zh.ui.R.drawable.call_out_failed;
        public static final int call_out_success = com.meltara.zh.ui.R.drawable.call_out_success;
        public static final int camera_take_photo = com.meltara.zh.ui.R.drawable.camera_take_photo;
        public static final int capsule_item_bg = com.meltara.zh.ui.R.drawable.capsule_item_bg;
        public static final int chat_file_default = com.meltara.zh.ui.R.drawable.chat_file_default;
        public static final int chat_file_doc = com.meltara.zh.ui.R.drawable.chat_file_doc;
        public static final int chat_file_image_notexist = com.meltara.zh.ui.R.drawable.chat_file_image_notexist;
        public static final int chat_file_link = com.meltara.zh.ui.R.drawable.chat_file_link;
        public static final int chat_file_pdf = com.meltara.zh.ui.R.drawable.chat_file_pdf;
        public static final int chat_file_ppt = com.meltara.zh.ui.R.drawable.chat_file_ppt;
        public static final int chat_file_xlsx = com.meltara.zh.ui.R.drawable.chat_file_xlsx;
        public static final int chat_navi_send_fail_state = com.meltara.zh.ui.R.drawable.chat_navi_send_fail_state;
        public static final int chat_voice_record_normal = com.meltara.zh.ui.R.drawable.chat_voice_record_normal;
        public static final int chat_voice_record_pressed = com.meltara.zh.ui.R.drawable.chat_voice_record_pressed;
        public static final int close_btn = com.meltara.zh.ui.R.drawable.close_btn;
        public static final int cmbzh_bg_video_border = com.meltara.zh.ui.R.drawable.cmbzh_bg_video_border;
        public static final int comment_angry = com.meltara.zh.ui.R.drawable.comment_angry;
        public static final int comment_bad = com.meltara.zh.ui.R.drawable.comment_bad;
        public static final int comment_good = com.meltara.zh.ui.R.drawable.comment_good;
        public static final int comment_justsoso = com.meltara.zh.ui.R.drawable.comment_justsoso;
        public static final int comment_perfect = com.meltara.zh.ui.R.drawable.comment_perfect;
        public static final int comment_unchecked_angry = com.meltara.zh.ui.R.drawable.comment_unchecked_angry;
        public static final int comment_unchecked_bad = com.meltara.zh.ui.R.drawable.comment_unchecked_bad;
        public static final int comment_unchecked_good = com.meltara.zh.ui.R.drawable.comment_unchecked_good;
        public static final int comment_unchecked_justsoso = com.meltara.zh.ui.R.drawable.comment_unchecked_justsoso;
        public static final int comment_unchecked_perfect = com.meltara.zh.ui.R.drawable.comment_unchecked_perfect;
        public static final int common_bg_chat_round_notify = com.meltara.zh.ui.R.drawable.common_bg_chat_round_notify;
        public static final int common_bg_chat_round_notify_theme = com.meltara.zh.ui.R.drawable.common_bg_chat_round_notify_theme;
        public static final int common_bg_outbox_link = com.meltara.zh.ui.R.drawable.common_bg_outbox_link;
        public static final int common_empty_view = com.meltara.zh.ui.R.drawable.common_empty_view;
        public static final int common_icon_doc = com.meltara.zh.ui.R.drawable.common_icon_doc;
        public static final int common_icon_other = com.meltara.zh.ui.R.drawable.common_icon_other;
        public static final int common_icon_pdf = com.meltara.zh.ui.R.drawable.common_icon_pdf;
        public static final int common_icon_ppt = com.meltara.zh.ui.R.drawable.common_icon_ppt;
        public static final int common_icon_xls = com.meltara.zh.ui.R.drawable.common_icon_xls;
        public static final int corner_shape_group_portrait = com.meltara.zh.ui.R.drawable.corner_shape_group_portrait;
        public static final int crm_control = com.meltara.zh.ui.R.drawable.crm_control;
        public static final int default_call_portrait = com.meltara.zh.ui.R.drawable.default_call_portrait;
        public static final int default_portrait = com.meltara.zh.ui.R.drawable.default_portrait;
        public static final int default_public_platform_portrait = com.meltara.zh.ui.R.drawable.default_public_platform_portrait;
        public static final int default_video_meeting_portrait = com.meltara.zh.ui.R.drawable.default_video_meeting_portrait;
        public static final int direct_at_has_msg = com.meltara.zh.ui.R.drawable.direct_at_has_msg;
        public static final int direct_at_no_msg = com.meltara.zh.ui.R.drawable.direct_at_no_msg;
        public static final int direct_favor_icon = com.meltara.zh.ui.R.drawable.direct_favor_icon;
        public static final int direct_file_has_msg = com.meltara.zh.ui.R.drawable.direct_file_has_msg;
        public static final int direct_file_no_msg = com.meltara.zh.ui.R.drawable.direct_file_no_msg;
        public static final int emoticon_panel_thumb_default = com.meltara.zh.ui.R.drawable.emoticon_panel_thumb_default;
        public static final int eut_system_notification = com.meltara.zh.ui.R.drawable.eut_system_notification;
        public static final int file_icon_doc = com.meltara.zh.ui.R.drawable.file_icon_doc;
        public static final int file_icon_other = com.meltara.zh.ui.R.drawable.file_icon_other;
        public static final int file_icon_ppt = com.meltara.zh.ui.R.drawable.file_icon_ppt;
        public static final int file_icon_rar = com.meltara.zh.ui.R.drawable.file_icon_rar;
        public static final int file_icon_txt = com.meltara.zh.ui.R.drawable.file_icon_txt;
        public static final int file_icon_xls = com.meltara.zh.ui.R.drawable.file_icon_xls;
        public static final int force_mute_audio = com.meltara.zh.ui.R.drawable.force_mute_audio;
        public static final int function_auto_reply = com.meltara.zh.ui.R.drawable.function_auto_reply;
        public static final int function_create_group = com.meltara.zh.ui.R.drawable.function_create_group;
        public static final int function_favoritelist = com.meltara.zh.ui.R.drawable.function_favoritelist;
        public static final int function_grouplist = com.meltara.zh.ui.R.drawable.function_grouplist;
        public static final int function_public_add = com.meltara.zh.ui.R.drawable.function_public_add;
        public static final int function_public_list = com.meltara.zh.ui.R.drawable.function_public_list;
        public static final int function_release_space = com.meltara.zh.ui.R.drawable.function_release_space;
        public static final int gps_locate_icon = com.meltara.zh.ui.R.drawable.gps_locate_icon;
        public static final int gradient_gray = com.meltara.zh.ui.R.drawable.gradient_gray;
        public static final int group_default_portrait = com.meltara.zh.ui.R.drawable.group_default_portrait;
        public static final int group_member_add = com.meltara.zh.ui.R.drawable.group_member_add;
        public static final int group_member_delete = com.meltara.zh.ui.R.drawable.group_member_delete;
        public static final int group_portrait_default = com.meltara.zh.ui.R.drawable.group_portrait_default;
        public static final int half_home_icon = com.meltara.zh.ui.R.drawable.half_home_icon;
        public static final int ic_add_bound = com.meltara.zh.ui.R.drawable.ic_add_bound;
        public static final int ic_default_user_no_video = com.meltara.zh.ui.R.drawable.ic_default_user_no_video;
        public static final int ic_meeting_mute = com.meltara.zh.ui.R.drawable.ic_meeting_mute;
        public static final int ic_meeting_speaker = com.meltara.zh.ui.R.drawable.ic_meeting_speaker;
        public static final int ic_meeting_unmute = com.meltara.zh.ui.R.drawable.ic_meeting_unmute;
        public static final int ic_meeting_unspeaker = com.meltara.zh.ui.R.drawable.ic_meeting_unspeaker;
        public static final int ic_meeting_unspeaker_disable = com.meltara.zh.ui.R.drawable.ic_meeting_unspeaker_disable;
        public static final int ic_receipt = com.meltara.zh.ui.R.drawable.ic_receipt;
        public static final int ic_to_voice_disable = com.meltara.zh.ui.R.drawable.ic_to_voice_disable;
        public static final int ic_video_chat_default_header = com.meltara.zh.ui.R.drawable.ic_video_chat_default_header;
        public static final int ic_video_chat_mute_mic = com.meltara.zh.ui.R.drawable.ic_video_chat_mute_mic;
        public static final int icon_audio_call = com.meltara.zh.ui.R.drawable.icon_audio_call;
        public static final int icon_biying = com.meltara.zh.ui.R.drawable.icon_biying;
        public static final int icon_camera = com.meltara.zh.ui.R.drawable.icon_camera;
        public static final int icon_cloud = com.meltara.zh.ui.R.drawable.icon_cloud;
        public static final int icon_favorite = com.meltara.zh.ui.R.drawable.icon_favorite;
        public static final int icon_freesms_clear_normal = com.meltara.zh.ui.R.drawable.icon_freesms_clear_normal;
        public static final int icon_keyboard_setting = com.meltara.zh.ui.R.drawable.icon_keyboard_setting;
        public static final int icon_menu_groupcard = com.meltara.zh.ui.R.drawable.icon_menu_groupcard;
        public static final int icon_navbar_back = com.meltara.zh.ui.R.drawable.icon_navbar_back;
        public static final int icon_navbar_more_menu = com.meltara.zh.ui.R.drawable.icon_navbar_more_menu;
        public static final int icon_person_card = com.meltara.zh.ui.R.drawable.icon_person_card;
        public static final int icon_photo = com.meltara.zh.ui.R.drawable.icon_photo;
        public static final int icon_title_contact = com.meltara.zh.ui.R.drawable.icon_title_contact;
        public static final int icon_toast_warning = com.meltara.zh.ui.R.drawable.icon_toast_warning;
        public static final int icon_video_call = com.meltara.zh.ui.R.drawable.icon_video_call;
        public static final int im_bottom_video_chat_icon = com.meltara.zh.ui.R.drawable.im_bottom_video_chat_icon;
        public static final int im_nav_bar_call_icon = com.meltara.zh.ui.R.drawable.im_nav_bar_call_icon;
        public static final int image_icon_default = com.meltara.zh.ui.R.drawable.image_icon_default;
        public static final int image_icon_default_msg = com.meltara.zh.ui.R.drawable.image_icon_default_msg;
        public static final int image_load_failed_2 = com.meltara.zh.ui.R.drawable.image_load_failed_2;
        public static final int img_favorite_text = com.meltara.zh.ui.R.drawable.img_favorite_text;
        public static final int img_favorite_voice = com.meltara.zh.ui.R.drawable.img_favorite_voice;
        public static final int layout_attachment_panel_layer = com.meltara.zh.ui.R.drawable.layout_attachment_panel_layer;
        public static final int left_default_chat_voice_icon = com.meltara.zh.ui.R.drawable.left_default_chat_voice_icon;
        public static final int left_image_mask_bg = com.meltara.zh.ui.R.drawable.left_image_mask_bg;
        public static final int left_voice_play_animation = com.meltara.zh.ui.R.drawable.left_voice_play_animation;
        public static final int meeting_app = com.meltara.zh.ui.R.drawable.meeting_app;
        public static final int meeting_call_meeber_mic_animation = com.meltara.zh.ui.R.drawable.meeting_call_meeber_mic_animation;
        public static final int meeting_call_meeber_mic_mute = com.meltara.zh.ui.R.drawable.meeting_call_meeber_mic_mute;
        public static final int meeting_call_meeber_video_close = com.meltara.zh.ui.R.drawable.meeting_call_meeber_video_close;
        public static final int meeting_call_meeber_video_open = com.meltara.zh.ui.R.drawable.meeting_call_meeber_video_open;
        public static final int meeting_pc = com.meltara.zh.ui.R.drawable.meeting_pc;
        public static final int meeting_record_start = com.meltara.zh.ui.R.drawable.meeting_record_start;
        public static final int meeting_record_start_enable = com.meltara.zh.ui.R.drawable.meeting_record_start_enable;
        public static final int meeting_record_stop = com.meltara.zh.ui.R.drawable.meeting_record_stop;
        public static final int meeting_record_stop_enable = com.meltara.zh.ui.R.drawable.meeting_record_stop_enable;
        public static final int meeting_speaker_icon = com.meltara.zh.ui.R.drawable.meeting_speaker_icon;
        public static final int meeting_user_add = com.meltara.zh.ui.R.drawable.meeting_user_add;
        public static final int meeting_video_card = com.meltara.zh.ui.R.drawable.meeting_video_card;
        public static final int meeting_video_chat_camera_close = com.meltara.zh.ui.R.drawable.meeting_video_chat_camera_close;
        public static final int meeting_video_chat_camera_open = com.meltara.zh.ui.R.drawable.meeting_video_chat_camera_open;
        public static final int meeting_voice_animation = com.meltara.zh.ui.R.drawable.meeting_voice_animation;
        public static final int meeting_web = com.meltara.zh.ui.R.drawable.meeting_web;
        public static final int menu_controller = com.meltara.zh.ui.R.drawable.menu_controller;
        public static final int menu_custom = com.meltara.zh.ui.R.drawable.menu_custom;
        public static final int menu_desktop = com.meltara.zh.ui.R.drawable.menu_desktop;
        public static final int menu_setting = com.meltara.zh.ui.R.drawable.menu_setting;
        public static final int message_icon_360 = com.meltara.zh.ui.R.drawable.message_icon_360;
        public static final int message_icon_aoyou = com.meltara.zh.ui.R.drawable.message_icon_aoyou;
        public static final int message_icon_baidu = com.meltara.zh.ui.R.drawable.message_icon_baidu;
        public static final int message_icon_card = com.meltara.zh.ui.R.drawable.message_icon_card;
        public static final int message_icon_chrome = com.meltara.zh.ui.R.drawable.message_icon_chrome;
        public static final int message_icon_dolphin = com.meltara.zh.ui.R.drawable.message_icon_dolphin;
        public static final int message_icon_firefox = com.meltara.zh.ui.R.drawable.message_icon_firefox;
        public static final int message_icon_image = com.meltara.zh.ui.R.drawable.message_icon_image;
        public static final int message_icon_king = com.meltara.zh.ui.R.drawable.message_icon_king;
        public static final int message_icon_opera = com.meltara.zh.ui.R.drawable.message_icon_opera;
        public static final int message_icon_qqbrowser = com.meltara.zh.ui.R.drawable.message_icon_qqbrowser;
        public static final int message_icon_sougou = com.meltara.zh.ui.R.drawable.message_icon_sougou;
        public static final int message_icon_uc = com.meltara.zh.ui.R.drawable.message_icon_uc;
        public static final int message_icon_voice = com.meltara.zh.ui.R.drawable.message_icon_voice;
        public static final int message_icon_wechat = com.meltara.zh.ui.R.drawable.message_icon_wechat;
        public static final int message_icon_xiaomi = com.meltara.zh.ui.R.drawable.message_icon_xiaomi;
        public static final int message_icon_zhifubao = com.meltara.zh.ui.R.drawable.message_icon_zhifubao;
        public static final int messageitemholder_type_call_history_left_video = com.meltara.zh.ui.R.drawable.messageitemholder_type_call_history_left_video;
        public static final int messageitemholder_type_call_history_left_voice = com.meltara.zh.ui.R.drawable.messageitemholder_type_call_history_left_voice;
        public static final int messageitemholder_type_call_history_right_video = com.meltara.zh.ui.R.drawable.messageitemholder_type_call_history_right_video;
        public static final int messageitemholder_type_call_history_right_voice = com.meltara.zh.ui.R.drawable.messageitemholder_type_call_history_right_voice;
        public static final int messageitemholder_type_custom_template_bg = com.meltara.zh.ui.R.drawable.messageitemholder_type_custom_template_bg;
        public static final int messageitemholder_type_link_card_linkicon = com.meltara.zh.ui.R.drawable.messageitemholder_type_link_card_linkicon;
        public static final int messageitemholder_type_voice_left_icon = com.meltara.zh.ui.R.drawable.messageitemholder_type_voice_left_icon;
        public static final int messageitemholder_type_voice_right_icon = com.meltara.zh.ui.R.drawable.messageitemholder_type_voice_right_icon;
        public static final int messageitemholder_type_vote_icon = com.meltara.zh.ui.R.drawable.messageitemholder_type_vote_icon;
        public static final int mobile_notify_hault = com.meltara.zh.ui.R.drawable.mobile_notify_hault;
        public static final int msg_template_banner_default = com.meltara.zh.ui.R.drawable.msg_template_banner_default;
        public static final int mute_button_click_selector = com.meltara.zh.ui.R.drawable.mute_button_click_selector;
        public static final int mute_button_not_effect_click_selector = com.meltara.zh.ui.R.drawable.mute_button_not_effect_click_selector;
        public static final int odc_female = com.meltara.zh.ui.R.drawable.odc_female;
        public static final int odc_male = com.meltara.zh.ui.R.drawable.odc_male;
        public static final int p2p_video_audioview_hide = com.meltara.zh.ui.R.drawable.p2p_video_audioview_hide;
        public static final int p2p_video_audioview_show = com.meltara.zh.ui.R.drawable.p2p_video_audioview_show;
        public static final int pc_online_not_mute = com.meltara.zh.ui.R.drawable.pc_online_not_mute;
        public static final int photo_graph_anim = com.meltara.zh.ui.R.drawable.photo_graph_anim;
        public static final int pl_video_pause = com.meltara.zh.ui.R.drawable.pl_video_pause;
        public static final int pl_video_play = com.meltara.zh.ui.R.drawable.pl_video_play;
        public static final int receipttemplate_feedback = com.meltara.zh.ui.R.drawable.receipttemplate_feedback;
        public static final int remind_normal = com.meltara.zh.ui.R.drawable.remind_normal;
        public static final int remind_selected = com.meltara.zh.ui.R.drawable.remind_selected;
        public static final int right_image_mask_bg = com.meltara.zh.ui.R.drawable.right_image_mask_bg;
        public static final int rounded_rectangle_for_white = com.meltara.zh.ui.R.drawable.rounded_rectangle_for_white;
        public static final int rtc_switch_camera_normal = com.meltara.zh.ui.R.drawable.rtc_switch_camera_normal;
        public static final int rtc_switch_camera_press = com.meltara.zh.ui.R.drawable.rtc_switch_camera_press;
        public static final int search_view_input_bg = com.meltara.zh.ui.R.drawable.search_view_input_bg;
        public static final int search_view_search_icons = com.meltara.zh.ui.R.drawable.search_view_search_icons;
        public static final int selectable_item_popmenu_dark = com.meltara.zh.ui.R.drawable.selectable_item_popmenu_dark;
        public static final int session_list = com.meltara.zh.ui.R.drawable.session_list;
        public static final int session_top_down = com.meltara.zh.ui.R.drawable.session_top_down;
        public static final int session_top_up = com.meltara.zh.ui.R.drawable.session_top_up;
        public static final int sessionlist_fragment_call = com.meltara.zh.ui.R.drawable.sessionlist_fragment_call;
        public static final int sessionlist_unread_sort = com.meltara.zh.ui.R.drawable.sessionlist_unread_sort;
        public static final int sessionlist_unread_sort_checked = com.meltara.zh.ui.R.drawable.sessionlist_unread_sort_checked;
        public static final int smilety_tab_custom = com.meltara.zh.ui.R.drawable.smilety_tab_custom;
        public static final int smiley_del = com.meltara.zh.ui.R.drawable.smiley_del;
        public static final int smiley_gif_mai01 = com.meltara.zh.ui.R.drawable.smiley_gif_mai01;
        public static final int smiley_gif_mai02 = com.meltara.zh.ui.R.drawable.smiley_gif_mai02;
        public static final int smiley_gif_mai03 = com.meltara.zh.ui.R.drawable.smiley_gif_mai03;
        public static final int smiley_gif_mai04 = com.meltara.zh.ui.R.drawable.smiley_gif_mai04;
        public static final int smiley_gif_mai05 = com.meltara.zh.ui.R.drawable.smiley_gif_mai05;
        public static final int smiley_gif_mai06 = com.meltara.zh.ui.R.drawable.smiley_gif_mai06;
        public static final int smiley_gif_mai07 = com.meltara.zh.ui.R.drawable.smiley_gif_mai07;
        public static final int smiley_gif_mai08 = com.meltara.zh.ui.R.drawable.smiley_gif_mai08;
        public static final int smiley_gif_mai09 = com.meltara.zh.ui.R.drawable.smiley_gif_mai09;
        public static final int smiley_gif_mai10 = com.meltara.zh.ui.R.drawable.smiley_gif_mai10;
        public static final int smiley_gif_mai11 = com.meltara.zh.ui.R.drawable.smiley_gif_mai11;
        public static final int smiley_gif_mai12 = com.meltara.zh.ui.R.drawable.smiley_gif_mai12;
        public static final int smiley_gif_mai13 = com.meltara.zh.ui.R.drawable.smiley_gif_mai13;
        public static final int smiley_gif_mai14 = com.meltara.zh.ui.R.drawable.smiley_gif_mai14;
        public static final int smiley_gif_mai15 = com.meltara.zh.ui.R.drawable.smiley_gif_mai15;
        public static final int smiley_gif_mai16 = com.meltara.zh.ui.R.drawable.smiley_gif_mai16;
        public static final int smiley_gif_mai17 = com.meltara.zh.ui.R.drawable.smiley_gif_mai17;
        public static final int smiley_gif_mai18 = com.meltara.zh.ui.R.drawable.smiley_gif_mai18;
        public static final int smiley_gif_mai19 = com.meltara.zh.ui.R.drawable.smiley_gif_mai19;
        public static final int smiley_gif_mai20 = com.meltara.zh.ui.R.drawable.smiley_gif_mai20;
        public static final int smiley_gif_mai21 = com.meltara.zh.ui.R.drawable.smiley_gif_mai21;
        public static final int smiley_gif_mai22 = com.meltara.zh.ui.R.drawable.smiley_gif_mai22;
        public static final int smiley_gif_mai23 = com.meltara.zh.ui.R.drawable.smiley_gif_mai23;
        public static final int smiley_gif_mai24 = com.meltara.zh.ui.R.drawable.smiley_gif_mai24;
        public static final int smiley_mai01 = com.meltara.zh.ui.R.drawable.smiley_mai01;
        public static final int smiley_mai02 = com.meltara.zh.ui.R.drawable.smiley_mai02;
        public static final int smiley_mai03 = com.meltara.zh.ui.R.drawable.smiley_mai03;
        public static final int smiley_mai04 = com.meltara.zh.ui.R.drawable.smiley_mai04;
        public static final int smiley_mai05 = com.meltara.zh.ui.R.drawable.smiley_mai05;
        public static final int smiley_mai06 = com.meltara.zh.ui.R.drawable.smiley_mai06;
        public static final int smiley_mai07 = com.meltara.zh.ui.R.drawable.smiley_mai07;
        public static final int smiley_mai08 = com.meltara.zh.ui.R.drawable.smiley_mai08;
        public static final int smiley_mai09 = com.meltara.zh.ui.R.drawable.smiley_mai09;
        public static final int smiley_mai10 = com.meltara.zh.ui.R.drawable.smiley_mai10;
        public static final int smiley_mai11 = com.meltara.zh.ui.R.drawable.smiley_mai11;
        public static final int smiley_mai12 = com.meltara.zh.ui.R.drawable.smiley_mai12;
        public static final int smiley_mai13 = com.meltara.zh.ui.R.drawable.smiley_mai13;
        public static final int smiley_mai14 = com.meltara.zh.ui.R.drawable.smiley_mai14;
        public static final int smiley_mai15 = com.meltara.zh.ui.R.drawable.smiley_mai15;
        public static final int smiley_mai16 = com.meltara.zh.ui.R.drawable.smiley_mai16;
        public static final int smiley_mai17 = com.meltara.zh.ui.R.drawable.smiley_mai17;
        public static final int smiley_mai18 = com.meltara.zh.ui.R.drawable.smiley_mai18;
        public static final int smiley_mai19 = com.meltara.zh.ui.R.drawable.smiley_mai19;
        public static final int smiley_mai20 = com.meltara.zh.ui.R.drawable.smiley_mai20;
        public static final int smiley_mai21 = com.meltara.zh.ui.R.drawable.smiley_mai21;
        public static final int smiley_mai22 = com.meltara.zh.ui.R.drawable.smiley_mai22;
        public static final int smiley_mai23 = com.meltara.zh.ui.R.drawable.smiley_mai23;
        public static final int smiley_mai24 = com.meltara.zh.ui.R.drawable.smiley_mai24;
        public static final int smiley_tab_default = com.meltara.zh.ui.R.drawable.smiley_tab_default;
        public static final int smiley_tab_mai = com.meltara.zh.ui.R.drawable.smiley_tab_mai;
        public static final int sound_cancel = com.meltara.zh.ui.R.drawable.sound_cancel;
        public static final int sound_mic_big = com.meltara.zh.ui.R.drawable.sound_mic_big;
        public static final int sound_mic_default = com.meltara.zh.ui.R.drawable.sound_mic_default;
        public static final int sound_mic_mid = com.meltara.zh.ui.R.drawable.sound_mic_mid;
        public static final int sound_mic_samll = com.meltara.zh.ui.R.drawable.sound_mic_samll;
        public static final int source_not_found = com.meltara.zh.ui.R.drawable.source_not_found;
        public static final int special_group_list_menu = com.meltara.zh.ui.R.drawable.special_group_list_menu;
        public static final int text_common_whitetogrey = com.meltara.zh.ui.R.drawable.text_common_whitetogrey;
        public static final int title_background = com.meltara.zh.ui.R.drawable.title_background;
        public static final int weblink_rounded_rectangle_bg = com.meltara.zh.ui.R.drawable.weblink_rounded_rectangle_bg;
        public static final int top_cornor_4_halfweb_bg = com.meltara.zh.ui.R.drawable.top_cornor_4_halfweb_bg;
        public static final int web_dialog_ok_bg = com.meltara.zh.ui.R.drawable.web_dialog_ok_bg;
        public static final int wheelview_shadow = com.meltara.zh.ui.R.drawable.wheelview_shadow;
        public static final int white_rounded_rectangle_bg = com.meltara.zh.ui.R.drawable.white_rounded_rectangle_bg;
        public static final int voice_call_history = com.meltara.zh.ui.R.drawable.voice_call_history;
        public static final int voicess = com.meltara.zh.ui.R.drawable.voicess;
        public static final int voices = com.meltara.zh.ui.R.drawable.voices;
        public static final int voice_floating_window_round_bg = com.meltara.zh.ui.R.drawable.voice_floating_window_round_bg;
        public static final int voice_msg_lading = com.meltara.zh.ui.R.drawable.voice_msg_lading;
        public static final int videochat_record_blink_circle = com.meltara.zh.ui.R.drawable.videochat_record_blink_circle;
        public static final int useful_icon = com.meltara.zh.ui.R.drawable.useful_icon;
        public static final int useful_clicked_icon = com.meltara.zh.ui.R.drawable.useful_clicked_icon;
        public static final int upsdk_cancel_pressed = com.meltara.zh.ui.R.drawable.upsdk_cancel_pressed;
        public static final int upsdk_cancel_normal = com.meltara.zh.ui.R.drawable.upsdk_cancel_normal;
        public static final int upsdk_btn_emphasis_normal_layer = com.meltara.zh.ui.R.drawable.upsdk_btn_emphasis_normal_layer;
        public static final int un_useful_icon = com.meltara.zh.ui.R.drawable.un_useful_icon;
        public static final int un_useful_clicked_icon = com.meltara.zh.ui.R.drawable.un_useful_clicked_icon;
        public static final int unread_msg_panel_press = com.meltara.zh.ui.R.drawable.unread_msg_panel_press;
        public static final int unread_msg_panel = com.meltara.zh.ui.R.drawable.unread_msg_panel;
        public static final int transparent_selector = com.meltara.zh.ui.R.drawable.transparent_selector;
        public static final int vote_icon = com.meltara.zh.ui.R.drawable.vote_icon;
        public static final int video_play_seekbar_drawable = com.meltara.zh.ui.R.drawable.video_play_seekbar_drawable;
        public static final int video_play_pressed = com.meltara.zh.ui.R.drawable.video_play_pressed;
        public static final int theme_icon_inner_8 = com.meltara.zh.ui.R.drawable.theme_icon_inner_8;
        public static final int theme_icon_inner_7 = com.meltara.zh.ui.R.drawable.theme_icon_inner_7;
        public static final int video_chat_v2_hangup = com.meltara.zh.ui.R.drawable.video_chat_v2_hangup;
        public static final int video_chat_to_voice2 = com.meltara.zh.ui.R.drawable.video_chat_to_voice2;
        public static final int video_chat_to_voice1 = com.meltara.zh.ui.R.drawable.video_chat_to_voice1;
        public static final int video_chat_stop_record = com.meltara.zh.ui.R.drawable.video_chat_stop_record;
        public static final int video_chat_speak_unmute = com.meltara.zh.ui.R.drawable.video_chat_speak_unmute;
        public static final int video_chat_speak_mute = com.meltara.zh.ui.R.drawable.video_chat_speak_mute;
        public static final int video_chat_reject_and_reply_message = com.meltara.zh.ui.R.drawable.video_chat_reject_and_reply_message;
        public static final int video_chat_mic_unmute = com.meltara.zh.ui.R.drawable.video_chat_mic_unmute;
        public static final int video_chat_mic_mute = com.meltara.zh.ui.R.drawable.video_chat_mic_mute;
        public static final int video_chat_minimize_video_chat_page = com.meltara.zh.ui.R.drawable.video_chat_minimize_video_chat_page;
        public static final int video_chat_icon = com.meltara.zh.ui.R.drawable.video_chat_icon;
        public static final int video_chat_hangup = com.meltara.zh.ui.R.drawable.video_chat_hangup;
        public static final int video_chat_floating_window_icon = com.meltara.zh.ui.R.drawable.video_chat_floating_window_icon;
        public static final int video_chat_default_head_image = com.meltara.zh.ui.R.drawable.video_chat_default_head_image;
        public static final int video_chat_close = com.meltara.zh.ui.R.drawable.video_chat_close;
        public static final int video_chat_camera_unopen = com.meltara.zh.ui.R.drawable.video_chat_camera_unopen;
        public static final int video_chat_camera_open = com.meltara.zh.ui.R.drawable.video_chat_camera_open;
        public static final int video_chat_begin_record = com.meltara.zh.ui.R.drawable.video_chat_begin_record;
        public static final int zh_msgbg_right = com.meltara.zh.ui.R.drawable.zh_msgbg_right;
        public static final int zh_msgbg_left = com.meltara.zh.ui.R.drawable.zh_msgbg_left;
        public static final int zh_nav_back = com.meltara.zh.ui.R.drawable.zh_nav_back;
        public static final int zh_navbar_default_background = com.meltara.zh.ui.R.drawable.zh_navbar_default_background;
        public static final int zh_navbar_item_background = com.meltara.zh.ui.R.drawable.zh_navbar_item_background;
        public static final int zh_bg_toast = com.meltara.zh.ui.R.drawable.zh_bg_toast;
        public static final int zh_vote = com.meltara.zh.ui.R.drawable.zh_vote;
        public static final int zh_video_chat_float_land = com.meltara.zh.ui.R.drawable.zh_video_chat_float_land;
        public static final int zh_album_selectable_pic_button_bg = com.meltara.zh.ui.R.drawable.zh_album_selectable_pic_button_bg;
        public static final int zh_album_send_unchecked = com.meltara.zh.ui.R.drawable.zh_album_send_unchecked;
        public static final int zh_album_send_checked = com.meltara.zh.ui.R.drawable.zh_album_send_checked;
        public static final int zh_album_select_picture_status_selected = com.meltara.zh.ui.R.drawable.zh_album_select_picture_status_selected;
        public static final int zh_album_select_picture_status_normal = com.meltara.zh.ui.R.drawable.zh_album_select_picture_status_normal;
        public static final int zh_album_nav_bar_close = com.meltara.zh.ui.R.drawable.zh_album_nav_bar_close;
        public static final int zh_album_image_load_failed = com.meltara.zh.ui.R.drawable.zh_album_image_load_failed;
        public static final int zh_album_checkbox_normal_menubar = com.meltara.zh.ui.R.drawable.zh_album_checkbox_normal_menubar;
        public static final int zh_album_checkbox_button_square = com.meltara.zh.ui.R.drawable.zh_album_checkbox_button_square;
        public static final int zh_album_back_menubar = com.meltara.zh.ui.R.drawable.zh_album_back_menubar;
        public static final int zh_album_arrow_right = com.meltara.zh.ui.R.drawable.zh_album_arrow_right;
        public static final int zhui_image_progress_loading = com.meltara.zh.ui.R.drawable.zhui_image_progress_loading;
        public static final int zhaohu_scan = com.meltara.zh.ui.R.drawable.zhaohu_scan;
        public static final int zhaohu_public_acount_list = com.meltara.zh.ui.R.drawable.zhaohu_public_acount_list;
        public static final int zhaohu_my_favorite = com.meltara.zh.ui.R.drawable.zhaohu_my_favorite;
        public static final int zhaohu_create_group = com.meltara.zh.ui.R.drawable.zhaohu_create_group;
        public static final int zhaohu_cleaner = com.meltara.zh.ui.R.drawable.zhaohu_cleaner;
        public static final int zhaohu_add_public_accout = com.meltara.zh.ui.R.drawable.zhaohu_add_public_accout;
        public static final int video_seekbar_pos = com.meltara.zh.ui.R.drawable.video_seekbar_pos;
        public static final int video_pop_menu_item_bg_for_upper_corner = com.meltara.zh.ui.R.drawable.video_pop_menu_item_bg_for_upper_corner;
        public static final int video_pop_menu_item_bg_for_lower_corner = com.meltara.zh.ui.R.drawable.video_pop_menu_item_bg_for_lower_corner;
        public static final int video_pop_menu_item_bg_for_corner = com.meltara.zh.ui.R.drawable.video_pop_menu_item_bg_for_corner;
        public static final int video_pop_menu_item_bg_for_bottom = com.meltara.zh.ui.R.drawable.video_pop_menu_item_bg_for_bottom;
        public static final int video_pop_menu_item_bg = com.meltara.zh.ui.R.drawable.video_pop_menu_item_bg;
        public static final int video_play_normal = com.meltara.zh.ui.R.drawable.video_play_normal;
        public static final int video_meeting_v2_switch_camera = com.meltara.zh.ui.R.drawable.video_meeting_v2_switch_camera;
        public static final int video_meeting_v2_speaker_unmute = com.meltara.zh.ui.R.drawable.video_meeting_v2_speaker_unmute;
        public static final int video_meeting_v2_speaker_mute = com.meltara.zh.ui.R.drawable.video_meeting_v2_speaker_mute;
        public static final int video_meeting_v2_small_video_speaker = com.meltara.zh.ui.R.drawable.video_meeting_v2_small_video_speaker;
        public static final int video_meeting_v2_small_video_mute_mic = com.meltara.zh.ui.R.drawable.video_meeting_v2_small_video_mute_mic;
        public static final int video_meeting_v2_network_poor_color = com.meltara.zh.ui.R.drawable.video_meeting_v2_network_poor_color;
        public static final int video_meeting_v2_network_poor_backgroud = com.meltara.zh.ui.R.drawable.video_meeting_v2_network_poor_backgroud;
        public static final int video_meeting_v2_mic_unmute = com.meltara.zh.ui.R.drawable.video_meeting_v2_mic_unmute;
        public static final int video_meeting_v2_mic_mute = com.meltara.zh.ui.R.drawable.video_meeting_v2_mic_mute;
        public static final int video_meeting_v2_meetinger_number = com.meltara.zh.ui.R.drawable.video_meeting_v2_meetinger_number;
        public static final int video_meeting_v2_meeting_members_btn = com.meltara.zh.ui.R.drawable.video_meeting_v2_meeting_members_btn;
        public static final int video_meeting_v2_default_head_image = com.meltara.zh.ui.R.drawable.video_meeting_v2_default_head_image;
        public static final int video_meeting_v2_close_meeting_selector = com.meltara.zh.ui.R.drawable.video_meeting_v2_close_meeting_selector;
        public static final int video_meeting_v2_close_meeting_btn_pressed = com.meltara.zh.ui.R.drawable.video_meeting_v2_close_meeting_btn_pressed;
        public static final int video_meeting_v2_close_meeting_btn_normal = com.meltara.zh.ui.R.drawable.video_meeting_v2_close_meeting_btn_normal;
        public static final int video_meeting_v2_camera_open = com.meltara.zh.ui.R.drawable.video_meeting_v2_camera_open;
        public static final int video_meeting_v2_camera_close = com.meltara.zh.ui.R.drawable.video_meeting_v2_camera_close;
        public static final int video_meeting_v2_bg = com.meltara.zh.ui.R.drawable.video_meeting_v2_bg;
        public static final int video_meeting_add_to_reminder = com.meltara.zh.ui.R.drawable.video_meeting_add_to_reminder;
        public static final int video_floating_widnwo_gray_rounded_rectangle_bg = com.meltara.zh.ui.R.drawable.video_floating_widnwo_gray_rounded_rectangle_bg;
        public static final int unmute = com.meltara.zh.ui.R.drawable.unmute;
        public static final int theme_inner_8 = com.meltara.zh.ui.R.drawable.theme_inner_8;
        public static final int theme_inner_7 = com.meltara.zh.ui.R.drawable.theme_inner_7;
        public static final int theme_inner_6 = com.meltara.zh.ui.R.drawable.theme_inner_6;
        public static final int theme_inner_5 = com.meltara.zh.ui.R.drawable.theme_inner_5;
        public static final int theme_inner_4 = com.meltara.zh.ui.R.drawable.theme_inner_4;
        public static final int theme_inner_3 = com.meltara.zh.ui.R.drawable.theme_inner_3;
        public static final int theme_inner_2 = com.meltara.zh.ui.R.drawable.theme_inner_2;
        public static final int theme_inner_1 = com.meltara.zh.ui.R.drawable.theme_inner_1;
        public static final int transparent = com.meltara.zh.ui.R.drawable.transparent;
        public static final int typing_text_animation = com.meltara.zh.ui.R.drawable.typing_text_animation;
        public static final int theme_icon_inner_6 = com.meltara.zh.ui.R.drawable.theme_icon_inner_6;
        public static final int theme_icon_inner_5 = com.meltara.zh.ui.R.drawable.theme_icon_inner_5;
        public static final int theme_icon_inner_4 = com.meltara.zh.ui.R.drawable.theme_icon_inner_4;
        public static final int theme_icon_inner_3 = com.meltara.zh.ui.R.drawable.theme_icon_inner_3;
        public static final int theme_icon_inner_2 = com.meltara.zh.ui.R.drawable.theme_icon_inner_2;
        public static final int theme_icon_inner_1 = com.meltara.zh.ui.R.drawable.theme_icon_inner_1;
        public static final int theme_icon_default = com.meltara.zh.ui.R.drawable.theme_icon_default;
        public static final int theme_default = com.meltara.zh.ui.R.drawable.theme_default;
        public static final int webview_back_disable = com.meltara.zh.ui.R.drawable.webview_back_disable;
        public static final int webview_back_normal = com.meltara.zh.ui.R.drawable.webview_back_normal;
        public static final int webview_back_click = com.meltara.zh.ui.R.drawable.webview_back_click;
        public static final int webview_forward_normal = com.meltara.zh.ui.R.drawable.webview_forward_normal;
        public static final int webview_forward_click = com.meltara.zh.ui.R.drawable.webview_forward_click;
        public static final int webview_refresh_normal = com.meltara.zh.ui.R.drawable.webview_refresh_normal;
        public static final int webview_refresh_disable = com.meltara.zh.ui.R.drawable.webview_refresh_disable;
        public static final int webview_refresh_click = com.meltara.zh.ui.R.drawable.webview_refresh_click;
    
    }
    public static final class anim {
        public static final int activity_right_out = com.meltara.zh.ui.R.anim.activity_right_out;
        public static final int camera_focus = com.meltara.zh.ui.R.anim.camera_focus;
        public static final int fading_in = com.meltara.zh.ui.R.anim.fading_in;
        public static final int fading_out = com.meltara.zh.ui.R.anim.fading_out;
        public static final int rotate_space_circle = com.meltara.zh.ui.R.anim.rotate_space_circle;
        public static final int zh_slide_in_from_bottom = com.meltara.zh.ui.R.anim.zh_slide_in_from_bottom;
        public static final int zh_slide_out_to_bottom = com.meltara.zh.ui.R.anim.zh_slide_out_to_bottom;
    }
    public static final class array {
        public static final int basic_smiley_code_array = com.meltara.zh.ui.R.array.basic_smiley_code_array;
        public static final int group_search_category = com.meltara.zh.ui.R.array.group_search_category;
        public static final int group_search_category_safe = com.meltara.zh.ui.R.array.group_search_category_safe;
        public static final int search_category = com.meltara.zh.ui.R.array.search_category;
        public static final int single_search_category = com.meltara.zh.ui.R.array.single_search_category;
        public static final int single_search_category_safe = com.meltara.zh.ui.R.array.single_search_category_safe;
        public static final int smiley_code_array_mai = com.meltara.zh.ui.R.array.smiley_code_array_mai;
    }
    public static final class color {
        public static final int auto_complete_result_blue = com.meltara.zh.ui.R.color.auto_complete_result_blue;
        public static final int black = com.meltara.zh.ui.R.color.black;
        public static final int blue_light = com.meltara.zh.ui.R.color.blue_light;
        public static final int btn_notenable = com.meltara.zh.ui.R.color.btn_notenable;
        public static final int chat_file_doc = com.meltara.zh.ui.R.color.chat_file_doc;
        public static final int chat_file_link = com.meltara.zh.ui.R.color.chat_file_link;
        public static final int chat_file_other = com.meltara.zh.ui.R.color.chat_file_other;
        public static final int chat_file_pdf = com.meltara.zh.ui.R.color.chat_file_pdf;
        public static final int chat_file_ppt = com.meltara.zh.ui.R.color.chat_file_ppt;
        public static final int chat_file_xls = com.meltara.zh.ui.R.color.chat_file_xls;
        public static final int color_menu_text = com.meltara.zh.ui.R.color.color_menu_text;
        public static final int common_background_color = com.meltara.zh.ui.R.color.common_background_color;
        public static final int common_black_3 = com.meltara.zh.ui.R.color.common_black_3;
        public static final int common_gary_b2b2b2 = com.meltara.zh.ui.R.color.common_gary_b2b2b2;
        public static final int common_sub_title_color = com.meltara.zh.ui.R.color.common_sub_title_color;
        public static final int fetion_buddy_color = com.meltara.zh.ui.R.color.fetion_buddy_color;
        public static final int gary_cccccc = com.meltara.zh.ui.R.color.gary_cccccc;
        public static final int home_cancel = com.meltara.zh.ui.R.color.home_cancel;
        public static final int listDivider = com.meltara.zh.ui.R.color.listDivider;
        public static final int list_driver_color = com.meltara.zh.ui.R.color.list_driver_color;
        public static final int meeting_video_full = com.meltara.zh.ui.R.color.meeting_video_full;
        public static final int message_notify_button_text = com.meltara.zh.ui.R.color.message_notify_button_text;
        public static final int message_notify_content_text = com.meltara.zh.ui.R.color.message_notify_content_text;
        public static final int message_notify_link_text = com.meltara.zh.ui.R.color.message_notify_link_text;
        public static final int p2p_color_btn_disable = com.meltara.zh.ui.R.color.p2p_color_btn_disable;
        public static final int p2p_color_btn_normal = com.meltara.zh.ui.R.color.p2p_color_btn_normal;
        public static final int public_email_tips_content = com.meltara.zh.ui.R.color.public_email_tips_content;
        public static final int public_menu_divide = com.meltara.zh.ui.R.color.public_menu_divide;
        public static final int public_message_datetime = com.meltara.zh.ui.R.color.public_message_datetime;
        public static final int red = com.meltara.zh.ui.R.color.red;
        public static final int setting_theme_acid_bule = com.meltara.zh.ui.R.color.setting_theme_acid_bule;
        public static final int text_black1 = com.meltara.zh.ui.R.color.text_black1;
        public static final int text_black3 = com.meltara.zh.ui.R.color.text_black3;
        public static final int text_black4 = com.meltara.zh.ui.R.color.text_black4;
        public static final int text_black_383838 = com.meltara.zh.ui.R.color.text_black_383838;
        public static final int text_black_565656 = com.meltara.zh.ui.R.color.text_black_565656;
        public static final int text_black_929292 = com.meltara.zh.ui.R.color.text_black_929292;
        public static final int text_blue_5995EF = com.meltara.zh.ui.R.color.text_blue_5995EF;
        public static final int text_grey_fbfbfb = com.meltara.zh.ui.R.color.text_grey_fbfbfb;
        public static final int theme_color = com.meltara.zh.ui.R.color.theme_color;
        public static final int theme_title_withe_color = com.meltara.zh.ui.R.color.theme_title_withe_color;
        public static final int transparent = com.meltara.zh.ui.R.color.transparent;
        public static final int transparent_65 = com.meltara.zh.ui.R.color.transparent_65;
        public static final int white = com.meltara.zh.ui.R.color.white;
        public static final int white_40 = com.meltara.zh.ui.R.color.white_40;
        public static final int whitelite = com.meltara.zh.ui.R.color.whitelite;
    }
    public static final class id {
        public static final int zh_notification_content = com.meltara.zh.ui.R.id.zh_notification_content;
        public static final int zh_notification_time = com.meltara.zh.ui.R.id.zh_notification_time;
        public static final int session_list_item_content = com.meltara.zh.ui.R.id.session_list_item_content;
        public static final int session_list_item_front = com.meltara.zh.ui.R.id.session_list_item_front;
        public static final int session_list_item_mask = com.meltara.zh.ui.R.id.session_list_item_mask;
        public static final int session_list_item_name = com.meltara.zh.ui.R.id.session_list_item_name;
        public static final int session_list_item_time = com.meltara.zh.ui.R.id.session_list_item_time;
        public static final int session_list_item_unread = com.meltara.zh.ui.R.id.session_list_item_unread;
        public static final int home_tab_container = com.meltara.zh.ui.R.id.home_tab_container;
        public static final int home_tab_content = com.meltara.zh.ui.R.id.home_tab_content;
        public static final int home_tab_line = com.meltara.zh.ui.R.id.home_tab_line;
        public static final int home_tab_scroll = com.meltara.zh.ui.R.id.home_tab_scroll;
        public static final int account = com.meltara.zh.ui.R.id.account;
        public static final int account_id = com.meltara.zh.ui.R.id.account_id;
        public static final int account_name = com.meltara.zh.ui.R.id.account_name;
        public static final int agree = com.meltara.zh.ui.R.id.agree;
        public static final int alert_dialog_file_icon = com.meltara.zh.ui.R.id.alert_dialog_file_icon;
        public static final int alert_dialog_file_name = com.meltara.zh.ui.R.id.alert_dialog_file_name;
        public static final int alert_dialog_file_size = com.meltara.zh.ui.R.id.alert_dialog_file_size;
        public static final int alert_dialog_file_time = com.meltara.zh.ui.R.id.alert_dialog_file_time;
        public static final int all_member_count_tv = com.meltara.zh.ui.R.id.all_member_count_tv;
        public static final int allow_inner_notify_togglebtn = com.meltara.zh.ui.R.id.allow_inner_notify_togglebtn;
        public static final int app_check = com.meltara.zh.ui.R.id.app_check;
        public static final int attachment_calls_panel = com.meltara.zh.ui.R.id.attachment_calls_panel;
        public static final int attachment_freesms = com.meltara.zh.ui.R.id.attachment_freesms;
        public static final int attachment_freesms_textview = com.meltara.zh.ui.R.id.attachment_freesms_textview;
        public static final int attachment_gridview = com.meltara.zh.ui.R.id.attachment_gridview;
        public static final int attachment_videocall = com.meltara.zh.ui.R.id.attachment_videocall;
        public static final int attachment_videocall_textview = com.meltara.zh.ui.R.id.attachment_videocall_textview;
        public static final int attachment_voicecall = com.meltara.zh.ui.R.id.attachment_voicecall;
        public static final int attachment_voicecall_textview = com.meltara.zh.ui.R.id.attachment_voicecall_textview;
        public static final int attachment_voipcall = com.meltara.zh.ui.R.id.attachment_voipcall;
        public static final int attachment_voipcall_textview = com.meltara.zh.ui.R.id.attachment_voipcall_textview;
        public static final int audio_abstract = com.meltara.zh.ui.R.id.audio_abstract;
        public static final int audio_animation = com.meltara.zh.ui.R.id.audio_animation;
        public static final int audio_auth = com.meltara.zh.ui.R.id.audio_auth;
        public static final int audio_avatar = com.meltara.zh.ui.R.id.audio_avatar;
        public static final int audio_button = com.meltara.zh.ui.R.id.audio_button;
        public static final int audio_duration = com.meltara.zh.ui.R.id.audio_duration;
        public static final int audio_front = com.meltara.zh.ui.R.id.audio_front;
        public static final int audio_next = com.meltara.zh.ui.R.id.audio_next;
        public static final int audio_play = com.meltara.zh.ui.R.id.audio_play;
        public static final int audio_replay = com.meltara.zh.ui.R.id.audio_replay;
        public static final int audio_stop = com.meltara.zh.ui.R.id.audio_stop;
        public static final int audio_title = com.meltara.zh.ui.R.id.audio_title;
        public static final int audio_total_duration = com.meltara.zh.ui.R.id.audio_total_duration;
        public static final int audio_view = com.meltara.zh.ui.R.id.audio_view;
        public static final int audio_yst = com.meltara.zh.ui.R.id.audio_yst;
        public static final int audioview_tv = com.meltara.zh.ui.R.id.audioview_tv;
        public static final int auto_reply = com.meltara.zh.ui.R.id.auto_reply;
        public static final int auto_reply_tip = com.meltara.zh.ui.R.id.auto_reply_tip;
        public static final int avatarView = com.meltara.zh.ui.R.id.avatarView;
        public static final int avatar_binder = com.meltara.zh.ui.R.id.avatar_binder;
        public static final int avatar_layout = com.meltara.zh.ui.R.id.avatar_layout;
        public static final int avatar_no_video = com.meltara.zh.ui.R.id.avatar_no_video;
        public static final int back_iv = com.meltara.zh.ui.R.id.back_iv;
        public static final int back_other_app_btn = com.meltara.zh.ui.R.id.back_other_app_btn;
        public static final int banner = com.meltara.zh.ui.R.id.banner;
        public static final int base_item_more = com.meltara.zh.ui.R.id.base_item_more;
        public static final int blank = com.meltara.zh.ui.R.id.blank;
        public static final int bottomLayout = com.meltara.zh.ui.R.id.bottomLayout;
        public static final int bottom_line = com.meltara.zh.ui.R.id.bottom_line;
        public static final int bottom_menu_cancel_btn_layout = com.meltara.zh.ui.R.id.bottom_menu_cancel_btn_layout;
        public static final int bt_logout = com.meltara.zh.ui.R.id.bt_logout;
        public static final int btn_cancel = com.meltara.zh.ui.R.id.btn_cancel;
        public static final int btn_done = com.meltara.zh.ui.R.id.btn_done;
        public static final int btn_emotion = com.meltara.zh.ui.R.id.btn_emotion;
        public static final int btn_enter_space = com.meltara.zh.ui.R.id.btn_enter_space;
        public static final int btn_item_join = com.meltara.zh.ui.R.id.btn_item_join;
        public static final int btn_middle = com.meltara.zh.ui.R.id.btn_middle;
        public static final int btn_ok = com.meltara.zh.ui.R.id.btn_ok;
        public static final int btn_public_into = com.meltara.zh.ui.R.id.btn_public_into;
        public static final int btn_single_ok = com.meltara.zh.ui.R.id.btn_single_ok;
        public static final int btn_submit = com.meltara.zh.ui.R.id.btn_submit;
        public static final int callListButton = com.meltara.zh.ui.R.id.callListButton;
        public static final int call_content = com.meltara.zh.ui.R.id.call_content;
        public static final int call_datatime = com.meltara.zh.ui.R.id.call_datatime;
        public static final int call_item_name = com.meltara.zh.ui.R.id.call_item_name;
        public static final int call_list_item_avatar = com.meltara.zh.ui.R.id.call_list_item_avatar;
        public static final int call_list_item_group_avatar = com.meltara.zh.ui.R.id.call_list_item_group_avatar;
        public static final int call_list_listview = com.meltara.zh.ui.R.id.call_list_listview;
        public static final int call_status_icon = com.meltara.zh.ui.R.id.call_status_icon;
        public static final int call_type = com.meltara.zh.ui.R.id.call_type;
        public static final int calllist_video = com.meltara.zh.ui.R.id.calllist_video;
        public static final int calllist_voice = com.meltara.zh.ui.R.id.calllist_voice;
        public static final int camera_auth = com.meltara.zh.ui.R.id.camera_auth;
        public static final int camera_cancle = com.meltara.zh.ui.R.id.camera_cancle;
        public static final int camera_focus = com.meltara.zh.ui.R.id.camera_focus;
        public static final int camera_layout = com.meltara.zh.ui.R.id.camera_layout;
        public static final int camera_take_phpto = com.meltara.zh.ui.R.id.camera_take_phpto;
        public static final int camera_title = com.meltara.zh.ui.R.id.camera_title;
        public static final int camera_view = com.meltara.zh.ui.R.id.camera_view;
        public static final int cancle_btn = com.meltara.zh.ui.R.id.cancle_btn;
        public static final int capsule_content = com.meltara.zh.ui.R.id.capsule_content;
        public static final int capsule_tv = com.meltara.zh.ui.R.id.capsule_tv;
        public static final int category = com.meltara.zh.ui.R.id.category;
        public static final int category_search_tips = com.meltara.zh.ui.R.id.category_search_tips;
        public static final int cb_camera = com.meltara.zh.ui.R.id.cb_camera;
        public static final int cb_mic = com.meltara.zh.ui.R.id.cb_mic;
        public static final int cb_sessionlist = com.meltara.zh.ui.R.id.cb_sessionlist;
        public static final int cb_sessionlist_item_select = com.meltara.zh.ui.R.id.cb_sessionlist_item_select;
        public static final int chat = com.meltara.zh.ui.R.id.chat;
        public static final int chat_action_panle = com.meltara.zh.ui.R.id.chat_action_panle;
        public static final int chat_bottom_clear_freesms_button = com.meltara.zh.ui.R.id.chat_bottom_clear_freesms_button;
        public static final int chat_bottom_emoticon_button = com.meltara.zh.ui.R.id.chat_bottom_emoticon_button;
        public static final int chat_bottom_emoticon_fragement = com.meltara.zh.ui.R.id.chat_bottom_emoticon_fragement;
        public static final int chat_bottom_emoticon_navigator = com.meltara.zh.ui.R.id.chat_bottom_emoticon_navigator;
        public static final int chat_bottom_emoticon_navigator_panel = com.meltara.zh.ui.R.id.chat_bottom_emoticon_navigator_panel;
        public static final int chat_bottom_emoticon_tab_panel = com.meltara.zh.ui.R.id.chat_bottom_emoticon_tab_panel;
        public static final int chat_bottom_hidden_button = com.meltara.zh.ui.R.id.chat_bottom_hidden_button;
        public static final int chat_bottom_hidden_view = com.meltara.zh.ui.R.id.chat_bottom_hidden_view;
        public static final int chat_bottom_input_edittext = com.meltara.zh.ui.R.id.chat_bottom_input_edittext;
        public static final int chat_bottom_input_panel = com.meltara.zh.ui.R.id.chat_bottom_input_panel;
        public static final int chat_bottom_mode_text = com.meltara.zh.ui.R.id.chat_bottom_mode_text;
        public static final int chat_bottom_mode_voice = com.meltara.zh.ui.R.id.chat_bottom_mode_voice;
        public static final int chat_bottom_photo = com.meltara.zh.ui.R.id.chat_bottom_photo;
        public static final int chat_bottom_publicaccount_keyboard_down = com.meltara.zh.ui.R.id.chat_bottom_publicaccount_keyboard_down;
        public static final int chat_bottom_publicaccount_keyboard_up = com.meltara.zh.ui.R.id.chat_bottom_publicaccount_keyboard_up;
        public static final int chat_bottom_publicaccount_menuleft = com.meltara.zh.ui.R.id.chat_bottom_publicaccount_menuleft;
        public static final int chat_bottom_publicaccount_menuleft_text = com.meltara.zh.ui.R.id.chat_bottom_publicaccount_menuleft_text;
        public static final int chat_bottom_publicaccount_menumiddle = com.meltara.zh.ui.R.id.chat_bottom_publicaccount_menumiddle;
        public static final int chat_bottom_publicaccount_menumiddle_text = com.meltara.zh.ui.R.id.chat_bottom_publicaccount_menumiddle_text;
        public static final int chat_bottom_publicaccount_menuright = com.meltara.zh.ui.R.id.chat_bottom_publicaccount_menuright;
        public static final int chat_bottom_publicaccount_menuright_text = com.meltara.zh.ui.R.id.chat_bottom_publicaccount_menuright_text;
        public static final int chat_bottom_publicaccount_panel = com.meltara.zh.ui.R.id.chat_bottom_publicaccount_panel;
        public static final int chat_bottom_send_button = com.meltara.zh.ui.R.id.chat_bottom_send_button;
        public static final int chat_bottom_send_cancel = com.meltara.zh.ui.R.id.chat_bottom_send_cancel;
        public static final int chat_bottom_voice = com.meltara.zh.ui.R.id.chat_bottom_voice;
        public static final int chat_bottom_voice_record_img = com.meltara.zh.ui.R.id.chat_bottom_voice_record_img;
        public static final int chat_emoticon_panel = com.meltara.zh.ui.R.id.chat_emoticon_panel;
        public static final int chat_file_refreshLay = com.meltara.zh.ui.R.id.chat_file_refreshLay;
        public static final int chat_file_rv = com.meltara.zh.ui.R.id.chat_file_rv;
        public static final int chat_file_title_layout = com.meltara.zh.ui.R.id.chat_file_title_layout;
        public static final int chat_msg_list = com.meltara.zh.ui.R.id.chat_msg_list;
        public static final int chat_msg_notify_count = com.meltara.zh.ui.R.id.chat_msg_notify_count;
        public static final int chat_msg_notify_group_img = com.meltara.zh.ui.R.id.chat_msg_notify_group_img;
        public static final int chat_msg_notify_name = com.meltara.zh.ui.R.id.chat_msg_notify_name;
        public static final int chat_msg_notify_panel = com.meltara.zh.ui.R.id.chat_msg_notify_panel;
        public static final int chat_msg_notify_single_img = com.meltara.zh.ui.R.id.chat_msg_notify_single_img;
        public static final int chat_picture_history_fragment = com.meltara.zh.ui.R.id.chat_picture_history_fragment;
        public static final int chat_picture_history_imageview0 = com.meltara.zh.ui.R.id.chat_picture_history_imageview0;
        public static final int chat_picture_history_imageview1 = com.meltara.zh.ui.R.id.chat_picture_history_imageview1;
        public static final int chat_picture_history_imageview2 = com.meltara.zh.ui.R.id.chat_picture_history_imageview2;
        public static final int chat_picture_history_imageview3 = com.meltara.zh.ui.R.id.chat_picture_history_imageview3;
        public static final int chat_picture_history_media_text = com.meltara.zh.ui.R.id.chat_picture_history_media_text;
        public static final int chat_picture_history_panel = com.meltara.zh.ui.R.id.chat_picture_history_panel;
        public static final int chat_publicaccount_menu_arrow_left = com.meltara.zh.ui.R.id.chat_publicaccount_menu_arrow_left;
        public static final int chat_publicaccount_menu_arrow_middle = com.meltara.zh.ui.R.id.chat_publicaccount_menu_arrow_middle;
        public static final int chat_publicaccount_menu_arrow_right = com.meltara.zh.ui.R.id.chat_publicaccount_menu_arrow_right;
        public static final int chat_pull_down_view = com.meltara.zh.ui.R.id.chat_pull_down_view;
        public static final int chat_theme_bg_imageview = com.meltara.zh.ui.R.id.chat_theme_bg_imageview;
        public static final int chat_unread_msg_panel = com.meltara.zh.ui.R.id.chat_unread_msg_panel;
        public static final int chatbg_gridview = com.meltara.zh.ui.R.id.chatbg_gridview;
        public static final int chatbg_item_download_btn = com.meltara.zh.ui.R.id.chatbg_item_download_btn;
        public static final int chatbg_item_download_progress = com.meltara.zh.ui.R.id.chatbg_item_download_progress;
        public static final int chatbg_item_selected = com.meltara.zh.ui.R.id.chatbg_item_selected;
        public static final int chatbg_photo_album = com.meltara.zh.ui.R.id.chatbg_photo_album;
        public static final int chatbg_preview_thumb = com.meltara.zh.ui.R.id.chatbg_preview_thumb;
        public static final int checkbox_at = com.meltara.zh.ui.R.id.checkbox_at;
        public static final int close_activity = com.meltara.zh.ui.R.id.close_activity;
        public static final int close_button = com.meltara.zh.ui.R.id.close_button;
        public static final int collect = com.meltara.zh.ui.R.id.collect;
        public static final int columnsView = com.meltara.zh.ui.R.id.columnsView;
        public static final int contact_header = com.meltara.zh.ui.R.id.contact_header;
        public static final int contact_name = com.meltara.zh.ui.R.id.contact_name;
        public static final int contacts_list_item_header_imageview = com.meltara.zh.ui.R.id.contacts_list_item_header_imageview;
        public static final int contacts_list_item_info_textview = com.meltara.zh.ui.R.id.contacts_list_item_info_textview;
        public static final int contacts_list_item_name_textview = com.meltara.zh.ui.R.id.contacts_list_item_name_textview;
        public static final int contacts_list_item_type_textview = com.meltara.zh.ui.R.id.contacts_list_item_type_textview;
        public static final int content = com.meltara.zh.ui.R.id.content;
        public static final int content_layout = com.meltara.zh.ui.R.id.content_layout;
        public static final int contents_text_view = com.meltara.zh.ui.R.id.contents_text_view;
        public static final int control_ll = com.meltara.zh.ui.R.id.control_ll;
        public static final int copy = com.meltara.zh.ui.R.id.copy;
        public static final int copyShare = com.meltara.zh.ui.R.id.copyShare;
        public static final int cover = com.meltara.zh.ui.R.id.cover;
        public static final int date_today = com.meltara.zh.ui.R.id.date_today;
        public static final int date_tv = com.meltara.zh.ui.R.id.date_tv;
        public static final int dayWheelView = com.meltara.zh.ui.R.id.dayWheelView;
        public static final int delete_btn = com.meltara.zh.ui.R.id.delete_btn;
        public static final int delete_tv = com.meltara.zh.ui.R.id.delete_tv;
        public static final int departmentView = com.meltara.zh.ui.R.id.departmentView;
        public static final int detail = com.meltara.zh.ui.R.id.detail;
        public static final int dialog_downloading = com.meltara.zh.ui.R.id.dialog_downloading;
        public static final int dialog_file_title = com.meltara.zh.ui.R.id.dialog_file_title;
        public static final int dialog_gridview = com.meltara.zh.ui.R.id.dialog_gridview;
        public static final int dialog_name = com.meltara.zh.ui.R.id.dialog_name;
        public static final int dialog_num = com.meltara.zh.ui.R.id.dialog_num;
        public static final int dialog_title = com.meltara.zh.ui.R.id.dialog_title;
        public static final int dialog_warning_content = com.meltara.zh.ui.R.id.dialog_warning_content;
        public static final int dialog_warning_image = com.meltara.zh.ui.R.id.dialog_warning_image;
        public static final int dialog_warning_tips = com.meltara.zh.ui.R.id.dialog_warning_tips;
        public static final int dialog_warning_title = com.meltara.zh.ui.R.id.dialog_warning_title;
        public static final int direct_at_avartar = com.meltara.zh.ui.R.id.direct_at_avartar;
        public static final int direct_at_hint = com.meltara.zh.ui.R.id.direct_at_hint;
        public static final int direct_at_list = com.meltara.zh.ui.R.id.direct_at_list;
        public static final int direct_at_msg = com.meltara.zh.ui.R.id.direct_at_msg;
        public static final int direct_at_no_msg = com.meltara.zh.ui.R.id.direct_at_no_msg;
        public static final int direct_at_targetName = com.meltara.zh.ui.R.id.direct_at_targetName;
        public static final int direct_at_time = com.meltara.zh.ui.R.id.direct_at_time;
        public static final int direct_file_clickInfo = com.meltara.zh.ui.R.id.direct_file_clickInfo;
        public static final int direct_file_contactInfo = com.meltara.zh.ui.R.id.direct_file_contactInfo;
        public static final int direct_file_fileInfo = com.meltara.zh.ui.R.id.direct_file_fileInfo;
        public static final int direct_file_fileavatar = com.meltara.zh.ui.R.id.direct_file_fileavatar;
        public static final int direct_file_filename = com.meltara.zh.ui.R.id.direct_file_filename;
        public static final int direct_file_size = com.meltara.zh.ui.R.id.direct_file_size;
        public static final int direct_file_targetName = com.meltara.zh.ui.R.id.direct_file_targetName;
        public static final int direct_file_targetavatar = com.meltara.zh.ui.R.id.direct_file_targetavatar;
        public static final int direct_file_time = com.meltara.zh.ui.R.id.direct_file_time;
        public static final int direct_item = com.meltara.zh.ui.R.id.direct_item;
        public static final int direct_item_img = com.meltara.zh.ui.R.id.direct_item_img;
        public static final int duration = com.meltara.zh.ui.R.id.duration;
        public static final int edit_line = com.meltara.zh.ui.R.id.edit_line;
        public static final int edit_title = com.meltara.zh.ui.R.id.edit_title;
        public static final int email = com.meltara.zh.ui.R.id.email;
        public static final int emoticon_download_btn = com.meltara.zh.ui.R.id.emoticon_download_btn;
        public static final int emoticon_download_prg = com.meltara.zh.ui.R.id.emoticon_download_prg;
        public static final int emoticon_img = com.meltara.zh.ui.R.id.emoticon_img;
        public static final int emoticon_list = com.meltara.zh.ui.R.id.emoticon_list;
        public static final int emoticon_tabwidget_item_view = com.meltara.zh.ui.R.id.emoticon_tabwidget_item_view;
        public static final int emoticon_tabwidget_set = com.meltara.zh.ui.R.id.emoticon_tabwidget_set;
        public static final int emoticon_viewpager = com.meltara.zh.ui.R.id.emoticon_viewpager;
        public static final int empty_view = com.meltara.zh.ui.R.id.empty_view;
        public static final int end_line = com.meltara.zh.ui.R.id.end_line;
        public static final int error_layout = com.meltara.zh.ui.R.id.error_layout;
        public static final int et_input = com.meltara.zh.ui.R.id.et_input;
        public static final int et_reemark = com.meltara.zh.ui.R.id.et_reemark;
        public static final int fail_text_view = com.meltara.zh.ui.R.id.fail_text_view;
        public static final int favorite_avatar = com.meltara.zh.ui.R.id.favorite_avatar;
        public static final int favorite_msg_content = com.meltara.zh.ui.R.id.favorite_msg_content;
        public static final int favorite_msg_img = com.meltara.zh.ui.R.id.favorite_msg_img;
        public static final int favorite_msg_list = com.meltara.zh.ui.R.id.favorite_msg_list;
        public static final int favorite_msg_user_name = com.meltara.zh.ui.R.id.favorite_msg_user_name;
        public static final int favorite_voice_icon = com.meltara.zh.ui.R.id.favorite_voice_icon;
        public static final int focusContent = com.meltara.zh.ui.R.id.focusContent;
        public static final int forward = com.meltara.zh.ui.R.id.forward;
        public static final int forward_btn = com.meltara.zh.ui.R.id.forward_btn;
        public static final int func_btn = com.meltara.zh.ui.R.id.func_btn;
        public static final int func_btn_icon = com.meltara.zh.ui.R.id.func_btn_icon;
        public static final int func_btn_item = com.meltara.zh.ui.R.id.func_btn_item;
        public static final int giv_content = com.meltara.zh.ui.R.id.giv_content;
        public static final int grayDesc = com.meltara.zh.ui.R.id.grayDesc;
        public static final int grid_item_attachment_icon = com.meltara.zh.ui.R.id.grid_item_attachment_icon;
        public static final int grid_item_attachment_name = com.meltara.zh.ui.R.id.grid_item_attachment_name;
        public static final int group_apply_description = com.meltara.zh.ui.R.id.group_apply_description;
        public static final int group_apply_list = com.meltara.zh.ui.R.id.group_apply_list;
        public static final int group_apply_togglebtn = com.meltara.zh.ui.R.id.group_apply_togglebtn;
        public static final int group_card_all_menber = com.meltara.zh.ui.R.id.group_card_all_menber;
        public static final int group_card_avatar = com.meltara.zh.ui.R.id.group_card_avatar;
        public static final int group_card_chat_file_panel = com.meltara.zh.ui.R.id.group_card_chat_file_panel;
        public static final int group_card_chat_top_togglebtn = com.meltara.zh.ui.R.id.group_card_chat_top_togglebtn;
        public static final int group_card_chatbg_setting_panel = com.meltara.zh.ui.R.id.group_card_chatbg_setting_panel;
        public static final int group_card_clear_msg_panel = com.meltara.zh.ui.R.id.group_card_clear_msg_panel;
        public static final int group_card_enter = com.meltara.zh.ui.R.id.group_card_enter;
        public static final int group_card_history_msg_panel = com.meltara.zh.ui.R.id.group_card_history_msg_panel;
        public static final int group_card_member_count = com.meltara.zh.ui.R.id.group_card_member_count;
        public static final int group_card_members = com.meltara.zh.ui.R.id.group_card_members;
        public static final int group_card_msg_setting_content = com.meltara.zh.ui.R.id.group_card_msg_setting_content;
        public static final int group_card_msg_setting_panel = com.meltara.zh.ui.R.id.group_card_msg_setting_panel;
        public static final int group_card_name_content = com.meltara.zh.ui.R.id.group_card_name_content;
        public static final int group_card_name_icon = com.meltara.zh.ui.R.id.group_card_name_icon;
        public static final int group_card_name_panel = com.meltara.zh.ui.R.id.group_card_name_panel;
        public static final int group_card_portrait = com.meltara.zh.ui.R.id.group_card_portrait;
        public static final int group_card_qrcode_panel = com.meltara.zh.ui.R.id.group_card_qrcode_panel;
        public static final int group_card_quit_or_dissolve = com.meltara.zh.ui.R.id.group_card_quit_or_dissolve;
        public static final int group_chat_search_enter = com.meltara.zh.ui.R.id.group_chat_search_enter;
        public static final int group_creater_change_panel = com.meltara.zh.ui.R.id.group_creater_change_panel;
        public static final int group_dissolve_panel = com.meltara.zh.ui.R.id.group_dissolve_panel;
        public static final int group_header = com.meltara.zh.ui.R.id.group_header;
        public static final int group_list_item_name = com.meltara.zh.ui.R.id.group_list_item_name;
        public static final int group_list_item_portrait = com.meltara.zh.ui.R.id.group_list_item_portrait;
        public static final int group_list_listview = com.meltara.zh.ui.R.id.group_list_listview;
        public static final int group_manage = com.meltara.zh.ui.R.id.group_manage;
        public static final int group_member_grid = com.meltara.zh.ui.R.id.group_member_grid;
        public static final int group_member_item_checked = com.meltara.zh.ui.R.id.group_member_item_checked;
        public static final int group_member_item_creater_icon = com.meltara.zh.ui.R.id.group_member_item_creater_icon;
        public static final int group_member_item_identity_icon = com.meltara.zh.ui.R.id.group_member_item_identity_icon;
        public static final int group_member_item_name = com.meltara.zh.ui.R.id.group_member_item_name;
        public static final int group_member_item_portrait = com.meltara.zh.ui.R.id.group_member_item_portrait;
        public static final int group_notice_content = com.meltara.zh.ui.R.id.group_notice_content;
        public static final int group_notice_edit = com.meltara.zh.ui.R.id.group_notice_edit;
        public static final int group_notice_pannel = com.meltara.zh.ui.R.id.group_notice_pannel;
        public static final int group_num = com.meltara.zh.ui.R.id.group_num;
        public static final int group_portrait_bottom_panel = com.meltara.zh.ui.R.id.group_portrait_bottom_panel;
        public static final int group_portrait_single = com.meltara.zh.ui.R.id.group_portrait_single;
        public static final int group_portrait_top_left = com.meltara.zh.ui.R.id.group_portrait_top_left;
        public static final int group_portrait_top_right = com.meltara.zh.ui.R.id.group_portrait_top_right;
        public static final int halfWeb = com.meltara.zh.ui.R.id.halfWeb;
        public static final int header_imageview = com.meltara.zh.ui.R.id.header_imageview;
        public static final int horizontalScrollView = com.meltara.zh.ui.R.id.horizontalScrollView;
        public static final int hourWheelView = com.meltara.zh.ui.R.id.hourWheelView;
        public static final int hyperlink_content = com.meltara.zh.ui.R.id.hyperlink_content;
        public static final int hyperlink_icon = com.meltara.zh.ui.R.id.hyperlink_icon;
        public static final int ib_back = com.meltara.zh.ui.R.id.ib_back;
        public static final int ib_clip_cancel = com.meltara.zh.ui.R.id.ib_clip_cancel;
        public static final int ib_clip_done = com.meltara.zh.ui.R.id.ib_clip_done;
        public static final int icon = com.meltara.zh.ui.R.id.icon;
        public static final int id_accept_call = com.meltara.zh.ui.R.id.id_accept_call;
        public static final int id_all_items = com.meltara.zh.ui.R.id.id_all_items;
        public static final int id_all_popup_list_layout = com.meltara.zh.ui.R.id.id_all_popup_list_layout;
        public static final int id_bottom_view = com.meltara.zh.ui.R.id.id_bottom_view;
        public static final int id_buttonMic = com.meltara.zh.ui.R.id.id_buttonMic;
        public static final int id_buttonShareMeeting = com.meltara.zh.ui.R.id.id_buttonShareMeeting;
        public static final int id_buttonSpeaker = com.meltara.zh.ui.R.id.id_buttonSpeaker;
        public static final int id_buttonSwitchCamera = com.meltara.zh.ui.R.id.id_buttonSwitchCamera;
        public static final int id_buttonSwitchCamera_area = com.meltara.zh.ui.R.id.id_buttonSwitchCamera_area;
        public static final int id_button_popup_cancel = com.meltara.zh.ui.R.id.id_button_popup_cancel;
        public static final int id_button_popup_more_btn = com.meltara.zh.ui.R.id.id_button_popup_more_btn;
        public static final int id_button_popup_ok = com.meltara.zh.ui.R.id.id_button_popup_ok;
        public static final int id_button_popup_ok_on_one_line = com.meltara.zh.ui.R.id.id_button_popup_ok_on_one_line;
        public static final int id_button_popup_ok_on_one_line_gapline = com.meltara.zh.ui.R.id.id_button_popup_ok_on_one_line_gapline;
        public static final int id_call_left_icon = com.meltara.zh.ui.R.id.id_call_left_icon;
        public static final int id_call_out_reply_layout = com.meltara.zh.ui.R.id.id_call_out_reply_layout;
        public static final int id_call_right_icon = com.meltara.zh.ui.R.id.id_call_right_icon;
        public static final int id_change_to_voice_call_layout = com.meltara.zh.ui.R.id.id_change_to_voice_call_layout;
        public static final int id_close_activity = com.meltara.zh.ui.R.id.id_close_activity;
        public static final int id_close_camera = com.meltara.zh.ui.R.id.id_close_camera;
        public static final int id_close_this_window = com.meltara.zh.ui.R.id.id_close_this_window;
        public static final int id_dir_item_choose = com.meltara.zh.ui.R.id.id_dir_item_choose;
        public static final int id_dir_item_count = com.meltara.zh.ui.R.id.id_dir_item_count;
        public static final int id_dir_item_image = com.meltara.zh.ui.R.id.id_dir_item_image;
        public static final int id_floating_window_show = com.meltara.zh.ui.R.id.id_floating_window_show;
        public static final int id_frame_video = com.meltara.zh.ui.R.id.id_frame_video;
        public static final int id_full_screen_video_layout = com.meltara.zh.ui.R.id.id_full_screen_video_layout;
        public static final int id_full_screen_video_viewgroup_layout = com.meltara.zh.ui.R.id.id_full_screen_video_viewgroup_layout;
        public static final int id_full_user_detail = com.meltara.zh.ui.R.id.id_full_user_detail;
        public static final int id_full_user_name = com.meltara.zh.ui.R.id.id_full_user_name;
        public static final int id_hangup = com.meltara.zh.ui.R.id.id_hangup;
        public static final int id_hangup_video = com.meltara.zh.ui.R.id.id_hangup_video;
        public static final int id_hangup_voice = com.meltara.zh.ui.R.id.id_hangup_voice;
        public static final int id_image_voice = com.meltara.zh.ui.R.id.id_image_voice;
        public static final int id_image_voice_on_small = com.meltara.zh.ui.R.id.id_image_voice_on_small;
        public static final int id_invite_cancel = com.meltara.zh.ui.R.id.id_invite_cancel;
        public static final int id_invite_to_voice = com.meltara.zh.ui.R.id.id_invite_to_voice;
        public static final int id_list_text_tip = com.meltara.zh.ui.R.id.id_list_text_tip;
        public static final int id_meeting_bottom_buttons_layout = com.meltara.zh.ui.R.id.id_meeting_bottom_buttons_layout;
        public static final int id_meeting_full_screen_layout = com.meltara.zh.ui.R.id.id_meeting_full_screen_layout;
        public static final int id_meeting_record = com.meltara.zh.ui.R.id.id_meeting_record;
        public static final int id_member_control = com.meltara.zh.ui.R.id.id_member_control;
        public static final int id_mic = com.meltara.zh.ui.R.id.id_mic;
        public static final int id_num = com.meltara.zh.ui.R.id.id_num;
        public static final int id_p2p_call_head_image = com.meltara.zh.ui.R.id.id_p2p_call_head_image;
        public static final int id_p2p_small_video_layout = com.meltara.zh.ui.R.id.id_p2p_small_video_layout;
        public static final int id_p2p_video_chat_time = com.meltara.zh.ui.R.id.id_p2p_video_chat_time;
        public static final int id_p2p_voice_chat_time = com.meltara.zh.ui.R.id.id_p2p_voice_chat_time;
        public static final int id_peer_record_video_circle = com.meltara.zh.ui.R.id.id_peer_record_video_circle;
        public static final int id_popup_content = com.meltara.zh.ui.R.id.id_popup_content;
        public static final int id_popup_multi_choice = com.meltara.zh.ui.R.id.id_popup_multi_choice;
        public static final int id_popup_no_tip_again_layout = com.meltara.zh.ui.R.id.id_popup_no_tip_again_layout;
        public static final int id_popup_single_choice = com.meltara.zh.ui.R.id.id_popup_single_choice;
        public static final int id_popup_title = com.meltara.zh.ui.R.id.id_popup_title;
        public static final int id_rating_bar1 = com.meltara.zh.ui.R.id.id_rating_bar1;
        public static final int id_rating_bar2 = com.meltara.zh.ui.R.id.id_rating_bar2;
        public static final int id_rating_bar3 = com.meltara.zh.ui.R.id.id_rating_bar3;
        public static final int id_record_video = com.meltara.zh.ui.R.id.id_record_video;
        public static final int id_record_video_circle = com.meltara.zh.ui.R.id.id_record_video_circle;
        public static final int id_reject_and_reply_message_layout = com.meltara.zh.ui.R.id.id_reject_and_reply_message_layout;
        public static final int id_reject_call = com.meltara.zh.ui.R.id.id_reject_call;
        public static final int id_root = com.meltara.zh.ui.R.id.id_root;
        public static final int id_screen_share_btn = com.meltara.zh.ui.R.id.id_screen_share_btn;
        public static final int id_screen_share_tip = com.meltara.zh.ui.R.id.id_screen_share_tip;
        public static final int id_screen_shot = com.meltara.zh.ui.R.id.id_screen_shot;
        public static final int id_select_video = com.meltara.zh.ui.R.id.id_select_video;
        public static final int id_select_voice = com.meltara.zh.ui.R.id.id_select_voice;
        public static final int id_small_float_layout = com.meltara.zh.ui.R.id.id_small_float_layout;
        public static final int id_small_video_layout = com.meltara.zh.ui.R.id.id_small_video_layout;
        public static final int id_sound = com.meltara.zh.ui.R.id.id_sound;
        public static final int id_switch_camera = com.meltara.zh.ui.R.id.id_switch_camera;
        public static final int id_text_call_tip = com.meltara.zh.ui.R.id.id_text_call_tip;
        public static final int id_text_call_tip_dot = com.meltara.zh.ui.R.id.id_text_call_tip_dot;
        public static final int id_text_p2p_call_name = com.meltara.zh.ui.R.id.id_text_p2p_call_name;
        public static final int id_to_record_tip = com.meltara.zh.ui.R.id.id_to_record_tip;
        public static final int id_to_voice_tip = com.meltara.zh.ui.R.id.id_to_voice_tip;
        public static final int id_top_view = com.meltara.zh.ui.R.id.id_top_view;
        public static final int id_video_bottom_layout = com.meltara.zh.ui.R.id.id_video_bottom_layout;
        public static final int id_video_card_forward = com.meltara.zh.ui.R.id.id_video_card_forward;
        public static final int id_video_chat_commit_comment = com.meltara.zh.ui.R.id.id_video_chat_commit_comment;
        public static final int id_video_chat_name = com.meltara.zh.ui.R.id.id_video_chat_name;
        public static final int id_video_chat_time = com.meltara.zh.ui.R.id.id_video_chat_time;
        public static final int id_video_chat_user_head_icon = com.meltara.zh.ui.R.id.id_video_chat_user_head_icon;
        public static final int id_video_record = com.meltara.zh.ui.R.id.id_video_record;
        public static final int id_video_record_area = com.meltara.zh.ui.R.id.id_video_record_area;
        public static final int id_video_to_voice = com.meltara.zh.ui.R.id.id_video_to_voice;
        public static final int id_video_watermark = com.meltara.zh.ui.R.id.id_video_watermark;
        public static final int id_video_watermark01 = com.meltara.zh.ui.R.id.id_video_watermark01;
        public static final int id_video_watermark02 = com.meltara.zh.ui.R.id.id_video_watermark02;
        public static final int id_video_watermark03 = com.meltara.zh.ui.R.id.id_video_watermark03;
        public static final int id_video_watermark04 = com.meltara.zh.ui.R.id.id_video_watermark04;
        public static final int id_voice_bottom_layout = com.meltara.zh.ui.R.id.id_voice_bottom_layout;
        public static final int image_edit_view = com.meltara.zh.ui.R.id.image_edit_view;
        public static final int image_message_preview_bottom_panel = com.meltara.zh.ui.R.id.image_message_preview_bottom_panel;
        public static final int image_message_preview_download_origin = com.meltara.zh.ui.R.id.image_message_preview_download_origin;
        public static final int image_message_preview_list = com.meltara.zh.ui.R.id.image_message_preview_list;
        public static final int image_message_preview_viewpager = com.meltara.zh.ui.R.id.image_message_preview_viewpager;
        public static final int image_processor_back_click = com.meltara.zh.ui.R.id.image_processor_back_click;
        public static final int image_processor_imgshow = com.meltara.zh.ui.R.id.image_processor_imgshow;
        public static final int image_processor_ok_click = com.meltara.zh.ui.R.id.image_processor_ok_click;
        public static final int image_view = com.meltara.zh.ui.R.id.image_view;
        public static final int imageview_favorite_head = com.meltara.zh.ui.R.id.imageview_favorite_head;
        public static final int imageview_left_head = com.meltara.zh.ui.R.id.imageview_left_head;
        public static final int img_head = com.meltara.zh.ui.R.id.img_head;
        public static final int img_search_clean = com.meltara.zh.ui.R.id.img_search_clean;
        public static final int img_search_icon = com.meltara.zh.ui.R.id.img_search_icon;
        public static final int img_search_type = com.meltara.zh.ui.R.id.img_search_type;
        public static final int img_voice = com.meltara.zh.ui.R.id.img_voice;
        public static final int innerShare = com.meltara.zh.ui.R.id.innerShare;
        public static final int inner_notify_avatar = com.meltara.zh.ui.R.id.inner_notify_avatar;
        public static final int inner_notify_name = com.meltara.zh.ui.R.id.inner_notify_name;
        public static final int inner_notify_text = com.meltara.zh.ui.R.id.inner_notify_text;
        public static final int inner_notify_time = com.meltara.zh.ui.R.id.inner_notify_time;
        public static final int input_over_webview = com.meltara.zh.ui.R.id.input_over_webview;
        public static final int input_text_web_view = com.meltara.zh.ui.R.id.input_text_web_view;
        public static final int item_card_video_chat_subject = com.meltara.zh.ui.R.id.item_card_video_chat_subject;
        public static final int item_content_tv = com.meltara.zh.ui.R.id.item_content_tv;
        public static final int item_favorite_msg_del_btn = com.meltara.zh.ui.R.id.item_favorite_msg_del_btn;
        public static final int item_favorite_msg_forward_btn = com.meltara.zh.ui.R.id.item_favorite_msg_forward_btn;
        public static final int item_icon_iv = com.meltara.zh.ui.R.id.item_icon_iv;
        public static final int item_icon_tv = com.meltara.zh.ui.R.id.item_icon_tv;
        public static final int item_iv = com.meltara.zh.ui.R.id.item_iv;
        public static final int item_line_up = com.meltara.zh.ui.R.id.item_line_up;
        public static final int item_mask_unread = com.meltara.zh.ui.R.id.item_mask_unread;
        public static final int item_name = com.meltara.zh.ui.R.id.item_name;
        public static final int item_portrait = com.meltara.zh.ui.R.id.item_portrait;
        public static final int item_select_picture_imageview = com.meltara.zh.ui.R.id.item_select_picture_imageview;
        public static final int item_select_picture_imageview_panel = com.meltara.zh.ui.R.id.item_select_picture_imageview_panel;
        public static final int item_select_picture_selected = com.meltara.zh.ui.R.id.item_select_picture_selected;
        public static final int item_select_picture_selected_panel = com.meltara.zh.ui.R.id.item_select_picture_selected_panel;
        public static final int item_time_tv = com.meltara.zh.ui.R.id.item_time_tv;
        public static final int item_title_tv = com.meltara.zh.ui.R.id.item_title_tv;
        public static final int item_tv = com.meltara.zh.ui.R.id.item_tv;
        public static final int item_unread_count = com.meltara.zh.ui.R.id.item_unread_count;
        public static final int item_user_iv = com.meltara.zh.ui.R.id.item_user_iv;
        public static final int item_username_tv = com.meltara.zh.ui.R.id.item_username_tv;
        public static final int ivEmotion = com.meltara.zh.ui.R.id.ivEmotion;
        public static final int iv_circle = com.meltara.zh.ui.R.id.iv_circle;
        public static final int iv_download_file = com.meltara.zh.ui.R.id.iv_download_file;
        public static final int iv_gif_badge = com.meltara.zh.ui.R.id.iv_gif_badge;
        public static final int iv_image = com.meltara.zh.ui.R.id.iv_image;
        public static final int iv_mute_icon = com.meltara.zh.ui.R.id.iv_mute_icon;
        public static final int iv_photo = com.meltara.zh.ui.R.id.iv_photo;
        public static final int iv_record_tips = com.meltara.zh.ui.R.id.iv_record_tips;
        public static final int iv_screenshot_show = com.meltara.zh.ui.R.id.iv_screenshot_show;
        public static final int iv_session_item_user_defined_file_icon = com.meltara.zh.ui.R.id.iv_session_item_user_defined_file_icon;
        public static final int iv_warning_icon = com.meltara.zh.ui.R.id.iv_warning_icon;
        public static final int lLayout_content = com.meltara.zh.ui.R.id.lLayout_content;
        public static final int last_chat_item = com.meltara.zh.ui.R.id.last_chat_item;
        public static final int last_frame_view = com.meltara.zh.ui.R.id.last_frame_view;
        public static final int layout_contacts_list_item_container = com.meltara.zh.ui.R.id.layout_contacts_list_item_container;
        public static final int layout_contacts_list_item_header = com.meltara.zh.ui.R.id.layout_contacts_list_item_header;
        public static final int layout_contacts_list_item_header_label = com.meltara.zh.ui.R.id.layout_contacts_list_item_header_label;
        public static final int layout_content = com.meltara.zh.ui.R.id.layout_content;
        public static final int layout_fragment = com.meltara.zh.ui.R.id.layout_fragment;
        public static final int layout_fragment_div = com.meltara.zh.ui.R.id.layout_fragment_div;
        public static final int layout_image_preview_default = com.meltara.zh.ui.R.id.layout_image_preview_default;
        public static final int layout_image_preview_download_panel = com.meltara.zh.ui.R.id.layout_image_preview_download_panel;
        public static final int layout_image_preview_downloading_origin_panel = com.meltara.zh.ui.R.id.layout_image_preview_downloading_origin_panel;
        public static final int layout_image_preview_gifview = com.meltara.zh.ui.R.id.layout_image_preview_gifview;
        public static final int layout_image_preview_loading = com.meltara.zh.ui.R.id.layout_image_preview_loading;
        public static final int layout_image_preview_origin_process = com.meltara.zh.ui.R.id.layout_image_preview_origin_process;
        public static final int layout_image_preview_preview_panel = com.meltara.zh.ui.R.id.layout_image_preview_preview_panel;
        public static final int layout_image_preview_progressbar = com.meltara.zh.ui.R.id.layout_image_preview_progressbar;
        public static final int layout_image_preview_thumb = com.meltara.zh.ui.R.id.layout_image_preview_thumb;
        public static final int layout_image_preview_tips = com.meltara.zh.ui.R.id.layout_image_preview_tips;
        public static final int layout_nav_bar = com.meltara.zh.ui.R.id.layout_nav_bar;
        public static final int layout_nav_bar_in_fragment = com.meltara.zh.ui.R.id.layout_nav_bar_in_fragment;
        public static final int layout_nav_bar_title_area = com.meltara.zh.ui.R.id.layout_nav_bar_title_area;
        public static final int layout_network_hint = com.meltara.zh.ui.R.id.layout_network_hint;
        public static final int layout_network_hint_state = com.meltara.zh.ui.R.id.layout_network_hint_state;
        public static final int layout_popupwindow_image = com.meltara.zh.ui.R.id.layout_popupwindow_image;
        public static final int layout_popupwindow_panel = com.meltara.zh.ui.R.id.layout_popupwindow_panel;
        public static final int layout_popupwindow_time = com.meltara.zh.ui.R.id.layout_popupwindow_time;
        public static final int layout_popupwindow_tip = com.meltara.zh.ui.R.id.layout_popupwindow_tip;
        public static final int layout_root = com.meltara.zh.ui.R.id.layout_root;
        public static final int layout_session_item_custom_emphasized = com.meltara.zh.ui.R.id.layout_session_item_custom_emphasized;
        public static final int layout_session_item_receipt = com.meltara.zh.ui.R.id.layout_session_item_receipt;
        public static final int layout_sounds = com.meltara.zh.ui.R.id.layout_sounds;
        public static final int layout_status_hint = com.meltara.zh.ui.R.id.layout_status_hint;
        public static final int layout_video_container = com.meltara.zh.ui.R.id.layout_video_container;
        public static final int layout_webview_error = com.meltara.zh.ui.R.id.layout_webview_error;
        public static final int list_empty_icon = com.meltara.zh.ui.R.id.list_empty_icon;
        public static final int list_empty_panel = com.meltara.zh.ui.R.id.list_empty_panel;
        public static final int list_empty_tip = com.meltara.zh.ui.R.id.list_empty_tip;
        public static final int list_itme = com.meltara.zh.ui.R.id.list_itme;
        public static final int list_search_results = com.meltara.zh.ui.R.id.list_search_results;
        public static final int listview = com.meltara.zh.ui.R.id.listview;
        public static final int ll_body_content = com.meltara.zh.ui.R.id.ll_body_content;
        public static final int ll_close_camera = com.meltara.zh.ui.R.id.ll_close_camera;
        public static final int ll_content_area = com.meltara.zh.ui.R.id.ll_content_area;
        public static final int ll_diagnose_btn = com.meltara.zh.ui.R.id.ll_diagnose_btn;
        public static final int ll_dialog_bottom_button = com.meltara.zh.ui.R.id.ll_dialog_bottom_button;
        public static final int ll_hangup = com.meltara.zh.ui.R.id.ll_hangup;
        public static final int ll_hyperlink = com.meltara.zh.ui.R.id.ll_hyperlink;
        public static final int ll_mic = com.meltara.zh.ui.R.id.ll_mic;
        public static final int ll_operate = com.meltara.zh.ui.R.id.ll_operate;
        public static final int ll_peer_record_video_timer = com.meltara.zh.ui.R.id.ll_peer_record_video_timer;
        public static final int ll_record_tips = com.meltara.zh.ui.R.id.ll_record_tips;
        public static final int ll_record_video_timer = com.meltara.zh.ui.R.id.ll_record_video_timer;
        public static final int ll_speaker = com.meltara.zh.ui.R.id.ll_speaker;
        public static final int ll_video_attender_info = com.meltara.zh.ui.R.id.ll_video_attender_info;
        public static final int ll_video_watermark = com.meltara.zh.ui.R.id.ll_video_watermark;
        public static final int login_tip = com.meltara.zh.ui.R.id.login_tip;
        public static final int lvNotifications = com.meltara.zh.ui.R.id.lvNotifications;
        public static final int lv_choose_delete = com.meltara.zh.ui.R.id.lv_choose_delete;
        public static final int lv_sessionlist_space = com.meltara.zh.ui.R.id.lv_sessionlist_space;
        public static final int lv_users = com.meltara.zh.ui.R.id.lv_users;
        public static final int main_content = com.meltara.zh.ui.R.id.main_content;
        public static final int meeting_detail_duration = com.meltara.zh.ui.R.id.meeting_detail_duration;
        public static final int meeting_detail_endDate = com.meltara.zh.ui.R.id.meeting_detail_endDate;
        public static final int meeting_detail_endTime = com.meltara.zh.ui.R.id.meeting_detail_endTime;
        public static final int meeting_detail_join = com.meltara.zh.ui.R.id.meeting_detail_join;
        public static final int meeting_detail_number_title_next = com.meltara.zh.ui.R.id.meeting_detail_number_title_next;
        public static final int meeting_detail_person_layout = com.meltara.zh.ui.R.id.meeting_detail_person_layout;
        public static final int meeting_detail_person_title = com.meltara.zh.ui.R.id.meeting_detail_person_title;
        public static final int meeting_detail_person_title_next = com.meltara.zh.ui.R.id.meeting_detail_person_title_next;
        public static final int meeting_detail_startDate = com.meltara.zh.ui.R.id.meeting_detail_startDate;
        public static final int meeting_detail_startTime = com.meltara.zh.ui.R.id.meeting_detail_startTime;
        public static final int meeting_detail_title = com.meltara.zh.ui.R.id.meeting_detail_title;
        public static final int meeting_num = com.meltara.zh.ui.R.id.meeting_num;
        public static final int meetinglist_empty_view = com.meltara.zh.ui.R.id.meetinglist_empty_view;
        public static final int meetinglist_fastjoin = com.meltara.zh.ui.R.id.meetinglist_fastjoin;
        public static final int meetinglist_join = com.meltara.zh.ui.R.id.meetinglist_join;
        public static final int meetinglist_list = com.meltara.zh.ui.R.id.meetinglist_list;
        public static final int meetinglist_reserve = com.meltara.zh.ui.R.id.meetinglist_reserve;
        public static final int menu_devide_line1 = com.meltara.zh.ui.R.id.menu_devide_line1;
        public static final int menu_devide_line2 = com.meltara.zh.ui.R.id.menu_devide_line2;
        public static final int menu_iv = com.meltara.zh.ui.R.id.menu_iv;
        public static final int menu_one = com.meltara.zh.ui.R.id.menu_one;
        public static final int menu_panel = com.meltara.zh.ui.R.id.menu_panel;
        public static final int message_preview_collect_time = com.meltara.zh.ui.R.id.message_preview_collect_time;
        public static final int message_preview_content_layout = com.meltara.zh.ui.R.id.message_preview_content_layout;
        public static final int message_source_left_icon = com.meltara.zh.ui.R.id.message_source_left_icon;
        public static final int message_source_left_name = com.meltara.zh.ui.R.id.message_source_left_name;
        public static final int middle_line = com.meltara.zh.ui.R.id.middle_line;
        public static final int minWheelView = com.meltara.zh.ui.R.id.minWheelView;
        public static final int mobile = com.meltara.zh.ui.R.id.mobile;
        public static final int more_cancel_ok_layout = com.meltara.zh.ui.R.id.more_cancel_ok_layout;
        public static final int more_dot = com.meltara.zh.ui.R.id.more_dot;
        public static final int more_viewpager = com.meltara.zh.ui.R.id.more_viewpager;
        public static final int multiforward_name = com.meltara.zh.ui.R.id.multiforward_name;
        public static final int nameView = com.meltara.zh.ui.R.id.nameView;
        public static final int name_layout = com.meltara.zh.ui.R.id.name_layout;
        public static final int nav_bar_action_right_btn_2 = com.meltara.zh.ui.R.id.nav_bar_action_right_btn_2;
        public static final int nav_bar_action_visiable_item_text = com.meltara.zh.ui.R.id.nav_bar_action_visiable_item_text;
        public static final int nav_bar_close_text = com.meltara.zh.ui.R.id.nav_bar_close_text;
        public static final int nav_bar_icon = com.meltara.zh.ui.R.id.nav_bar_icon;
        public static final int nav_bar_layout = com.meltara.zh.ui.R.id.nav_bar_layout;
        public static final int nav_bar_subtitle = com.meltara.zh.ui.R.id.nav_bar_subtitle;
        public static final int nav_bar_title = com.meltara.zh.ui.R.id.nav_bar_title;
        public static final int net_check = com.meltara.zh.ui.R.id.net_check;
        public static final int no_apply_tip = com.meltara.zh.ui.R.id.no_apply_tip;
        public static final int non_editable_hint = com.meltara.zh.ui.R.id.non_editable_hint;
        public static final int notify_button_layout = com.meltara.zh.ui.R.id.notify_button_layout;
        public static final int notify_button_line = com.meltara.zh.ui.R.id.notify_button_line;
        public static final int notify_content_layout = com.meltara.zh.ui.R.id.notify_content_layout;
        public static final int notify_typetwo_item = com.meltara.zh.ui.R.id.notify_typetwo_item;
        public static final int outlink_image = com.meltara.zh.ui.R.id.outlink_image;
        public static final int p2p_callee_maybe_not_online = com.meltara.zh.ui.R.id.p2p_callee_maybe_not_online;
        public static final int p2p_video_layout = com.meltara.zh.ui.R.id.p2p_video_layout;
        public static final int panel = com.meltara.zh.ui.R.id.panel;
        public static final int particular_layout = com.meltara.zh.ui.R.id.particular_layout;
        public static final int particular_tv = com.meltara.zh.ui.R.id.particular_tv;
        public static final int particular_tv_none = com.meltara.zh.ui.R.id.particular_tv_none;
        public static final int pc_state_remind = com.meltara.zh.ui.R.id.pc_state_remind;
        public static final int pc_state_tip = com.meltara.zh.ui.R.id.pc_state_tip;
        public static final int personal_card_text_edit_count = com.meltara.zh.ui.R.id.personal_card_text_edit_count;
        public static final int personal_card_text_edit_multi = com.meltara.zh.ui.R.id.personal_card_text_edit_multi;
        public static final int photo_gridview = com.meltara.zh.ui.R.id.photo_gridview;
        public static final int photoview = com.meltara.zh.ui.R.id.photoview;
        public static final int playOrPause = com.meltara.zh.ui.R.id.playOrPause;
        public static final int pop_close_button = com.meltara.zh.ui.R.id.pop_close_button;
        public static final int pop_image = com.meltara.zh.ui.R.id.pop_image;
        public static final int pop_menu_bottom = com.meltara.zh.ui.R.id.pop_menu_bottom;
        public static final int pop_menu_item_button = com.meltara.zh.ui.R.id.pop_menu_item_button;
        public static final int pop_menu_list = com.meltara.zh.ui.R.id.pop_menu_list;
        public static final int pop_menu_window_body = com.meltara.zh.ui.R.id.pop_menu_window_body;
        public static final int pop_menu_window_cancel_body = com.meltara.zh.ui.R.id.pop_menu_window_cancel_body;
        public static final int pop_menu_window_info = com.meltara.zh.ui.R.id.pop_menu_window_info;
        public static final int pop_menu_window_info_text = com.meltara.zh.ui.R.id.pop_menu_window_info_text;
        public static final int pop_menu_window_region = com.meltara.zh.ui.R.id.pop_menu_window_region;
        public static final int portrait_and_name_li = com.meltara.zh.ui.R.id.portrait_and_name_li;
        public static final int portrait_user_id = com.meltara.zh.ui.R.id.portrait_user_id;
        public static final int preview = com.meltara.zh.ui.R.id.preview;
        public static final int progressbar = com.meltara.zh.ui.R.id.progressbar;
        public static final int publicaccount_card_Viewandreceive_panel = com.meltara.zh.ui.R.id.publicaccount_card_Viewandreceive_panel;
        public static final int publicaccount_card_chat_top_togglebtn = com.meltara.zh.ui.R.id.publicaccount_card_chat_top_togglebtn;
        public static final int publicaccount_card_interest = com.meltara.zh.ui.R.id.publicaccount_card_interest;
        public static final int publicaccount_card_introduction_content = com.meltara.zh.ui.R.id.publicaccount_card_introduction_content;
        public static final int publicaccount_card_msguntrouble_chat_top_togglebtn = com.meltara.zh.ui.R.id.publicaccount_card_msguntrouble_chat_top_togglebtn;
        public static final int publicaccount_card_msguntrouble_panel = com.meltara.zh.ui.R.id.publicaccount_card_msguntrouble_panel;
        public static final int publicaccount_card_viewhistory_panel = com.meltara.zh.ui.R.id.publicaccount_card_viewhistory_panel;
        public static final int publicaccount_list_listview = com.meltara.zh.ui.R.id.publicaccount_list_listview;
        public static final int pull_down_progress_text = com.meltara.zh.ui.R.id.pull_down_progress_text;
        public static final int read_flag_a = com.meltara.zh.ui.R.id.read_flag_a;
        public static final int receipt_edit_edit = com.meltara.zh.ui.R.id.receipt_edit_edit;
        public static final int recode_cancel = com.meltara.zh.ui.R.id.recode_cancel;
        public static final int recode_send = com.meltara.zh.ui.R.id.recode_send;
        public static final int recycle_view = com.meltara.zh.ui.R.id.recycle_view;
        public static final int red_dot = com.meltara.zh.ui.R.id.red_dot;
        public static final int remind_btn = com.meltara.zh.ui.R.id.remind_btn;
        public static final int rl = com.meltara.zh.ui.R.id.rl;
        public static final int rl_goContact = com.meltara.zh.ui.R.id.rl_goContact;
        public static final int rl_real_content = com.meltara.zh.ui.R.id.rl_real_content;
        public static final int rl_selelctDYH = com.meltara.zh.ui.R.id.rl_selelctDYH;
        public static final int rl_session_item_left_web_content = com.meltara.zh.ui.R.id.rl_session_item_left_web_content;
        public static final int root_rl = com.meltara.zh.ui.R.id.root_rl;
        public static final int rotate_left_click = com.meltara.zh.ui.R.id.rotate_left_click;
        public static final int rotate_right_click = com.meltara.zh.ui.R.id.rotate_right_click;
        public static final int rtc_video_audioview = com.meltara.zh.ui.R.id.rtc_video_audioview;
        public static final int rtc_video_audioview_handle = com.meltara.zh.ui.R.id.rtc_video_audioview_handle;
        public static final int rtc_video_layout = com.meltara.zh.ui.R.id.rtc_video_layout;
        public static final int rtc_video_view_layout = com.meltara.zh.ui.R.id.rtc_video_view_layout;
        public static final int rv_content = com.meltara.zh.ui.R.id.rv_content;
        public static final int rv_select_meeting_reminder = com.meltara.zh.ui.R.id.rv_select_meeting_reminder;
        public static final int save = com.meltara.zh.ui.R.id.save;
        public static final int save_qr_code_btn = com.meltara.zh.ui.R.id.save_qr_code_btn;
        public static final int screenshot_layout = com.meltara.zh.ui.R.id.screenshot_layout;
        public static final int scroll = com.meltara.zh.ui.R.id.scroll;
        public static final int scrolview_Layout_content = com.meltara.zh.ui.R.id.scrolview_Layout_content;
        public static final int search_category = com.meltara.zh.ui.R.id.search_category;
        public static final int search_content_category = com.meltara.zh.ui.R.id.search_content_category;
        public static final int search_contents = com.meltara.zh.ui.R.id.search_contents;
        public static final int search_edit_frame = com.meltara.zh.ui.R.id.search_edit_frame;
        public static final int search_edittext = com.meltara.zh.ui.R.id.search_edittext;
        public static final int search_group_date_rv = com.meltara.zh.ui.R.id.search_group_date_rv;
        public static final int search_layout = com.meltara.zh.ui.R.id.search_layout;
        public static final int search_view = com.meltara.zh.ui.R.id.search_view;
        public static final int secondDetail = com.meltara.zh.ui.R.id.secondDetail;
        public static final int select_all = com.meltara.zh.ui.R.id.select_all;
        public static final int select_for_share_gridview = com.meltara.zh.ui.R.id.select_for_share_gridview;
        public static final int select_picture_gridview = com.meltara.zh.ui.R.id.select_picture_gridview;
        public static final int select_view = com.meltara.zh.ui.R.id.select_view;
        public static final int selected = com.meltara.zh.ui.R.id.selected;
        public static final int selected_panel = com.meltara.zh.ui.R.id.selected_panel;
        public static final int send = com.meltara.zh.ui.R.id.send;
        public static final int sending_bar = com.meltara.zh.ui.R.id.sending_bar;
        public static final int seqence = com.meltara.zh.ui.R.id.seqence;
        public static final int session_avatar = com.meltara.zh.ui.R.id.session_avatar;
        public static final int session_comment_avatar = com.meltara.zh.ui.R.id.session_comment_avatar;
        public static final int session_comment_commit = com.meltara.zh.ui.R.id.session_comment_commit;
        public static final int session_comment_description = com.meltara.zh.ui.R.id.session_comment_description;
        public static final int session_comment_image_layout = com.meltara.zh.ui.R.id.session_comment_image_layout;
        public static final int session_comment_option = com.meltara.zh.ui.R.id.session_comment_option;
        public static final int session_comment_subtitle = com.meltara.zh.ui.R.id.session_comment_subtitle;
        public static final int session_comment_text = com.meltara.zh.ui.R.id.session_comment_text;
        public static final int session_comment_text_layout = com.meltara.zh.ui.R.id.session_comment_text_layout;
        public static final int session_comment_text_number = com.meltara.zh.ui.R.id.session_comment_text_number;
        public static final int session_comment_text_success = com.meltara.zh.ui.R.id.session_comment_text_success;
        public static final int session_comment_title = com.meltara.zh.ui.R.id.session_comment_title;
        public static final int session_datatime = com.meltara.zh.ui.R.id.session_datatime;
        public static final int session_forward_content = com.meltara.zh.ui.R.id.session_forward_content;
        public static final int session_forward_img = com.meltara.zh.ui.R.id.session_forward_img;
        public static final int session_forward_title = com.meltara.zh.ui.R.id.session_forward_title;
        public static final int session_item_card_left_context = com.meltara.zh.ui.R.id.session_item_card_left_context;
        public static final int session_item_card_left_context_panel = com.meltara.zh.ui.R.id.session_item_card_left_context_panel;
        public static final int session_item_card_left_file_size = com.meltara.zh.ui.R.id.session_item_card_left_file_size;
        public static final int session_item_card_left_icon = com.meltara.zh.ui.R.id.session_item_card_left_icon;
        public static final int session_item_card_left_title = com.meltara.zh.ui.R.id.session_item_card_left_title;
        public static final int session_item_card_right_title = com.meltara.zh.ui.R.id.session_item_card_right_title;
        public static final int session_item_card_video_chat_time = com.meltara.zh.ui.R.id.session_item_card_video_chat_time;
        public static final int session_item_image_left_context = com.meltara.zh.ui.R.id.session_item_image_left_context;
        public static final int session_item_image_left_process_make = com.meltara.zh.ui.R.id.session_item_image_left_process_make;
        public static final int session_item_image_left_process_panel = com.meltara.zh.ui.R.id.session_item_image_left_process_panel;
        public static final int session_item_image_left_process_text = com.meltara.zh.ui.R.id.session_item_image_left_process_text;
        public static final int session_item_image_right_context = com.meltara.zh.ui.R.id.session_item_image_right_context;
        public static final int session_item_image_right_process_make = com.meltara.zh.ui.R.id.session_item_image_right_process_make;
        public static final int session_item_image_right_process_panel = com.meltara.zh.ui.R.id.session_item_image_right_process_panel;
        public static final int session_item_image_right_process_text = com.meltara.zh.ui.R.id.session_item_image_right_process_text;
        public static final int session_item_public_content_ll = com.meltara.zh.ui.R.id.session_item_public_content_ll;
        public static final int session_item_public_imagetext_content = com.meltara.zh.ui.R.id.session_item_public_imagetext_content;
        public static final int session_item_public_imagetext_context_panel = com.meltara.zh.ui.R.id.session_item_public_imagetext_context_panel;
        public static final int session_item_public_imagetext_image = com.meltara.zh.ui.R.id.session_item_public_imagetext_image;
        public static final int session_item_public_imagetext_model1_play = com.meltara.zh.ui.R.id.session_item_public_imagetext_model1_play;
        public static final int session_item_public_imagetext_model2_image = com.meltara.zh.ui.R.id.session_item_public_imagetext_model2_image;
        public static final int session_item_public_imagetext_model2_panel = com.meltara.zh.ui.R.id.session_item_public_imagetext_model2_panel;
        public static final int session_item_public_imagetext_model2_play = com.meltara.zh.ui.R.id.session_item_public_imagetext_model2_play;
        public static final int session_item_public_imagetext_model2_title = com.meltara.zh.ui.R.id.session_item_public_imagetext_model2_title;
        public static final int session_item_public_imagetext_model2_title_back = com.meltara.zh.ui.R.id.session_item_public_imagetext_model2_title_back;
        public static final int session_item_public_imagetext_model3_image = com.meltara.zh.ui.R.id.session_item_public_imagetext_model3_image;
        public static final int session_item_public_imagetext_model3_panel = com.meltara.zh.ui.R.id.session_item_public_imagetext_model3_panel;
        public static final int session_item_public_imagetext_model3_play = com.meltara.zh.ui.R.id.session_item_public_imagetext_model3_play;
        public static final int session_item_public_imagetext_model3_title = com.meltara.zh.ui.R.id.session_item_public_imagetext_model3_title;
        public static final int session_item_public_imagetext_title = com.meltara.zh.ui.R.id.session_item_public_imagetext_title;
        public static final int session_item_public_text_content = com.meltara.zh.ui.R.id.session_item_public_text_content;
        public static final int session_item_public_text_datetime = com.meltara.zh.ui.R.id.session_item_public_text_datetime;
        public static final int session_item_public_text_title = com.meltara.zh.ui.R.id.session_item_public_text_title;
        public static final int session_item_public_text_uname = com.meltara.zh.ui.R.id.session_item_public_text_uname;
        public static final int session_item_sys_notify_check = com.meltara.zh.ui.R.id.session_item_sys_notify_check;
        public static final int session_item_sys_notify_context = com.meltara.zh.ui.R.id.session_item_sys_notify_context;
        public static final int session_item_text_left_check = com.meltara.zh.ui.R.id.session_item_text_left_check;
        public static final int session_item_text_left_context = com.meltara.zh.ui.R.id.session_item_text_left_context;
        public static final int session_item_voice_context_icon = com.meltara.zh.ui.R.id.session_item_voice_context_icon;
        public static final int session_item_voice_context_panel = com.meltara.zh.ui.R.id.session_item_voice_context_panel;
        public static final int session_item_voice_context_progressbar = com.meltara.zh.ui.R.id.session_item_voice_context_progressbar;
        public static final int session_item_voice_context_time = com.meltara.zh.ui.R.id.session_item_voice_context_time;
        public static final int session_item_voice_is_listen = com.meltara.zh.ui.R.id.session_item_voice_is_listen;
        public static final int session_left_forward_from = com.meltara.zh.ui.R.id.session_left_forward_from;
        public static final int session_list = com.meltara.zh.ui.R.id.session_list;
        public static final int session_list_item_avatar = com.meltara.zh.ui.R.id.session_list_item_avatar;
        public static final int session_list_item_group_avatar = com.meltara.zh.ui.R.id.session_list_item_group_avatar;
        public static final int session_list_item_last_msg_icon = com.meltara.zh.ui.R.id.session_list_item_last_msg_icon;
        public static final int session_notify = com.meltara.zh.ui.R.id.session_notify;
        public static final int setting_icon = com.meltara.zh.ui.R.id.setting_icon;
        public static final int sexView = com.meltara.zh.ui.R.id.sexView;
        public static final int showPcStatus = com.meltara.zh.ui.R.id.showPcStatus;
        public static final int singleSetting_top_divide = com.meltara.zh.ui.R.id.singleSetting_top_divide;
        public static final int singleSetting_top_layout = com.meltara.zh.ui.R.id.singleSetting_top_layout;
        public static final int singleSetting_top_top_divider = com.meltara.zh.ui.R.id.singleSetting_top_top_divider;
        public static final int single_chat_top_togglebtn = com.meltara.zh.ui.R.id.single_chat_top_togglebtn;
        public static final int singlechat_clear_msg_panel = com.meltara.zh.ui.R.id.singlechat_clear_msg_panel;
        public static final int singlechat_search_enter = com.meltara.zh.ui.R.id.singlechat_search_enter;
        public static final int singlechat_theme_setting_panel = com.meltara.zh.ui.R.id.singlechat_theme_setting_panel;
        public static final int sms_mobile = com.meltara.zh.ui.R.id.sms_mobile;
        public static final int sort_type = com.meltara.zh.ui.R.id.sort_type;
        public static final int sort_type_layout = com.meltara.zh.ui.R.id.sort_type_layout;
        public static final int source_panel_left = com.meltara.zh.ui.R.id.source_panel_left;
        public static final int spaceView = com.meltara.zh.ui.R.id.spaceView;
        public static final int stay_btn = com.meltara.zh.ui.R.id.stay_btn;
        public static final int subtitle = com.meltara.zh.ui.R.id.subtitle;
        public static final int summary = com.meltara.zh.ui.R.id.summary;
        public static final int surfaceView = com.meltara.zh.ui.R.id.surfaceView;
        public static final int tab_bg_view = com.meltara.zh.ui.R.id.tab_bg_view;
        public static final int tab_contex = com.meltara.zh.ui.R.id.tab_contex;
        public static final int tag_pannel_item_entity = com.meltara.zh.ui.R.id.tag_pannel_item_entity;
        public static final int tel = com.meltara.zh.ui.R.id.tel;
        public static final int tel_mobile = com.meltara.zh.ui.R.id.tel_mobile;
        public static final int tel_tel = com.meltara.zh.ui.R.id.tel_tel;
        public static final int template_action = com.meltara.zh.ui.R.id.template_action;
        public static final int template_content = com.meltara.zh.ui.R.id.template_content;
        public static final int template_title = com.meltara.zh.ui.R.id.template_title;
        public static final int text_buttonMic = com.meltara.zh.ui.R.id.text_buttonMic;
        public static final int text_edit_avatar = com.meltara.zh.ui.R.id.text_edit_avatar;
        public static final int text_edit_avatar_layout = com.meltara.zh.ui.R.id.text_edit_avatar_layout;
        public static final int text_edit_type = com.meltara.zh.ui.R.id.text_edit_type;
        public static final int text_one = com.meltara.zh.ui.R.id.text_one;
        public static final int textview = com.meltara.zh.ui.R.id.textview;
        public static final int tip_open = com.meltara.zh.ui.R.id.tip_open;
        public static final int tip_text = com.meltara.zh.ui.R.id.tip_text;
        public static final int title = com.meltara.zh.ui.R.id.title;
        public static final int title_line = com.meltara.zh.ui.R.id.title_line;
        public static final int title_tv = com.meltara.zh.ui.R.id.title_tv;
        public static final int titlelayout = com.meltara.zh.ui.R.id.titlelayout;
        public static final int to_voice_accept_layout = com.meltara.zh.ui.R.id.to_voice_accept_layout;
        public static final int toast_screen_show = com.meltara.zh.ui.R.id.toast_screen_show;
        public static final int tvAddressList = com.meltara.zh.ui.R.id.tvAddressList;
        public static final int tvCode = com.meltara.zh.ui.R.id.tvCode;
        public static final int tvPublicAccount = com.meltara.zh.ui.R.id.tvPublicAccount;
        public static final int tv_big = com.meltara.zh.ui.R.id.tv_big;
        public static final int tv_cancel = com.meltara.zh.ui.R.id.tv_cancel;
        public static final int tv_card_state = com.meltara.zh.ui.R.id.tv_card_state;
        public static final int tv_card_summary = com.meltara.zh.ui.R.id.tv_card_summary;
        public static final int tv_card_title = com.meltara.zh.ui.R.id.tv_card_title;
        public static final int tv_clickSelect = com.meltara.zh.ui.R.id.tv_clickSelect;
        public static final int tv_content = com.meltara.zh.ui.R.id.tv_content;
        public static final int tv_custom_card_title = com.meltara.zh.ui.R.id.tv_custom_card_title;
        public static final int tv_empty_hint = com.meltara.zh.ui.R.id.tv_empty_hint;
        public static final int tv_favorite_card_name = com.meltara.zh.ui.R.id.tv_favorite_card_name;
        public static final int tv_favorite_card_type_name = com.meltara.zh.ui.R.id.tv_favorite_card_type_name;
        public static final int tv_full_screen = com.meltara.zh.ui.R.id.tv_full_screen;
        public static final int tv_gif_size = com.meltara.zh.ui.R.id.tv_gif_size;
        public static final int tv_go_clean = com.meltara.zh.ui.R.id.tv_go_clean;
        public static final int tv_hint = com.meltara.zh.ui.R.id.tv_hint;
        public static final int tv_item_data = com.meltara.zh.ui.R.id.tv_item_data;
        public static final int tv_item_end_time = com.meltara.zh.ui.R.id.tv_item_end_time;
        public static final int tv_item_id = com.meltara.zh.ui.R.id.tv_item_id;
        public static final int tv_item_start_time = com.meltara.zh.ui.R.id.tv_item_start_time;
        public static final int tv_item_theme = com.meltara.zh.ui.R.id.tv_item_theme;
        public static final int tv_item_tips = com.meltara.zh.ui.R.id.tv_item_tips;
        public static final int tv_left_card_info = com.meltara.zh.ui.R.id.tv_left_card_info;
        public static final int tv_left_card_name = com.meltara.zh.ui.R.id.tv_left_card_name;
        public static final int tv_left_card_type_name = com.meltara.zh.ui.R.id.tv_left_card_type_name;
        public static final int tv_loading_tip = com.meltara.zh.ui.R.id.tv_loading_tip;
        public static final int tv_name = com.meltara.zh.ui.R.id.tv_name;
        public static final int tv_nospace_tip = com.meltara.zh.ui.R.id.tv_nospace_tip;
        public static final int tv_notify_summary = com.meltara.zh.ui.R.id.tv_notify_summary;
        public static final int tv_notify_title = com.meltara.zh.ui.R.id.tv_notify_title;
        public static final int tv_one_month = com.meltara.zh.ui.R.id.tv_one_month;
        public static final int tv_preview_delete = com.meltara.zh.ui.R.id.tv_preview_delete;
        public static final int tv_preview_save = com.meltara.zh.ui.R.id.tv_preview_save;
        public static final int tv_record_video_timer = com.meltara.zh.ui.R.id.tv_record_video_timer;
        public static final int tv_select_all = com.meltara.zh.ui.R.id.tv_select_all;
        public static final int tv_select_time_limit = com.meltara.zh.ui.R.id.tv_select_time_limit;
        public static final int tv_session_count = com.meltara.zh.ui.R.id.tv_session_count;
        public static final int tv_session_item_user_defined_file_name = com.meltara.zh.ui.R.id.tv_session_item_user_defined_file_name;
        public static final int tv_session_name = com.meltara.zh.ui.R.id.tv_session_name;
        public static final int tv_sessionlist_countSpace = com.meltara.zh.ui.R.id.tv_sessionlist_countSpace;
        public static final int tv_sessionlist_delete = com.meltara.zh.ui.R.id.tv_sessionlist_delete;
        public static final int tv_sessionlist_item_name = com.meltara.zh.ui.R.id.tv_sessionlist_item_name;
        public static final int tv_sessionlist_item_space = com.meltara.zh.ui.R.id.tv_sessionlist_item_space;
        public static final int tv_six_month = com.meltara.zh.ui.R.id.tv_six_month;
        public static final int tv_three_month = com.meltara.zh.ui.R.id.tv_three_month;
        public static final int tv_time = com.meltara.zh.ui.R.id.tv_time;
        public static final int tv_tip = com.meltara.zh.ui.R.id.tv_tip;
        public static final int tv_tip_limit = com.meltara.zh.ui.R.id.tv_tip_limit;
        public static final int tv_title = com.meltara.zh.ui.R.id.tv_title;
        public static final int tv_unlimit = com.meltara.zh.ui.R.id.tv_unlimit;
        public static final int tv_user_pc = com.meltara.zh.ui.R.id.tv_user_pc;
        public static final int tv_user_size = com.meltara.zh.ui.R.id.tv_user_size;
        public static final int tv_warning_content = com.meltara.zh.ui.R.id.tv_warning_content;
        public static final int txt_content = com.meltara.zh.ui.R.id.txt_content;
        public static final int txt_name = com.meltara.zh.ui.R.id.txt_name;
        public static final int txt_no_result = com.meltara.zh.ui.R.id.txt_no_result;
        public static final int txt_time = com.meltara.zh.ui.R.id.txt_time;
        public static final int txt_title = com.meltara.zh.ui.R.id.txt_title;
        public static final int unread_count_tv = com.meltara.zh.ui.R.id.unread_count_tv;
        public static final int user_iv = com.meltara.zh.ui.R.id.user_iv;
        public static final int user_tv = com.meltara.zh.ui.R.id.user_tv;
        public static final int v_end_time = com.meltara.zh.ui.R.id.v_end_time;
        public static final int v_playOrPause = com.meltara.zh.ui.R.id.v_playOrPause;
        public static final int v_progess = com.meltara.zh.ui.R.id.v_progess;
        public static final int v_start_time = com.meltara.zh.ui.R.id.v_start_time;
        public static final int video = com.meltara.zh.ui.R.id.video;
        public static final int video_audioview = com.meltara.zh.ui.R.id.video_audioview;
        public static final int video_audioview_handle = com.meltara.zh.ui.R.id.video_audioview_handle;
        public static final int video_call_layout_root = com.meltara.zh.ui.R.id.video_call_layout_root;
        public static final int video_call_window_layout = com.meltara.zh.ui.R.id.video_call_window_layout;
        public static final int video_chat_subject = com.meltara.zh.ui.R.id.video_chat_subject;
        public static final int video_meeting_create_button = com.meltara.zh.ui.R.id.video_meeting_create_button;
        public static final int video_meeting_date = com.meltara.zh.ui.R.id.video_meeting_date;
        public static final int video_meeting_date_title = com.meltara.zh.ui.R.id.video_meeting_date_title;
        public static final int video_meeting_duration = com.meltara.zh.ui.R.id.video_meeting_duration;
        public static final int video_meeting_duration_title = com.meltara.zh.ui.R.id.video_meeting_duration_title;
        public static final int video_p2p_fullscreen = com.meltara.zh.ui.R.id.video_p2p_fullscreen;
        public static final int video_play_msg = com.meltara.zh.ui.R.id.video_play_msg;
        public static final int video_record_start_tips = com.meltara.zh.ui.R.id.video_record_start_tips;
        public static final int video_tag = com.meltara.zh.ui.R.id.video_tag;
        public static final int video_view = com.meltara.zh.ui.R.id.video_view;
        public static final int video_view_layout = com.meltara.zh.ui.R.id.video_view_layout;
        public static final int view = com.meltara.zh.ui.R.id.view;
        public static final int view_hang_up_before_join = com.meltara.zh.ui.R.id.view_hang_up_before_join;
        public static final int view_session_avatar = com.meltara.zh.ui.R.id.view_session_avatar;
        public static final int viewstub_load_error = com.meltara.zh.ui.R.id.viewstub_load_error;
        public static final int vote_button = com.meltara.zh.ui.R.id.vote_button;
        public static final int vote_content = com.meltara.zh.ui.R.id.vote_content;
        public static final int vote_image = com.meltara.zh.ui.R.id.vote_image;
        public static final int vote_title = com.meltara.zh.ui.R.id.vote_title;
        public static final int w_img = com.meltara.zh.ui.R.id.w_img;
        public static final int w_text = com.meltara.zh.ui.R.id.w_text;
        public static final int waterview = com.meltara.zh.ui.R.id.waterview;
        public static final int web_interact = com.meltara.zh.ui.R.id.web_interact;
        public static final int webview = com.meltara.zh.ui.R.id.webview;
        public static final int webview_bg = com.meltara.zh.ui.R.id.webview_bg;
        public static final int webview_cardmsg = com.meltara.zh.ui.R.id.webview_cardmsg;
        public static final int webview_load_error = com.meltara.zh.ui.R.id.webview_load_error;
        public static final int webview_progress = com.meltara.zh.ui.R.id.webview_progress;
        public static final int wv_meeting_record = com.meltara.zh.ui.R.id.wv_meeting_record;
        public static final int wv_session_item_left_web = com.meltara.zh.ui.R.id.wv_session_item_left_web;
        public static final int zh_direct = com.meltara.zh.ui.R.id.zh_direct;
    }
}
