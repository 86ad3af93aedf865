/*
 * Holds integer resource ids for layouts and views in two nested classes of static final int
 * constants, so ad code can reach them through one class. Most entries are int literals fixed at
 * the value written. The ad-specific ones (activity_interstitial_ad, view_banner, the ad_* view
 * ids and iv_close) are instead copied from the app's generated R class, so they take whatever
 * value the build assigns. GoogleNativeBannerAd inflates LayoutIds.view_banner and looks up
 * ad_container, ad_headline, ad_app_icon and ad_body inside it. Nothing here holds state or runs
 * code beyond constant initialisation.
 */
package com.utility.ad.googlenative;

import com.bumstudiocoltd.spidersolitaire.R;

/**
 * Final, with only static nested classes, so it serves purely as a namespace for constants and
 * carries no instance state.
 */
public final class AdResourceIds {

    /**
     * Layout ids, meant for LayoutInflater.inflate or setContentView; the banner class inflates
     * view_banner from here.
     */
    public static final class LayoutIds {

        /**
         * Literal ids keep exactly the value written and do not follow R, so using one requires a
         * layout under that same id in the built app.
         */
        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_menu_item_layout = 2131427330;
        public static final int abc_action_menu_layout = 2131427331;
        public static final int abc_action_mode_bar = 2131427332;
        public static final int abc_action_mode_close_item_material = 2131427333;
        public static final int abc_activity_chooser_view = 2131427334;
        public static final int abc_activity_chooser_view_list_item = 2131427335;
        public static final int abc_alert_dialog_button_bar_material = 2131427336;
        public static final int abc_alert_dialog_material = 2131427337;
        public static final int abc_alert_dialog_title_material = 2131427338;
        public static final int abc_dialog_title_material = 2131427339;
        public static final int abc_expanded_menu_layout = 2131427340;
        public static final int abc_list_menu_item_checkbox = 2131427341;
        public static final int abc_list_menu_item_icon = 2131427342;
        public static final int abc_list_menu_item_layout = 2131427343;
        public static final int abc_list_menu_item_radio = 2131427344;
        public static final int abc_popup_menu_header_item_layout = 2131427345;
        public static final int abc_popup_menu_item_layout = 2131427346;
        public static final int abc_screen_content_include = 2131427347;
        public static final int abc_screen_simple = 2131427348;
        public static final int abc_screen_simple_overlay_action_mode = 2131427349;
        public static final int abc_screen_toolbar = 2131427350;
        public static final int abc_search_dropdown_item_icons_2line = 2131427351;
        public static final int abc_search_view = 2131427352;
        public static final int abc_select_dialog_material = 2131427353;
        public static final int abc_tooltip = 2131427354;

        /**
         * These two come from R.layout and match the app's own build. view_banner must have a
         * UnifiedNativeAdView as its root, because GoogleNativeBannerAd casts the inflated view to
         * that type, and any other root would throw ClassCastException.
         */
        public static final int activity_interstitial_ad = R.layout.activity_interstitial_ad;
        public static final int view_banner = R.layout.view_banner;

        /**
         * More fixed literals, under the same rule as the literal block above.
         */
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
        public static final int select_dialog_item_material = 2131427401;
        public static final int select_dialog_multichoice_material = 2131427402;
        public static final int select_dialog_singlechoice_material = 2131427403;
        public static final int support_simple_spinner_dropdown_item = 2131427409;
    }

    /**
     * View ids for findViewById, mixing fixed literals with references to R.id.
     */
    public static final class ViewIds {

        /**
         * Fixed literals, under the same rule as the literal entries in LayoutIds.
         */
        public static final int action0 = 2131296262;
        public static final int action_bar = 2131296263;
        public static final int action_bar_activity_content = 2131296264;
        public static final int action_bar_container = 2131296265;
        public static final int action_bar_root = 2131296266;
        public static final int action_bar_spinner = 2131296267;
        public static final int action_bar_subtitle = 2131296268;
        public static final int action_bar_title = 2131296269;
        public static final int action_container = 2131296270;
        public static final int action_context_bar = 2131296271;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_menu_divider = 2131296274;
        public static final int action_menu_presenter = 2131296275;
        public static final int action_mode_bar = 2131296276;
        public static final int action_mode_bar_stub = 2131296277;
        public static final int action_mode_close_button = 2131296278;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int activity_chooser_view_content = 2131296281;

