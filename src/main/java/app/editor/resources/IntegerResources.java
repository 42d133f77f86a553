/*
 * Maps names to fixed int values through a final class that holds only public static final int
 * fields, so callers read IntegerResources.name and nothing is computed or changed at run time.
 * Each initializer is a literal, which makes every field a compile-time constant that Java copies
 * into the classes reading it. A value changed here reaches those classes only after they are
 * recompiled.
 */
package app.editor.resources;

/**
 * The "all" key asks the compiler to suppress every warning it would report for this class and
 * each of its fields.
 */
@SuppressWarnings("all")
public final class IntegerResources {
    /**
     * Values from 2131427328 through 2131427357 rise by one per field in name order, thirty fields
     * in all. A new field given a value inside that span would equal an existing one.
     */
    public static final int abc_config_activityDefaultDur = 2131427328;

    public static final int abc_config_activityShortDur = 2131427329;

    public static final int add_collaborator_ime_id = 2131427330;

    public static final int adobe_csdk_auth_view_height = 2131427331;

    public static final int adobe_csdk_dialog_ems = 2131427332;

    public static final int app_bar_elevation_anim_duration = 2131427333;

    public static final int bottom_sheet_slide_duration = 2131427334;

    public static final int cancel_button_image_alpha = 2131427335;

    public static final int com_adobe_image_bottombar_animTime = 2131427336;

    public static final int com_adobe_image_editor_blemish_brush_size_selected = 2131427337;

    public static final int com_adobe_image_editor_crop_selected = 2131427338;

    public static final int com_adobe_image_editor_draw_brush_size_selected = 2131427339;

    public static final int com_adobe_image_editor_draw_fill_color_selected = 2131427340;

    public static final int com_adobe_image_editor_gallery_drawable_max_size = 2131427341;

    public static final int com_adobe_image_editor_gallery_drawable_min_size = 2131427342;

    public static final int com_adobe_image_editor_meme_max_length = 2131427343;

    public static final int com_adobe_image_editor_meme_spacer_weight = 2131427344;

    public static final int com_adobe_image_editor_meme_text_weight = 2131427345;

    public static final int com_adobe_image_editor_spot_brush_size_selected = 2131427346;

    public static final int com_adobe_image_editor_store_detail_animation_delay = 2131427347;

    public static final int com_adobe_image_editor_text_color_selected = 2131427348;

    public static final int com_adobe_image_editor_text_max_length = 2131427349;

    public static final int com_adobe_image_editor_vignette_intensity = 2131427350;

    public static final int com_adobe_image_enhance_buttons_weight = 2131427351;

    public static final int com_adobe_image_seekbar_weight = 2131427352;

    public static final int com_adobe_image_sticker_opactiy_slider_weight = 2131427353;

    public static final int com_adobe_image_store_preview_columns_effects = 2131427354;

    public static final int com_adobe_image_store_preview_columns_frames = 2131427355;

    public static final int com_adobe_image_store_preview_columns_stickers = 2131427356;

    public static final int com_adobe_image_toolbar_animTime = 2131427357;

    /**
     * The step-of-one run breaks here. This value is seven above com_adobe_image_toolbar_animTime,
     * and the next two fields add gaps of two and seven, so 2131427358 to 2131427363, 2131427365
     * and 2131427367 to 2131427372 match no field in this class.
     */
    public static final int design_snackbar_text_max_lines = 2131427364;

    public static final int google_play_services_version = 2131427366;

    public static final int status_bar_notification_info_maxnum = 2131427373;
}
