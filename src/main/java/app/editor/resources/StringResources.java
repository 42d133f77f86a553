/*
 * Gives each named text entry a fixed int through a final class of public static final int fields.
 * The fields hold numbers, not text, so the words themselves are not in this class and must be
 * fetched elsewhere by one of these values. Fields are listed by name, and their values climb with
 * that order from 2131689472 to 2131689856. As literal initializers they are compile-time
 * constants copied into every class that reads them, so a changed value takes effect there only
 * after recompiling.
 */
package app.editor.resources;

/**
 * Suppresses every compiler warning for the class and its fields. Because the class is final it
 * cannot be subclassed, and with no constructor written it keeps Java's default one, whose
 * instances carry no state of their own.
 */
@SuppressWarnings("all")
public final class StringResources {
    /**
     * The first twenty fields run from 2131689472 to 2131689491 in steps of one. A field's offset
     * from this first value gives its place in the run: abc_capital_off at 2131689478 is six above
     * this field, so it is the seventh.
     */
    public static final int abc_action_bar_home_description = 2131689472;

    public static final int abc_action_bar_up_description = 2131689473;

    public static final int abc_action_menu_overflow_description = 2131689474;

    public static final int abc_action_mode_done = 2131689475;

    public static final int abc_activity_chooser_view_see_all = 2131689476;

    public static final int abc_activitychooserview_choose_application = 2131689477;

    public static final int abc_capital_off = 2131689478;

    public static final int abc_capital_on = 2131689479;

    /**
     * The twelve abc_font_family_ fields are contiguous, from 2131689480 to 2131689491. That
     * matches the rule that values follow name order, since these names sort next to each other.
     */
    public static final int abc_font_family_body_1_material = 2131689480;

    public static final int abc_font_family_body_2_material = 2131689481;

    public static final int abc_font_family_button_material = 2131689482;

    public static final int abc_font_family_caption_material = 2131689483;

    public static final int abc_font_family_display_1_material = 2131689484;

    public static final int abc_font_family_display_2_material = 2131689485;

    public static final int abc_font_family_display_3_material = 2131689486;

    public static final int abc_font_family_display_4_material = 2131689487;

    public static final int abc_font_family_headline_material = 2131689488;

    public static final int abc_font_family_menu_material = 2131689489;

    public static final int abc_font_family_subhead_material = 2131689490;

    public static final int abc_font_family_title_material = 2131689491;

    /**
     * After 2131689491 the values skip to 2131689502, so no field here holds any of the ten values
     * from 2131689492 to 2131689501. A search of this class by number in that span finds nothing.
     */
    public static final int abc_search_hint = 2131689502;

    public static final int abc_searchview_description_clear = 2131689503;

    public static final int abc_searchview_description_query = 2131689504;

    public static final int abc_searchview_description_search = 2131689505;

    public static final int abc_searchview_description_submit = 2131689506;

    public static final int abc_searchview_description_voice = 2131689507;

    public static final int abc_shareactionprovider_share_with = 2131689508;

    public static final int abc_shareactionprovider_share_with_application = 2131689509;

    public static final int abc_toolbar_collapse_description = 2131689510;

    /**
     * abc_toolbar_collapse_description ends the abc_ fields at 2131689510, and the adobe_aviary_
     * fields start here at 2131689515. That leaves 2131689511 to 2131689514 unassigned in this
     * class.
     */
    public static final int adobe_aviary_client_id_required = 2131689515;

    public static final int adobe_aviary_client_secret_required = 2131689516;

    public static final int adobe_aviary_device_id_required = 2131689517;

    public static final int adobe_aviary_invalid_argument = 2131689518;

    public static final int adobe_aviary_module_not_initialized = 2131689519;

    public static final int adobe_aviary_unknown_error = 2131689520;

    public static final int adobe_aviary_user_cancelled = 2131689521;

    public static final int adobe_aviary_user_interaction_required = 2131689522;

