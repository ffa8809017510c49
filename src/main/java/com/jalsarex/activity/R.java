package com.jalsarex.activity;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int alphain=0x7f040000;
        public static final int alphaout=0x7f040001;
        public static final int image_progress=0x7f040002;
        public static final int refreshable_widget_slide_in_from_bottom=0x7f040003;
        public static final int refreshable_widget_slide_in_from_top=0x7f040004;
        public static final int refreshable_widget_slide_out_to_bottom=0x7f040005;
        public static final int refreshable_widget_slide_out_to_top=0x7f040006;
    }
    public static final class array {
        public static final int gift_statu_colors=0x7f0b0000;
    }
    public static final class attr {
        /**  the drawable used as a list item selector 
         */
        public static final int listSelector=0x7f010078;
        /**  When set to true, the selector will be drawn over the selected item.
         Otherwise the selector is drawn behing the selected item. The default
         value is false. 
         */
        public static final int drawSelectorOnTop=0x7f010079;
        public static final int stackFromBottom=0x7f01007a;
        public static final int scrollingCache=0x7f01007b;
        public static final int textFilterEnabled=0x7f01007c;
        /**  Indicates how to behave when new items are added to a list/grid/etc.
         */
        public static final int transcriptMode=0x7f01007d;
        public static final int cacheColorHint=0x7f01007e;
        /**  Enables the fast scroll thumb that can be dragged to quickly scroll through
         the list. 
         */
        public static final int fastScrollEnabled=0x7f01007f;
        /**  When smooth scrollbar is enabled, the amount of data in the adapter is
         not known but the length can be calculated by assuming that all the
         items have the same height (the height of the child at childIndex).
         */
        public static final int smoothScrollbar=0x7f010080;
        /**  Defines behavior of the AbsListView 
         */
        public static final int choiceMode=0x7f010081;
        /**  If set, the fast scroller will always show the scroll bar, even if the list
         doesn't scroll. 
         */
        public static final int fastScrollAlwaysVisible=0x7f010082;
        /**  defines the fading edge type to use 
         */
        public static final int fadingEdge=0x7f010047;
        public static final int requiresFadingEdge=0x7f010048;
        public static final int absListViewStyle=0x7f010023;
        public static final int listViewStyle=0x7f010024;
        /**  Styles for a ListView/GridView using the Pinterest-like layout 
         */
        public static final int plaColumnNumber=0x7f010025;
        public static final int plaLandscapeColumnNumber=0x7f010026;
        public static final int plaColumnPaddingLeft=0x7f010027;
        public static final int plaColumnPaddingRight=0x7f010028;
        public static final int plaVerticalSpacing=0x7f010029;
        public static final int plaHorizontalSpacing=0x7f01002a;
        public static final int title=0x7f010000;
        public static final int enabled=0x7f010001;
        public static final int persistent=0x7f010002;
        public static final int titleCondensed=0x7f010003;
        public static final int alphabeticShortcut=0x7f010004;
        public static final int numericShortcut=0x7f010005;
        public static final int checkable=0x7f010006;
        public static final int selectable=0x7f010007;
        public static final int orderingFromXml=0x7f010008;
        public static final int key=0x7f010009;
        public static final int summary=0x7f01000a;
        public static final int order=0x7f01000b;
        public static final int widgetLayout=0x7f01000c;
        public static final int dependency=0x7f01000d;
        public static final int defaultValue=0x7f01000e;
        public static final int shouldDisableView=0x7f01000f;
        public static final int summaryOn=0x7f010010;
        public static final int summaryOff=0x7f010011;
        public static final int adapterViewBackground=0x7f010012;
        public static final int headerBackground=0x7f010013;
        public static final int headerTextColor=0x7f010014;
        public static final int mode=0x7f010015;
        public static final int ptrAdapterViewBackground=0x7f010016;
        public static final int ptrHeaderBackground=0x7f010017;
        public static final int ptrHeaderTextColor=0x7f010018;
        public static final int ptrHeaderSubTextColor=0x7f010019;
        public static final int ptrMode=0x7f01001a;
        public static final int ptrShowIndicator=0x7f01001b;
        public static final int ptrDrawable=0x7f01001c;
        public static final int ptrDrawableTop=0x7f01001d;
        public static final int ptrDrawableBottom=0x7f01001e;
        public static final int ptrOverScroll=0x7f01001f;
        public static final int ptrHeaderTextAppearance=0x7f010020;
        public static final int ptrSubHeaderTextAppearance=0x7f010021;
        public static final int ptrAnimationStyle=0x7f010022;
        public static final int id=0x7f01002b;
        /**  Supply a tag for this view containing a String, to be retrieved
         later with View.getTag() or searched for with View.findViewWithTag().
         It is generally preferable to use IDs (through the android:id attribute)
         instead of tags because they are faster and allow for compile-time type
         checking. 
         */
        public static final int tag=0x7f01002c;
        /**  Supply the scroll x value of this view. The scroll x attribute is used with
         the getScrollX() and setScrollX(int) methods to query and set the horizontal
         scroll offset. 
         */
        public static final int scrollX=0x7f01002d;
        /**  Supply the scroll y value of this view. The scroll y attribute is used with
         the getScrollY() and setScrollY(int) methods to query and set
         the vertial scroll offset. 
         */
        public static final int scrollY=0x7f01002e;
        /**  Supply the general padding for the view. It can not be
         used together with paddingStart/End. If this padding
         and paddingStart/End are both supplied, an exception
         will be thrown. 
                                     This property is deprecated. When using RTL and start/end
                                     padding, use paddingStart/End attributes. 
         */
        public static final int padding=0x7f01002f;
        public static final int paddingLeft=0x7f010030;
        public static final int paddingTop=0x7f010031;
        public static final int paddingRight=0x7f010032;
        public static final int paddingBottom=0x7f010033;
        /**  Supply the padding for the RTL start of the view. 
         */
        public static final int paddingStart=0x7f010034;
        /**  Supply the padding for the RTL end of the view. 
         */
        public static final int paddingEnd=0x7f010035;
        /**  Boolean that controls whether a view can take focus. By default the user can not
         move focus to a view; by setting this attribute to true the view is
         allowed to take focus. This value does not impact the behavior of
         directly calling requestFocus(), which will always request focus
         regardless of this view. It only impacts where focus navigation will try
         to move focus. 
         */
        public static final int focusable=0x7f010036;
        /**  Boolean that controls whether a view can take focus while in touch mode.
         If this is true for a view, that view can gain focus when clicked on, and can keep
         focus if another view is clicked on that doesn't have this attribute set to true. 
         */
        public static final int focusableInTouchMode=0x7f010037;
        /**  Controls the initial visibility of the view. 
         */
        public static final int visibility=0x7f010038;
        /**  Boolean internal attribute to adjust view layout based on system windows such
         as the status bar. If true, adjusts the padding of this view to leave space for the system
         windows. Will only take effect if this view is in a non-embedded activity. 
         */
        public static final int fitsSystemWindows=0x7f010039;
        /**  Defines which scrollbars should be displayed on scrolling or not. 
         */
        public static final int scrollbars=0x7f01003a;
        /**  Defines the style of the inset around the scrollbar of the ScrollView. 
         */
        public static final int scrollbarStyle=0x7f01003b;
        public static final int isScrollContainer=0x7f01003c;
        /**  Defines whether the ScrollView should display scrollbars when the scrollbars are
         not being used, or always display the scrollbars. 
         */
        public static final int fadeScrollbars=0x7f01003d;
        /**  Defines the delay in milliseconds that a scrollbar takes to fade into and out
         of view. Not used if the fadeScrollbars attribute is false. 
         */
        public static final int scrollbarFadeDuration=0x7f01003e;
        /**  Defines the delay in milliseconds that an idle scrollbar waits before fading
         out. In addition to this delay, the scrollbar will remain visible for the
         duration of a fade-out animation. Not used if the fadeScrollbars
         attribute is false. 
         */
        public static final int scrollbarDefaultDelayBeforeFade=0x7f01003f;
        /**  Defines the width (for vertical scrollbars) or height (for horizontal
         scrollbars) of the scrollbars. 
         */
        public static final int scrollbarSize=0x7f010040;
        /**  Defines a Drawable to use as the scroll thumb. This Drawable must have
         an intrinsic size specified (through android:width and
         android:height for XML-defined Drawables, or through
         Drawable.getIntrinsicWidth() and
         Drawable.getIntrinsicHeight() ) that is greater than zero. It is
         recommended that you provide Draawables that have an intrinsic size
         of 1x1 dp (multiply the size in pixels by the display density). 
         */
        public static final int scrollbarThumbHorizontal=0x7f010041;
        public static final int scrollbarThumbVertical=0x7f010042;
        /**  Defines a Drawable to use as the scroll bar track. This Drawable must
         have an intrinsic size specified (through android:width and
         android:height for XML-defined Drawables, or through
         Drawable.getIntrinsicWidth() and
         Drawable.getIntrinsicHeight() ) that is greater than zero.
         Only used if fadeScrollbars is set to false. 
         */
        public static final int scrollbarTrackHorizontal=0x7f010043;
        public static final int scrollbarTrackVertical=0x7f010044;
        /**  Defines whether the horizontal scrollbar track should always be drawn. In
         the default implementation, it is drawn only if there is something to scroll
         horizontally; however, if fadeScrollbars is true, then the track is
         made invisible when it is not used. 
         */
        public static final int scrollbarAlwaysDrawHorizontalTrack=0x7f010045;
        public static final int scrollbarAlwaysDrawVerticalTrack=0x7f010046;
        public static final int fadingEdgeLength=0x7f010049;
        public static final int nextFocusLeft=0x7f01004a;
        public static final int nextFocusRight=0x7f01004b;
        public static final int nextFocusUp=0x7f01004c;
        public static final int nextFocusDown=0x7f01004d;
        public static final int nextFocusForward=0x7f01004e;
        public static final int clickable=0x7f01004f;
        /**  Defines whether the view responds to long click events or not. 
         */
        public static final int longClickable=0x7f010050;
        public static final int saveEnabled=0x7f010051;
        public static final int filterTouchesWhenObscured=0x7f010052;
        /**  Indicates the quality level for bitmap drawing caches. Choosing a higher
         quality will increase memory consumption but may improve rendering quality. 
         */
        public static final int drawingCacheQuality=0x7f010053;
        public static final int duplicateParentState=0x7f010055;
        /**  Defines whether to keep the device screen turned on for this view. 
         */
        public static final int keepScreenOn=0x7f010054;
        public static final int minHeight=0x7f010056;
        public static final int minWidth=0x7f010057;
        public static final int soundEffectsEnabled=0x7f010058;
        public static final int hapticFeedbackEnabled=0x7f010059;
        public static final int contentDescription=0x7f01005a;
        public static final int onClick=0x7f01005b;
        /**  Specifies the over scroll mode for this view. The default value is
         OVER_SCROLL_IF_CONTENT_SCROLLS (2), meaning
         that over scrolling is only allowed if the view is scrollable in the
         selected direction. 
         */
        public static final int overScrollMode=0x7f01005c;
        /**  The initial opacity of the view. 
         */
        public static final int alpha=0x7f01005d;
        public static final int translationX=0x7f01005e;
        public static final int translationY=0x7f01005f;
        public static final int transformPivotX=0x7f010060;
        public static final int transformPivotY=0x7f010061;
        public static final int rotation=0x7f010062;
        public static final int rotationX=0x7f010063;
        public static final int rotationY=0x7f010064;
        public static final int scaleX=0x7f010065;
        public static final int scaleY=0x7f010066;
        public static final int verticalScrollbarPosition=0x7f010067;
        public static final int layerType=0x7f010068;
        public static final int layoutDirection=0x7f010069;
        public static final int textDirection=0x7f01006a;
        public static final int textAlignment=0x7f01006b;
        public static final int importantForAccessibility=0x7f01006c;
        public static final int accessibilityFocusable=0x7f01006d;
        public static final int animateLayoutChanges=0x7f01006e;
        public static final int clipChildren=0x7f01006f;
        public static final int clipToPadding=0x7f010070;
        public static final int layoutAnimation=0x7f010071;
        public static final int animationCache=0x7f010072;
        public static final int persistentDrawingCache=0x7f010073;
        public static final int alwaysDrawnWithCache=0x7f010074;
        public static final int addStatesFromChildren=0x7f010075;
        public static final int descendantFocusability=0x7f010076;
        /**  Controls whether splitting motions across children is permitted. 
         */
        public static final int splitMotionEvents=0x7f010077;
        public static final int dividerHeight=0x7f010083;
        public static final int headerDividersEnabled=0x7f010084;
        public static final int footerDividersEnabled=0x7f010085;
        public static final int overScrollHeader=0x7f010086;
        public static final int overScrollFooter=0x7f010087;
    }
    public static final class color {
        public static final int black=0x7f06000e;
        public static final int app_background_color=0x7f060014;
        public static final int chat_text_color=0x7f060024;
        public static final int dark_green=0x7f060031;
        public static final int detail_seccondary_text_color=0x7f060032;
        public static final int detail_text_color=0x7f060034;
        public static final int grey=0x7f060010;
        public static final int gift_statu_received=0x7f060029;
        public static final int gift_statu_reject=0x7f06002a;
        public static final int gift_statu_send=0x7f060028;
        public static final int hightransparent=0x7f060013;
        public static final int grade_text_color=0x7f060021;
        public static final int lightransparent=0x7f060012;
        public static final int item_info_color=0x7f060033;
        public static final int lyric_highlight_color=0x7f060022;
        public static final int menu_item_bg_color=0x7f06002c;
        public static final int menu_item_divider_color=0x7f06002d;
        public static final int menu_item_selected_color=0x7f06002e;
        public static final int no_back=0x7f060000;
        public static final int order_detail_sender_name=0x7f06002b;
        public static final int operation_button_text=0x7f060035;
        public static final int pink=0x7f06000c;
        public static final int player_fun_text_color=0x7f060019;
        public static final int player_song_info_text_color=0x7f06001a;
        public static final int player_text_color=0x7f060018;
        public static final int progress_bg=0x7f060015;
        public static final int primary_green=0x7f060030;
        public static final int primary_text_color=0x7f060016;
        public static final int profile_text_gift=0x7f060027;
        public static final int profile_text_link=0x7f060026;
        public static final int red=0x7f06000f;
        public static final int renren_sdk_pay_repair_btn_text=0x7f060007;
        public static final int renren_sdk_pay_repair_bg=0x7f060008;
        public static final int renren_sdk_pay_repair_item_bg=0x7f06000a;
        public static final int renren_sdk_pay_repair_list_bg=0x7f060009;
        public static final int renren_sdk_status_username_text=0x7f060004;
        public static final int renren_sdk_title_bg=0x7f060006;
        public static final int renren_sdk_title_border=0x7f060005;
        public static final int renren_sdk_title_text=0x7f060003;
        public static final int secend_green=0x7f06002f;
        public static final int secondary_text_color=0x7f060017;
        public static final int semitransparent=0x7f060011;
        public static final int renren_sdk_edittext_border=0x7f060001;
        public static final int singer_myself_color=0x7f06001e;
        public static final int super_user_color=0x7f06001f;
        public static final int share_editor_text_color=0x7f06001b;
        public static final int unknow_singer_color=0x7f06001d;
        public static final int text_color_light=0x7f060025;
        public static final int tab_text=0x7f060036;
        public static final int text_color_normal=0x7f060023;
        public static final int welcome_btn_text_color=0x7f06001c;
        public static final int transparent=0x7f06000b;
        public static final int white=0x7f06000d;
        public static final int renren_sdk_edittext_bg=0x7f060002;
        public static final int shadow_color=0x7f060020;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090004;
        public static final int activity_vertical_margin=0x7f090005;
        public static final int list_item_height=0x7f090003;
        public static final int title_bar_title_height=0x7f090006;
        public static final int tab_height=0x7f090007;
        public static final int title_bar_height=0x7f090008;
        public static final int title_bar_btn_width=0x7f090009;
        public static final int title_padding_bottom=0x7f09000a;
        public static final int business_business_text_size=0x7f090011;
        public static final int primary_text_size=0x7f090012;
        public static final int secondary_text_size=0x7f090013;
        public static final int profile_detail_label_text_size=0x7f090014;
        public static final int h1=0x7f090015;
        public static final int h2=0x7f090016;
        public static final int h3=0x7f090017;
        public static final int h4=0x7f090018;
        public static final int h5=0x7f090019;
        public static final int h6=0x7f09001a;
        public static final int preference_icon_width=0x7f090000;
        public static final int preference_margin=0x7f090001;
        public static final int preference_widget_icon_width=0x7f090002;
        public static final int refreshable_widget_header_footer_left_right_padding=0x7f09000e;
        public static final int refreshable_widget_header_footer_top_bottom_padding=0x7f09000f;
        public static final int refreshable_widget_header_footer_internal_padding=0x7f090010;
        public static final int refreshable_widget_indicator_corner_radius=0x7f09000c;
        public static final int refreshable_widget_indicator_internal_padding=0x7f09000d;
        public static final int refreshable_widget_indicator_right_padding=0x7f09000b;
    }
    public static final class drawable {
        public static final int applogo=0x7f020000;
        public static final int arrow_right=0x7f020001;
        public static final int batch_download_bg=0x7f020002;
        public static final int batch_download_bg1=0x7f020003;
        public static final int batch_download_start_bg=0x7f020004;
        public static final int batch_download_start_n=0x7f020005;
        public static final int batch_download_start_p=0x7f020006;
        public static final int batch_download_stop_bg=0x7f020007;
        public static final int batch_download_stop_n=0x7f020008;
        public static final int batch_download_stop_p=0x7f020009;
        public static final int batch_download_title_btn_bg=0x7f02000a;
        public static final int batch_download_title_btn_d=0x7f02000b;
        public static final int batch_download_title_btn_n=0x7f02000c;
        public static final int batch_download_title_btn_p=0x7f02000d;
        public static final int batch_download_titlebar=0x7f02000e;
        public static final int big_bg=0x7f02000f;
        public static final int book_bg=0x7f020010;
        public static final int book_top_img=0x7f020011;
        public static final int bookshelf=0x7f020012;
        public static final int bookshelf1=0x7f020013;
        public static final int bottom=0x7f020014;
        public static final int btn_pressed=0x7f020015;
        public static final int btn_unpressed=0x7f020016;
        public static final int button_bg_n=0x7f020017;
        public static final int button_bg_p=0x7f020018;
        public static final int class_tab_bg=0x7f020019;
        public static final int class_tab_left_n=0x7f02001a;
        public static final int class_tab_left_s=0x7f02001b;
        public static final int class_tab_right_n=0x7f02001c;
        public static final int class_tab_right_s=0x7f02001d;
        public static final int close_weibo=0x7f02001e;
        public static final int custom_progressive_dialog_bg=0x7f02001f;
        public static final int default_imag=0x7f020020;
        public static final int default_photo=0x7f020021;
        public static final int default_ptr_rotate=0x7f020022;
        public static final int delete_bg=0x7f020023;
        public static final int delete_n=0x7f020024;
        public static final int delete_p=0x7f020025;
        public static final int dianbo_history_bg_n=0x7f020026;
        public static final int dianbo_history_bg_p=0x7f020027;
        public static final int dianbohistory_bg=0x7f020028;
        public static final int download_bg=0x7f020029;
        public static final int download_cancel_bg=0x7f02002a;
        public static final int download_cancel_n=0x7f02002b;
        public static final int download_cancel_p=0x7f02002c;
        public static final int download_complete_bg=0x7f02002d;
        public static final int download_complete_n=0x7f02002e;
        public static final int download_complete_p=0x7f02002f;
        public static final int download_deltet=0x7f020030;
        public static final int download_n=0x7f020031;
        public static final int download_p=0x7f020032;
        public static final int fav_n=0x7f020033;
        public static final int fav_novel_bg=0x7f020034;
        public static final int fav_novel_bg_n=0x7f020035;
        public static final int fav_novel_bg_p=0x7f020036;
        public static final int fav_p=0x7f020037;
        public static final int fav_s=0x7f020038;
        public static final int fav_src=0x7f020039;
        public static final int float_bg=0x7f02003a;
        public static final int float_hide_bg=0x7f02003b;
        public static final int float_home_bg=0x7f02003c;
        public static final int float_next_bg=0x7f02003d;
        public static final int float_pause_bg=0x7f02003e;
        public static final int float_play_bg=0x7f02003f;
        public static final int frame=0x7f020040;
        public static final int hide_normal=0x7f020041;
        public static final int hide_normal_1=0x7f020042;
        public static final int hide_pressed=0x7f020043;
        public static final int hide_pressed_1=0x7f020044;
        public static final int history_fav_listitem_bg=0x7f020045;
        public static final int history_icon=0x7f020046;
        public static final int home_normal=0x7f020047;
        public static final int home_pressed=0x7f020048;
        public static final int ic_launcher=0x7f020049;
        public static final int icon=0x7f02004a;
        public static final int layout_bg=0x7f02004b;
        public static final int list_item_bg=0x7f02004c;
        public static final int list_item_n=0x7f02004d;
        public static final int list_item_no_divider_bg=0x7f02004e;
        public static final int list_item_no_divider_n=0x7f02004f;
        public static final int list_item_no_divider_p=0x7f020050;
        public static final int list_item_p=0x7f020051;
        public static final int logo=0x7f020052;
        public static final int main_audio_title_bg=0x7f020053;
        public static final int main_class_bg=0x7f020054;
        public static final int main_class_hot_img=0x7f020055;
        public static final int main_class_tui_bg=0x7f020056;
        public static final int main_class_tui_top_img=0x7f020057;
        public static final int main_line=0x7f020058;
        public static final int main_logo=0x7f020059;
        public static final int main_ps_title_bg=0x7f02005a;
        public static final int main_tui_title_bg=0x7f02005b;
        public static final int main_xs_title_bg=0x7f02005c;
        public static final int mask=0x7f02005d;
        public static final int myprogressbar_style=0x7f02005e;
        public static final int next_normal=0x7f02005f;
        public static final int next_normal_1=0x7f020060;
        public static final int next_pressed=0x7f020061;
        public static final int next_pressed_1=0x7f020062;
        public static final int notification_logo=0x7f020063;
        public static final int page_list_bg=0x7f020064;
        public static final int page_list_repeat_bg=0x7f020065;
        public static final int page_window_repeat_bg=0x7f020066;
        public static final int pause_for_detail=0x7f020067;
        public static final int pause_normal=0x7f020068;
        public static final int pause_pressed=0x7f020069;
        public static final int play_bg=0x7f02006a;
        public static final int play_controler_bg=0x7f02006b;
        public static final int play_controler_next_bg=0x7f02006c;
        public static final int play_controler_next_n=0x7f02006d;
        public static final int play_controler_next_p=0x7f02006e;
        public static final int play_controler_note_bg=0x7f02006f;
        public static final int play_controler_note_n=0x7f020070;
        public static final int play_controler_note_p=0x7f020071;
        public static final int play_controler_pause_bg=0x7f020072;
        public static final int play_controler_pause_n=0x7f020073;
        public static final int play_controler_pause_p=0x7f020074;
        public static final int play_controler_play_bg=0x7f020075;
        public static final int play_controler_play_n=0x7f020076;
        public static final int play_controler_play_p=0x7f020077;
        public static final int play_controller_seek_bar_bg=0x7f020078;
        public static final int play_controller_seek_thumb=0x7f020079;
        public static final int play_line_bg=0x7f02007a;
        public static final int play_n=0x7f02007b;
        public static final int play_normal=0x7f02007c;
        public static final int play_normal_1=0x7f02007d;
        public static final int play_p=0x7f02007e;
        public static final int play_pressed=0x7f02007f;
        public static final int play_pressed_1=0x7f020080;
        public static final int progress_bg=0x7f020081;
        public static final int pulltorefresh_down_arrow=0x7f020082;
        public static final int pulltorefresh_up_arrow=0x7f020083;
        public static final int refreshable_widget_arrow_down=0x7f020084;
        public static final int refreshable_widget_arrow_up=0x7f020085;
        public static final int refreshable_widget_default_flip_bottom=0x7f020086;
        public static final int refreshable_widget_default_flip_top=0x7f020087;
        public static final int refreshable_widget_default_rotate=0x7f020088;
        public static final int refreshable_widget_indicator_bg_bottom=0x7f020089;
        public static final int refreshable_widget_indicator_bg_top=0x7f02008a;
        public static final int renren_android_title_bg=0x7f02008b;
        public static final int renren_android_title_logo=0x7f02008c;
        public static final int renren_connect=0x7f02008d;
        public static final int renren_connect_icon=0x7f02008e;
        public static final int renren_login_button=0x7f02008f;
        public static final int renren_login_button_down=0x7f020090;
        public static final int renren_login_button_up=0x7f020091;
        public static final int renren_logout_button=0x7f020092;
        public static final int renren_logout_button_down=0x7f020093;
        public static final int renren_logout_button_up=0x7f020094;
        public static final int renren_sdk_activity_title_bg=0x7f020095;
        public static final int renren_sdk_android_title_bg=0x7f020096;
        public static final int renren_sdk_android_title_logo=0x7f020097;
        public static final int renren_sdk_connect=0x7f020098;
        public static final int renren_sdk_connect_icon=0x7f020099;
        public static final int renren_sdk_default_button_unselected=0x7f02009a;
        public static final int renren_sdk_edittext_bg=0x7f02009b;
        public static final int renren_sdk_line=0x7f02009c;
        public static final int renren_sdk_login_button=0x7f02009d;
        public static final int renren_sdk_login_button_down=0x7f02009e;
        public static final int renren_sdk_login_button_up=0x7f02009f;
        public static final int renren_sdk_logo=0x7f0200a0;
        public static final int renren_sdk_logout_button=0x7f0200a1;
        public static final int renren_sdk_logout_button_down=0x7f0200a2;
        public static final int renren_sdk_logout_button_up=0x7f0200a3;
        public static final int renren_sdk_pay_repair_btn=0x7f0200a4;
        public static final int renren_sdk_pay_repair_btn_down=0x7f0200a5;
        public static final int renren_sdk_pay_repair_logo=0x7f0200a6;
        public static final int renren_sdk_repair_btn_style=0x7f0200a7;
        public static final int renren_sdk_select_emotion_button_bg=0x7f0200a8;
        public static final int renren_sdk_status_add_postion_bg=0x7f0200a9;
        public static final int renren_sdk_title=0x7f0200aa;
        public static final int renren_sdk_vertical_line=0x7f0200ab;
        public static final int search_box=0x7f0200ac;
        public static final int search_btn=0x7f0200ad;
        public static final int seek_bar=0x7f0200ae;
        public static final int seek_bar_bg=0x7f0200af;
        public static final int seek_drawable=0x7f0200b0;
        public static final int seek_drawable_batch_download=0x7f0200b1;
        public static final int seek_thumb=0x7f0200b2;
        public static final int seekbar_bg1=0x7f0200b3;
        public static final int seekbar_bg2=0x7f0200b4;
        public static final int setting_bg1=0x7f0200b5;
        public static final int setting_bg2=0x7f0200b6;
        public static final int setting_bg3=0x7f0200b7;
        public static final int setting_divider_line=0x7f0200b8;
        public static final int setting_item_bg=0x7f0200b9;
        public static final int share_bg=0x7f0200ba;
        public static final int share_bg_title=0x7f0200bb;
        public static final int share_canale_bg=0x7f0200bc;
        public static final int share_cancel_btn_bg=0x7f0200bd;
        public static final int share_cancel_btn_normal=0x7f0200be;
        public static final int share_cancel_btn_press=0x7f0200bf;
        public static final int share_duanxin=0x7f0200c0;
        public static final int share_item_bg_n=0x7f0200c1;
        public static final int share_item_bg_p=0x7f0200c2;
        public static final int share_line=0x7f0200c3;
        public static final int share_n=0x7f0200c4;
        public static final int share_p=0x7f0200c5;
        public static final int share_qq=0x7f0200c6;
        public static final int share_renren=0x7f0200c7;
        public static final int share_sina=0x7f0200c8;
        public static final int share_src=0x7f0200c9;
        public static final int share_title_bg=0x7f0200ca;
        public static final int share_wx=0x7f0200cb;
        public static final int start_ktv_logo=0x7f0200cc;
        public static final int tab4_bar_bg=0x7f0200cd;
        public static final int tab_class_top_left_rg_bg=0x7f0200ce;
        public static final int tab_class_top_right_rg_bg=0x7f0200cf;
        public static final int tab_download_bg=0x7f0200d0;
        public static final int tab_download_n=0x7f0200d1;
        public static final int tab_download_p=0x7f0200d2;
        public static final int tab_history_bg=0x7f0200d3;
        public static final int tab_history_n=0x7f0200d4;
        public static final int tab_history_p=0x7f0200d5;
        public static final int tab_item_bg=0x7f0200d6;
        public static final int tab_item_bg_p=0x7f0200d7;
        public static final int tab_setting_bg=0x7f0200d8;
        public static final int tab_setting_n=0x7f0200d9;
        public static final int tab_setting_p=0x7f0200da;
        public static final int tab_sonaceresource_bg=0x7f0200db;
        public static final int tab_sonanceresource_n=0x7f0200dc;
        public static final int tab_sonanceresource_p=0x7f0200dd;
        public static final int thumb=0x7f0200de;
        public static final int title_bar_left_btn_not_vip_bg=0x7f0200df;
        public static final int title_bar_left_btn_vip_bg=0x7f0200e0;
        public static final int title_bar_left_btn_vip_n=0x7f0200e1;
        public static final int title_bar_left_btn_vip_s=0x7f0200e2;
        public static final int title_bar_right_btn_bg=0x7f0200e3;
        public static final int title_bar_right_btn_n=0x7f0200e4;
        public static final int title_bar_right_btn_p=0x7f0200e5;
        public static final int title_left_back_bg=0x7f0200e6;
        public static final int title_left_bg=0x7f0200e7;
        public static final int title_left_bg_n=0x7f0200e8;
        public static final int title_left_bg_s=0x7f0200e9;
        public static final int title_main=0x7f0200ea;
        public static final int title_main_n=0x7f0200eb;
        public static final int title_main_p=0x7f0200ec;
        public static final int title_not_vip_head=0x7f0200ed;
        public static final int title_play=0x7f0200ee;
        public static final int title_play_n=0x7f0200ef;
        public static final int title_play_p=0x7f0200f0;
        public static final int title_right_bg=0x7f0200f1;
        public static final int title_vip_head=0x7f0200f2;
        public static final int titlebar_bg=0x7f0200f3;
        public static final int wheel_bg=0x7f0200f4;
        public static final int wheel_val=0x7f0200f5;
        public static final int window_list_bg=0x7f0200f6;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0119;
        public static final int afterDescendants=0x7f0a0031;
        public static final int all=0x7f0a002f;
        public static final int always=0x7f0a0017;
        public static final int alwaysScroll=0x7f0a0034;
        public static final int animation=0x7f0a002d;
        public static final int anyRtl=0x7f0a0024;
        public static final int auto=0x7f0a0014;
        public static final int beforeDescendants=0x7f0a0030;
        public static final int blocksDescendants=0x7f0a0032;
        public static final int bookshelf=0x7f0a0080;
        public static final int both=0x7f0a0002;
        public static final int center=0x7f0a0028;
        public static final int checkbox=0x7f0a00ad;
        public static final int content_frame=0x7f0a006c;
        public static final int current_section=0x7f0a0099;
        public static final int day=0x7f0a0048;
        public static final int defaultPosition=0x7f0a001a;
        public static final int disabled=0x7f0a0003;
        public static final int error_text=0x7f0a007b;
        public static final int firstStrong=0x7f0a0023;
        public static final int flip=0x7f0a0005;
        public static final int gone=0x7f0a000c;
        public static final int gravity=0x7f0a0025;
        public static final int hardware=0x7f0a001e;
        public static final int high=0x7f0a0016;
        public static final int horizontal=0x7f0a000e;
        public static final int hour=0x7f0a0049;
        public static final int ifContentScrolls=0x7f0a0018;
        public static final int image=0x7f0a0055;
        public static final int inherit=0x7f0a0021;
        public static final int insideInset=0x7f0a0011;
        public static final int insideOverlay=0x7f0a0010;
        public static final int invisible=0x7f0a000b;
        public static final int left=0x7f0a001b;
        public static final int line=0x7f0a00a1;
        public static final int listview=0x7f0a0098;
        public static final int locale=0x7f0a0022;
        public static final int low=0x7f0a0015;
        public static final int ltr=0x7f0a001f;
        public static final int mins=0x7f0a0114;
        public static final int month=0x7f0a0047;
        public static final int multipleChoice=0x7f0a0036;
        public static final int multipleChoiceModal=0x7f0a0037;
        public static final int never=0x7f0a0019;
        public static final int no=0x7f0a002c;
        public static final int none=0x7f0a000d;
        public static final int normal=0x7f0a0033;
        public static final int outsideInset=0x7f0a0013;
        public static final int outsideOverlay=0x7f0a0012;
        public static final int pla=0x7f0a00a8;
        public static final int primary=0x7f0a00aa;
        public static final int pullDownFromTop=0x7f0a0000;
        public static final int pullUpFromBottom=0x7f0a0001;
        public static final int pull_refresh_list=0x7f0a0054;
        public static final int radio_group=0x7f0a0095;
        public static final int reflash_listview=0x7f0a0053;
        public static final int right=0x7f0a001c;
        public static final int rotate=0x7f0a0004;
        public static final int rtl=0x7f0a0020;
        public static final int scrolling=0x7f0a002e;
        public static final int singleChoice=0x7f0a0035;
        public static final int software=0x7f0a001d;
        public static final int summary=0x7f0a00ab;
        public static final int textEnd=0x7f0a0027;
        public static final int textStart=0x7f0a0026;
        public static final int title=0x7f0a0056;
        public static final int updatetime=0x7f0a009b;
        public static final int vertical=0x7f0a000f;
        public static final int viewEnd=0x7f0a002a;
        public static final int viewStart=0x7f0a0029;
        public static final int visible=0x7f0a000a;
        public static final int year=0x7f0a0046;
        public static final int yes=0x7f0a002b;
        //batch_download.xml
        public static final int seekbar_sections=0x7f0a004f;
        public static final int textview5=0x7f0a004a;
        public static final int textview20=0x7f0a004b;
        public static final int textview50=0x7f0a004c;
        public static final int textview100=0x7f0a004d;
        public static final int textview200=0x7f0a004e;
        public static final int batch_download_start=0x7f0a0050;
        public static final int batch_download_cancle=0x7f0a0051;
      //time_layout.xml
        public static final int btn_datetime_sure=0x7f0a0115;
        public static final int btn_datetime_cancel=0x7f0a0116;
      //webview.xml
        public static final int webView_web=0x7f0a0117;
        public static final int webView_closed=0x7f0a0118;
      //fav_list_item.xml
        public static final int fav_item_delete_btn=0x7f0a0082;
      //headview.xml
        public static final int head_view_id=0x7f0a008e;
        public static final int text_head_title=0x7f0a0090;
        public static final int btn_head_left=0x7f0a008f;
        public static final int btn_head_right=0x7f0a0091;
        public static final int btn_head_right_progress_bar=0x7f0a0092; 
      //class_content_fragment.xml
        public static final int class_content_fragment_gridview=0x7f0a007f;
      //main.xml
        public static final int activity_ibook_china_main_title_container=0x7f0a003a;
        public static final int activity_ibook_china_main_title_left_back=0x7f0a003c;
        public static final int activity_ibook_china_main_title=0x7f0a003b;
        public static final int activity_ibook_china_main_right_btn=0x7f0a0040;
        public static final int activity_ibook_china_main_content_frame=0x7f0a0038;
        public static final int activity_ibook_china_main_tab_bar=0x7f0a0039;
        public static final int activity_ibook_china_main_title_left_vip=0x7f0a003d;
        public static final int activity_ibook_china_main_title_left_vip_head=0x7f0a003e;
        public static final int activity_ibook_china_main_title_left_vip_btn=0x7f0a003f;
        public static final int nums=0x7f0a0041;
        public static final int activity_ibook_china_main_sonanceresource=0x7f0a0042;
        public static final int activity_ibook_china_main_historyhav=0x7f0a0043;
        public static final int activity_ibook_china_main_download=0x7f0a0044;
        public static final int activity_ibook_china_main_setings=0x7f0a0045;
      //dialog
        public static final int dialog_submit_pb=0x7f0a006d;
      //audio/tui/ps/xs
        public static final int sonance_resource_fragment_lei_l=0x7f0a00fe;
        public static final int sonance_resource_fragment_tui=0x7f0a00ff;
        public static final int sonance_resource_fragment_audio=0x7f0a0100;
        public static final int sonance_resource_fragment_xs=0x7f0a0101;
        public static final int sonance_resource_fragment_ps=0x7f0a0102;
        public static final int sonance_resource_gallery_img=0x7f0a0103;
        public static final int sonance_resource_gallery_name=0x7f0a0104;
        public static final int sonance_resource_tui_l=0x7f0a0106;
        public static final int sonance_resource_tui_title=0x7f0a0105;
        public static final int sonance_resource_tui_name1=0x7f0a0107;
        public static final int sonance_resource_tui_name2=0x7f0a0108;
        public static final int sonance_resource_tui_name3=0x7f0a0109;
        public static final int sonance_resource_tui_name4=0x7f0a010a;
        public static final int sonance_resource_tui_name5=0x7f0a010b;
        public static final int sonance_resource_tui_name6=0x7f0a010c;
        public static final int sonance_resource_tui_name7=0x7f0a010d;
        public static final int sonance_resource_tui_name8=0x7f0a010e;
        public static final int sonance_resource_tui_name9=0x7f0a010f;
        public static final int sonance_resource_tui_name10=0x7f0a0110;
        public static final int sonance_resource_tui_name11=0x7f0a0111;
        public static final int sonance_resource_tui_name12=0x7f0a0112;
        public static final int sonance_resource_class_item_text=0x7f0a00fc;
        public static final int sonance_resource_class_item_hot=0x7f0a00fd;
      //audio
        public static final int sonance_resource_audio_img_l=0x7f0a00f6;
        public static final int sonance_resource_audio_title=0x7f0a00f5;
        public static final int sonance_resource_audio_text_l=0x7f0a00f7;
        public static final int sonance_resource_audio_text_item_class=0x7f0a00f8;
        public static final int sonance_resource_audio_text_item_name=0x7f0a00f9;
        public static final int sonance_resource_audio_text_item_count=0x7f0a00fa;
        public static final int sonance_resource_audio_text_item_time=0x7f0a00fb;
      //download_manager
        public static final int download_manager_fragment_lv=0x7f0a006f;
        public static final int linearlayout=0x7f0a0077;
        public static final int imageView1=0x7f0a0072;
        public static final int download_manager_item_btn_down=0x7f0a0074;
        public static final int download_manager_item_down_text=0x7f0a0076;
        public static final int download_manager_item_all_count=0x7f0a0078;
        public static final int download_manager_item_size=0x7f0a0079;
        public static final int download_manager_item_other=0x7f0a007a;
        public static final int download_manager_item_delete_left=0x7f0a0070;
        public static final int download_manager_item_r=0x7f0a0071;
        public static final int download_manager_item_gallery_img=0x7f0a0073;
        public static final int download_manager_item_name=0x7f0a0075;
      //sliding menu 
        public static final int sliding_menu_selected_view=0x7f0a0006;
      //book_detail_list_item 
        public static final int book_detail_list_item_time=0x7f0a005f;
        public static final int sectionname=0x7f0a005e;
        public static final int description=0x7f0a005c;
        public static final int favorite_btn=0x7f0a005b;
        public static final int share_btn=0x7f0a005a;
        public static final int downloadbtn=0x7f0a0061;
        public static final int playbtn=0x7f0a0060;
      //book_detail_fragment.xml
        public static final int book_detail_fragment_headview=0x7f0a0052;
      //settings_fragment.xml
		public static final int seekbar_layout=0x7f0a00e7;
		public static final int timming_layout=0x7f0a00e4;
		public static final int timing_switch=0x7f0a00e5;
		public static final int auto_cleanup_layout=0x7f0a00eb;
		public static final int auto_download_unfinished_layout=0x7f0a00ed;
		public static final int reserve_next_layout=0x7f0a00e9;
		public static final int reserve_next_switch=0x7f0a00ea;
		public static final int seekbar_time=0x7f0a00e8;
      //book_detail_fragment_headview
		public static final int book_detail_headerview_other=0x7f0a005d;
		public static final int author=0x7f0a0058;
		public static final int catergory=0x7f0a0057;
		public static final int announcer=0x7f0a0059;
		public static final int divider_line=0x7f0a00e6;

      //album
        public static final int renren_sdk_album_name_label=0x7f0a00b9;
        public static final int renren_sdk_album_name_value=0x7f0a00ba;
        public static final int renren_sdk_album_visible_label=0x7f0a00bb;
        public static final int renren_sdk_album_visible_value=0x7f0a00bc;
        public static final int renren_sdk_album_location_label=0x7f0a00bd;
        public static final int renren_sdk_album_location_value=0x7f0a00be;
        public static final int renren_sdk_album_description_label=0x7f0a00bf;
        public static final int renren_sdk_album_description_value=0x7f0a00c0;
        public static final int renren_sdk_create_album_cancel=0x7f0a00c2;
        public static final int renren_sdk_create_album_submit=0x7f0a00c1;
        public static final int renren_album_name_value=0x7f0a00c3;
      //dialog
        public static final int dialog_submit_text=0x7f0a006e;
        public static final int photo=0x7f0a0081;
      //search_dialog.xml
        public static final int search_dialog_et=0x7f0a00e1;
        public static final int search_dialog_search=0x7f0a00e2;
        public static final int search_dialog_esc=0x7f0a00e3;
      //settings_fragment.xml
        public static final int auto_cleanup_switch= 0x7f0a00ec;
		public static final int auto_download_unfinished_switch= 0x7f0a00ee;
		public static final int timePicker1= 0x7f0a0113;
      //share_dialog.xml
        public static final int share_dialog_wx = 0x7f0a00f1;
        public static final int share_dialog_qq=0x7f0a00f0;
        public static final int share_dialog_sina=0x7f0a00ef;
        public static final int share_dialog_renren=0x7f0a00f2;
        public static final int share_dialog_esc=0x7f0a00f4;
        public static final int share_dialog_msg=0x7f0a00f3;


        public static final int deletbtn=0x7f0a009a;
      //login_entry
        public static final int renren_sdk_login_entry_username=0x7f0a00c4;
        public static final int renren_sdk_login_entry_password=0x7f0a00c5;
        public static final int renren_sdk_login_confirm_button=0x7f0a00c6;
      //pay_repair
        public static final int renren_sdk_pay_repair_logo_image_view=0x7f0a00c7;
        public static final int renren_sdk_pay_repair_overview_text_view=0x7f0a00c8;
        public static final int renren_sdk_pay_repair_order_list=0x7f0a00c9;
        public static final int renren_sdk_pay_repair_remove_all_button=0x7f0a00ca;
      //pay_repair_item
        public static final int renren_sdk_pay_repair_item=0x7f0a00cb;
        public static final int renren_sdk_pay_repair_item_order_num=0x7f0a00cc;
        public static final int renren_sdk_pay_repair_item_amount=0x7f0a00cd;
        public static final int renren_sdk_pay_repair_item_time=0x7f0a00ce;
        public static final int renren_sdk_pay_repair_item_bid=0x7f0a00cf;
        public static final int renren_sdk_pay_repair_item_des=0x7f0a00d0;
        public static final int renren_sdk_pay_repair_item_status=0x7f0a00d1;
        public static final int renren_sdk_pay_repair_item_repair_button=0x7f0a00d2;
      //status_pub
        public static final int renren_sdk_status_ch_counter=0x7f0a00d3;
        public static final int renren_sdk_status_edit_text=0x7f0a00d4;
        public static final int renren_sdk_status_publish=0x7f0a00d5;
        public static final int renren_sdk_status_cancel=0x7f0a00d6;
        public static final int renren_sdk_status_user_info=0x7f0a00d7;
        public static final int renren_sdk_title_logo=0x7f0a00d8;
        public static final int renren_sdk_title_text=0x7f0a00d9;
        public static final int renren_sdk_status_pub_buttons=0x7f0a00da;
        public static final int renren_sdk_profile_photo=0x7f0a00b7;
        public static final int renren_sdk_profile_name=0x7f0a00b8;
      //photo_view
        public static final int renren_sdk_photo_caption_counter=0x7f0a00db;
        public static final int renren_sdk_photo_caption_value=0x7f0a00dc;
        public static final int renren_sdk_photo_view_image=0x7f0a00dd;
		//pull_to_refresh_header2.xml
		public static final int pull_to_refresh_header2=0x7f0a00ae;
		public static final int pull_to_refresh_text2=0x7f0a00af;
		public static final int pull_to_refresh_progress2=0x7f0a00b0;
		public static final int pull_to_refresh_image2=0x7f0a00b1;
		
		//upload_photo
        public static final int renren_sdk_upload_photo_submit=0x7f0a00de;
        public static final int renren_sdk_upload_photo_cancel=0x7f0a00df;
      public static final int widget_frame = 0x7f0a00ac;
        public static final int batch_download_title_btn=0x7f0a0093;
        public static final int btn_exit_ok=0x7f0a007c;
        public static final int btn_exit_hide=0x7f0a007d;
        public static final int btn_exit_cancel=0x7f0a007e;
        public static final int class_content_fragment_item_img=0x7f0a0062;
        public static final int class_content_fragment_item_name=0x7f0a0063;
        public static final int class_content_fragment_item_share=0x7f0a0064;
        public static final int class_content_fragment_item_fav=0x7f0a0065;
        public static final int class_content_fragment_item_jianjie=0x7f0a0066;
        public static final int class_content_fragment_item_other=0x7f0a0067;
        public static final int class_content_fragment_list=0x7f0a0094;
        public static final int class_fragment_rg=0x7f0a0068;
        public static final int class_fragment_rg_rb_hot=0x7f0a0069;
        public static final int class_fragment_rg_rb_new=0x7f0a006a;
        public static final int class_fragment_view_pager=0x7f0a006b;
        public static final int player_control_float_layout=0x7f0a0083;
        public static final int home_btn_layout=0x7f0a0084;
        public static final int home_btn=0x7f0a0085;
        public static final int play_btn_layout=0x7f0a0086;
        public static final int play_btn=0x7f0a0087;
        public static final int next_btn_layout=0x7f0a0088;
        public static final int next_btn=0x7f0a0089;
        public static final int hide_btn_layout=0x7f0a008a;
        public static final int hide_btn=0x7f0a008b;
        public static final int small_window_layout=0x7f0a008c;
        public static final int small_float=0x7f0a008d;
        public static final int tab_dianbo_history=0x7f0a0096;
        public static final int tab_fav_novel=0x7f0a0097;
        public static final int media_player_view=0x7f0a009c;
        public static final int player_control_view=0x7f0a009d;
        public static final int play_controler_layout_f=0x7f0a009e;
        public static final int play_controler_layout_name=0x7f0a009f;
        public static final int play_controler_layout_time2=0x7f0a00a0;
        public static final int play_controler_layout_time1=0x7f0a00a2;
        public static final int play_controler_layout_play_l=0x7f0a00a3;
        public static final int play_controler_layout_play_btn=0x7f0a00a4;
        public static final int play_controler_layout_play_progress=0x7f0a00a5;
        public static final int play_controler_layout_next_btn=0x7f0a00a6;
        public static final int play_controler_layout_seekbar=0x7f0a00a7;
        public static final int play_controler_layout_btn_hide=0x7f0a00a9;
        public static final int refresh_header=0x7f0a00b2;
        public static final int refresh_image=0x7f0a00b3;
        public static final int refresh_progress=0x7f0a00b4;
        public static final int refresh_text=0x7f0a00b5;
        public static final int refresh_sub_text=0x7f0a00b6;
        public static final int refreshable_widget_gridview=0x7f0a0007;
        public static final int refreshable_widget_webview=0x7f0a0008;
        public static final int refreshable_widget_scrollview=0x7f0a0009;
        public static final int search_content_head=0x7f0a00e0;
    }
    public static final class layout {
        public static final int activity_ibook_china_main=0x7f030000;
      //book_detail_fragment.xml
        public static final int book_detail_fragment=0x7f030002;
      //book_detail_fragment_new
        public static final int book_detail_fragment_new=0x7f030003;
        public static final int book_detail_headerview=0x7f030004;
        public static final int book_detail_list_item=0x7f030005;
      //class_fragment.xml
        public static final int class_fragment=0x7f030008;
      //class_content_fragment.xml
        public static final int class_content_fragment=0x7f030006;
      //class_content_fragment_item.xml
        public static final int class_content_fragment_item=0x7f030007;
        public static final int batch_download=0x7f030001;
      //download_manager_fragment
        public static final int download_manager_fragment=0x7f03000b;
        public static final int download_manager_item=0x7f03000c;
        public static final int fav_content_fragment=0x7f03000f;
        public static final int history_content_fragment=0x7f030014;
        public static final int fav_list_item=0x7f030010;
        
      //album
        public static final int renren_sdk_create_album=0x7f03001f;
        public static final int common_content_frame=0x7f030009;
      //dialog
        public static final int dialog_submit=0x7f03000a;
      //dialog
		public static final int exit_app_dialog= 0x7f03000e;
		public static final int history_fav_fragment= 0x7f030015;
		public static final int history_list_item= 0x7f030016;
		public static final int play_controler_layout= 0x7f030019;
		public static final int float_player_layout= 0x7f030011;
		public static final int float_window_small= 0x7f030012;
      //login_entry
        public static final int renren_sdk_login_entry=0x7f030020;
      //pay_repair
        public static final int renren_sdk_pay_repair=0x7f030021;
        public static final int renren_sdk_pay_repair_item=0x7f030022;
      //status_pub
        public static final int renren_sdk_status_pub=0x7f030023;
        public static final int refreshable_header=0x7f03001e;
      //upload_photo
        public static final int renren_sdk_upload_photo=0x7f030024;
        public static final int pull_to_refresh_header2= 0x7f03001d;
        //search_content.xml
        public static final int search_content= 0x7f030025; 
        //time_layout
        public static final int time_layout= 0x7f030030;
        public static final int webview= 0x7f030031;
	  //splash_logo
        public static final int splash_logo= 0x7f03002f;
        public static final int error_layout=0x7f03000d;
        public static final int headview=0x7f030013;
        public static final int historyfav_fragment=0x7f030017;
        public static final int main=0x7f030018;
        public static final int preference=0x7f03001a;
        public static final int preference_widget_checkbox=0x7f03001b;
        public static final int progress_view=0x7f03001c;
        public static final int search_dialog=0x7f030026;
        public static final int settings_fragment=0x7f030027;
        public static final int share_dialog=0x7f030028;
        public static final int sonance_resource_audio=0x7f030029;
        public static final int sonance_resource_audio_text_item=0x7f03002a;
        public static final int sonance_resource_class_item=0x7f03002b;
        public static final int sonance_resource_fragment=0x7f03002c;
        public static final int sonance_resource_gallery_item=0x7f03002d;
        public static final int sonance_resource_tui=0x7f03002e;
    }
    
    public static final class menu {
		public static final int ibook_china_main=0x7f0c0000;
	}
    
    public static final class string {
        public static final int action_settings=0x7f07002c;
        public static final int app_name=0x7f070000;
        public static final int hello=0x7f070025;
        public static final int hello_world=0x7f07002d;
        public static final int image_description=0x7f07002e;
        public static final int main_download=0x7f070031;
        public static final int main_history_fav=0x7f070030;
        public static final int main_setting=0x7f070032;
        public static final int main_youshengdaquan=0x7f07002f;
        public static final int recommend=0x7f070033;
        public static final int tab_dianboHistory=0x7f070034;
        public static final int tab_fav_novel=0x7f070035;
        public static final int history_title=0x7f070039;
        public static final int favorite_label=0x7f070036;
        public static final int detail_title=0x7f07003a;
        public static final int pull_to_refresh_pull_label=0x7f070026;
        public static final int pull_to_refresh_refreshing_label=0x7f070028;
        public static final int pull_to_refresh_release_label=0x7f070027;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070029;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f07002b;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f07002a;
        public static final int pull_to_refresh_tap_label=0x7f07003b;
        
      //book_detail_fragment
        public static final int book_detail_booksections=0x7f070041;
        public static final int book_detail_bookdecription=0x7f070040;
        public static final int book_detail_bookannouncer=0x7f07003f;
        public static final int book_detail_bookauthor=0x7f07003e;
        public static final int book_detail_bookcatergory=0x7f07003d;
        public static final int book_detail_bookname=0x7f07003c;
        public static final int play_controler_name_test=0x7f070043;
        public static final int betch_download_note=0x7f070042;
        public static final int add_download_list=0x7f070052;
        public static final int current_section=0x7f07004a;
        public static final int delete_download_list=0x7f070053;
        public static final int sonance_title=0x7f070038;
      //dialog
        public static final int clas_nums=0x7f070049;
        public static final int hide_button=0x7f070047;
        public static final int dialog_ok=0x7f070046;
        public static final int exit_tips=0x7f070045;
        public static final int dialog_cancel=0x7f070048;
        
        public static final int loading=0x7f070044;
        
      //renren_sdk
        public static final int renren_sdk_title_label= 0x7f070001;
        public static final int renren_sdk_title_upload_label= 0x7f070002;
        public static final int renren_sdk_album_name_label= 0x7f070003;
        public static final int renren_sdk_album_name_hint= 0x7f07000a;
        public static final int renren_sdk_album_visible_label= 0x7f070004;
        public static final int renren_sdk_album_location_label= 0x7f070005;
        public static final int renren_sdk_album_location_hint= 0x7f07000b;
        public static final int renren_sdk_album_description_label= 0x7f070006;
        public static final int renren_sdk_album_description_hint= 0x7f07000c;
        public static final int renren_sdk_photo_caption_hint= 0x7f07000d;
        public static final int renren_sdk_cancel= 0x7f070008;
        public static final int renren_sdk_submit= 0x7f070007;
        public static final int renren_sdk_upload= 0x7f070009;
        public static final int renren_sdk_status_hint = 0x7f07000f;
        public static final int renren_sdk_status_publish_success = 0x7f070010;
        public static final int renren_sdk_status_publish_failed = 0x7f070011;
        public static final int renren_sdk_status_publish = 0x7f070012;
        public static final int renren_sdk_status_cancel = 0x7f070013;
        public static final int renren_sdk_publish_status_hint = 0x7f070015;
        public static final int renren_sdk_long_status = 0x7f070014;
        public static final int renren_sdk_object_init_error = 0x7f070016;
        public static final int renren_sdk_publish_null_status_alert = 0x7f070017;
        public static final int share_label=0x7f070037;
        public static final int renren_sdk_username = 0x7f070018;
        public static final int renren_sdk_password = 0x7f070019;
        public static final int renren_sdk_login = 0x7f07001a;
        public static final int renren_sdk_upload_photo_change_user = 0x7f07001b;
        public static final int renren_sdk_pay_repair_overview = 0x7f07001c;
        public static final int renren_sdk_pay_repair_remove_all = 0x7f07001d;

        public static final int renren_sdk_pay_repair_btn_text = 0x7f07001e;
        public static final int renren_sdk_pay_repair_order_number = 0x7f07001f;
        public static final int renren_sdk_pay_repair_order_amount = 0x7f070020;
        public static final int renren_sdk_pay_repair_order_time = 0x7f070021;
        public static final int renren_sdk_pay_repair_order_bid = 0x7f070022;
        public static final int renren_sdk_pay_repair_order_des = 0x7f070023;
        public static final int renren_sdk_pay_repair_order_status = 0x7f070024;
        public static final int renren_sdk_mobile_album = 0x7f07000e;
        
      //webview.xml
        public static final int get_data_failed=0x7f07004b;
        
      //for Network
        public static final int errcode_network_unavailable=0x7f07004d;
        public static final int get_data_error=0x7f07004e;
        public static final int no_data=0x7f07004c;
        public static final int no_more_data=0x7f07004f;
        public static final int errcode_network_response_no_data=0x7f070050;
        public static final int errcode_network_database_io=0x7f070051;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080001;
        /**  Application theme.  All customizations that are NOT specific to a particular API-level can go here. 
         */
        public static final int AppTheme=0x7f080002;
        public static final int activity_style=0x7f080003;
        public static final int tab_item_text_style=0x7f080004;
        public static final int ibook_tab_button_style=0x7f080005;
        public static final int ProgressiveDialog = 0x7f080009;
        public static final int Theme_CustomDialog = 0x7f080007;
        public static final int sear_dialog_anim = 0x7f080008;
        public static final int DialogTitleStyle = 0x7f08000a;
        public static final int TabItemDefaultStyle = 0x7f080006;
        public static final int dialog = 0x7f080000;
    }

    public static final class styleable { 
    	public static final int[] AbsListView = {
		0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b,
		0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f,
		0x7f010080, 0x7f010081, 0x7f010082
		};
    	public static final int AbsListView_cacheColorHint = 6;
    	public static final int AbsListView_choiceMode = 9;
    	public static final int AbsListView_drawSelectorOnTop = 1;
    	public static final int AbsListView_fastScrollAlwaysVisible = 10;
    	public static final int AbsListView_fastScrollEnabled = 7;
    	public static final int AbsListView_listSelector = 0;
    	public static final int AbsListView_scrollingCache = 3;
    	public static final int AbsListView_smoothScrollbar = 8;
    	public static final int AbsListView_stackFromBottom = 2;
    	public static final int AbsListView_textFilterEnabled = 4;
    	public static final int AbsListView_transcriptMode = 5;
    	public static final int[] ListView = {
			0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086,
			0x7f010087
			};
    	public static final int ListView_dividerHeight = 0;
    	public static final int ListView_headerDividersEnabled = 1;
    	public static final int ListView_footerDividersEnabled = 2;
    	public static final int ListView_overScrollHeader = 3;
    	public static final int ListView_overScrollFooter = 4;
    	public static final int[] PinterestLikeAdapterView = {
			0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
			0x7f010029, 0x7f01002a
			};
    	public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
    	public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
    	public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
    	public static final int PinterestLikeAdapterView_plaHorizontalSpacing = 5;
    	public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
    	public static final int PinterestLikeAdapterView_plaVerticalSpacing = 4;
    	public static final int[] Preference = {
			0x7f010000, 0x7f010001, 0x7f010002,
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
			0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011
			};
    	public static final int Preference_alphabeticShortcut = 4;
    	public static final int Preference_checkable = 6;
    	public static final int Preference_defaultValue = 14;
    	public static final int Preference_dependency = 13;
    	public static final int Preference_enabled = 1;
    	public static final int Preference_key = 9;
    	public static final int Preference_numericShortcut = 5;
    	public static final int Preference_order = 11;
    	public static final int Preference_orderingFromXml = 8;
    	public static final int Preference_persistent = 2;
    	public static final int Preference_selectable = 7;
    	public static final int Preference_shouldDisableView = 15;
    	public static final int Preference_summary = 10;
    	public static final int Preference_summaryOff = 17;
    	public static final int Preference_summaryOn = 16;
    	public static final int Preference_title = 0;
    	public static final int Preference_titleCondensed = 3;
    	public static final int Preference_widgetLayout = 12;
    	public static final int[] PullToRefresh = {
			0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
			0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
			0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
			0x7f01001e, 0x7f01001f, 0x7f010020,
			0x7f010021, 0x7f010022
			};
    	public static final int PullToRefresh_adapterViewBackground = 0;
    	public static final int PullToRefresh_headerBackground = 1;
    	public static final int PullToRefresh_headerTextColor = 2;
    	public static final int PullToRefresh_mode = 3;
    	public static final int PullToRefresh_ptrAdapterViewBackground = 4;
    	public static final int PullToRefresh_ptrAnimationStyle = 16;
    	public static final int PullToRefresh_ptrDrawable = 10;
    	public static final int PullToRefresh_ptrDrawableBottom = 12;
    	public static final int PullToRefresh_ptrDrawableTop = 11;
    	public static final int PullToRefresh_ptrHeaderBackground = 5;
    	public static final int PullToRefresh_ptrHeaderSubTextColor = 7;
    	public static final int PullToRefresh_ptrHeaderTextAppearance = 14;
    	public static final int PullToRefresh_ptrHeaderTextColor = 6;
    	public static final int PullToRefresh_ptrMode = 8;
    	public static final int PullToRefresh_ptrOverScroll = 13;
    	public static final int PullToRefresh_ptrShowIndicator = 9;
    	public static final int PullToRefresh_ptrSubHeaderTextAppearance = 15;
    	public static final int[] View = {
			0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
			0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
			0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
			0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
			0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
			0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042,
			0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
			0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a,
			0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e,
			0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052,
			0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056,
			0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a,
			0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e,
			0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062,
			0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066,
			0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a,
			0x7f01006b, 0x7f01006c, 0x7f01006d
			};
    	public static final int View_accessibilityFocusable = 66;
    	public static final int View_alpha = 50;
    	public static final int View_clickable = 36;
    	public static final int View_contentDescription = 47;
    	public static final int View_drawingCacheQuality = 40;
    	public static final int View_duplicateParentState = 42;
    	public static final int View_fadeScrollbars = 18;
    	public static final int View_fadingEdge = 28;
    	public static final int View_fadingEdgeLength = 30;
    	public static final int View_filterTouchesWhenObscured = 39;
    	public static final int View_fitsSystemWindows = 14;
    	public static final int View_focusable = 11;
    	public static final int View_focusableInTouchMode = 12;
    	public static final int View_hapticFeedbackEnabled = 46;
    	public static final int View_id = 0;
    	public static final int View_importantForAccessibility = 65;
    	public static final int View_isScrollContainer = 17;
    	public static final int View_keepScreenOn = 41;
    	public static final int View_layerType = 61;
    	public static final int View_layoutDirection = 62;
    	public static final int View_longClickable = 37;
    	public static final int View_minHeight = 43;
    	public static final int View_minWidth = 44;
    	public static final int View_nextFocusDown = 34;
    	public static final int View_nextFocusForward = 35;
    	public static final int View_nextFocusLeft = 31;
    	public static final int View_nextFocusRight = 32;
    	public static final int View_nextFocusUp = 33;
    	public static final int View_onClick = 48;
    	public static final int View_overScrollMode = 49;
    	public static final int View_padding = 4;
    	public static final int View_paddingBottom = 8;
    	public static final int View_paddingEnd = 10;
    	public static final int View_paddingLeft = 5;
    	public static final int View_paddingRight = 7;
    	public static final int View_paddingStart = 9;
    	public static final int View_paddingTop = 6;
    	public static final int View_requiresFadingEdge = 29;
    	public static final int View_rotation = 55;
    	public static final int View_rotationX = 56;
    	public static final int View_rotationY = 57;
    	public static final int View_saveEnabled = 38;
    	public static final int View_scaleX = 58;
    	public static final int View_scaleY = 59;
    	public static final int View_scrollX = 2;
    	public static final int View_scrollY = 3;
    	public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
    	public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
    	public static final int View_scrollbarDefaultDelayBeforeFade = 20;
    	public static final int View_scrollbarFadeDuration = 19;
    	public static final int View_scrollbarSize = 21;
    	public static final int View_scrollbarStyle = 16;
    	public static final int View_scrollbarThumbHorizontal = 22;
    	public static final int View_scrollbarThumbVertical = 23;
    	public static final int View_scrollbarTrackHorizontal = 24;
    	public static final int View_scrollbarTrackVertical = 25;
    	public static final int View_scrollbars = 15;
    	public static final int View_soundEffectsEnabled = 45;
    	public static final int View_tag = 1;
    	public static final int View_textAlignment = 64;
    	public static final int View_textDirection = 63;
    	public static final int View_transformPivotX = 53;
    	public static final int View_transformPivotY = 54;
    	public static final int View_translationX = 51;
    	public static final int View_translationY = 52;
    	public static final int View_verticalScrollbarPosition = 60;
    	public static final int View_visibility = 13;
    	public static final int[] ViewGroup = {
			0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071,
			0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075,
			0x7f010076, 0x7f010077
			};
    	public static final int ViewGroup_addStatesFromChildren = 7;
    	public static final int ViewGroup_alwaysDrawnWithCache = 6;
    	public static final int ViewGroup_animateLayoutChanges = 0;
    	public static final int ViewGroup_animationCache = 4;
    	public static final int ViewGroup_clipChildren = 1;
    	public static final int ViewGroup_clipToPadding = 2;
    	public static final int ViewGroup_descendantFocusability = 8;
    	public static final int ViewGroup_layoutAnimation = 3;
    	public static final int ViewGroup_persistentDrawingCache = 5;
    	public static final int ViewGroup_splitMotionEvents = 9;
    	
    }
    public static final class xml {
        public static final int test4preference=0x7f050000;
    }
}
