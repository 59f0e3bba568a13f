/*
 * Maps colour resource names to int id constants, grouped by name prefix. The body is one run in
 * name order with strictly rising values, followed by a short block declared out of order whose
 * values fill gaps in that run, so no two constants share a value. Each field is a static final
 * int with a constant initialiser, so Java copies its value into every class that references it at
 * compile time; changing a value here needs those classes recompiled.
 */
package res.ids;

/**
 * Holds only static constants, with no instance state, and is read by qualified name such as
 * ColorIds.mtrl_error.
 */
public final class ColorIds {
  /**
   * Dark and light variants sit next to each other with dark first: 0x7f060000 here, 0x7f060001
   * for the light one.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f060000;

  public static final int abc_background_cache_hint_selector_material_light = 0x7f060001;

  public static final int abc_btn_colored_borderless_text_material = 0x7f060002;

  public static final int abc_btn_colored_text_material = 0x7f060003;

  public static final int abc_color_highlight_material = 0x7f060004;

  /**
   * Values skip from 0x7f060004 to 0x7f060007 at this point, so code must look ids up by name and
   * never step from one to the next by adding an offset.
   */
  public static final int abc_hint_foreground_material_dark = 0x7f060007;

  public static final int abc_hint_foreground_material_light = 0x7f060008;

  public static final int abc_primary_text_disable_only_material_dark = 0x7f060009;

  public static final int abc_primary_text_disable_only_material_light = 0x7f06000a;

  public static final int abc_primary_text_material_dark = 0x7f06000b;

  public static final int abc_primary_text_material_light = 0x7f06000c;

  /**
   * The four abc_search_url_text constants run 0x7f06000d to 0x7f060010, the bare name first
   * because it sorts before its suffixed forms.
   */
  public static final int abc_search_url_text = 0x7f06000d;

  public static final int abc_search_url_text_normal = 0x7f06000e;

  public static final int abc_search_url_text_pressed = 0x7f06000f;

  public static final int abc_search_url_text_selected = 0x7f060010;

  public static final int abc_secondary_text_material_dark = 0x7f060011;

  public static final int abc_secondary_text_material_light = 0x7f060012;

  public static final int abc_tint_btn_checkable = 0x7f060013;

  public static final int abc_tint_default = 0x7f060014;

  public static final int abc_tint_edittext = 0x7f060015;

  public static final int abc_tint_seek_thumb = 0x7f060016;

  public static final int abc_tint_spinner = 0x7f060017;

  public static final int abc_tint_switch_track = 0x7f060018;

  /**
   * Same dark-then-light pairing as above: 0x7f06001a and 0x7f06001b.
   */
  public static final int accent_material_dark = 0x7f06001a;

  public static final int accent_material_light = 0x7f06001b;

  public static final int background_floating_material_dark = 0x7f060051;

  public static final int background_floating_material_light = 0x7f060052;

  public static final int background_material_dark = 0x7f060053;

  public static final int background_material_light = 0x7f060054;

  public static final int bright_foreground_disabled_material_dark = 0x7f06005d;

  public static final int bright_foreground_disabled_material_light = 0x7f06005e;

  public static final int bright_foreground_inverse_material_dark = 0x7f06005f;

  public static final int bright_foreground_inverse_material_light = 0x7f060060;

  public static final int bright_foreground_material_dark = 0x7f060061;

  public static final int bright_foreground_material_light = 0x7f060062;

  public static final int button_material_dark = 0x7f060067;

  public static final int button_material_light = 0x7f060068;

  /**
   * Here the dark/light word sits mid-name, yet the pair is still adjacent, 0x7f060069 and
   * 0x7f06006a, because the full names sort next to each other.
   */
  public static final int cardview_dark_background = 0x7f060069;

  public static final int cardview_light_background = 0x7f06006a;

  public static final int cardview_shadow_end_color = 0x7f06006b;

  public static final int cardview_shadow_start_color = 0x7f06006c;

  public static final int checkbox_themeable_attribute_color = 0x7f06006d;

  public static final int design_bottom_navigation_shadow_color = 0x7f06007f;

  public static final int design_box_stroke_color = 0x7f060080;