    public static final int adobe_aviary_username_password_required = 2131689523;

    /**
     * The adobe_csdk_ fields begin at 2131689525. The single value 2131689524, between
     * adobe_aviary_username_password_required and this field, belongs to no field here.
     */
    public static final int adobe_csdk_auth_required = 2131689525;

    public static final int adobe_csdk_auth_sign_in_close = 2131689526;

    public static final int adobe_csdk_cancelLogIn = 2131689527;

    public static final int adobe_csdk_cloud_not_reachable_retry = 2131689528;

    public static final int adobe_csdk_common_error_view_no_internet_connection = 2131689529;

    public static final int adobe_csdk_common_error_view_unknown_authenticate_error = 2131689530;

    public static final int adobe_csdk_creative_cloud = 2131689531;

    public static final int adobe_csdk_creative_sdk = 2131689532;

    public static final int adobe_csdk_error_not_entitled_to_video = 2131689533;

    public static final int adobe_csdk_id_authenticator_accesslabel = 2131689534;

    public static final int adobe_csdk_id_authenticator_add_account_error_onlyone = 2131689535;

    public static final int adobe_csdk_id_authenticator_settings_label = 2131689536;

    /**
     * Within the adobe_csdk_ names, 2131689537 is skipped between
     * adobe_csdk_id_authenticator_settings_label and this field, and 2131689541 is skipped just
     * below it. Values sharing a prefix are therefore not always adjacent either.
     */
    public static final int adobe_csdk_logIn = 2131689538;

    public static final int adobe_csdk_proxy_passwd_label = 2131689539;

    public static final int adobe_csdk_proxy_username_label = 2131689540;

    public static final int adobe_csdk_warning_msg = 2131689542;

    /**
     * appbar_scrolling_view_behavior at 2131689545 and bottom_sheet_behavior at 2131689553 are
     * eight apart. Seven values, 2131689546 to 2131689552, fall to no field, so neither field's
     * value can be found by adding one to the other.
     */
    public static final int appbar_scrolling_view_behavior = 2131689545;

    public static final int bottom_sheet_behavior = 2131689553;

    /**
     * 2131689554 is skipped just before this field. From here at 2131689555, a step-of-one run
     * lasts through common_signin_button_text_long at 2131689580, twenty-six fields.
     */
    public static final int character_counter_pattern = 2131689555;

    public static final int com_adobe_image_editor_overlay_blemish_text1_position = 2131689556;

    public static final int com_adobe_image_editor_overlay_blemish_text2_position = 2131689557;

    public static final int com_adobe_image_editor_overlay_default_text_align = 2131689558;

    public static final int com_adobe_image_editor_overlay_stickers_text_position = 2131689559;

    public static final int com_adobe_image_recent = 2131689560;

    /**
     * Seventeen common_google_play_services_ fields hold 2131689561 through 2131689577. Each is a
     * separate constant: install_text_phone at 2131689565 and install_text_tablet at 2131689566
     * are distinct ints, so code wanting one of them has to name that field itself.
     */
    public static final int common_google_play_services_enable_button = 2131689561;

    public static final int common_google_play_services_enable_text = 2131689562;

    public static final int common_google_play_services_enable_title = 2131689563;

    public static final int common_google_play_services_install_button = 2131689564;

    public static final int common_google_play_services_install_text_phone = 2131689565;

    public static final int common_google_play_services_install_text_tablet = 2131689566;

    public static final int common_google_play_services_install_title = 2131689567;

    public static final int common_google_play_services_notification_ticker = 2131689568;

    public static final int common_google_play_services_unknown_issue = 2131689569;

    public static final int common_google_play_services_unsupported_text = 2131689570;

    public static final int common_google_play_services_unsupported_title = 2131689571;

    public static final int common_google_play_services_update_button = 2131689572;

    public static final int common_google_play_services_update_text = 2131689573;

    public static final int common_google_play_services_update_title = 2131689574;

