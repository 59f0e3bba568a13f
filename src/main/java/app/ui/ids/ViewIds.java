/*
 * Holds view resource ids as int constants in one final class. Most are initialised where they are
 * declared, while four are blank finals given their values in the static initializer at the end.
 * Values rise strictly in declaration order, so no two names share an id.
 */
package app.ui.ids;

/**
 * Resource ids of the views used by the UI.
 */
public final class ViewIds {
    /**
     * A field whose value appears at its declaration is a compile-time constant, so the compiler
     * copies its value into calling code; after changing one, callers must be recompiled to see
     * the new value.
     */
    public static final int action0 = 2131361846;
    public static final int action_bar = 2131361852;
    public static final int action_bar_activity_content = 2131361853;
    public static final int action_bar_container = 2131361854;
    public static final int action_bar_root = 2131361855;
    public static final int action_bar_spinner = 2131361856;
    public static final int action_bar_subtitle = 2131361857;
    public static final int action_bar_title = 2131361858;
    public static final int action_context_bar = 2131361860;
    public static final int action_divider = 2131361861;
    public static final int action_menu_divider = 2131361863;
    public static final int action_menu_presenter = 2131361864;
    public static final int action_mode_bar = 2131361865;
    public static final int action_mode_bar_stub = 2131361866;
    public static final int action_mode_close_button = 2131361867;
    public static final int activity_chooser_view_content = 2131361871;
    public static final int add = 2131361876;
    public static final int alertTitle = 2131361926;
    public static final int always = 2131361930;
    public static final int beginning = 2131361970;
    public static final int bottom = 2131361973;
    public static final int buttonPanel = 2131362006;
    public static final int cancel_action = 2131362009;
    public static final int center = 2131362012;
    public static final int checkbox = 2131362019;
    public static final int chronometer = 2131362028;
    public static final int circular = 2131362030;
    public static final int collapseActionView = 2131362040;
    public static final int contentPanel = 2131362046;
    public static final int custom = 2131362054;
    public static final int customPanel = 2131362055;
    public static final int decor_content_parent = 2131362061;
    public static final int default_activity_button = 2131362062;
    public static final int disableHome = 2131362074;
    public static final int edit_query = 2131362092;
    public static final int end = 2131362095;
    public static final int end_padder = 2131362097;
    public static final int expand_activities_button = 2131362109;
    public static final int expanded_menu = 2131362110;
    public static final int home = 2131362159;
    public static final int homeAsUp = 2131362160;
    public static final int horizontal = 2131362162;
    /**
     * The alphabetical order of names and the numeric order of values line up throughout, so a
     * misplaced or mistyped id shows up as a break in the rising sequence.
     */
    public static final int icon = 2131362252;
    public static final int ifRoom = 2131362255;
    public static final int image = 2131362258;
    public static final int info = 2131362264;
    public static final int item_touch_helper_previous_elevation = 2131362281;
    public static final int line1 = 2131362308;
    public static final int line3 = 2131362309;
    public static final int listMode = 2131362311;
    public static final int list_item = 2131362315;
    /**
     * Declared without a value: Java requires the static block to assign it exactly once before
     * the class finishes initialising, or compilation fails.
     */
    public static final int md_buttonDefaultNegative;
    /**
     * Blank finals are not compile-time constants, so these three and md_titleFrame cannot serve
     * as switch case labels, unlike the other ids.
     */
    public static final int md_buttonDefaultNeutral;
    public static final int md_buttonDefaultPositive;
    /**
     * From here the md_ group continues with inline values, carrying on from the three blank
     * finals above.
     */
    public static final int md_content = 2131362328;
    public static final int md_contentListViewFrame = 2131362329;
    public static final int md_contentRecyclerView = 2131362330;
    public static final int md_contentScrollView = 2131362331;
    public static final int md_control = 2131362332;
    public static final int md_customViewFrame = 2131362333;
    public static final int md_icon = 2131362334;
    public static final int md_label = 2131362335;
    public static final int md_minMax = 2131362336;
    public static final int md_promptCheckbox = 2131362337;
    public static final int md_root = 2131362338;
    public static final int md_title = 2131362346;
    /**
     * Another blank final, set in the static block; its value falls between those of md_title and
     * media_actions.
     */
    public static final int md_titleFrame;
    public static final int media_actions = 2131362348;
    public static final int middle = 2131362355;
    public static final int multiply = 2131362390;
    public static final int never = 2131362397;
    public static final int none = 2131362402;
    public static final int normal = 2131362403;
    public static final int parentPanel = 2131362424;
    public static final int progress_circular = 2131362439;
    public static final int progress_horizontal = 2131362440;
    public static final int radio = 2131362442;
    public static final int screen = 2131362467;
    public static final int scrollIndicatorDown = 2131362469;
    public static final int scrollIndicatorUp = 2131362470;
    public static final int scrollView = 2131362471;
    /**
     * The search_ ids run without gaps through ten consecutive values, and select_dialog_listview
     * continues the sequence.
     */
    public static final int search_badge = 2131362473;
    public static final int search_bar = 2131362474;
    public static final int search_button = 2131362475;
    public static final int search_close_btn = 2131362476;
    public static final int search_edit_frame = 2131362477;
    public static final int search_go_btn = 2131362478;
    public static final int search_mag_icon = 2131362479;
    public static final int search_plate = 2131362480;
    public static final int search_src_text = 2131362481;
    public static final int search_voice_btn = 2131362482;
    public static final int select_dialog_listview = 2131362483;
    public static final int shortcut = 2131362491;
    public static final int showCustom = 2131362492;
    public static final int showHome = 2131362493;
    public static final int showTitle = 2131362494;
    public static final int spacer = 2131362531;
    public static final int split_action_bar = 2131362535;
    /**
     * The three src_ ids are consecutive as well.
     */
    public static final int src_atop = 2131362540;
    public static final int src_in = 2131362541;
    public static final int src_over = 2131362542;
    public static final int start = 2131362544;
    public static final int status_bar_latest_event_content = 2131362549;
    public static final int submenuarrow = 2131362557;
    public static final int submit_area = 2131362558;
    public static final int tabMode = 2131362562;
    /**
     * text and text2 are adjacent, and textSpacerNoButtons skips one value.
     */
    public static final int text = 2131362584;
    public static final int text2 = 2131362585;
    public static final int textSpacerNoButtons = 2131362587;
    public static final int time = 2131362602;
    /**
     * Between title and title_template, two values go unused in this class.
     */
    public static final int title = 2131362603;
    public static final int title_template = 2131362606;
    public static final int top = 2131362609;
    public static final int topPanel = 2131362610;
    public static final int up = 2131362675;
    public static final int useLogo = 2131362676;
    public static final int withText = 2131362697;
    public static final int wrap_content = 2131362700;

    static {
        // These three take consecutive values between those of list_item and md_content, the last
        // falling directly before md_content's.
        md_buttonDefaultNegative = 2131362325;
        md_buttonDefaultNeutral = 2131362326;
        md_buttonDefaultPositive = 2131362327;
        // Assigned last, though declared after md_title, whose value it follows by one.
        md_titleFrame = 2131362347;
    }
}
