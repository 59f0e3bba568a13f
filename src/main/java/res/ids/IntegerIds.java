/*
 * Int id constants for integer values, declared in ascending value order except the last, which
 * fills a gap in that run.
 */
package res.ids;

public final class IntegerIds {
  /**
   * Adjacent values 0x7f0b0000 and 0x7f0b0001, but the next id is 0x7f0b0006, so no fixed step
   * between ids applies.
   */
  public static final int abc_config_activityDefaultDur = 0x7f0b0000;

  public static final int abc_config_activityShortDur = 0x7f0b0001;

  public static final int app_bar_elevation_anim_duration = 0x7f0b0006;

  public static final int bottom_sheet_slide_duration = 0x7f0b0009;

  public static final int cancel_button_image_alpha = 0x7f0b000a;

  public static final int config_tooltipAnimTime = 0x7f0b000f;

  public static final int design_snackbar_text_max_lines = 0x7f0b0010;

  public static final int design_tab_indicator_anim_duration_ms = 0x7f0b0011;

  public static final int hide_password_duration = 0x7f0b0015;

  public static final int mtrl_badge_max_character_count = 0x7f0b001a;

  public static final int mtrl_btn_anim_delay_ms = 0x7f0b001b;

  public static final int mtrl_btn_anim_duration_ms = 0x7f0b001c;

  public static final int mtrl_calendar_header_orientation = 0x7f0b001d;

  public static final int mtrl_calendar_selection_text_lines = 0x7f0b001e;

  public static final int mtrl_card_anim_delay_ms = 0x7f0b0020;

  public static final int mtrl_card_anim_duration_ms = 0x7f0b0021;

  public static final int mtrl_chip_anim_duration = 0x7f0b0022;

  public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0b0023;

  public static final int show_password_duration = 0x7f0b0025;

  public static final int status_bar_notification_info_maxnum = 0x7f0b0026;

  /**
   * Declared out of sequence: 0x7f0b001f falls between mtrl_calendar_selection_text_lines
   * (0x7f0b001e) and mtrl_card_anim_delay_ms (0x7f0b0020), so it shares no value with any other
   * constant here.
   */
  public static final int mtrl_calendar_year_selector_span = 0x7f0b001f;
}