    public static final int common_google_play_services_updating_text = 2131689575;

    public static final int common_google_play_services_updating_title = 2131689576;

    public static final int common_google_play_services_wear_update_text = 2131689577;

    public static final int common_open_on_phone = 2131689578;

    public static final int common_signin_button_text = 2131689579;

    public static final int common_signin_button_text_long = 2131689580;

    /**
     * The feather_ fields start at 2131689595, after the fourteen values 2131689581 to 2131689594
     * that no field here holds. From this field the run continues without a break to
     * feather_promo_title1 at 2131689752, 158 fields in all.
     */
    public static final int feather_acc_a_sticker = 2131689595;

    public static final int feather_acc_color = 2131689596;

    public static final int feather_acc_flip_h = 2131689597;

    public static final int feather_acc_flip_v = 2131689598;

    public static final int feather_acc_lens_toggle = 2131689599;

    public static final int feather_acc_rotate_ccw = 2131689600;

    public static final int feather_acc_rotate_cw = 2131689601;

    public static final int feather_acc_size = 2131689602;

    public static final int feather_activate = 2131689603;

    public static final int feather_activity_not_found = 2131689604;

    public static final int feather_adjust = 2131689605;

    public static final int feather_adobe_id = 2131689606;

    public static final int feather_an_error_occurred = 2131689607;

    public static final int feather_applied_recipe = 2131689608;

    /**
     * Name order is character by character. feather_applied_recipe at 2131689608 comes before this
     * field at 2131689609 because 'i' sorts before 'y' after the shared "feather_appl".
     * feather_applying_actions follows at 2131689610 because a name that is a prefix of another
     * sorts first.
     */
    public static final int feather_apply = 2131689609;

    public static final int feather_applying_actions = 2131689610;

    public static final int feather_applying_edits = 2131689611;

    public static final int feather_ask_to_login_before_restore = 2131689612;

    public static final int feather_attention = 2131689613;

    public static final int feather_blemish = 2131689614;

    public static final int feather_blemish_tool_tip = 2131689615;

    public static final int feather_blur = 2131689616;

    public static final int feather_borders = 2131689617;

    public static final int feather_borders_dialog_first_time = 2131689618;

    public static final int feather_brightness = 2131689619;

    public static final int feather_cant_undo_anymore = 2131689620;

    public static final int feather_capture = 2131689621;

    public static final int feather_circle = 2131689622;

    public static final int feather_close = 2131689623;

    public static final int feather_color = 2131689624;

    public static final int feather_colorfix = 2131689625;

    public static final int feather_colorsplash_eraser = 2131689626;

    public static final int feather_colorsplash_free = 2131689627;

    public static final int feather_colorsplash_smart = 2131689628;

    public static final int feather_contrast = 2131689629;

    public static final int feather_create_custom_stickers_with_adobe_capture = 2131689630;

    public static final int feather_crop = 2131689631;

    public static final int feather_custom = 2131689632;

    public static final int feather_delete = 2131689633;

    public static final int feather_details = 2131689634;

    public static final int feather_discard = 2131689635;

    public static final int feather_discard_edits = 2131689636;

    public static final int feather_download = 2131689637;

    public static final int feather_download_start_failed = 2131689638;

    public static final int feather_draw = 2131689639;

    public static final int feather_edit_bottom_text = 2131689640;

    public static final int feather_edit_top_text = 2131689641;

    public static final int feather_edit_your_photo = 2131689642;

    public static final int feather_effect_intensity_tooltip = 2131689643;

    public static final int feather_effect_loading_message = 2131689644;

    public static final int feather_effects = 2131689645;

    public static final int feather_email_email_invalid = 2131689646;

    public static final int feather_email_feedback_empty = 2131689647;

    public static final int feather_email_hint = 2131689648;

    /**
     * Being constant expressions, these fields can serve as case labels in a switch. Since every
     * value in this class is different, a switch listing any set of them compiles without a
     * duplicate label.
     */
    public static final int feather_enhance = 2131689649;

