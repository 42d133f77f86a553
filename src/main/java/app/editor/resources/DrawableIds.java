/*
 * Holds a fixed table of named int identifiers for drawable images, one public static final int
 * per name, which other code reads as DrawableIds.name. Most fields get their value in the
 * declaration, which makes them compile-time constants that the compiler copies into each caller.
 * The rest are blank finals that the static initializer at the end sets once, so callers read them
 * from this class at run time. Names run in alphabetical order and values rise with them, with
 * gaps, and no two shown fields share a value. Every field is a final int, so the table cannot
 * change once the class is initialized.
 */
package app.editor.resources;

/**
 * Declared final, so it cannot be subclassed. It has no methods and no declared constructor, so
 * its whole content is the field table plus the static initializer, and callers reach every field
 * through the class name.
 */
public final class DrawableIds {
    /**
     * This initializer is a constant expression, so javac inlines 2131230726 into every class that
     * reads this field. Changing the number here only reaches callers that are recompiled, and
     * reading the field does not trigger initialization of DrawableIds. The same holds for every
     * field whose value sits in its declaration.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    /**
     * Consecutive fields differ by one: 2131230726 above, 2131230727 here, and the run continues
     * unbroken through forty fields to 2131230765.
     */
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    /**
     * The run skips a number here. The field above is 2131230765 and this one is 2131230767, so
     * 2131230766 belongs to no field in this class. A new field needs a value not already taken if
     * the shown values are to stay distinct.
     */
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    /**
     * Blank final with no initializer, so the compiler requires exactly one assignment, and the
     * static block supplies it. The value is 2131230768, which fills the slot between its
     * neighbours 2131230767 and 2131230769. Because it is not a constant variable, it cannot be
     * used as a switch case label or an annotation value. Its first read from another class also
     * triggers this class's initialization.
     */
    public static final int abc_list_divider_mtrl_alpha_dark;
    public static final int abc_list_focused_holo = 2131230769;
    public static final int abc_list_longpressed_holo = 2131230770;
    public static final int abc_list_pressed_holo_dark = 2131230771;
    public static final int abc_list_pressed_holo_light = 2131230772;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230773;
    public static final int abc_list_selector_background_transition_holo_light = 2131230774;
    public static final int abc_list_selector_disabled_holo_dark = 2131230775;
    public static final int abc_list_selector_disabled_holo_light = 2131230776;
    public static final int abc_list_selector_holo_dark = 2131230777;
    public static final int abc_list_selector_holo_light = 2131230778;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230779;
    public static final int abc_popup_background_mtrl_mult = 2131230780;
    /**
     * Three rating bar entries take consecutive values 2131230781 to 2131230783 in name order:
     * indicator, material, small.
     */
    public static final int abc_ratingbar_indicator_material = 2131230781;
    public static final int abc_ratingbar_material = 2131230782;
    public static final int abc_ratingbar_small_material = 2131230783;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230785;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230786;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230788;
    public static final int abc_seekbar_thumb_material = 2131230789;
    public static final int abc_seekbar_tick_mark_material = 2131230790;
    public static final int abc_seekbar_track_material = 2131230791;
    public static final int abc_spinner_mtrl_am_alpha = 2131230792;
    public static final int abc_spinner_textfield_background_material = 2131230793;
    public static final int abc_switch_thumb_material = 2131230794;
    public static final int abc_switch_track_mtrl_alpha = 2131230795;
    public static final int abc_tab_indicator_material = 2131230796;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230797;
    public static final int abc_text_cursor_material = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230804;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230805;
    public static final int abc_textfield_default_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_material = 2131230809;
    public static final int abc_vector_test = 2131230810;
    /**
     * above_shadow sorts after abc_vector_test because 'c' precedes 'o', and its value 2131230811
     * is one more than that field's 2131230810. Throughout the shown table, ascending names and
     * ascending values go together.
     */
    public static final int above_shadow = 2131230811;
    public static final int adobe_csdk_account_settings_img = 2131230812;
    /**
     * Another skipped value: the field above is 2131230812 and this one is 2131230814.
     */
    public static final int adobe_csdk_actionbar_border = 2131230814;
    public static final int adobe_csdk_actionbar_design = 2131230815;
    public static final int adobe_csdk_dialog_button_selector = 2131230816;
    public static final int adobe_csdk_drop_shadow = 2131230817;
    public static final int adobe_csdk_edittext_background = 2131230818;
    public static final int adobe_csdk_edittext_background_with_text = 2131230819;
    public static final int adobe_csdk_menu_item_selected = 2131230820;
    public static final int adobe_csdk_menu_item_selector = 2131230821;
    public static final int adobe_csdk_menu_item_unselected = 2131230822;
    public static final int adobe_csdk_no_internet_connection = 2131230823;
    public static final int adobe_csdk_search_icon_hint = 2131230824;
    public static final int adobe_csdk_spinner_bar = 2131230825;
    /**
     * them_backbutton sorts before theme_actionbar_style because '_' (95) comes before 'e' (101)
     * in character order. This matches 2131230826 coming before 2131230827.
     */
    public static final int adobe_csdk_them_backbutton = 2131230826;
    public static final int adobe_csdk_theme_actionbar_style = 2131230827;
    public static final int adobe_csdk_theme_popup_menu_style = 2131230828;
    public static final int adobe_logo_white = 2131230829;
    /**
     * The values jump here: 2131230829 above, 2131230832 here, and the next group starts at
     * 2131230844. No field in this class uses 2131230830, 2131230831 or 2131230833 through
     * 2131230843.
     */
    public static final int below_shadow = 2131230832;
    /**
     * Start of the largest group, which runs to 2131231014 and mixes initialized constants with
     * blank finals. Its values are contiguous, so each blank final fills exactly the one value
     * missing between its neighbours.
     */
    public static final int com_adobe_image_apply_mark = 2131230844;
    public static final int com_adobe_image_apply_mark_disabled = 2131230845;
    public static final int com_adobe_image_apply_mark_enabled = 2131230846;
    public static final int com_adobe_image_bottombar_branding = 2131230847;
    public static final int com_adobe_image_bottombar_check = 2131230848;
    public static final int com_adobe_image_bottombar_shadow = 2131230849;
    public static final int com_adobe_image_bottombar_tool_button_background = 2131230850;
    public static final int com_adobe_image_bottombar_tool_item_background = 2131230851;
    public static final int com_adobe_image_bottombar_x = 2131230852;
    public static final int com_adobe_image_cancel_mark = 2131230853;
    public static final int com_adobe_image_card_background_light_selector = 2131230854;
    public static final int com_adobe_image_content_default_item_image_background_selector = 2131230855;
    public static final int com_adobe_image_content_frame_item_image_background_selector = 2131230856;
    public static final int com_adobe_image_content_frame_item_image_checked = 2131230857;
    public static final int com_adobe_image_content_items_background_selector = 2131230858;
    public static final int com_adobe_image_content_packs_background_selector = 2131230859;
    public static final int com_adobe_image_content_recents = 2131230860;
    public static final int com_adobe_image_content_supplies = 2131230861;
    public static final int com_adobe_image_crop_item_invert = 2131230862;
    public static final int com_adobe_image_crop_item_invert_inverted = 2131230863;
    public static final int com_adobe_image_crop_item_invert_selector = 2131230864;
    public static final int com_adobe_image_crop_knob = 2131230865;
    public static final int com_adobe_image_crop_knob_pressed = 2131230866;
    public static final int com_adobe_image_delete_knob = 2131230867;
    public static final int com_adobe_image_delete_knob_pressed = 2131230868;
    public static final int com_adobe_image_editor_crop_knob_selector = 2131230869;
    public static final int com_adobe_image_editor_delete_knob_selector = 2131230870;
    public static final int com_adobe_image_editor_feedback_bug = 2131230871;
    public static final int com_adobe_image_editor_feedback_dislike = 2131230872;
    public static final int com_adobe_image_editor_feedback_main = 2131230873;
    public static final int com_adobe_image_editor_flip_knob_selector = 2131230874;
    public static final int com_adobe_image_editor_hidden_text_background_selector = 2131230875;
    public static final int com_adobe_image_editor_hidden_textfield_normal = 2131230876;
    public static final int com_adobe_image_editor_ic_bug = 2131230877;
    public static final int com_adobe_image_editor_ic_heart = 2131230878;
    public static final int com_adobe_image_editor_ic_sad_face = 2131230879;
    public static final int com_adobe_image_editor_ic_survey = 2131230880;
    public static final int com_adobe_image_editor_opacity_knob_selector = 2131230881;
    /**
     * Blank final, set to 2131230882 in the static block, between 2131230881 above and 2131230883
     * below. Moving that value into the declaration would make the field a compile-time constant
     * inlined into callers.
     */
    public static final int com_adobe_image_editor_overlay_arrow_top;
    public static final int com_adobe_image_editor_resize_knob_selector = 2131230883;
    public static final int com_adobe_image_editor_store_background = 2131230884;
    public static final int com_adobe_image_editor_text_overlay_background_selector = 2131230885;
    public static final int com_adobe_image_editor_tutorial_ripple = 2131230886;
    public static final int com_adobe_image_effect_intensity_layers = 2131230887;
    public static final int com_adobe_image_effect_intensity_selector = 2131230888;
    /**
     * effect_intensity_selector sorts before effects_intensity because '_' comes before 's'. That
     * is why 2131230888 precedes 2131230889.
     */
    public static final int com_adobe_image_effects_intensity = 2131230889;
    public static final int com_adobe_image_flat_button_blue_selector = 2131230890;
    public static final int com_adobe_image_flat_button_blue_shape_disabled = 2131230891;
    public static final int com_adobe_image_flat_button_blue_shape_enabled = 2131230892;
    public static final int com_adobe_image_flat_button_blue_shape_pressed = 2131230893;
    public static final int com_adobe_image_flat_button_blue_transparent_selector = 2131230894;
    public static final int com_adobe_image_flat_button_blue_transparent_shape_disabled = 2131230895;
    public static final int com_adobe_image_flat_button_blue_transparent_shape_enabled = 2131230896;
    public static final int com_adobe_image_flat_button_blue_transparent_shape_pressed = 2131230897;
    public static final int com_adobe_image_flat_button_dark_selector = 2131230898;
    public static final int com_adobe_image_flat_button_dark_shape_disabled = 2131230899;
    public static final int com_adobe_image_flat_button_dark_shape_enabled = 2131230900;
    public static final int com_adobe_image_flat_button_dark_shape_pressed = 2131230901;
    public static final int com_adobe_image_flat_button_dgray_transparent_selector = 2131230902;
    public static final int com_adobe_image_flat_button_dgray_transparent_shape_pressed = 2131230903;
    public static final int com_adobe_image_flat_button_feedback = 2131230904;
    public static final int com_adobe_image_flat_button_lightgray_transparent_outline = 2131230905;
    public static final int com_adobe_image_flat_button_lightgray_transparent_outline_pressed = 2131230906;
    public static final int com_adobe_image_flat_button_lightgray_transparent_outline_selector = 2131230907;
    public static final int com_adobe_image_flat_button_transparent_grey = 2131230908;
    public static final int com_adobe_image_flip_knob = 2131230909;
    public static final int com_adobe_image_flip_knob_pressed = 2131230910;
    public static final int com_adobe_image_free_logo_button = 2131230911;
    public static final int com_adobe_image_free_logo_button_invisible = 2131230912;
    public static final int com_adobe_image_gallery_eraser = 2131230913;
    /**
     * Blank final, given 2131230914 in the static block. That is the one value between the field
     * above (2131230913) and the field below (2131230915).
     */
    public static final int com_adobe_image_gallery_eraser_selector;
    public static final int com_adobe_image_ic_add_text = 2131230915;
    public static final int com_adobe_image_ic_colorsplash_erase = 2131230916;
    public static final int com_adobe_image_ic_colorsplash_free = 2131230917;
    public static final int com_adobe_image_ic_colorsplash_smart = 2131230918;
    public static final int com_adobe_image_ic_enhance_food = 2131230919;
    public static final int com_adobe_image_ic_enhance_hidef = 2131230920;
    public static final int com_adobe_image_ic_enhance_night = 2131230921;
    public static final int com_adobe_image_ic_enhance_portrait = 2131230922;
    public static final int com_adobe_image_ic_enhance_scenery = 2131230923;
    public static final int com_adobe_image_ic_flip_horizontal = 2131230924;
    public static final int com_adobe_image_ic_flip_vertical = 2131230925;
    public static final int com_adobe_image_ic_focus_linear = 2131230926;
    public static final int com_adobe_image_ic_focus_radial = 2131230927;
    public static final int com_adobe_image_ic_lens = 2131230928;
    public static final int com_adobe_image_ic_lens_checked = 2131230929;
    public static final int com_adobe_image_ic_lens_pressed = 2131230930;
    /**
     * Blank final, assigned 2131230931, between its neighbours' 2131230930 and 2131230932.
     */
    public static final int com_adobe_image_ic_profile;
    public static final int com_adobe_image_ic_reload = 2131230932;
    public static final int com_adobe_image_ic_reload_normal = 2131230933;
    public static final int com_adobe_image_ic_reload_pressed = 2131230934;
    public static final int com_adobe_image_ic_rotate_left = 2131230935;
    public static final int com_adobe_image_ic_rotate_right = 2131230936;
    public static final int com_adobe_image_ic_text_color = 2131230937;
    public static final int com_adobe_image_ic_text_color_disabled = 2131230938;
    public static final int com_adobe_image_ic_text_color_enabled = 2131230939;
    public static final int com_adobe_image_ic_text_typekit = 2131230940;
    public static final int com_adobe_image_ic_typekit_disabled = 2131230941;
    public static final int com_adobe_image_ic_typekit_enabled = 2131230942;
    public static final int com_adobe_image_item_background_dark = 2131230943;
    public static final int com_adobe_image_lens_button_background_selector = 2131230944;
    public static final int com_adobe_image_lens_button_selector = 2131230945;
    public static final int com_adobe_image_main_loader_background = 2131230946;
    public static final int com_adobe_image_meme_clear_button_background = 2131230947;
    public static final int com_adobe_image_meme_clear_button_background_pressed = 2131230948;
    public static final int com_adobe_image_meme_clear_button_selector = 2131230949;
    public static final int com_adobe_image_meme_text_background = 2131230950;
    /**
     * Blank final, set to 2131230951. The static block only assigns literals, so once another
     * class's read has forced initialization, that class sees the assigned value and never the
     * default 0.
     */
    public static final int com_adobe_image_notification_item_installed;
    public static final int com_adobe_image_notification_large_icon = 2131230952;
    public static final int com_adobe_image_ok_mark = 2131230953;
    public static final int com_adobe_image_opacity_knob = 2131230954;
    public static final int com_adobe_image_opacity_knob_pressed = 2131230955;
    public static final int com_adobe_image_orientation_knob = 2131230956;
    public static final int com_adobe_image_orientation_knob_pressed = 2131230957;
    public static final int com_adobe_image_orientation_knob_selector = 2131230958;
    public static final int com_adobe_image_overlay_blemish_arrow = 2131230959;
    /**
     * Blank final, set to 2131230960, between 2131230959 and 2131230961.
     */
    public static final int com_adobe_image_pack_icon_badge;
    public static final int com_adobe_image_progress_large_material = 2131230961;
    public static final int com_adobe_image_progress_medium_material = 2131230962;
    public static final int com_adobe_image_progress_small_material = 2131230963;
    public static final int com_adobe_image_promo_header_banner_logged = 2131230964;
    /**
     * Two consecutive blank finals, given 2131230965 and 2131230966 in the static block in the
     * same order they are declared here.
     */
    public static final int com_adobe_image_promo_image;
    public static final int com_adobe_image_promo_image_packs;
    public static final int com_adobe_image_resize_knob = 2131230967;
    public static final int com_adobe_image_resize_knob_pressed = 2131230968;
    public static final int com_adobe_image_scrubber_primary_mtrl_alpha = 2131230969;
    public static final int com_adobe_image_scrubber_progress_horizontal = 2131230970;
    public static final int com_adobe_image_scrubber_track_mtrl_alpha = 2131230971;
    public static final int com_adobe_image_store_card_background_enabled_light = 2131230972;
    public static final int com_adobe_image_store_card_background_pressed_light = 2131230973;
    /**
     * A run of thirty-six tool icon fields begins here. Thirty-three are blank finals that the
     * static block sets within 2131230974 to 2131231009. Three of them, color, feedback and
     * lighting, keep declaration initializers and so are inlined as constants, while the others
     * are read from the class at run time.
     */
    public static final int com_adobe_image_tool_ic_adjust;
    public static final int com_adobe_image_tool_ic_blemish;
    public static final int com_adobe_image_tool_ic_blur;
    public static final int com_adobe_image_tool_ic_brightness;
    /**
     * A constant among blank finals: 2131230978 lies between brightness (2131230977) and
     * colorsplash (2131230979), both assigned in the static block. Only this one of the three can
     * serve as a switch case label.
     */
    public static final int com_adobe_image_tool_ic_color = 2131230978;
    public static final int com_adobe_image_tool_ic_colorsplash;
    public static final int com_adobe_image_tool_ic_contrast;
    public static final int com_adobe_image_tool_ic_crop;
    public static final int com_adobe_image_tool_ic_draw;
    public static final int com_adobe_image_tool_ic_effects;
    public static final int com_adobe_image_tool_ic_enhance;
    public static final int com_adobe_image_tool_ic_exposure;
    public static final int com_adobe_image_tool_ic_fade;
    /**
     * Same pattern as color: 2131230987 sits between fade's 2131230986 and focus's 2131230988,
     * both of which the static block sets.
     */
    public static final int com_adobe_image_tool_ic_feedback = 2131230987;
    public static final int com_adobe_image_tool_ic_focus;
    public static final int com_adobe_image_tool_ic_frames;
    public static final int com_adobe_image_tool_ic_highlight;
    /**
     * 2131230991 sits between highlight (2131230990) and meme (2131230992), both assigned in the
     * static block.
     */
    public static final int com_adobe_image_tool_ic_lighting = 2131230991;
    public static final int com_adobe_image_tool_ic_meme;
    public static final int com_adobe_image_tool_ic_orientation;
    public static final int com_adobe_image_tool_ic_overlay;
    public static final int com_adobe_image_tool_ic_perspective;
    public static final int com_adobe_image_tool_ic_perspective_horizontal;
    public static final int com_adobe_image_tool_ic_perspective_straighten;
    public static final int com_adobe_image_tool_ic_perspective_vertical;
    public static final int com_adobe_image_tool_ic_redeye;
    public static final int com_adobe_image_tool_ic_saturation;
    public static final int com_adobe_image_tool_ic_shadow;
    public static final int com_adobe_image_tool_ic_sharpen;
    public static final int com_adobe_image_tool_ic_stickers;
    public static final int com_adobe_image_tool_ic_text;
    public static final int com_adobe_image_tool_ic_tint;
    public static final int com_adobe_image_tool_ic_vibrance;
    public static final int com_adobe_image_tool_ic_vignette;
    public static final int com_adobe_image_tool_ic_warmth;
    public static final int com_adobe_image_tool_ic_whiten;
    /**
     * After the last tool icon (2131231009), the declarations return to initialized constants from
     * 2131231010 on.
     */
    public static final int com_adobe_image_vector_drawable_progress_bar_large = 2131231010;
    public static final int com_adobe_image_vector_drawable_progress_bar_medium = 2131231011;
    public static final int com_adobe_image_vector_drawable_progress_bar_small = 2131231012;
    public static final int com_adobe_image_wave_dot = 2131231013;
    public static final int com_adobe_image_white_rounded_corners = 2131231014;
    /**
     * This name sorts after the whole com_ group because '_' comes before 'm' when "com_" is
     * compared with "comm". Its value 2131231015 follows the group's last value, 2131231014.
     */
    public static final int common_full_open_on_phone = 2131231015;
    /**
     * These sign-in button drawables come in sets of five: a base name, then _disabled, _focused,
     * _normal and _pressed variants, each one value apart. For example, the dark icon set spans
     * 2131231016 through 2131231020. There are four such sets here: icon dark, icon light, text
     * dark and text light.
     */
    public static final int common_google_signin_btn_icon_dark = 2131231016;
    public static final int common_google_signin_btn_icon_dark_disabled = 2131231017;
    public static final int common_google_signin_btn_icon_dark_focused = 2131231018;
    public static final int common_google_signin_btn_icon_dark_normal = 2131231019;
    public static final int common_google_signin_btn_icon_dark_pressed = 2131231020;
    public static final int common_google_signin_btn_icon_light = 2131231021;
    public static final int common_google_signin_btn_icon_light_disabled = 2131231022;
    public static final int common_google_signin_btn_icon_light_focused = 2131231023;
    public static final int common_google_signin_btn_icon_light_normal = 2131231024;
    public static final int common_google_signin_btn_icon_light_pressed = 2131231025;
    public static final int common_google_signin_btn_text_dark = 2131231026;
    public static final int common_google_signin_btn_text_dark_disabled = 2131231027;
    public static final int common_google_signin_btn_text_dark_focused = 2131231028;
    public static final int common_google_signin_btn_text_dark_normal = 2131231029;
    public static final int common_google_signin_btn_text_dark_pressed = 2131231030;
    public static final int common_google_signin_btn_text_light = 2131231031;
    public static final int common_google_signin_btn_text_light_disabled = 2131231032;
    public static final int common_google_signin_btn_text_light_focused = 2131231033;
    public static final int common_google_signin_btn_text_light_normal = 2131231034;
    public static final int common_google_signin_btn_text_light_pressed = 2131231035;
    public static final int common_ic_googleplayservices = 2131231036;
    /**
     * A second family of twenty fields, 2131231037 to 2131231056, uses the same four sets of five.
     */
    public static final int common_plus_signin_btn_icon_dark = 2131231037;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2131231038;
    public static final int common_plus_signin_btn_icon_dark_focused = 2131231039;
    public static final int common_plus_signin_btn_icon_dark_normal = 2131231040;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2131231041;
    public static final int common_plus_signin_btn_icon_light = 2131231042;
    public static final int common_plus_signin_btn_icon_light_disabled = 2131231043;
    public static final int common_plus_signin_btn_icon_light_focused = 2131231044;
    public static final int common_plus_signin_btn_icon_light_normal = 2131231045;
    public static final int common_plus_signin_btn_icon_light_pressed = 2131231046;
    public static final int common_plus_signin_btn_text_dark = 2131231047;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131231048;
    public static final int common_plus_signin_btn_text_dark_focused = 2131231049;
    public static final int common_plus_signin_btn_text_dark_normal = 2131231050;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131231051;
    public static final int common_plus_signin_btn_text_light = 2131231052;
    public static final int common_plus_signin_btn_text_light_disabled = 2131231053;
    public static final int common_plus_signin_btn_text_light_focused = 2131231054;
    public static final int common_plus_signin_btn_text_light_normal = 2131231055;
    public static final int common_plus_signin_btn_text_light_pressed = 2131231056;
    /**
     * 2131231057 is skipped. This group holds 2131231058 to 2131231060 and then jumps to
     * 2131231063 for the snackbar entry.
     */
    public static final int design_bottom_navigation_item_background = 2131231058;
    public static final int design_fab_background = 2131231059;
    public static final int design_ic_visibility = 2131231060;
    public static final int design_snackbar_background = 2131231063;
    /**
     * Gap of five: 2131231063 above, 2131231068 here.
     */
    public static final int fab_bg_mini = 2131231068;
    public static final int fab_bg_normal = 2131231069;
    /**
     * The largest gaps in the table fall here. The values go from 2131231069 to 2131231073, then
     * to 2131231080 for ic_check_black_24dp and to 2131231120 for navigation_empty_icon.
     */
    public static final int ic_arrow_back_white_24dp = 2131231073;
    public static final int ic_check_black_24dp = 2131231080;
    public static final int navigation_empty_icon = 2131231120;
    /**
     * The notification group is contiguous again, from 2131231121 to 2131231131, in name order.
     * For example, bg_low_pressed precedes bg_normal because 'l' comes before 'n'.
     */
    public static final int notification_action_background = 2131231121;
    public static final int notification_bg = 2131231122;
    public static final int notification_bg_low = 2131231123;
    public static final int notification_bg_low_normal = 2131231124;
    public static final int notification_bg_low_pressed = 2131231125;
    public static final int notification_bg_normal = 2131231126;
    public static final int notification_bg_normal_pressed = 2131231127;
    public static final int notification_icon_background = 2131231128;
    public static final int notification_template_icon_bg = 2131231129;
    public static final int notification_template_icon_low_bg = 2131231130;
    public static final int notification_tile_bg = 2131231131;
    /**
     * Last and largest value, 2131231132. notify sorts after notification because 'y' comes after
     * 'i' at the sixth character.
     */
    public static final int notify_panel_notification_icon_bg = 2131231132;