  /**
   * The thirteen design_dark_default_color_* ids run 0x7f060081 to 0x7f06008d and the thirteen
   * design_default_color_* ids 0x7f06008e to 0x7f06009a, so matching names differ by 0xd, e.g.
   * background 0x7f060081 against 0x7f06008e; nothing here enforces that gap, so look each one up
   * by name.
   */
  public static final int design_dark_default_color_background = 0x7f060081;

  public static final int design_dark_default_color_error = 0x7f060082;

  public static final int design_dark_default_color_on_background = 0x7f060083;

  public static final int design_dark_default_color_on_error = 0x7f060084;

  public static final int design_dark_default_color_on_primary = 0x7f060085;

  public static final int design_dark_default_color_on_secondary = 0x7f060086;

  public static final int design_dark_default_color_on_surface = 0x7f060087;

  public static final int design_dark_default_color_primary = 0x7f060088;

  public static final int design_dark_default_color_primary_dark = 0x7f060089;

  public static final int design_dark_default_color_primary_variant = 0x7f06008a;

  public static final int design_dark_default_color_secondary = 0x7f06008b;

  public static final int design_dark_default_color_secondary_variant = 0x7f06008c;

  public static final int design_dark_default_color_surface = 0x7f06008d;

  public static final int design_default_color_background = 0x7f06008e;

  public static final int design_default_color_error = 0x7f06008f;

  public static final int design_default_color_on_background = 0x7f060090;

  public static final int design_default_color_on_error = 0x7f060091;

  public static final int design_default_color_on_primary = 0x7f060092;

  public static final int design_default_color_on_secondary = 0x7f060093;

  public static final int design_default_color_on_surface = 0x7f060094;

  public static final int design_default_color_primary = 0x7f060095;

  public static final int design_default_color_primary_dark = 0x7f060096;

  public static final int design_default_color_primary_variant = 0x7f060097;

  public static final int design_default_color_secondary = 0x7f060098;

  public static final int design_default_color_secondary_variant = 0x7f060099;

  public static final int design_default_color_surface = 0x7f06009a;

  /**
   * The fab shadow ids take 0x7f06009c to 0x7f06009e; the four fab stroke ids in the trailing
   * block take 0x7f06009f to 0x7f0600a2, closing the run up to design_icon_tint at 0x7f0600a3.
   */
  public static final int design_fab_shadow_end_color = 0x7f06009c;

  public static final int design_fab_shadow_mid_color = 0x7f06009d;

  public static final int design_fab_shadow_start_color = 0x7f06009e;

  public static final int design_icon_tint = 0x7f0600a3;

  public static final int design_snackbar_background_color = 0x7f0600a4;

  public static final int dim_foreground_disabled_material_dark = 0x7f0600ac;

  public static final int dim_foreground_disabled_material_light = 0x7f0600ad;

  public static final int dim_foreground_material_dark = 0x7f0600ae;

  public static final int dim_foreground_material_light = 0x7f0600af;

  public static final int error_color_material_dark = 0x7f0600b0;

  public static final int error_color_material_light = 0x7f0600b1;

  public static final int foreground_material_dark = 0x7f0600b2;

  public static final int foreground_material_light = 0x7f0600b3;

  public static final int highlighted_text_material_dark = 0x7f0600b9;

  public static final int highlighted_text_material_light = 0x7f0600ba;

  /**
   * Numeric suffixes are part of the name only; the values are ordinary consecutive ids 0x7f0600d4
   * to 0x7f0600d6.
   */
  public static final int material_blue_grey_800 = 0x7f0600d4;

  public static final int material_blue_grey_900 = 0x7f0600d5;

  public static final int material_blue_grey_950 = 0x7f0600d6;

  public static final int material_deep_teal_200 = 0x7f0600d7;

  public static final int material_deep_teal_500 = 0x7f0600d8;

  public static final int material_grey_100 = 0x7f0600d9;

  public static final int material_grey_300 = 0x7f0600da;

  /**
   * Order follows the name text, not the suffix as a number: grey_50 gets 0x7f0600db after
   * grey_300 at 0x7f0600da, because "5" sorts after "3".
   */
  public static final int material_grey_50 = 0x7f0600db;

  public static final int material_grey_600 = 0x7f0600dc;

  public static final int material_grey_800 = 0x7f0600dd;

  public static final int material_grey_850 = 0x7f0600de;

  public static final int material_grey_900 = 0x7f0600df;

