/*
 * Holds fixed int identifiers for string and drawable resources in two nested holders, StringRes
 * and DrawableRes, which are read only as static fields and have no methods or state. In each
 * holder the names are listed alphabetically, and the values rise in that same order, with some
 * gaps between neighbours. Most fields are compile-time constants. A few are blank finals filled
 * in by a static initializer, which changes how other code can use them and when the holder class
 * gets initialized.
 */
package org.brironor.resources;

/**
 * Declared final so it cannot be extended; it declares no constructor, so Java supplies a public
 * no-argument one whose instances carry nothing.
 */
public final class GameResources {


    /**
     * Holds string identifiers, read by name such as StringRes.undo. Every value here lies between
     * 2131623965 and 2131624108.
     */
    public static final class StringRes {
        public static final int achievement_bronze = 2131623965;
        public static final int achievement_diamond = 2131623966;
        public static final int achievement_gold = 2131623967;
        public static final int achievement_king = 2131623968;
        public static final int achievement_platinum = 2131623969;
        public static final int achievement_silver = 2131623970;
        public static final int achievement_trivial_victory = 2131623971;
        public static final int action_settings = 2131623972;
        public static final int already_no_ads = 2131623973;
        /**
         * No field in this holder uses 2131623975, so the run steps from app_id straight to
         * auto_complete.
         */
        public static final int app_id = 2131623974;
        public static final int auto_complete = 2131623976;
        public static final int auto_complete_title = 2131623977;
        public static final int buy_succeed = 2131623978;
        public static final int can_not_deal = 2131623979;
        /**
         * A blank final, so this is not a constant expression. It gets 2131623980 in the static
         * block, which keeps the ascending order between can_not_deal and cancel_btn. As a result
         * it cannot serve as a switch case label, and other classes read the field at run time
         * instead of embedding the literal.
         */
        public static final int cancel;
        public static final int cancel_btn = 2131623981;
        public static final int coin_des = 2131623982;
        /**
         * These common_google_play_services entries take the unbroken run 2131623983 to
         * 2131623997, and the common_ entries after them continue it up to 2131624000.
         */
        public static final int common_google_play_services_enable_button = 2131623983;
        public static final int common_google_play_services_enable_text = 2131623984;
        public static final int common_google_play_services_enable_title = 2131623985;
        public static final int common_google_play_services_install_button = 2131623986;
        public static final int common_google_play_services_install_text = 2131623987;
        public static final int common_google_play_services_install_title = 2131623988;
        public static final int common_google_play_services_notification_channel_name = 2131623989;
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
        public static final int complete = 2131624001;
        public static final int confirm_reset_game_stat = 2131624002;
        public static final int congratulation = 2131624003;
        public static final int congratulationsAnimation = 2131624004;
        /**
         * The crop__ names stand as written, with the double underscore, and hold 2131624005 to
         * 2131624009.
         */
        public static final int crop__cancel = 2131624005;
        public static final int crop__done = 2131624006;
        public static final int crop__pick_error = 2131624007;
        public static final int crop__saving = 2131624008;
        public static final int crop__wait = 2131624009;
        /**
         * 2131624010 is skipped, so daily_month_win_cnt_label starts at 2131624011.
         */
        public static final int daily_month_win_cnt_label = 2131624011;
        public static final int daily_title = 2131624012;
        public static final int daily_total_win_cnt_label = 2131624013;
        public static final int dialog_close = 2131624014;
        /**
         * Like cancel, this blank final and the next one get 2131624015 and 2131624016 in the
         * static block, keeping the order between dialog_close and dialog_theme_card.
         */
        public static final int dialog_permission_content;
        public static final int dialog_permission_title;
        public static final int dialog_theme_card = 2131624017;
        public static final int dialog_theme_cardback = 2131624018;
        public static final int dialog_theme_gameback = 2131624019;
        public static final int done = 2131624020;
        /**
         * The step from done at 2131624020 to 2131624025 leaves four values unused in this holder.
         */
        public static final int get_magic_stick = 2131624025;
        public static final int google_play_error_try_again = 2131624026;
        public static final int help_label = 2131624028;
        public static final int help_rules = 2131624029;
        public static final int hint = 2131624030;
        public static final int hintmove = 2131624031;
        /**
         * The leaderboards come in triples for 1, 2 and 4, each in the order fewest_moves,
         * highest_score, shortest_time, on consecutive values 2131624032 to 2131624040.
         */
        public static final int leaderboard_1_fewest_moves = 2131624032;
        public static final int leaderboard_1_highest_score = 2131624033;
        public static final int leaderboard_1_shortest_time = 2131624034;
        public static final int leaderboard_2_fewest_moves = 2131624035;
        public static final int leaderboard_2_highest_score = 2131624036;
        public static final int leaderboard_2_shortest_time = 2131624037;
        public static final int leaderboard_4_fewest_moves = 2131624038;
        public static final int leaderboard_4_highest_score = 2131624039;
        public static final int leaderboard_4_shortest_time = 2131624040;
        public static final int leaderboard_crown_sum = 2131624041;
        public static final int leaderboard_test = 2131624042;
        public static final int left_hand_mode = 2131624043;
        public static final int magic_stick_label = 2131624044;
        /**
         * 2131624045 is skipped before mode_message.
         */
        public static final int mode_message = 2131624046;
        public static final int mode_title = 2131624047;
        public static final int move_label = 2131624048;
        public static final int new_game_title = 2131624049;
        public static final int newgame = 2131624050;
        public static final int nomoves = 2131624051;
        public static final int notification_push = 2131624052;
        public static final int notification_ticker = 2131624053;
        public static final int ok = 2131624054;
        /**
         * The values 2131624055 to 2131624057 are skipped, so purchasing_error_try_again follows
         * ok at 2131624058.
         */
        public static final int purchasing_error_try_again = 2131624058;
        public static final int quit = 2131624059;
        public static final int reset_stat = 2131624060;
        public static final int restart_app_rm_ads = 2131624061;
        public static final int rm_ads = 2131624062;
        public static final int rt_cancel = 2131624063;
        public static final int rt_fb = 2131624064;
        public static final int rt_message_normal = 2131624065;
        public static final int rt_message_rm_ad = 2131624066;
        public static final int rt_rt = 2131624067;
        public static final int rt_title = 2131624068;
        public static final int rules = 2131624069;
        /**
         * s1 to s7 take consecutive values 2131624070 to 2131624076, so the value for sN is
         * 2131624069 plus N.
         */
        public static final int s1 = 2131624070;
        public static final int s2 = 2131624071;
        public static final int s3 = 2131624072;
        public static final int s4 = 2131624073;
        public static final int s5 = 2131624074;
        public static final int s6 = 2131624075;
        public static final int s7 = 2131624076;
        public static final int score_label = 2131624077;
        /**
         * 2131624078 is skipped here, and 2131624084 is skipped again before setting_sound.
         */
        public static final int setting = 2131624079;
        public static final int setting_hin = 2131624080;
        public static final int setting_hints = 2131624081;
        public static final int setting_level = 2131624082;
        public static final int setting_orientation = 2131624083;
        public static final int setting_sound = 2131624085;
        public static final int setting_tapmove = 2131624086;
        public static final int setting_times = 2131624087;
        public static final int setting_title = 2131624088;
        public static final int stat_awtime = 2131624089;
        public static final int stat_fwmove = 2131624090;
        public static final int stat_highest_score = 2131624091;
        public static final int stat_lose = 2131624092;
        public static final int stat_lwtime = 2131624093;
        public static final int stat_mwmove = 2131624094;
        public static final int stat_nundo = 2131624095;
        public static final int stat_swtime = 2131624096;
        public static final int stat_won = 2131624097;
        public static final int statistics = 2131624098;
        public static final int stats = 2131624099;
        public static final int status_bar_notification_info_overflow = 2131624100;
        public static final int store_label = 2131624101;
        public static final int store_title = 2131624102;
        public static final int theme = 2131624103;
        public static final int themes = 2131624104;
        public static final int time_label = 2131624105;
        public static final int undo = 2131624106;
        public static final int update_available = 2131624107;
        /**
         * This is the last name alphabetically and the highest value in the holder; any new entry
         * sorted after it should take a larger value to keep the order.
         */
        public static final int yes = 2131624108;

