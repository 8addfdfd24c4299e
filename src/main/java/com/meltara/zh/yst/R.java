package com.meltara.zh.yst;

/** @noinspection ALL*/
public final class R {

    public  static final class styleable {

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
        public static final int PieProgressView_backColor = com.meltara.zh.ui.R.styleable.PieProgressView_backColor;
        public static final int PieProgressView_diameter = com.meltara.zh.ui.R.styleable.PieProgressView_diameter;
        public static final int PieProgressView_frontColor = com.meltara.zh.ui.R.styleable.PieProgressView_frontColor;
        public static final int PieProgressView_storkWidth = com.meltara.zh.ui.R.styleable.PieProgressView_storkWidth;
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
        public static final int[] RoundImageView = com.meltara.zh.ui.R.styleable.RoundImageView;
        public static final int RoundImageView_round_image_angle = com.meltara.zh.ui.R.styleable.RoundImageView_round_image_angle;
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
        public static final int[] SwipeListView = com.meltara.zh.ui.R.styleable.SwipeListView;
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
        public static final int[] cmbzh_adjust_textview = com.meltara.zh.ui.R.styleable.cmbzh_adjust_textview;
        public static final int cmbzh_adjust_textview_cmbzh_ellipsize = com.meltara.zh.ui.R.styleable.cmbzh_adjust_textview_cmbzh_ellipsize;
    }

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
}