    public static final int feather_enhance_effect_food = 2131689650;

    public static final int feather_enhance_effect_hidef = 2131689651;

    public static final int feather_enhance_effect_night = 2131689652;

    public static final int feather_enhance_effect_portrait = 2131689653;

    public static final int feather_enhance_effect_scenery = 2131689654;

    public static final int feather_enter_text_here = 2131689655;

    public static final int feather_error_download_image_message = 2131689656;

    public static final int feather_error_saving_image = 2131689657;

    public static final int feather_error_validating_adobe_id = 2131689658;

    public static final int feather_essentials = 2131689659;

    public static final int feather_featured = 2131689660;

    public static final int feather_featured_effects = 2131689661;

    public static final int feather_featured_frames = 2131689662;

    public static final int feather_featured_overlays = 2131689663;

    public static final int feather_featured_stickers = 2131689664;

    public static final int feather_feedback = 2131689665;

    public static final int feather_feedback_dialog_message = 2131689666;

    public static final int feather_feedback_dislike = 2131689667;

    public static final int feather_feedback_hint = 2131689668;

    public static final int feather_feedback_love = 2131689669;

    public static final int feather_feedback_posted_failure = 2131689670;

    public static final int feather_feedback_posted_success = 2131689671;

    public static final int feather_feedback_title = 2131689672;

    public static final int feather_filters = 2131689673;

    public static final int feather_flip = 2131689674;

    public static final int feather_free = 2131689675;

    public static final int feather_generic_error_title = 2131689676;

    public static final int feather_get_more = 2131689677;

    public static final int feather_got_it = 2131689678;

    public static final int feather_have_an_adobe_id = 2131689679;

    public static final int feather_horizontal = 2131689680;

    /**
     * The sixteen feather_iap_ fields occupy 2131689681 through 2131689696 with no gap. That run
     * ends at feather_iap_uninstall, and feather_illuminate continues the count at 2131689697.
     */
    public static final int feather_iap_download = 2131689681;

    public static final int feather_iap_download_failed = 2131689682;

    public static final int feather_iap_failed_download_informations = 2131689683;

    public static final int feather_iap_install = 2131689684;

    public static final int feather_iap_installing = 2131689685;

    public static final int feather_iap_notification_installed_summary = 2131689686;

    public static final int feather_iap_owned = 2131689687;

    public static final int feather_iap_pack_installed = 2131689688;

    public static final int feather_iap_premium = 2131689689;

    public static final int feather_iap_restore = 2131689690;

    public static final int feather_iap_restore_all = 2131689691;

    public static final int feather_iap_restore_all_failed = 2131689692;

    public static final int feather_iap_restore_all_in_progress = 2131689693;

    public static final int feather_iap_retry = 2131689694;

    public static final int feather_iap_unavailable = 2131689695;

    public static final int feather_iap_uninstall = 2131689696;

    /**
     * The largest value in this class, 2131689856, lies 15793791 below Integer.MAX_VALUE, which is
     * 2147483647. Adding a bigger offset than that to the largest field wraps silently to a
     * negative int instead of raising an error.
     */
    public static final int feather_illuminate = 2131689697;

    public static final int feather_item_does_not_exists = 2131689698;

    public static final int feather_item_not_found = 2131689699;

    public static final int feather_learn_more = 2131689700;

    public static final int feather_linear = 2131689701;

    public static final int feather_loading_image = 2131689702;

    public static final int feather_loading_title = 2131689703;

    public static final int feather_login_capture_text = 2131689704;

    public static final int feather_login_capture_title = 2131689705;

    public static final int feather_login_typekit_title = 2131689706;

    public static final int feather_logout = 2131689707;

    public static final int feather_looking_for_straighten = 2131689708;

    public static final int feather_meme = 2131689709;

