/*
 * Constant integer IDs for the app's dimension resources, grouped by name prefix into
 * page-indicator defaults, keyboard sizes, a share-window size and the xct_lthj corner, font,
 * margin, padding and spacing sets. Code passes one of these IDs to the Android resource system,
 * which looks up the actual size for the current device configuration, so no size value is stored
 * here. Every value shares the 0x7f07 high half, so they all belong to one resource type, and each
 * must match the compiled resource table or a lookup returns the wrong entry or fails.
 */
package com.telrazo.stock.activity;

/**
 * Each field is a public static final int set from a constant, so the Java compiler copies its
 * value into every class that reads it. Changing an ID here without rebuilding those classes
 * leaves them using the old number.
 */
public final class R$dimen {
    public static final int alphabet_size = 0x7f07005a;
    /**
     * Defaults for the circle, line and title indicators. Fields are sorted by name rather than by
     * ID, so for example default_line_indicator_gap_width is 0x7f07004c while the line width
     * listed after it is 0x7f07004b.
     */
    public static final int default_circle_indicator_radius = 0x7f070049;
    public static final int default_circle_indicator_stroke_width = 0x7f07004a;
    public static final int default_line_indicator_gap_width = 0x7f07004c;
    public static final int default_line_indicator_line_width = 0x7f07004b;
    public static final int default_line_indicator_stroke_width = 0x7f07004d;
    public static final int default_title_indicator_clip_padding = 0x7f07004e;
    public static final int default_title_indicator_footer_indicator_height = 0x7f070050;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f070051;
    public static final int default_title_indicator_footer_line_height = 0x7f07004f;
    public static final int default_title_indicator_footer_padding = 0x7f070052;
    public static final int default_title_indicator_text_size = 0x7f070053;
    public static final int default_title_indicator_title_padding = 0x7f070054;
    public static final int default_title_indicator_top_padding = 0x7f070055;
    /**
     * Keyboard height and text size each have a separate _en entry alongside the base one, with
     * its own ID.
     */
    public static final int keyboard_height = 0x7f070057;
    public static final int keyboard_height_en = 0x7f070059;
    public static final int keyboard_textsize = 0x7f070056;
    public static final int keyboard_textsize_en = 0x7f070058;
    /**
     * Pad window height and width used by the umeng_socialize component.
     */
    public static final int umeng_socialize_pad_window_height = 0x7f07005b;
    public static final int umeng_socialize_pad_window_width = 0x7f07005c;
    /**
     * The xct_lthj entries form the largest block. A number word in a name such as
     * fontSize_eighteen only labels the entry, and the size it resolves to comes from the resource
     * table.
     */
    public static final int xct_lthj_corner_large = 0x7f070039;
    public static final int xct_lthj_corner_medium = 0x7f070038;
    public static final int xct_lthj_corner_small = 0x7f070037;
    public static final int xct_lthj_corner_xlarge = 0x7f07003a;
    public static final int xct_lthj_fontSize_eighteen = 0x7f070001;
    public static final int xct_lthj_fontSize_eleven = 0x7f070009;
    public static final int xct_lthj_fontSize_fifteen = 0x7f07000e;
    public static final int xct_lthj_fontSize_forty = 0x7f070048;
    public static final int xct_lthj_fontSize_fourteen = 0x7f070006;
    public static final int xct_lthj_fontSize_nine = 0x7f07000a;
    public static final int xct_lthj_fontSize_seventeen = 0x7f07000d;
    public static final int xct_lthj_fontSize_sixteen = 0x7f070000;
    public static final int xct_lthj_fontSize_ten = 0x7f070008;
    public static final int xct_lthj_fontSize_thirteen = 0x7f07000c;
    public static final int xct_lthj_fontSize_thirty = 0x7f070005;
    public static final int xct_lthj_fontSize_tradefontsize = 0x7f07000b;
    public static final int xct_lthj_fontSize_twelve = 0x7f070007;
    public static final int xct_lthj_fontSize_twenty = 0x7f070002;
    public static final int xct_lthj_fontSize_twentyfive = 0x7f070004;
    public static final int xct_lthj_fontSize_twentytwo = 0x7f070003;
    public static final int xct_lthj_font_guide_large = 0x7f07000f;
    public static final int xct_lthj_font_guide_padding = 0x7f070010;
    /**
     * The font_ entries form a named scale from lsmall to xxlarge, kept apart from the numbered
     * fontSize set above.
     */
    public static final int xct_lthj_font_large = 0x7f070034;
    public static final int xct_lthj_font_lsmall = 0x7f070031;
    public static final int xct_lthj_font_medium = 0x7f070033;
    public static final int xct_lthj_font_small = 0x7f070032;
    public static final int xct_lthj_font_xlarge = 0x7f070035;
    public static final int xct_lthj_font_xxlarge = 0x7f070036;
    /**
     * The margin and padding scales run from small to xlarge, and padding also has a common entry.
     */
    public static final int xct_lthj_margin_large = 0x7f07002f;
    public static final int xct_lthj_margin_medium = 0x7f07002e;
    public static final int xct_lthj_margin_small = 0x7f07002d;
    public static final int xct_lthj_margin_xlarge = 0x7f070030;
    public static final int xct_lthj_padding_common = 0x7f070029;
    public static final int xct_lthj_padding_large = 0x7f07002b;
    public static final int xct_lthj_padding_medium = 0x7f07002a;
    public static final int xct_lthj_padding_small = 0x7f070028;
    public static final int xct_lthj_padding_xlarge = 0x7f07002c;
    /**
     * The skin_space entries are distinct from the plain space set even when the suffix matches,
     * for example skin_space_zeroone is 0x7f070046 while space_zeroone is 0x7f070011.
     */
    public static final int xct_lthj_skin_space_three = 0x7f070047;
    public static final int xct_lthj_skin_space_zeroone = 0x7f070046;
    public static final int xct_lthj_space_eight = 0x7f070018;
    public static final int xct_lthj_space_eighteen = 0x7f07001c;
    public static final int xct_lthj_space_fifteen = 0x7f07001b;
    public static final int xct_lthj_space_fifty = 0x7f070025;
    public static final int xct_lthj_space_five = 0x7f070015;
    public static final int xct_lthj_space_four = 0x7f070014;
    /**
     * The newtrade and transfers spacing entries also have their own IDs, for example
     * space_newtrade_eight is 0x7f070044 while space_eight is 0x7f070018.
     */
    public static final int xct_lthj_space_newtrade_eight = 0x7f070044;
    public static final int xct_lthj_space_newtrade_fifteen = 0x7f070043;
    public static final int xct_lthj_space_newtrade_thirty = 0x7f070040;
    public static final int xct_lthj_space_newtrade_twenty = 0x7f070042;
    public static final int xct_lthj_space_newtrade_twentyfive = 0x7f070041;
    public static final int xct_lthj_space_one = 0x7f070022;
    public static final int xct_lthj_space_seven = 0x7f070017;
    public static final int xct_lthj_space_seventynine = 0x7f070026;
    public static final int xct_lthj_space_six = 0x7f070016;
    public static final int xct_lthj_space_ten = 0x7f070019;
    public static final int xct_lthj_space_thirty = 0x7f070027;
    public static final int xct_lthj_space_three = 0x7f070013;
    public static final int xct_lthj_space_tradelist = 0x7f070024;
    public static final int xct_lthj_space_transfers_twelve = 0x7f070045;
    public static final int xct_lthj_space_twelve = 0x7f07001a;
    public static final int xct_lthj_space_twenty = 0x7f07001d;
    public static final int xct_lthj_space_twentyeight = 0x7f07001e;
    public static final int xct_lthj_space_twentyfive = 0x7f07001f;
    public static final int xct_lthj_space_twentytwo = 0x7f070020;
    public static final int xct_lthj_space_two = 0x7f070023;
    public static final int xct_lthj_space_twozeroone = 0x7f070012;
    public static final int xct_lthj_space_zero = 0x7f070021;
    public static final int xct_lthj_space_zeroone = 0x7f070011;
    /**
     * The wh entries are the last dimension group, with IDs from 0x7f07003b to 0x7f07003f.
     */
    public static final int xct_lthj_wh_fivedp = 0x7f07003d;
    public static final int xct_lthj_wh_onedp = 0x7f07003b;
    public static final int xct_lthj_wh_thirtydp = 0x7f07003e;
    public static final int xct_lthj_wh_twentydp = 0x7f07003f;
    public static final int xct_lthj_wh_twodp = 0x7f07003c;
}