  /**
   * The material_on_* ids run 0x7f0600e0 to 0x7f0600e9; the next one declared here is 0x7f0600ef,
   * and the five slider ids declared at the end take 0x7f0600ea to 0x7f0600ee in between.
   */
  public static final int material_on_background_disabled = 0x7f0600e0;

  public static final int material_on_background_emphasis_high_type = 0x7f0600e1;

  public static final int material_on_background_emphasis_medium = 0x7f0600e2;

  public static final int material_on_primary_disabled = 0x7f0600e3;

  public static final int material_on_primary_emphasis_high_type = 0x7f0600e4;

  public static final int material_on_primary_emphasis_medium = 0x7f0600e5;

  public static final int material_on_surface_disabled = 0x7f0600e6;

  public static final int material_on_surface_emphasis_high_type = 0x7f0600e7;

  public static final int material_on_surface_emphasis_medium = 0x7f0600e8;

  public static final int material_on_surface_stroke = 0x7f0600e9;

  public static final int material_slider_thumb_color = 0x7f0600ef;

  /**
   * The mtrl_ group is the largest, spanning 0x7f0600fc to 0x7f06012e once its trailing-block
   * members are counted.
   */
  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600fc;

  public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0600fd;

  public static final int mtrl_bottom_nav_item_tint = 0x7f0600fe;

  public static final int mtrl_bottom_nav_ripple_color = 0x7f0600ff;

  public static final int mtrl_btn_bg_color_selector = 0x7f060100;

  public static final int mtrl_btn_ripple_color = 0x7f060101;

  public static final int mtrl_btn_stroke_color_selector = 0x7f060102;

  public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060103;

  public static final int mtrl_btn_text_btn_ripple_color = 0x7f060104;

  public static final int mtrl_btn_text_color_disabled = 0x7f060105;

  public static final int mtrl_btn_text_color_selector = 0x7f060106;

  public static final int mtrl_btn_transparent_bg_color = 0x7f060107;

  public static final int mtrl_calendar_item_stroke_color = 0x7f060108;

  public static final int mtrl_calendar_selected_range = 0x7f060109;

  public static final int mtrl_card_view_foreground = 0x7f06010a;

  public static final int mtrl_card_view_ripple = 0x7f06010b;

  public static final int mtrl_chip_background_color = 0x7f06010c;

  public static final int mtrl_chip_close_icon_tint = 0x7f06010d;

  public static final int mtrl_chip_ripple_color = 0x7f06010e;

  public static final int mtrl_chip_surface_color = 0x7f06010f;

  public static final int mtrl_chip_text_color = 0x7f060110;

  public static final int mtrl_choice_chip_background_color = 0x7f060111;

  public static final int mtrl_choice_chip_ripple_color = 0x7f060112;

  public static final int mtrl_choice_chip_text_color = 0x7f060113;

  /**
   * mtrl_error sorts between the choice-chip and fab names, so it takes 0x7f060114 in the middle
   * of the group.
   */
  public static final int mtrl_error = 0x7f060114;

  public static final int mtrl_fab_bg_color_selector = 0x7f060115;

  public static final int mtrl_fab_icon_text_color_selector = 0x7f060116;

  public static final int mtrl_fab_ripple_color = 0x7f060117;

  /**
   * Together with mtrl_filled_background_color (0x7f060118, declared at the end) the three
   * mtrl_filled ids are consecutive, 0x7f060118 to 0x7f06011a.
   */
  public static final int mtrl_filled_icon_tint = 0x7f060119;

  public static final int mtrl_filled_stroke_color = 0x7f06011a;

  public static final int mtrl_indicator_text_color = 0x7f06011b;

  public static final int mtrl_navigation_item_background_color = 0x7f06011c;

  public static final int mtrl_navigation_item_icon_tint = 0x7f06011d;

  public static final int mtrl_navigation_item_text_color = 0x7f06011e;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f06011f;

  public static final int mtrl_outlined_icon_tint = 0x7f060120;

  public static final int mtrl_outlined_stroke_color = 0x7f060121;

  public static final int mtrl_popupmenu_overlay_color = 0x7f060122;

  public static final int mtrl_scrim_color = 0x7f060123;

  public static final int mtrl_tabs_colored_ripple_color = 0x7f060124;

  public static final int mtrl_tabs_icon_color_selector = 0x7f060125;

  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060126;

  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060127;

  public static final int mtrl_tabs_ripple_color = 0x7f060128;