    /**
     * feather_message_button_no at 2131689710 sits one below feather_message_button_yes at
     * 2131689711, simply because "n" sorts before "y". Neither value by itself marks one button as
     * first.
     */
    public static final int feather_message_button_no = 2131689710;

    public static final int feather_message_button_yes = 2131689711;

    public static final int feather_my_account = 2131689712;

    public static final int feather_network_error_try = 2131689713;

    public static final int feather_network_offline = 2131689714;

    public static final int feather_new_text = 2131689715;

    public static final int feather_no_thanks = 2131689716;

    public static final int feather_notification_n_items_cant_be_restored = 2131689717;

    public static final int feather_notification_no_items_to_restore = 2131689718;

    public static final int feather_notification_plugins_installed_count = 2131689719;

    public static final int feather_notification_plus_more = 2131689720;

    public static final int feather_notification_restore_all_completed = 2131689721;

    public static final int feather_notification_some_items_cant_be_restored = 2131689722;

    public static final int feather_ops_error_download_image = 2131689723;

    public static final int feather_original = 2131689724;

    public static final int feather_overlay_blemish_close_text = 2131689725;

    public static final int feather_overlay_blemish_tap_text = 2131689726;

    public static final int feather_overlay_stickers_text = 2131689727;

    public static final int feather_overlay_tap_title = 2131689728;

    public static final int feather_overlay_undo_title = 2131689729;

    public static final int feather_overlay_zoom_text = 2131689730;

    public static final int feather_overlay_zoom_title = 2131689731;

    public static final int feather_overlays = 2131689732;

    public static final int feather_owned = 2131689733;

    public static final int feather_passport = 2131689734;

    public static final int feather_pinch_to_zoom = 2131689735;

    /**
     * Every value here lies between 2131689472 and 2131689856. None is zero or negative, so a
     * variable set to 0 or -1 can never equal any field in this class.
     */
    public static final int feather_please_try_again_later = 2131689736;

    public static final int feather_powered_by_aviary = 2131689737;

    public static final int feather_premium = 2131689738;

    public static final int feather_premium_content_description = 2131689739;

    public static final int feather_premium_days_left = 2131689740;

    public static final int feather_premium_description = 2131689741;

    public static final int feather_premium_error_no_internet = 2131689742;

    public static final int feather_premium_expired_message = 2131689743;

    public static final int feather_premium_expired_title = 2131689744;

    public static final int feather_premium_get_price_error = 2131689745;

    public static final int feather_premium_sign_in = 2131689746;

    public static final int feather_premium_subscribe = 2131689747;

    public static final int feather_premium_sync = 2131689748;

    public static final int feather_premium_thank_you_message = 2131689749;

    public static final int feather_premium_title = 2131689750;

    public static final int feather_promo_text1 = 2131689751;

    public static final int feather_promo_title1 = 2131689752;

    /**
     * This field takes 2131689754, one past the skipped 2131689753 after feather_promo_title1. It
     * starts the last step-of-one run, seventy fields through feather_zoom_mode at 2131689823.
     */
    public static final int feather_promo_title_with_promo = 2131689754;

    public static final int feather_radial = 2131689755;

    public static final int feather_recipe = 2131689756;

    public static final int feather_rectangle = 2131689757;

    public static final int feather_red_eye = 2131689758;

    public static final int feather_redo = 2131689759;

    public static final int feather_refresh = 2131689760;

    public static final int feather_report_bug = 2131689761;

    public static final int feather_report_bug_message = 2131689762;

    public static final int feather_restore_all_request_sent = 2131689763;

    public static final int feather_rotate = 2131689764;

    public static final int feather_saturation = 2131689765;

    public static final int feather_save = 2131689766;

    public static final int feather_save_progress = 2131689767;

    public static final int feather_see_more = 2131689768;

    public static final int feather_send = 2131689769;

    public static final int feather_send_feedback = 2131689770;

    public static final int feather_settings_join_beta_description = 2131689771;

    public static final int feather_settings_join_beta_title = 2131689772;