    static {
        // Runs once, when the class is initialized, and is the only place the blank finals receive
        // values. The compiler rejects a missing or repeated assignment, so adding or removing a
        // blank final field needs the matching line here. Nothing reads these fields inside the
        // block, so the order of assignments does not change any value.
        abc_list_divider_mtrl_alpha_dark = 2131230768;
        com_adobe_image_editor_overlay_arrow_top = 2131230882;
        com_adobe_image_gallery_eraser_selector = 2131230914;
        com_adobe_image_ic_profile = 2131230931;
        com_adobe_image_notification_item_installed = 2131230951;
        com_adobe_image_pack_icon_badge = 2131230960;
        com_adobe_image_promo_image = 2131230965;
        com_adobe_image_promo_image_packs = 2131230966;
        // These thirty-three assignments give the tool icons the values their declarations leave
        // out. They skip 2131230978, 2131230987 and 2131230991, which belong to the three tool
        // fields initialized in their declarations.
        com_adobe_image_tool_ic_adjust = 2131230974;
        com_adobe_image_tool_ic_blemish = 2131230975;
        com_adobe_image_tool_ic_blur = 2131230976;
        com_adobe_image_tool_ic_brightness = 2131230977;
        com_adobe_image_tool_ic_colorsplash = 2131230979;
        com_adobe_image_tool_ic_contrast = 2131230980;
        com_adobe_image_tool_ic_crop = 2131230981;
        com_adobe_image_tool_ic_draw = 2131230982;
        com_adobe_image_tool_ic_effects = 2131230983;
        com_adobe_image_tool_ic_enhance = 2131230984;
        com_adobe_image_tool_ic_exposure = 2131230985;
        com_adobe_image_tool_ic_fade = 2131230986;
        // focus gets 2131230988 right after fade's 2131230986, because 2131230987 belongs to the
        // feedback field, which is initialized in its declaration.
        com_adobe_image_tool_ic_focus = 2131230988;
        com_adobe_image_tool_ic_frames = 2131230989;
        com_adobe_image_tool_ic_highlight = 2131230990;
        // meme gets 2131230992, skipping 2131230991, which is held by the lighting constant.
        com_adobe_image_tool_ic_meme = 2131230992;
        com_adobe_image_tool_ic_orientation = 2131230993;
        com_adobe_image_tool_ic_overlay = 2131230994;
        com_adobe_image_tool_ic_perspective = 2131230995;
        com_adobe_image_tool_ic_perspective_horizontal = 2131230996;
        com_adobe_image_tool_ic_perspective_straighten = 2131230997;
        com_adobe_image_tool_ic_perspective_vertical = 2131230998;
        com_adobe_image_tool_ic_redeye = 2131230999;
        com_adobe_image_tool_ic_saturation = 2131231000;
        com_adobe_image_tool_ic_shadow = 2131231001;
        com_adobe_image_tool_ic_sharpen = 2131231002;
        com_adobe_image_tool_ic_stickers = 2131231003;
        com_adobe_image_tool_ic_text = 2131231004;
        com_adobe_image_tool_ic_tint = 2131231005;
        com_adobe_image_tool_ic_vibrance = 2131231006;
        com_adobe_image_tool_ic_vignette = 2131231007;
        com_adobe_image_tool_ic_warmth = 2131231008;
        // Last assignment. 2131231009 sits one below 2131231010, where the initialized
        // progress-bar fields resume.
        com_adobe_image_tool_ic_whiten = 2131231009;
    }
}
