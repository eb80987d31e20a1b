/*
 * Constant IDs for integer resources used as indicator defaults. All values share the 0x7f0a high
 * half and must match the compiled resource table.
 */
package com.telrazo.stock.activity;

public final class R$integer {
    public static final int default_circle_indicator_orientation = 0x7f0a0000;
    public static final int default_title_indicator_footer_indicator_style = 0x7f0a0001;
    public static final int default_title_indicator_line_position = 0x7f0a0002;
    public static final int default_underline_indicator_fade_delay = 0x7f0a0003;
    public static final int default_underline_indicator_fade_length = 0x7f0a0004;
}