    public static final int feather_sharpen = 2131689773;

    public static final int feather_signin = 2131689774;

    public static final int feather_signup = 2131689775;

    public static final int feather_square = 2131689776;

    public static final int feather_sticker_flip_tooltip = 2131689777;

    public static final int feather_stickers = 2131689778;

    public static final int feather_store_ask_uninstall_free_body = 2131689779;

    public static final int feather_store_checking_additional_packs = 2131689780;

    /**
     * Reading one of these fields does not by itself initialize StringResources. A reference to a
     * constant variable is resolved at compile time, so the field's value is already in the
     * reading class.
     */
    public static final int feather_store_connection_problem = 2131689781;

    public static final int feather_store_monthly = 2131689782;

    public static final int feather_store_my_stuff = 2131689783;

    public static final int feather_store_passport_banner_text = 2131689784;

    public static final int feather_store_passport_cancelled = 2131689785;

    public static final int feather_store_passport_unknown = 2131689786;

    public static final int feather_store_purchase_date = 2131689787;

    public static final int feather_store_title = 2131689788;

    public static final int feather_straighten = 2131689789;

    public static final int feather_take_survey = 2131689790;

    public static final int feather_tell_us_what_you_think = 2131689791;

    public static final int feather_text = 2131689792;

    /**
     * feather_tool at 2131689793 sorts before feather_tool_color at 2131689794 because it is a
     * prefix of that name. The thirteen feather_tool_ fields then follow through
     * feather_tool_vibrance at 2131689806.
     */
    public static final int feather_tool = 2131689793;

    public static final int feather_tool_color = 2131689794;

    public static final int feather_tool_colorsplash = 2131689795;

    public static final int feather_tool_consolidation_adjust = 2131689796;

    public static final int feather_tool_exposure = 2131689797;

    public static final int feather_tool_fade = 2131689798;

    public static final int feather_tool_highlight = 2131689799;

    public static final int feather_tool_lighting = 2131689800;

    public static final int feather_tool_perspective = 2131689801;

    public static final int feather_tool_shadow = 2131689802;

    public static final int feather_tool_temperature = 2131689803;

    public static final int feather_tool_tiltshift = 2131689804;

    public static final int feather_tool_tint = 2131689805;

    public static final int feather_tool_vibrance = 2131689806;

    public static final int feather_tooltip_adjust_intro = 2131689807;

    public static final int feather_try_again = 2131689808;

    public static final int feather_try_again_connected = 2131689809;

    public static final int feather_typekit_font_selected = 2131689810;

    /**
     * feather_undo at 2131689811 and feather_redo at 2131689759 are 52 apart despite their paired
     * names. Code testing whether a value lies within a range of these constants cannot assume
     * related names have nearby values.
     */
    public static final int feather_undo = 2131689811;

    public static final int feather_undo_overlay_text = 2131689812;

    public static final int feather_unlock_aviary_essentials = 2131689813;

    public static final int feather_update = 2131689814;

    public static final int feather_vertical = 2131689815;

    public static final int feather_vignette = 2131689816;

    public static final int feather_want_it_free = 2131689817;

    public static final int feather_warning = 2131689818;

    public static final int feather_welcome_to_frames = 2131689819;

    public static final int feather_welcome_to_frames_tooltip = 2131689820;

    public static final int feather_welcome_to_stickers = 2131689821;

    public static final int feather_whiten = 2131689822;

    public static final int feather_zoom_mode = 2131689823;

    /**
     * search_menu_title jumps to 2131689853, thirty above feather_zoom_mode. That leaves the
     * twenty-nine values from 2131689824 to 2131689852 without a field here.
     */
    public static final int search_menu_title = 2131689853;

    /**
     * This final field holds 2131689856, the highest value in the class. The two values between it
     * and search_menu_title, 2131689854 and 2131689855, are skipped.
     */
    public static final int status_bar_notification_info_overflow = 2131689856;
}
