package com.facebook.ads;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int adSize = 2130903074;
        public static final int adSizes = 2130903075;
        public static final int adUnitId = 2130903076;
        public static final int buttonSize = 2130903109;
        public static final int circleCrop = 2130903117;
        public static final int colorScheme = 2130903132;
        public static final int fastScrollEnabled = 2130903167;
        public static final int fastScrollHorizontalThumbDrawable = 2130903168;
        public static final int fastScrollHorizontalTrackDrawable = 2130903169;
        public static final int fastScrollVerticalThumbDrawable = 2130903170;
        public static final int fastScrollVerticalTrackDrawable = 2130903171;
        public static final int font = 2130903172;
        public static final int fontProviderAuthority = 2130903174;
        public static final int fontProviderCerts = 2130903175;
        public static final int fontProviderFetchStrategy = 2130903176;
        public static final int fontProviderFetchTimeout = 2130903177;
        public static final int fontProviderPackage = 2130903178;
        public static final int fontProviderQuery = 2130903179;
        public static final int fontStyle = 2130903180;
        public static final int fontWeight = 2130903181;
        public static final int imageAspectRatio = 2130903193;
        public static final int imageAspectRatioAdjust = 2130903194;
        public static final int layoutManager = 2130903202;
        public static final int reverseLayout = 2130903322;
        public static final int scopeUris = 2130903323;
        public static final int spanCount = 2130903338;
        public static final int stackFromEnd = 2130903344;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034163;
        public static final int common_google_signin_btn_text_dark_default = 2131034164;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034165;
        public static final int common_google_signin_btn_text_dark_focused = 2131034166;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034167;
        public static final int common_google_signin_btn_text_light = 2131034168;
        public static final int common_google_signin_btn_text_light_default = 2131034169;
        public static final int common_google_signin_btn_text_light_disabled = 2131034170;
        public static final int common_google_signin_btn_text_light_focused = 2131034171;
        public static final int common_google_signin_btn_text_light_pressed = 2131034172;
        public static final int common_google_signin_btn_tint = 2131034173;
        public static final int notification_action_color_filter = 2131034219;
        public static final int notification_icon_bg_color = 2131034220;
        public static final int notification_material_background_media_default_color = 2131034221;
        public static final int primary_text_default_material_dark = 2131034227;
        public static final int ripple_material_light = 2131034235;
        public static final int secondary_text_default_material_dark = 2131034236;
        public static final int secondary_text_default_material_light = 2131034237;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099729;
        public static final int compat_button_inset_vertical_material = 2131099730;
        public static final int compat_button_padding_horizontal_material = 2131099731;
        public static final int compat_button_padding_vertical_material = 2131099732;
        public static final int compat_control_corner_material = 2131099733;
        public static final int fastscroll_default_thickness = 2131099777;
        public static final int fastscroll_margin = 2131099778;
        public static final int fastscroll_minimum_range = 2131099779;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099792;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099793;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099794;
        public static final int notification_action_icon_size = 2131099801;
        public static final int notification_action_text_size = 2131099802;
        public static final int notification_big_circle_margin = 2131099803;
        public static final int notification_content_margin_start = 2131099804;
        public static final int notification_large_icon_height = 2131099805;
        public static final int notification_large_icon_width = 2131099806;
        public static final int notification_main_column_padding_top = 2131099807;
        public static final int notification_media_narrow_margin = 2131099808;
        public static final int notification_right_icon_size = 2131099809;
        public static final int notification_right_side_padding_top = 2131099810;
        public static final int notification_small_icon_background_padding = 2131099811;
        public static final int notification_small_icon_size_as_large = 2131099812;
        public static final int notification_subtext_size = 2131099813;
        public static final int notification_top_pad = 2131099814;
        public static final int notification_top_pad_large_text = 2131099815;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165408;
        public static final int common_google_signin_btn_icon_dark = 2131165409;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165410;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165411;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131165412;
        public static final int common_google_signin_btn_icon_disabled = 2131165413;
        public static final int common_google_signin_btn_icon_light = 2131165414;
        public static final int common_google_signin_btn_icon_light_focused = 2131165415;
        public static final int common_google_signin_btn_icon_light_normal = 2131165416;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131165417;
        public static final int common_google_signin_btn_text_dark = 2131165418;
        public static final int common_google_signin_btn_text_dark_focused = 2131165419;
        public static final int common_google_signin_btn_text_dark_normal = 2131165420;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131165421;
        public static final int common_google_signin_btn_text_disabled = 2131165422;
        public static final int common_google_signin_btn_text_light = 2131165423;
        public static final int common_google_signin_btn_text_light_focused = 2131165424;
        public static final int common_google_signin_btn_text_light_normal = 2131165425;
        public static final int common_google_signin_btn_text_light_normal_background = 2131165426;
        public static final int googleg_disabled_color_18 = 2131165561;
        public static final int googleg_standard_color_18 = 2131165562;
        public static final int ic_plusone_medium_off_client = 2131165633;
        public static final int ic_plusone_small_off_client = 2131165634;
        public static final int ic_plusone_standard_off_client = 2131165635;
        public static final int ic_plusone_tall_off_client = 2131165636;
        public static final int notification_action_background = 2131165653;
        public static final int notification_bg = 2131165654;
        public static final int notification_bg_low = 2131165655;
        public static final int notification_bg_low_normal = 2131165656;
        public static final int notification_bg_low_pressed = 2131165657;
        public static final int notification_bg_normal = 2131165658;
        public static final int notification_bg_normal_pressed = 2131165659;
        public static final int notification_icon_background = 2131165660;
        public static final int notification_template_icon_bg = 2131165661;
        public static final int notification_template_icon_low_bg = 2131165662;
        public static final int notification_tile_bg = 2131165663;
        public static final int notify_panel_notification_icon_bg = 2131165664;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296262;
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int ad_container = 2131296286;
        public static final int adjust_height = 2131296294;
        public static final int adjust_width = 2131296295;
        public static final int async = 2131296300;
        public static final int auto = 2131296301;
        public static final int blocking = 2131296304;
        public static final int cancel_action = 2131296316;
        public static final int center = 2131296320;
        public static final int chronometer = 2131296326;
        public static final int dark = 2131296338;
        public static final int end_padder = 2131296378;
        public static final int forever = 2131296386;
        public static final int icon = 2131296394;
        public static final int icon_group = 2131296395;
        public static final int icon_only = 2131296396;
        public static final int info = 2131296400;
        public static final int italic = 2131296402;
        public static final int item_touch_helper_previous_elevation = 2131296403;
        public static final int light = 2131296422;
        public static final int line1 = 2131296423;
        public static final int line3 = 2131296424;
        public static final int media_actions = 2131296442;
        public static final int none = 2131296454;
        public static final int normal = 2131296455;
        public static final int notification_background = 2131296456;
        public static final int notification_main_column = 2131296457;
        public static final int notification_main_column_container = 2131296458;
        public static final int radio = 2131296467;
        public static final int right_icon = 2131296471;
        public static final int right_side = 2131296472;
        public static final int standard = 2131296509;
        public static final int status_bar_latest_event_content = 2131296511;
        public static final int text = 2131296519;
        public static final int text2 = 2131296520;
        public static final int time = 2131296528;
        public static final int title = 2131296530;
        public static final int wide = 2131296575;
        public static final int wrap_content = 2131296578;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361794;
        public static final int google_play_services_version = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361800;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427381;
        public static final int notification_action_tombstone = 2131427382;
        public static final int notification_media_action = 2131427383;
        public static final int notification_media_cancel_action = 2131427384;
        public static final int notification_template_big_media = 2131427385;
        public static final int notification_template_big_media_custom = 2131427386;
        public static final int notification_template_big_media_narrow = 2131427387;
        public static final int notification_template_big_media_narrow_custom = 2131427388;
        public static final int notification_template_custom_big = 2131427389;
        public static final int notification_template_icon_group = 2131427390;
        public static final int notification_template_lines_media = 2131427391;
        public static final int notification_template_media = 2131427392;
        public static final int notification_template_media_custom = 2131427393;
        public static final int notification_template_part_chronometer = 2131427394;
        public static final int notification_template_part_time = 2131427395;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131623983;
        public static final int common_google_play_services_enable_text = 2131623984;
        public static final int common_google_play_services_enable_title = 2131623985;
        public static final int common_google_play_services_install_button = 2131623986;
        public static final int common_google_play_services_install_text = 2131623987;
        public static final int common_google_play_services_install_title = 2131623988;
        public static final int common_google_play_services_notification_ticker = 2131623990;
        public static final int common_google_play_services_unknown_issue = 2131623991;
        public static final int common_google_play_services_unsupported_text = 2131623992;
        public static final int common_google_play_services_update_button = 2131623993;
        public static final int common_google_play_services_update_text = 2131623994;
        public static final int common_google_play_services_update_title = 2131623995;
        public static final int common_google_play_services_updating_text = 2131623996;
        public static final int common_google_play_services_wear_update_text = 2131623997;
        public static final int common_open_on_phone = 2131623998;
        public static final int common_signin_button_text = 2131623999;
        public static final int common_signin_button_text_long = 2131624000;
        public static final int s1 = 2131624070;
        public static final int s2 = 2131624071;
        public static final int s3 = 2131624072;
        public static final int s4 = 2131624073;
        public static final int s5 = 2131624074;
        public static final int s6 = 2131624075;
        public static final int status_bar_notification_info_overflow = 2131624100;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689719;
        public static final int TextAppearance_Compat_Notification_Info = 2131689720;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689721;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689722;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689723;
        public static final int TextAppearance_Compat_Notification_Media = 2131689724;
        public static final int TextAppearance_Compat_Notification_Time = 2131689725;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689726;
        public static final int TextAppearance_Compat_Notification_Title = 2131689727;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689728;
        public static final int Theme_IAPTheme = 2131689753;
        public static final int Widget_Compat_NotificationActionContainer = 2131689833;
        public static final int Widget_Compat_NotificationActionText = 2131689834;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = new int[]{2130903074, 2130903075, 2130903076};
        public static final int[] FontFamily = new int[]{2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130903172, 2130903180, 2130903181};
        public static final int[] LoadingImageView = new int[]{2130903117, 2130903193, 2130903194};
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130903167, 2130903168, 2130903169, 2130903170, 2130903171, 2130903202, 2130903322, 2130903338, 2130903344};
        public static final int[] SignInButton = new int[]{2130903109, 2130903132, 2130903323};

        private styleable() {
        }
    }
}