        /**
         * These come from R.id and match the ids in the app's own layouts. Inside view_banner,
         * GoogleNativeBannerAd looks up ad_container as a LinearLayout, ad_headline and ad_body as
         * TextViews, and ad_app_icon as an ImageView. That layout must give those ids to views of
         * those types, or the assignments fail with ClassCastException. If an id is missing,
         * findViewById returns null.
         */
        public static final int ad_advertiser = R.id.ad_advertiser;
        public static final int ad_app_icon = R.id.ad_app_icon;
        public static final int ad_body = R.id.ad_body;
        public static final int ad_container = R.id.ad_container;
        public static final int ad_headline = R.id.ad_headline;
        public static final int ad_media = R.id.ad_media;
        public static final int ad_price = R.id.ad_price;
        public static final int ad_stars = R.id.ad_stars;
        public static final int ad_store = R.id.ad_store;
        public static final int ad_view = R.id.ad_view;


        /**
         * Literals resume here; iv_close is the one R.id reference among them.
         */
        public static final int add = 2131296293;
        public static final int alertTitle = 2131296296;
        public static final int async = 2131296300;
        public static final int blocking = 2131296304;
        public static final int bottom = 2131296305;
        public static final int buttonPanel = 2131296315;
        public static final int cancel_action = 2131296316;
        public static final int checkbox = 2131296325;
        public static final int chronometer = 2131296326;
        public static final int contentPanel = 2131296332;
        public static final int custom = 2131296334;
        public static final int customPanel = 2131296335;
        public static final int decor_content_parent = 2131296339;
        public static final int default_activity_button = 2131296340;
        public static final int edit_query = 2131296374;
        public static final int end = 2131296377;
        public static final int end_padder = 2131296378;
        public static final int expand_activities_button = 2131296379;
        public static final int expanded_menu = 2131296380;
        public static final int forever = 2131296386;
        public static final int home = 2131296392;
        public static final int icon = 2131296394;
        public static final int icon_group = 2131296395;
        public static final int image = 2131296398;
        public static final int info = 2131296400;
        public static final int italic = 2131296402;
        /**
         * Taken from R.id like the ad_* entries, so it follows the app's build rather than a fixed
         * value.
         */
        public static final int iv_close = R.id.iv_close;
        public static final int left = 2131296421;
        public static final int line1 = 2131296423;
        public static final int line3 = 2131296424;
        public static final int listMode = 2131296425;
        public static final int list_item = 2131296426;
        public static final int media_actions = 2131296442;
        public static final int message = 2131296443;
        public static final int multiply = 2131296448;
        public static final int none = 2131296454;
        public static final int normal = 2131296455;
        public static final int notification_background = 2131296456;
        public static final int notification_main_column = 2131296457;
        public static final int notification_main_column_container = 2131296458;
        public static final int parentPanel = 2131296462;
        public static final int progress_circular = 2131296465;
        public static final int progress_horizontal = 2131296466;
        public static final int radio = 2131296467;
        public static final int right = 2131296470;
        public static final int right_icon = 2131296471;
        public static final int right_side = 2131296472;
        public static final int screen = 2131296479;
        public static final int scrollIndicatorDown = 2131296480;
        public static final int scrollIndicatorUp = 2131296481;
        public static final int scrollView = 2131296482;
        public static final int search_badge = 2131296483;
        public static final int search_bar = 2131296484;
        public static final int search_button = 2131296485;
        public static final int search_close_btn = 2131296486;
        public static final int search_edit_frame = 2131296487;
        public static final int search_go_btn = 2131296488;
        public static final int search_mag_icon = 2131296489;
        public static final int search_plate = 2131296490;
        public static final int search_src_text = 2131296491;
        public static final int search_voice_btn = 2131296492;
        public static final int select_dialog_listview = 2131296493;
        public static final int shortcut = 2131296496;
        public static final int spacer = 2131296501;
        public static final int split_action_bar = 2131296503;
        public static final int src_atop = 2131296506;
        public static final int src_in = 2131296507;
        public static final int src_over = 2131296508;
        public static final int start = 2131296510;
        public static final int status_bar_latest_event_content = 2131296511;
        public static final int submenuarrow = 2131296514;
        public static final int submit_area = 2131296515;
        public static final int tabMode = 2131296517;
        public static final int tag_transition_group = 2131296518;
        public static final int text = 2131296519;
        public static final int text2 = 2131296520;
        public static final int textSpacerNoButtons = 2131296521;
        public static final int textSpacerNoTitle = 2131296522;
        public static final int time = 2131296528;
        public static final int title = 2131296530;
        public static final int titleDividerNoCustom = 2131296531;
        public static final int title_template = 2131296532;
        public static final int top = 2131296537;
        public static final int topPanel = 2131296538;
        public static final int uniform = 2131296570;
        public static final int up = 2131296571;
        public static final int wrap_content = 2131296578;
    }

}
