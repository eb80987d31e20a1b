/*
 * Holds the integer identifiers by which the Android resource system looks up the app's drawable
 * images and shapes, one public static final int per drawable name. Each value packs three parts
 * in the platform's 0xPPTTEEEE layout: the top byte 0x7f marks the application's own package, the
 * next byte 0x02 is the resource type shared by every entry here, and the low 16 bits are the
 * entry's index. The 472 entries run from index 0 to 0x1d7 (471), rising by one per line in
 * ascending name order, so no two fields share a value. Nothing here holds state or has methods;
 * other code only reads these constants.
 */
package com.telrazo.stock.activity;

/**
 * Final and without members other than constants, so it serves purely as a namespace for the ids.
 * Because every field is a static final int set to a literal, Java treats each as a compile-time
 * constant and copies the number into any class that reads it, rather than loading this class. A
 * changed value here only reaches callers once they are recompiled against it; an older compiled
 * caller keeps the old number and would fetch whatever resource now sits at that index.
 */
public final class R$drawable {
    /**
     * The first entry, index 0. Decoding 0x7f020000: shifting right 24 bits gives 0x7f (package),
     * masking the next byte gives 0x02 (type), masking the low 16 bits gives 0x0000 (entry). A
     * resource id whose package byte is 0 is not a valid id in this layout, which is why every
     * real value here starts with a nonzero package byte.
     */
    public static final int about = 0x7f020000;
    public static final int addbtn_bg = 0x7f020001;
    public static final int addstock = 0x7f020002;
    public static final int appicon = 0x7f020003;
    public static final int arrow_green_down = 0x7f020004;
    public static final int arrow_red_up = 0x7f020005;
    public static final int back = 0x7f020006;
    public static final int bottom_btn_bg = 0x7f020007;
    public static final int bottombarbg = 0x7f020008;
    public static final int box_bg = 0x7f020009;
    /**
     * Worked example of the entry part: 0x7f02000a & 0xffff is 0x0a, which is decimal 10, so this
     * is the eleventh drawable after about (0) and the nine names between. Inserting a new name
     * earlier in the alphabet would push this index up by one, so code must refer to the field
     * rather than to the bare number.
     */
    public static final int btn_add = 0x7f02000a;
    public static final int btn_ask = 0x7f02000b;
    public static final int btn_baojia_pressed = 0x7f02000c;
    public static final int btn_bg = 0x7f02000d;
    public static final int btn_blue_bg = 0x7f02000e;
    public static final int btn_brown_shape_bg = 0x7f02000f;
    public static final int btn_critical_bg = 0x7f020010;
    public static final int btn_drak_gray_bg = 0x7f020011;
    public static final int btn_five_preeesed = 0x7f020012;
    public static final int btn_gray = 0x7f020013;
    public static final int btn_gray_bg = 0x7f020014;
    public static final int btn_gray_shape_bg = 0x7f020015;
    public static final int btn_green_shape_bg = 0x7f020016;
    public static final int btn_locallist_p = 0x7f020017;
    public static final int btn_min_left = 0x7f020018;
    public static final int btn_min_right = 0x7f020019;
    public static final int btn_navigation_bg = 0x7f02001a;
    public static final int btn_praise_bg = 0x7f02001b;
    /**
     * Sorting is by raw character code, so an underscore (0x5f) sorts before a lowercase letter:
     * btn_praise_bg on the line above comes before btnborder here, and btnborder before btnborder2
     * because the shorter string is a prefix of the longer.
     */
    public static final int btnborder = 0x7f02001c;
    public static final int btnborder2 = 0x7f02001d;
    public static final int btnborder3 = 0x7f02001e;
    public static final int cancel = 0x7f02001f;
    public static final int cbn = 0x7f020020;
    public static final int cbn_white = 0x7f020021;
    public static final int cycle_and_index_button = 0x7f020022;
    public static final int delstock = 0x7f020023;
    public static final int dialog_shape_bg = 0x7f020024;
    public static final int divider = 0x7f020025;
    public static final int expandablelistviewindicator = 0x7f020026;
    public static final int expandablelistviewindicatordown = 0x7f020027;
    public static final int expandablelistviewselector = 0x7f020028;
    public static final int footer_bg = 0x7f020029;
    public static final int footer_bg1 = 0x7f02002a;
    public static final int head_btn_bg = 0x7f02002b;
    public static final int head_shape_bg = 0x7f02002c;
    public static final int header_bg = 0x7f02002d;
    public static final int headseparate = 0x7f02002e;
    public static final int help = 0x7f02002f;
    public static final int help_questiondetail = 0x7f020030;
    public static final int help_stockmain = 0x7f020031;
    public static final int help_trend = 0x7f020032;
    public static final int help_wengu = 0x7f020033;
    public static final int helpitem = 0x7f020034;
    /**
     * Index 0x35, decimal 53. An id like this can be handed to the platform's resource lookup,
     * which resolves it through the package and type bytes to the image stored under this name;
     * the int itself carries no image data.
     */
    public static final int ic_launcher = 0x7f020035;
    public static final int icon = 0x7f020036;
    public static final int icon_answer = 0x7f020037;
    public static final int icon_critical = 0x7f020038;
    public static final int icon_critical_highlight = 0x7f020039;
    public static final int icon_group = 0x7f02003a;
    public static final int icon_heart = 0x7f02003b;
    public static final int icon_imgtemp = 0x7f02003c;
    public static final int icon_market = 0x7f02003d;
    public static final int icon_more = 0x7f02003e;
    public static final int icon_others = 0x7f02003f;
    public static final int icon_praise = 0x7f020040;
    public static final int icon_praise_highlight = 0x7f020041;
    public static final int icon_select = 0x7f020042;
    public static final int icon_stock = 0x7f020043;
    public static final int icon_unselect = 0x7f020044;
    public static final int image = 0x7f020045;
    public static final int imagebg = 0x7f020046;
    public static final int info_btn = 0x7f020047;
    public static final int info_btn_bg = 0x7f020048;
    public static final int info_btn_no = 0x7f020049;
    public static final int infosearch_body = 0x7f02004a;
    public static final int infosearch_end = 0x7f02004b;
    public static final int infosearch_head = 0x7f02004c;
    public static final int input_shape_bg = 0x7f02004d;
    public static final int ismystock = 0x7f02004e;
    public static final int item = 0x7f02004f;
    /**
     * Entries whose names differ only by a suffix, such as the _en pair here and the normal, click
     * and pressed variants nearby, are still fully separate resources with their own indexes (0x50
     * and 0x51 here), so mixing up two of them silently shows the other image rather than failing.
     */
    public static final int keyboard_key = 0x7f020050;
    public static final int keyboard_key_en = 0x7f020051;
    public static final int keyclick = 0x7f020052;
    public static final int keyclick_en = 0x7f020053;
    public static final int keynormal = 0x7f020054;
    public static final int keynormal_en = 0x7f020055;
    public static final int left_arrow = 0x7f020056;
    public static final int left_btn = 0x7f020057;
    public static final int left_btn_selected = 0x7f020058;
    public static final int left_glide = 0x7f020059;
    public static final int left_not_glide = 0x7f02005a;
    public static final int left_shape_bg = 0x7f02005b;
    public static final int list_corner_round = 0x7f02005c;
    public static final int list_corner_round_bottom = 0x7f02005d;
    public static final int list_corner_round_top = 0x7f02005e;
    public static final int list_corner_shape = 0x7f02005f;
    public static final int list_item_bg = 0x7f020060;
    public static final int list_item_bg_1 = 0x7f020061;
    public static final int list_item_bg_2 = 0x7f020062;
    public static final int middle_btn = 0x7f020063;
    public static final int middle_btn_selected = 0x7f020064;
    public static final int more_shape_bg = 0x7f020065;
    public static final int mzsm = 0x7f020066;
    public static final int next = 0x7f020067;
    /**
     * Index 0x68, decimal 104. A name alone does not make a resource empty; this field is an
     * ordinary id like its neighbours and resolves to whatever image is stored under that name.
     */
    public static final int none = 0x7f020068;
    public static final int ok = 0x7f020069;
    public static final int point1 = 0x7f02006a;
    public static final int point2 = 0x7f02006b;
    public static final int prev = 0x7f02006c;
    public static final int refresh = 0x7f02006d;
    public static final int right_arrow = 0x7f02006e;
    public static final int right_btn = 0x7f02006f;
    public static final int right_btn_selected = 0x7f020070;
    public static final int right_glide = 0x7f020071;
    public static final int right_not_glide = 0x7f020072;
    public static final int right_shape_bg = 0x7f020073;
    public static final int search = 0x7f020074;
    public static final int search_body = 0x7f020075;
    public static final int search_end = 0x7f020076;
    public static final int search_head = 0x7f020077;
    public static final int setting = 0x7f020078;
    public static final int share = 0x7f020079;
    public static final int source_shape_bg = 0x7f02007a;
    public static final int speech = 0x7f02007b;
    public static final int speech_down = 0x7f02007c;
    public static final int speech_img = 0x7f02007d;
    public static final int splash = 0x7f02007e;
    public static final int split_btn = 0x7f02007f;
    public static final int split_left = 0x7f020080;
    public static final int split_right = 0x7f020081;
    public static final int statusbarbg = 0x7f020082;
    public static final int tabbar_bg = 0x7f020083;
    public static final int tabbar_bg_selected = 0x7f020084;
    public static final int text_input_bg = 0x7f020085;
    public static final int time_shape_bg = 0x7f020086;
    public static final int toppartline = 0x7f020087;
    public static final int umeng_socialize_action_back = 0x7f020088;
    public static final int umeng_socialize_action_back_normal = 0x7f020089;
    public static final int umeng_socialize_action_back_selected = 0x7f02008a;
    public static final int umeng_socialize_action_comment_normal = 0x7f02008b;
    public static final int umeng_socialize_action_comment_selected = 0x7f02008c;
    public static final int umeng_socialize_action_item_bg = 0x7f02008d;
    public static final int umeng_socialize_action_like = 0x7f02008e;
    public static final int umeng_socialize_action_personal_icon = 0x7f02008f;
    public static final int umeng_socialize_action_personal_normal = 0x7f020090;
    public static final int umeng_socialize_action_personal_selected = 0x7f020091;
    public static final int umeng_socialize_action_share_icon = 0x7f020092;
    public static final int umeng_socialize_action_share_normal = 0x7f020093;
    public static final int umeng_socialize_action_share_selected = 0x7f020094;
    public static final int umeng_socialize_action_unlike = 0x7f020095;
    public static final int umeng_socialize_actionbar_bg = 0x7f020096;
    public static final int umeng_socialize_at_button = 0x7f020097;
    public static final int umeng_socialize_at_label_bg = 0x7f020098;
    public static final int umeng_socialize_at_normal = 0x7f020099;
    public static final int umeng_socialize_at_search_bg = 0x7f02009a;
    public static final int umeng_socialize_at_selected = 0x7f02009b;
    public static final int umeng_socialize_bind_bg = 0x7f02009c;
    public static final int umeng_socialize_bind_bt = 0x7f02009d;
    public static final int umeng_socialize_bind_select_bg = 0x7f02009e;
    public static final int umeng_socialize_button_blue = 0x7f02009f;
    public static final int umeng_socialize_button_grey = 0x7f0200a0;
    public static final int umeng_socialize_button_grey_blue = 0x7f0200a1;
    public static final int umeng_socialize_button_login = 0x7f0200a2;
    public static final int umeng_socialize_button_login_normal = 0x7f0200a3;
    public static final int umeng_socialize_button_login_pressed = 0x7f0200a4;
    public static final int umeng_socialize_button_red = 0x7f0200a5;
    public static final int umeng_socialize_button_red_blue = 0x7f0200a6;
    public static final int umeng_socialize_button_white = 0x7f0200a7;
    public static final int umeng_socialize_button_white_blue = 0x7f0200a8;
    public static final int umeng_socialize_checked = 0x7f0200a9;
    public static final int umeng_socialize_comment_bg = 0x7f0200aa;
    public static final int umeng_socialize_comment_icon = 0x7f0200ab;
    public static final int umeng_socialize_comment_item_bg_shape = 0x7f0200ac;
    public static final int umeng_socialize_comment_normal = 0x7f0200ad;
    public static final int umeng_socialize_comment_selected = 0x7f0200ae;
    /**
     * The name is used exactly as spelled; code must reference this field by this identifier, and
     * ordering places it after the comment_ names because the fifth letter n sorts after e.
     */
    public static final int umeng_socialize_commnet_header_bg = 0x7f0200af;
    public static final int umeng_socialize_default_avatar = 0x7f0200b0;
    public static final int umeng_socialize_divider_line = 0x7f0200b1;
    public static final int umeng_socialize_douban_off = 0x7f0200b2;
    public static final int umeng_socialize_douban_on = 0x7f0200b3;
    public static final int umeng_socialize_facebook = 0x7f0200b4;
    public static final int umeng_socialize_fetch_image = 0x7f0200b5;
    public static final int umeng_socialize_fetch_image_disabled = 0x7f0200b6;
    public static final int umeng_socialize_fetch_location = 0x7f0200b7;
    public static final int umeng_socialize_fetch_location_disabled = 0x7f0200b8;
    public static final int umeng_socialize_follow_check = 0x7f0200b9;
    public static final int umeng_socialize_follow_off = 0x7f0200ba;
    public static final int umeng_socialize_follow_on = 0x7f0200bb;
    public static final int umeng_socialize_gmail = 0x7f0200bc;
    public static final int umeng_socialize_google = 0x7f0200bd;
    public static final int umeng_socialize_input_bar = 0x7f0200be;
    public static final int umeng_socialize_light_bar_bg = 0x7f0200bf;
    public static final int umeng_socialize_light_bar_bg_pad = 0x7f0200c0;
    public static final int umeng_socialize_location_grey = 0x7f0200c1;
    public static final int umeng_socialize_location_ic = 0x7f0200c2;
    public static final int umeng_socialize_location_mark = 0x7f0200c3;
    public static final int umeng_socialize_location_off = 0x7f0200c4;
    public static final int umeng_socialize_location_on = 0x7f0200c5;
    public static final int umeng_socialize_nav_bar_bg = 0x7f0200c6;
    public static final int umeng_socialize_nav_bar_bg_pad = 0x7f0200c7;
    public static final int umeng_socialize_oauth_check = 0x7f0200c8;
    public static final int umeng_socialize_oauth_check_off = 0x7f0200c9;
    public static final int umeng_socialize_oauth_check_on = 0x7f0200ca;
    public static final int umeng_socialize_pulltorefresh_arrow = 0x7f0200cb;
    public static final int umeng_socialize_pv = 0x7f0200cc;
    public static final int umeng_socialize_qq_login = 0x7f0200cd;
    public static final int umeng_socialize_qq_off = 0x7f0200ce;
    public static final int umeng_socialize_qq_on = 0x7f0200cf;
    public static final int umeng_socialize_qzone_off = 0x7f0200d0;
    public static final int umeng_socialize_qzone_on = 0x7f0200d1;
    public static final int umeng_socialize_refersh = 0x7f0200d2;
    public static final int umeng_socialize_renren_off = 0x7f0200d3;
    public static final int umeng_socialize_renren_on = 0x7f0200d4;
    public static final int umeng_socialize_search_icon = 0x7f0200d5;
    public static final int umeng_socialize_shape_bt = 0x7f0200d6;
    public static final int umeng_socialize_shape_cyan = 0x7f0200d7;
    public static final int umeng_socialize_shape_hollow_grey = 0x7f0200d8;
    public static final int umeng_socialize_shape_red = 0x7f0200d9;
    public static final int umeng_socialize_shape_solid_black = 0x7f0200da;
    public static final int umeng_socialize_shape_solid_grey = 0x7f0200db;
    public static final int umeng_socialize_shape_yellow = 0x7f0200dc;
    public static final int umeng_socialize_share_music = 0x7f0200dd;
    public static final int umeng_socialize_share_pic = 0x7f0200de;
    public static final int umeng_socialize_share_to_button = 0x7f0200df;
    public static final int umeng_socialize_share_transparent_corner = 0x7f0200e0;
    public static final int umeng_socialize_share_video = 0x7f0200e1;
    public static final int umeng_socialize_shareboard_item_background = 0x7f0200e2;
    public static final int umeng_socialize_sidebar_normal = 0x7f0200e3;
    public static final int umeng_socialize_sidebar_selected = 0x7f0200e4;
    public static final int umeng_socialize_sidebar_selector = 0x7f0200e5;
    public static final int umeng_socialize_sina_off = 0x7f0200e6;
    public static final int umeng_socialize_sina_on = 0x7f0200e7;
    public static final int umeng_socialize_slate_bg = 0x7f0200e8;
    public static final int umeng_socialize_sms = 0x7f0200e9;
    public static final int umeng_socialize_switchbutton_bottom = 0x7f0200ea;
    public static final int umeng_socialize_switchbutton_btn_pressed = 0x7f0200eb;
    public static final int umeng_socialize_switchbutton_btn_unpressed = 0x7f0200ec;
    public static final int umeng_socialize_switchbutton_frame = 0x7f0200ed;
    public static final int umeng_socialize_switchbutton_mask = 0x7f0200ee;
    public static final int umeng_socialize_switchimage_choose = 0x7f0200ef;
    public static final int umeng_socialize_switchimage_unchoose = 0x7f0200f0;
    public static final int umeng_socialize_title_back_bt = 0x7f0200f1;
    public static final int umeng_socialize_title_back_bt_normal = 0x7f0200f2;
    public static final int umeng_socialize_title_back_bt_selected = 0x7f0200f3;
    public static final int umeng_socialize_title_right_bt = 0x7f0200f4;
    public static final int umeng_socialize_title_right_bt_normal = 0x7f0200f5;
    public static final int umeng_socialize_title_right_bt_selected = 0x7f0200f6;
    public static final int umeng_socialize_title_tab_button_left = 0x7f0200f7;
    public static final int umeng_socialize_title_tab_button_right = 0x7f0200f8;
    public static final int umeng_socialize_title_tab_left_normal = 0x7f0200f9;
    public static final int umeng_socialize_title_tab_left_pressed = 0x7f0200fa;
    public static final int umeng_socialize_title_tab_right_normal = 0x7f0200fb;
    public static final int umeng_socialize_title_tab_right_pressed = 0x7f0200fc;
    public static final int umeng_socialize_twitter = 0x7f0200fd;
    public static final int umeng_socialize_tx_off = 0x7f0200fe;
    public static final int umeng_socialize_tx_on = 0x7f0200ff;
    public static final int umeng_socialize_ucenter_hbg = 0x7f020100;
    public static final int umeng_socialize_wechat = 0x7f020101;
    public static final int umeng_socialize_window_shadow_pad = 0x7f020102;
    public static final int umeng_socialize_wxcircle = 0x7f020103;
    public static final int umeng_socialize_x_button = 0x7f020104;
    /**
     * Index 0x105, decimal 261, the first name after the prefixed run, because userguide sorts
     * after every name beginning with the run's prefix.
     */
    public static final int userguide = 0x7f020105;
    public static final int widget_line = 0x7f020106;
    public static final int widget_next = 0x7f020107;
    public static final int widget_pause = 0x7f020108;
    public static final int widget_prev = 0x7f020109;
    public static final int widget_refresh = 0x7f02010a;
    public static final int widget_shape_bg_1 = 0x7f02010b;
    public static final int widget_shape_bg_2 = 0x7f02010c;
    public static final int widget_vline = 0x7f02010d;
    public static final int widgetline = 0x7f02010e;
    public static final int word_list_selector_pressed = 0x7f02010f;
    public static final int word_list_selector_selected = 0x7f020110;
    public static final int xct_lthj_about = 0x7f020111;
    public static final int xct_lthj_about_logo = 0x7f020112;
    public static final int xct_lthj_aboutset_icon = 0x7f020113;
    public static final int xct_lthj_accedit_image = 0x7f020114;
    public static final int xct_lthj_add = 0x7f020115;
    public static final int xct_lthj_arrows_above = 0x7f020116;
    public static final int xct_lthj_arrows_below = 0x7f020117;
    public static final int xct_lthj_arrows_right = 0x7f020118;
    public static final int xct_lthj_assure_bg = 0x7f020119;
    public static final int xct_lthj_btn_close = 0x7f02011a;
    public static final int xct_lthj_capitalhold_icon = 0x7f02011b;
    public static final int xct_lthj_capitalmanage_icon = 0x7f02011c;
    public static final int xct_lthj_commpwd_image = 0x7f02011d;
    public static final int xct_lthj_complete_autoregister_eye = 0x7f02011e;
    public static final int xct_lthj_complete_autoregister_quickloginlogo = 0x7f02011f;
    public static final int xct_lthj_custom_img1 = 0x7f020120;
    public static final int xct_lthj_custom_img2 = 0x7f020121;
    public static final int xct_lthj_cut = 0x7f020122;
    public static final int xct_lthj_data_add = 0x7f020123;
    public static final int xct_lthj_data_cut = 0x7f020124;
    public static final int xct_lthj_draw_accmanager2_currentacc_prompt = 0x7f020125;
    public static final int xct_lthj_draw_accmanager2_replace = 0x7f020126;
    public static final int xct_lthj_draw_add_bg = 0x7f020127;
    public static final int xct_lthj_draw_arrow_down = 0x7f020128;
    public static final int xct_lthj_draw_arrow_up = 0x7f020129;
    public static final int xct_lthj_draw_capitalflow_income = 0x7f02012a;
    public static final int xct_lthj_draw_capitalflow_pay = 0x7f02012b;
    public static final int xct_lthj_draw_cut_bg = 0x7f02012c;
    public static final int xct_lthj_draw_disabled_bg = 0x7f02012d;
    public static final int xct_lthj_draw_disabled_sell_bg = 0x7f02012e;
    public static final int xct_lthj_draw_guide1 = 0x7f02012f;
    public static final int xct_lthj_draw_guide2 = 0x7f020130;
    public static final int xct_lthj_draw_guide3 = 0x7f020131;
    public static final int xct_lthj_draw_guide4 = 0x7f020132;
    public static final int xct_lthj_draw_guide5_startbtn_bg = 0x7f020133;
    public static final int xct_lthj_draw_guide_page_common = 0x7f020134;
    public static final int xct_lthj_draw_guide_page_select = 0x7f020135;
    public static final int xct_lthj_draw_idle_deposit_btnbg = 0x7f020136;
    public static final int xct_lthj_draw_idle_getout_btnbg = 0x7f020137;
    public static final int xct_lthj_draw_loginrecord_more = 0x7f020138;
    public static final int xct_lthj_draw_lview_whitebg = 0x7f020139;
    public static final int xct_lthj_draw_moremanager_messagecenter_nostate = 0x7f02013a;
    public static final int xct_lthj_draw_moremanager_messagecenter_state = 0x7f02013b;
    public static final int xct_lthj_draw_myassets_assetsinfo_btnbg_common = 0x7f02013c;
    public static final int xct_lthj_draw_myassets_pie = 0x7f02013d;
    public static final int xct_lthj_draw_myassets_spinner_dropdown = 0x7f02013e;
    public static final int xct_lthj_draw_pulldown_nodata = 0x7f02013f;
    public static final int xct_lthj_draw_select_child_bg = 0x7f020140;
    public static final int xct_lthj_draw_stocksearching_edittext_bg = 0x7f020141;
    public static final int xct_lthj_draw_white_select_child_bg = 0x7f020142;
    public static final int xct_lthj_dynamicpwd_image = 0x7f020143;
    public static final int xct_lthj_edittext = 0x7f020144;
    public static final int xct_lthj_edittext_noenable = 0x7f020145;
    public static final int xct_lthj_empty = 0x7f020146;
    public static final int xct_lthj_entrust_noopenprice = 0x7f020147;
    public static final int xct_lthj_entrust_openprice = 0x7f020148;
    public static final int xct_lthj_entrustquery_icon = 0x7f020149;
    public static final int xct_lthj_envre_icon = 0x7f02014a;
    public static final int xct_lthj_filled_box = 0x7f02014b;
    public static final int xct_lthj_forward = 0x7f02014c;
    public static final int xct_lthj_guaran_rat_bg = 0x7f02014d;
    public static final int xct_lthj_guide_img = 0x7f02014e;
    public static final int xct_lthj_historyusers_icon = 0x7f02014f;
    public static final int xct_lthj_idle_icon = 0x7f020150;
    public static final int xct_lthj_iwantloan_icon = 0x7f020151;
    public static final int xct_lthj_keybord_box = 0x7f020152;
    public static final int xct_lthj_keybord_window_black = 0x7f020153;
    public static final int xct_lthj_keybord_window_black_common = 0x7f020154;
    public static final int xct_lthj_keybord_window_grey = 0x7f020155;
    public static final int xct_lthj_keybord_window_grey_common = 0x7f020156;
    public static final int xct_lthj_keybord_window_pressed = 0x7f020157;
    public static final int xct_lthj_keybord_window_red = 0x7f020158;
    public static final int xct_lthj_keybord_window_red_common = 0x7f020159;
    public static final int xct_lthj_keybtn = 0x7f02015a;
    public static final int xct_lthj_keybtn1 = 0x7f02015b;
    public static final int xct_lthj_keybtn_enlarge = 0x7f02015c;
    public static final int xct_lthj_keybtn_enlarge_1 = 0x7f02015d;
    public static final int xct_lthj_knockdown_his_buy_arrow = 0x7f02015e;
    public static final int xct_lthj_knockdown_his_sell_arrow = 0x7f02015f;
    public static final int xct_lthj_knockdownquery_icon = 0x7f020160;
    public static final int xct_lthj_market_qqaddress = 0x7f020161;
    public static final int xct_lthj_marketentrust_icon = 0x7f020162;
    public static final int xct_lthj_marketorder_icon = 0x7f020163;
    public static final int xct_lthj_more_hotnumber = 0x7f020164;
    public static final int xct_lthj_more_listen2me = 0x7f020165;
    public static final int xct_lthj_more_option_logo = 0x7f020166;
    public static final int xct_lthj_more_sinaweibo_logo = 0x7f020167;
    public static final int xct_lthj_more_support_advices = 0x7f020168;
    public static final int xct_lthj_more_userpro = 0x7f020169;
    public static final int xct_lthj_more_wecan = 0x7f02016a;
    public static final int xct_lthj_more_weixin_logo = 0x7f02016b;
    public static final int xct_lthj_more_xincaitong_logo = 0x7f02016c;
    /**
     * Index 0x16d, decimal 365. Names in this part of the run come in default and selected forms;
     * each form keeps its own id, so a selector that switches between them needs both fields.
     */
    public static final int xct_lthj_mt_draw_bg_greenbtn_common = 0x7f02016d;
    public static final int xct_lthj_mt_draw_bg_redbtn_common = 0x7f02016e;
    public static final int xct_lthj_mt_entrust_price_back = 0x7f02016f;
    public static final int xct_lthj_mt_icon_borrow_default = 0x7f020170;
    public static final int xct_lthj_mt_icon_homeindex_default = 0x7f020171;
    public static final int xct_lthj_mt_icon_more_default = 0x7f020172;
    public static final int xct_lthj_mt_icon_payoff_default = 0x7f020173;
    public static final int xct_lthj_mt_icon_search_default = 0x7f020174;
    public static final int xct_lthj_mt_icon_selected_borrowstore = 0x7f020175;
    public static final int xct_lthj_mt_icon_selected_homeindex = 0x7f020176;
    public static final int xct_lthj_mt_icon_selected_more = 0x7f020177;
    public static final int xct_lthj_mt_icon_selected_payoff_store = 0x7f020178;
    public static final int xct_lthj_mt_icon_selected_search = 0x7f020179;
    public static final int xct_lthj_newquot_draw_subtab_sort_bg_common = 0x7f02017a;
    public static final int xct_lthj_newsharessub_icon = 0x7f02017b;
    public static final int xct_lthj_newstocksub_return = 0x7f02017c;
    public static final int xct_lthj_pricecompare_add = 0x7f02017d;
    public static final int xct_lthj_pricecompare_cut = 0x7f02017e;
    public static final int xct_lthj_problem = 0x7f02017f;
    public static final int xct_lthj_pwd_btn = 0x7f020180;
    public static final int xct_lthj_pwd_btn_checked = 0x7f020181;
    public static final int xct_lthj_pwd_checkbox = 0x7f020182;
    public static final int xct_lthj_quotrefreshrate = 0x7f020183;
    public static final int xct_lthj_radio = 0x7f020184;
    public static final int xct_lthj_radio_btn = 0x7f020185;
    public static final int xct_lthj_radio_check = 0x7f020186;
    public static final int xct_lthj_radio_check_error = 0x7f020187;
    public static final int xct_lthj_radio_check_null = 0x7f020188;
    public static final int xct_lthj_refresh = 0x7f020189;
    /**
     * Index 0x18a, decimal 394. The double underscore in these names is part of the identifier
     * and, since underscore sorts before letters, keeps this block together ahead of screen_arrow.
     */
    public static final int xct_lthj_rrcb_draw_vpi__tab_indicator = 0x7f02018a;
    public static final int xct_lthj_rrcb_draw_vpi__tab_selected_focused_holo = 0x7f02018b;
    public static final int xct_lthj_rrcb_draw_vpi__tab_selected_holo = 0x7f02018c;
    public static final int xct_lthj_rrcb_draw_vpi__tab_selected_pressed_holo = 0x7f02018d;
    public static final int xct_lthj_rrcb_draw_vpi__tab_unselected_focused_holo = 0x7f02018e;
    public static final int xct_lthj_rrcb_draw_vpi__tab_unselected_holo = 0x7f02018f;
    public static final int xct_lthj_rrcb_draw_vpi__tab_unselected_pressed_holo = 0x7f020190;
    public static final int xct_lthj_screen_arrow = 0x7f020191;
    public static final int xct_lthj_search = 0x7f020192;
    public static final int xct_lthj_seekbar_back = 0x7f020193;
    public static final int xct_lthj_seekbar_style = 0x7f020194;
    public static final int xct_lthj_select_nofind_bg = 0x7f020195;
    public static final int xct_lthj_select_search_back = 0x7f020196;
    public static final int xct_lthj_sell_but = 0x7f020197;
    public static final int xct_lthj_share_btn = 0x7f020198;
    public static final int xct_lthj_share_timeline_icon = 0x7f020199;
    public static final int xct_lthj_share_weibo_add_imag = 0x7f02019a;
    public static final int xct_lthj_share_weibo_icon = 0x7f02019b;
    public static final int xct_lthj_share_weibo_remove_imag = 0x7f02019c;
    public static final int xct_lthj_share_wx_icon = 0x7f02019d;
    public static final int xct_lthj_skin_accountsethide_back = 0x7f02019e;
    public static final int xct_lthj_skin_button = 0x7f02019f;
    public static final int xct_lthj_skin_capital_history_item_button = 0x7f0201a0;
    public static final int xct_lthj_skin_draw_accmanage2_more_bg = 0x7f0201a1;
    public static final int xct_lthj_skin_draw_accountsethide_back = 0x7f0201a2;
    public static final int xct_lthj_skin_draw_accountsethide_items_back = 0x7f0201a3;
    public static final int xct_lthj_skin_draw_allaccmanager_lview_itembg = 0x7f0201a4;
    public static final int xct_lthj_skin_draw_assets_totleassets_bg = 0x7f0201a5;
    public static final int xct_lthj_skin_draw_frame_bottom_but = 0x7f0201a6;
    public static final int xct_lthj_skin_draw_list_topback = 0x7f0201a7;
    public static final int xct_lthj_skin_draw_login_bname_bg = 0x7f0201a8;
    public static final int xct_lthj_skin_draw_lview_bg = 0x7f0201a9;
    public static final int xct_lthj_skin_draw_lview_top_bg = 0x7f0201aa;
    public static final int xct_lthj_skin_draw_myassets_assetsinfo_btnbg = 0x7f0201ab;
    public static final int xct_lthj_skin_draw_myassets_assetsinfo_btnbg_pressed = 0x7f0201ac;
    public static final int xct_lthj_skin_draw_myassets_dialog = 0x7f0201ad;
    public static final int xct_lthj_skin_draw_myassets_holdstocks_detailinfo_topbg = 0x7f0201ae;
    public static final int xct_lthj_skin_draw_myassets_spinner_bg = 0x7f0201af;
    public static final int xct_lthj_skin_draw_skinicon = 0x7f0201b0;
    public static final int xct_lthj_skin_draw_spinner_dropdown_itembg = 0x7f0201b1;
    public static final int xct_lthj_skin_draw_tab_back = 0x7f0201b2;
    public static final int xct_lthj_skin_draw_title_back = 0x7f0201b3;
    public static final int xct_lthj_skin_draw_usermessage_button = 0x7f0201b4;
    public static final int xct_lthj_skin_frame_bottom_layout = 0x7f0201b5;
    public static final int xct_lthj_skin_gray_but = 0x7f0201b6;
    public static final int xct_lthj_skin_list_topback = 0x7f0201b7;
    public static final int xct_lthj_skin_newtrader_itembg = 0x7f0201b8;
    public static final int xct_lthj_skin_qoutbutton = 0x7f0201b9;
    public static final int xct_lthj_skin_rightback = 0x7f0201ba;
    public static final int xct_lthj_skin_tab_back = 0x7f0201bb;
    public static final int xct_lthj_skin_tab_items_back = 0x7f0201bc;
    public static final int xct_lthj_skin_title_back = 0x7f0201bd;
    public static final int xct_lthj_skin_usermessage_button = 0x7f0201be;
    public static final int xct_lthj_splash = 0x7f0201bf;
    public static final int xct_lthj_splash_1 = 0x7f0201c0;
    public static final int xct_lthj_splash_center = 0x7f0201c1;
    public static final int xct_lthj_splash_prompt_back = 0x7f0201c2;
    public static final int xct_lthj_stock_associate_clound = 0x7f0201c3;
    public static final int xct_lthj_theme_change = 0x7f0201c4;
    public static final int xct_lthj_title_btn_bg = 0x7f0201c5;
    public static final int xct_lthj_toggle_close = 0x7f0201c6;
    public static final int xct_lthj_toggle_open = 0x7f0201c7;
    public static final int xct_lthj_togglebut = 0x7f0201c8;
    public static final int xct_lthj_traderstate_maintain_btnbg = 0x7f0201c9;
    public static final int xct_lthj_traderstate_update_btnbg = 0x7f0201ca;
    public static final int xct_lthj_transfer_dir_tag = 0x7f0201cb;
    public static final int xct_lthj_ttt = 0x7f0201cc;
    public static final int xct_lthj_usermanager_changeuser_icon = 0x7f0201cd;
    public static final int xct_lthj_userpwd_image = 0x7f0201ce;
    public static final int xct_lthj_versions = 0x7f0201cf;
    public static final int xct_lthj_weixin_scanning = 0x7f0201d0;
    public static final int xct_lthj_whitebg_click = 0x7f0201d1;
    /**
     * Index 0x1d2, decimal 466, the first name after the second prefixed run, because z sorts
     * after x.
     */
    public static final int zoom_in_disable = 0x7f0201d2;
    public static final int zoom_in_normal = 0x7f0201d3;
    public static final int zoom_out_disable = 0x7f0201d4;
    public static final int zoom_out_normal = 0x7f0201d5;
    public static final int zoomin_t = 0x7f0201d6;
    /**
     * The last entry: 0x7f0201d7 & 0xffff is 0x1d7, decimal 471, so the class covers indexes 0 to
     * 471, which is 472 ids. Any value outside that range with the same package and type bytes has
     * no field here.
     */
    public static final int zoomout_t = 0x7f0201d7;
}