  public static final int mtrl_text_btn_text_color_selector = 0x7f060129;

  /**
   * The mtrl_textinput ids are split: 0x7f06012c and 0x7f06012d here, 0x7f06012a, 0x7f06012b and
   * 0x7f06012e in the trailing block.
   */
  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f06012c;

  public static final int mtrl_textinput_focused_box_stroke_color = 0x7f06012d;

  public static final int notification_action_color_filter = 0x7f06012f;

  public static final int notification_icon_bg_color = 0x7f060130;

  /**
   * Two pairs in a row: primary_dark_* at 0x7f060140 and 0x7f060141, then primary_* at 0x7f060142
   * and 0x7f060143.
   */
  public static final int primary_dark_material_dark = 0x7f060140;

  public static final int primary_dark_material_light = 0x7f060141;

  public static final int primary_material_dark = 0x7f060142;

  public static final int primary_material_light = 0x7f060143;

  public static final int primary_text_default_material_dark = 0x7f060145;

  public static final int primary_text_default_material_light = 0x7f060146;

  public static final int primary_text_disabled_material_dark = 0x7f060147;

  public static final int primary_text_disabled_material_light = 0x7f060148;

  public static final int radiobutton_themeable_attribute_color = 0x7f06014a;

  public static final int ripple_material_dark = 0x7f06014d;

  public static final int ripple_material_light = 0x7f06014e;

  public static final int secondary_text_default_material_dark = 0x7f060150;

  public static final int secondary_text_default_material_light = 0x7f060151;

  public static final int secondary_text_disabled_material_dark = 0x7f060152;

  public static final int secondary_text_disabled_material_light = 0x7f060153;

  /**
   * Three dark/light switch_thumb pairs fill 0x7f06015d to 0x7f060162 in name order: disabled,
   * plain, normal.
   */
  public static final int switch_thumb_disabled_material_dark = 0x7f06015d;

  public static final int switch_thumb_disabled_material_light = 0x7f06015e;

  public static final int switch_thumb_material_dark = 0x7f06015f;

  public static final int switch_thumb_material_light = 0x7f060160;

  public static final int switch_thumb_normal_material_dark = 0x7f060161;

  public static final int switch_thumb_normal_material_light = 0x7f060162;

  public static final int test_mtrl_calendar_day = 0x7f060163;

  public static final int test_mtrl_calendar_day_selected = 0x7f060164;

  public static final int tooltip_background_dark = 0x7f060165;

  /**
   * 0x7f060166 is the largest value in the class and closes the ascending run; the block below
   * starts lower again.
   */
  public static final int tooltip_background_light = 0x7f060166;

  /**
   * Declared out of name order, but every value in this block fills a gap in the run above, e.g.
   * 0x7f06009b sits between design_default_color_surface (0x7f06009a) and
   * design_fab_shadow_end_color (0x7f06009c). Declaration order has no effect on a constant's
   * value, so moving these lines changes nothing; a new constant needs a value not already used in
   * either part.
   */
  public static final int design_error = 0x7f06009b;

  public static final int design_fab_stroke_end_inner_color = 0x7f06009f;

  public static final int design_fab_stroke_end_outer_color = 0x7f0600a0;

  public static final int design_fab_stroke_top_inner_color = 0x7f0600a1;

  public static final int design_fab_stroke_top_outer_color = 0x7f0600a2;

  /**
   * Taken with material_slider_thumb_color, the six slider ids form one consecutive run,
   * 0x7f0600ea to 0x7f0600ef.
   */
  public static final int material_slider_active_tick_marks_color = 0x7f0600ea;

  public static final int material_slider_active_track_color = 0x7f0600eb;

  public static final int material_slider_halo_color = 0x7f0600ec;

  public static final int material_slider_inactive_tick_marks_color = 0x7f0600ed;

  public static final int material_slider_inactive_track_color = 0x7f0600ee;

  public static final int mtrl_filled_background_color = 0x7f060118;

  /**
   * Both 0x7f06012a and 0x7f06012b lie between mtrl_text_btn_text_color_selector (0x7f060129) and
   * mtrl_textinput_filled_box_default_background_color (0x7f06012c).
   */
  public static final int mtrl_textinput_default_box_stroke_color = 0x7f06012a;

  public static final int mtrl_textinput_disabled_color = 0x7f06012b;

  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f06012e;
}