        static {
            cancel = 2131623980;
            dialog_permission_content = 2131624015;
            dialog_permission_title = 2131624016;
        }
    }

    /**
     * Holds drawable identifiers, laid out the same way as StringRes, with every value between
     * 2131165268 and 2131165764.
     */
    public static final class DrawableRes {
        /**
         * This blank final and the next one are filled in the static block with 2131165268 and
         * 2131165269; each _25 and _40 pair in this holder takes two consecutive values.
         */
        public static final int aixin_25;
        public static final int aixin_40;
        /**
         * The values 2131165270 to 2131165274 are skipped, so b2 starts at 2131165275.
         */
        public static final int b2 = 2131165275;
        public static final int b3 = 2131165276;
        public static final int basic = 2131165277;
        public static final int basic_no_border = 2131165278;
        /**
         * There is a wide jump from basic_no_border at 2131165278 to 2131165408. The common_
         * entries then run without a break to 2131165426.
         */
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
        /**
         * 2131165427 is skipped, and the crop__ drawables hold 2131165428 to 2131165433.
         */
        public static final int crop__divider = 2131165428;
        public static final int crop__ic_cancel = 2131165429;
        public static final int crop__ic_done = 2131165430;
        public static final int crop__selectable_background = 2131165431;
        public static final int crop__texture = 2131165432;
        public static final int crop__tile = 2131165433;
        /**
         * Within the daily_ run, 2131165499, 2131165513 and 2131165520 are left unused, so
         * neighbours such as daily_btn_rect_bg and daily_button_bg are two apart.
         */
        public static final int daily_achiement_icon = 2131165493;
        public static final int daily_arrow_left_sel = 2131165494;
        public static final int daily_arrow_right_sel = 2131165495;
        public static final int daily_bottom_bg = 2131165496;
        public static final int daily_bottom_bg_shape = 2131165497;
        public static final int daily_btn_rect_bg = 2131165498;
        public static final int daily_button_bg = 2131165500;
        public static final int daily_calendar_crown_normal_64 = 2131165501;
        public static final int daily_calendar_icon = 2131165502;
        public static final int daily_calendar_left_arrow = 2131165503;
        public static final int daily_calendar_left_arrow_unable = 2131165504;
        public static final int daily_calendar_right_arrow = 2131165505;
        public static final int daily_calendar_right_arrow_unable = 2131165506;
        public static final int daily_date_dafault_bg_sel = 2131165507;
        public static final int daily_date_tv_default = 2131165508;
        public static final int daily_date_tv_selected = 2131165509;
        public static final int daily_date_tv_unabled = 2131165510;
        public static final int daily_effct_one = 2131165511;
        public static final int daily_leaderboards_pressed = 2131165512;
        public static final int daily_over_day_passed_icon = 2131165514;
        public static final int daily_over_day_passed_pressed_icon = 2131165515;
        public static final int daily_passed_icon = 2131165516;
        public static final int daily_passed_over_day_sel = 2131165517;
        public static final int daily_passed_pressed_icon = 2131165518;
        public static final int daily_passed_sel = 2131165519;
        public static final int daily_stat_icon = 2131165521;
        public static final int daily_title_bg = 2131165522;
        public static final int daily_title_label = 2131165523;
        public static final int daily_title_text = 2131165524;
        public static final int daily_total_win_icon = 2131165525;
        public static final int dialog_btn_click_mask = 2131165530;
        public static final int dialog_btn_close_selector = 2131165531;
        /**
         * dialog_close_button sits at 2131165546, well past dialog_btn_close_selector at
         * 2131165531.
         */
        public static final int dialog_close_button = 2131165546;
        /**
         * A blank final pair, set to 2131165555 and 2131165556 in the static block, between
         * dialog_close_button and googleg_disabled_color_18.
         */
        public static final int fang_25;
        public static final int fang_40;
        public static final int googleg_disabled_color_18 = 2131165561;
        public static final int googleg_standard_color_18 = 2131165562;
        /**
         * A blank final pair, set to 2131165623 and 2131165624 in the static block, just before
         * ic_billing_hint_1.
         */
        public static final int heitao_25;
        public static final int heitao_40;
        /**
         * ic_billing_hint_1 to 4 are consecutive, from 2131165628 to 2131165631.
         */
        public static final int ic_billing_hint_1 = 2131165628;
        public static final int ic_billing_hint_2 = 2131165629;
        public static final int ic_billing_hint_3 = 2131165630;
        public static final int ic_billing_hint_4 = 2131165631;
        /**
         * 2131165632 is skipped, and the ic_plusone entries take 2131165633 to 2131165636.
         */
        public static final int ic_plusone_medium_off_client = 2131165633;
        public static final int ic_plusone_small_off_client = 2131165634;
        public static final int ic_plusone_standard_off_client = 2131165635;
        public static final int ic_plusone_tall_off_client = 2131165636;
        /**
         * A blank final pair, set to 2131165641 and 2131165642 in the static block.
         */
        public static final int meihua_25;
        public static final int meihua_40;
        /**
         * The notification and notify entries form one unbroken run, 2131165653 to 2131165664.
         */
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
        public static final int rect_corner_gray = 2131165668;
        public static final int store_item_price_tv_bg = 2131165748;
        /**
         * This is the last and highest value in DrawableRes.
         */
        public static final int victory_rect_bg = 2131165764;

        static {
            aixin_25 = 2131165268;
            aixin_40 = 2131165269;
            fang_25 = 2131165555;
            fang_40 = 2131165556;
            heitao_25 = 2131165623;
            heitao_40 = 2131165624;
            meihua_25 = 2131165641;
            meihua_40 = 2131165642;
        }
    }

}
