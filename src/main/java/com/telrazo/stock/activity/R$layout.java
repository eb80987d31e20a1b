/*
 * Holds the integer resource identifiers for the app's layout resources. Each layout is one public
 * static final int named after it, so code can refer to a layout by a named constant instead of a
 * raw number. Every value follows the Android resource ID form 0xPPTTEEEE. The top byte 0x7f marks
 * the application package, and the next byte 0x03 is shared by every entry here. The low 16 bits
 * are the entry index. There is no state beyond these constants and no call order; fields are
 * simply read, as in R$layout.main.
 */
package com.telrazo.stock.activity;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies the default one,
 * but no instance is needed because every member is static. Each field is a compile-time constant,
 * a static final int with a literal initializer, so javac copies its value into every class that
 * reads it. A changed value here reaches those classes only when they are recompiled as well.
 */
public final class R$layout {
    /**
     * First entry, index 0: 0x7f030000 minus the shared 0x7f030000 base is 0. From here each field
     * is exactly one higher than the field above it. So an entry's index equals its position in
     * this list, counting from zero.
     */
    public static final int about=0x7f030000;
    /**
     * The one-step rule in action: adviser_item is second in the list, so its value is the base
     * plus 1, giving 0x7f030001.
     */
    public static final int adviser_item=0x7f030001;
    public static final int answer_item=0x7f030002;
    public static final int appwidget_provider=0x7f030003;
    public static final int askquestion=0x7f030004;
    public static final int column_item=0x7f030005;
    public static final int combinekeyboard=0x7f030006;
    public static final int custom_dialog=0x7f030007;
    public static final int custom_notification=0x7f030008;
    public static final int detail_item=0x7f030009;
    /**
     * details is the eleventh entry, so its index is 10, written 0x0a in hex. It is not written
     * 0x10, so counting the low digits in decimal would give wrong values.
     */
    public static final int details=0x7f03000a;
    public static final int divprice_item=0x7f03000b;
    public static final int error=0x7f03000c;
    public static final int findnews=0x7f03000d;
    public static final int findquestion=0x7f03000e;
    /**
     * findstock at 0x0f (15) is followed by findstock_item at 0x10 (16). The carry into the next
     * hex digit keeps the run unbroken.
     */
    public static final int findstock=0x7f03000f;
    public static final int findstock_item=0x7f030010;
    public static final int grid_item=0x7f030011;
    public static final int groupslisthead=0x7f030012;
    public static final int groupslistitem=0x7f030013;
    public static final int help=0x7f030014;
    public static final int helpmenu=0x7f030015;
    public static final int indexcommon=0x7f030016;
    public static final int infocontent=0x7f030017;
    public static final int infomain=0x7f030018;
    public static final int infotitle=0x7f030019;
    public static final int listview_footer=0x7f03001a;
    public static final int listview_header=0x7f03001b;
    public static final int logindialog=0x7f03001c;
    /**
     * main holds 0x7f03001d, which is index 29. As a decimal int that is 2130706432 + 196608 + 29
     * = 2130903069. Every value here is below 0x7fffffff, so the sign bit stays clear and all
     * constants are positive ints.
     */
    public static final int main=0x7f03001d;
    public static final int mainanswer_item=0x7f03001e;
    public static final int mainbottom=0x7f03001f;
    public static final int modifypassworddialog=0x7f030020;
    public static final int more=0x7f030021;
    public static final int more_item=0x7f030022;
    /**
     * Names run in ascending character order, and a name's value follows its slot in that order.
     * mystock comes before mystockcolumn_item because a name that is a prefix of another sorts
     * first, giving 0x23 then 0x24.
     */
    public static final int mystock=0x7f030023;
    public static final int mystockcolumn_item=0x7f030024;
    public static final int mzsm=0x7f030025;
    public static final int mztk=0x7f030026;
    public static final int news_item=0x7f030027;
    public static final int notedialog=0x7f030028;
    public static final int noticeparams=0x7f030029;
    public static final int prepaycard=0x7f03002a;
    public static final int question_item=0x7f03002b;
    public static final int questiondetail=0x7f03002c;
    public static final int quote=0x7f03002d;
    public static final int quotelisthead=0x7f03002e;
    public static final int quoteparams=0x7f03002f;
    /**
     * rank through ranklistitem fill six consecutive slots, 0x30 to 0x35. ranklisthead sorts ahead
     * of its longer forms ranklisthead_capital, _price and _volume by the prefix-first rule.
     */
    public static final int rank=0x7f030030;
    public static final int ranklisthead=0x7f030031;
    public static final int ranklisthead_capital=0x7f030032;
    public static final int ranklisthead_price=0x7f030033;
    public static final int ranklisthead_volume=0x7f030034;
    public static final int ranklistitem=0x7f030035;
    public static final int regist=0x7f030036;
    public static final int server=0x7f030037;
    public static final int server_item=0x7f030038;
    public static final int servicesubscribe=0x7f030039;
    public static final int setting=0x7f03003a;
    public static final int setting_item=0x7f03003b;
    public static final int similarquestion=0x7f03003c;
    public static final int speechlist=0x7f03003d;
    public static final int speechlist_item=0x7f03003e;
    public static final int stockbottom=0x7f03003f;
    public static final int stockgroups=0x7f030040;
    public static final int stockindex=0x7f030041;
    public static final int stockinfo=0x7f030042;
    /**
     * An underscore sorts before lowercase letters in character order. So stocklist_item (0x43)
     * precedes stocklistbottom (0x44), even though both share the stocklist stem.
     */
    public static final int stocklist_item=0x7f030043;
    public static final int stocklistbottom=0x7f030044;
    public static final int stocklisthead=0x7f030045;
    public static final int stocklistitem=0x7f030046;
    public static final int stockmain=0x7f030047;
    public static final int stockmain_item=0x7f030048;
    public static final int stockquote=0x7f030049;
    public static final int stockquote_info=0x7f03004a;
    public static final int tabbutton=0x7f03004b;
    public static final int techparams=0x7f03004c;
    public static final int title_item=0x7f03004d;
    /**
     * Start of a run of 29 entries that share this name prefix, indexes 0x4e to 0x6a (78 to 106).
     * They are contiguous only because of the sort order; the values carry no grouping beyond
     * that.
     */
    public static final int umeng_socialize_actionbar=0x7f03004e;
    public static final int umeng_socialize_at_item=0x7f03004f;
    public static final int umeng_socialize_at_overlay=0x7f030050;
    public static final int umeng_socialize_at_view=0x7f030051;
    public static final int umeng_socialize_base_alert_dialog=0x7f030052;
    public static final int umeng_socialize_base_alert_dialog_button=0x7f030053;
    public static final int umeng_socialize_bind_select_dialog=0x7f030054;
    public static final int umeng_socialize_comment_content=0x7f030055;
    public static final int umeng_socialize_comment_detail=0x7f030056;
    public static final int umeng_socialize_comment_detail_nomap=0x7f030057;
    public static final int umeng_socialize_comment_item=0x7f030058;
    public static final int umeng_socialize_comment_more=0x7f030059;
    public static final int umeng_socialize_comment_view=0x7f03005a;
    public static final int umeng_socialize_composer_header=0x7f03005b;
    public static final int umeng_socialize_failed_load_page=0x7f03005c;
    public static final int umeng_socialize_full_alert_dialog=0x7f03005d;
    public static final int umeng_socialize_full_alert_dialog_item=0x7f03005e;
    public static final int umeng_socialize_full_curtain=0x7f03005f;
    public static final int umeng_socialize_oauth_dialog=0x7f030060;
    public static final int umeng_socialize_post_comment=0x7f030061;
    public static final int umeng_socialize_post_comment_platform=0x7f030062;
    public static final int umeng_socialize_post_share=0x7f030063;
    public static final int umeng_socialize_pull_to_refresh_header=0x7f030064;
    public static final int umeng_socialize_shareboard_item=0x7f030065;
    public static final int umeng_socialize_simple_spinner_item=0x7f030066;
    public static final int umeng_socialize_titile_bar=0x7f030067;
    public static final int umeng_socialize_titile_bar_comment=0x7f030068;
    public static final int umeng_socialize_ucenter=0x7f030069;
    /**
     * Last entry of that run, index 0x6a = 106. userguide continues at 0x6b (107) with no gap,
     * since 'us' sorts after 'um'.
     */
    public static final int umeng_socialize_ucenter_platform_item=0x7f03006a;
    public static final int userguide=0x7f03006b;
    public static final int userregistdialog=0x7f03006c;
    /**
     * wengu (0x6d, 109) comes before its two longer forms, wenguanswer at 0x6e and wengutopbar at
     * 0x6f.
     */
    public static final int wengu=0x7f03006d;
    public static final int wenguanswer=0x7f03006e;
    public static final int wengutopbar=0x7f03006f;
    /**
     * Opens the largest run: 201 entries sharing the xct_lthj_ prefix, from 0x70 (112) to 0x138
     * (312). This run fills the rest of the class.
     */
    public static final int xct_lthj_aboutdialog=0x7f030070;
    public static final int xct_lthj_aboutrelief=0x7f030071;
    public static final int xct_lthj_acctype_portrait=0x7f030072;
    public static final int xct_lthj_apk_more_portrait=0x7f030073;
    public static final int xct_lthj_assure_scale_view=0x7f030074;
    public static final int xct_lthj_capitalakeyc_items=0x7f030075;
    public static final int xct_lthj_capitalakeyc_portrait=0x7f030076;
    public static final int xct_lthj_capitalallot_portrait=0x7f030077;
    public static final int xct_lthj_capitalflow_items=0x7f030078;
    public static final int xct_lthj_capitalmanage_portrait=0x7f030079;
    public static final int xct_lthj_capitaltransfer_items=0x7f03007a;
    public static final int xct_lthj_complete_auto_register=0x7f03007b;
    public static final int xct_lthj_complete_find_password=0x7f03007c;
    public static final int xct_lthj_complete_login=0x7f03007d;
    public static final int xct_lthj_complete_register=0x7f03007e;
    public static final int xct_lthj_complete_sms_verify=0x7f03007f;
    public static final int xct_lthj_data_portrait=0x7f030080;
    public static final int xct_lthj_deliveryorder_bank_items=0x7f030081;
    public static final int xct_lthj_deliveryorder_security_items=0x7f030082;
    public static final int xct_lthj_department_portrait=0x7f030083;
    public static final int xct_lthj_entrust_items=0x7f030084;
    public static final int xct_lthj_entrust_portrait=0x7f030085;
    public static final int xct_lthj_envre_portrait=0x7f030086;
    /**
     * feedback_dialog (0x87) and feedback_portrait (0x88) are separate constants with adjacent
     * values. Passing one where the other is meant compiles without complaint, because both are
     * plain ints.
     */
    public static final int xct_lthj_feedback_dialog=0x7f030087;
    public static final int xct_lthj_feedback_portrait=0x7f030088;
    public static final int xct_lthj_frame_portrait=0x7f030089;
    public static final int xct_lthj_help_group=0x7f03008a;
    public static final int xct_lthj_help_portrait=0x7f03008b;
    public static final int xct_lthj_hisvesions=0x7f03008c;
    public static final int xct_lthj_hisvesions_items=0x7f03008d;
    public static final int xct_lthj_idle_deposit_portrait=0x7f03008e;
    public static final int xct_lthj_idle_getout_portrait=0x7f03008f;
    public static final int xct_lthj_idle_position_items=0x7f030090;
    public static final int xct_lthj_idle_product_items=0x7f030091;
    public static final int xct_lthj_idle_product_portrait=0x7f030092;
    /**
     * idle_product_portrait (0x92) precedes idleframe (0x93) because the underscore after "idle"
     * sorts before 'f'.
     */
    public static final int xct_lthj_idleframe=0x7f030093;
    /**
     * Seven keyboard entries run from 0x94 to 0x9a. The _window names follow _sign because 'w'
     * sorts after 's', and each _window group again puts its shortest name first.
     */
    public static final int xct_lthj_keyboard=0x7f030094;
    public static final int xct_lthj_keyboard_letter=0x7f030095;
    public static final int xct_lthj_keyboard_num=0x7f030096;
    public static final int xct_lthj_keyboard_sign=0x7f030097;
    public static final int xct_lthj_keyboard_window=0x7f030098;
    public static final int xct_lthj_keyboard_window_letter=0x7f030099;
    public static final int xct_lthj_keyboard_window_num=0x7f03009a;
    public static final int xct_lthj_layout_changepass_portrait=0x7f03009b;
    public static final int xct_lthj_layout_detailedrules=0x7f03009c;
    public static final int xct_lthj_layout_dialog=0x7f03009d;
    public static final int xct_lthj_layout_dialog_lilayout=0x7f03009e;
    public static final int xct_lthj_layout_dialog_notitle_items=0x7f03009f;
    public static final int xct_lthj_layout_dialog_onlybtn=0x7f0300a0;
    public static final int xct_lthj_layout_dialog_progressbar=0x7f0300a1;
    public static final int xct_lthj_layout_entrustbs_stockassociate_portrait=0x7f0300a2;
    public static final int xct_lthj_layout_footdown_nodata=0x7f0300a3;
    /**
     * Digits sort before letters, so guide_view1 to guide_view4 (0xa4 to 0xa7) come ahead of
     * guide_viewdoor (0xa8) and guide_viewpager (0xa9).
     */
    public static final int xct_lthj_layout_guide_view1=0x7f0300a4;
    public static final int xct_lthj_layout_guide_view2=0x7f0300a5;
    public static final int xct_lthj_layout_guide_view3=0x7f0300a6;
    public static final int xct_lthj_layout_guide_view4=0x7f0300a7;
    public static final int xct_lthj_layout_guide_viewdoor=0x7f0300a8;
    public static final int xct_lthj_layout_guide_viewpager=0x7f0300a9;
    public static final int xct_lthj_layout_input_dialog=0x7f0300aa;
    public static final int xct_lthj_layout_more_accmanager2=0x7f0300ab;
    public static final int xct_lthj_layout_more_accmanager2_loginrecord=0x7f0300ac;
    public static final int xct_lthj_layout_more_accmanager2_loginrecord_item_content=0x7f0300ad;
    public static final int xct_lthj_layout_more_accmanager2_loginrecord_item_group=0x7f0300ae;
    public static final int xct_lthj_layout_more_accmanager2_lview_item=0x7f0300af;
    public static final int xct_lthj_layout_more_accmanager2_messagecenter_titlelview=0x7f0300b0;
    public static final int xct_lthj_layout_more_accmanager2_messagecenter_titlelview_item=0x7f0300b1;
    public static final int xct_lthj_layout_myassets=0x7f0300b2;
    public static final int xct_lthj_layout_myassets_holdstocks_detailinfo=0x7f0300b3;
    public static final int xct_lthj_layout_myassets_holdstocks_lview_item=0x7f0300b4;
    public static final int xct_lthj_layout_myassets_query_detailinfo_lview_item=0x7f0300b5;
    public static final int xct_lthj_layout_myassets_spinner_dropdown=0x7f0300b6;
    public static final int xct_lthj_layout_myassets_spinner_dropdown_item=0x7f0300b7;
    public static final int xct_lthj_layout_myassets_spinner_item=0x7f0300b8;
    public static final int xct_lthj_layout_myassets_totalassets_pie=0x7f0300b9;
    public static final int xct_lthj_layout_myassets_totalassets_pie_item=0x7f0300ba;
    /**
     * Index 0xbb is 187. The low 16 bits have room for indexes up to 0xffff, far beyond the 313
     * used here, so the middle byte stays 0x03 for every field in the class.
     */
    public static final int xct_lthj_layout_pulldown_footer=0x7f0300bb;
    public static final int xct_lthj_layout_pulldown_header=0x7f0300bc;
    public static final int xct_lthj_layout_pulldown_listview=0x7f0300bd;
    public static final int xct_lthj_layout_pulldown_new_foundation_listview=0x7f0300be;
    public static final int xct_lthj_layout_pulldown_nodata=0x7f0300bf;
    public static final int xct_lthj_layout_pulldown_nodata_bak=0x7f0300c0;
    public static final int xct_lthj_layout_query_queryknockdown_lview_item=0x7f0300c1;
    public static final int xct_lthj_layout_safetylogin=0x7f0300c2;
    public static final int xct_lthj_layout_theme_item=0x7f0300c3;
    public static final int xct_lthj_listview_foot_portrait=0x7f0300c4;
    public static final int xct_lthj_listview_portrait=0x7f0300c5;
    public static final int xct_lthj_market_portrait=0x7f0300c6;
    public static final int xct_lthj_market_sell_portrait=0x7f0300c7;
    public static final int xct_lthj_marketframe_portrait=0x7f0300c8;
    public static final int xct_lthj_microchannel_portrait=0x7f0300c9;
    public static final int xct_lthj_more_portrait=0x7f0300ca;
    /**
     * The xct_lthj_mt_ names begin here at 0xcb (203) and run through mt_query_revoke_items at
     * 0xfc (252). That makes 50 entries, all between xct_lthj_more_portrait and
     * xct_lthj_myoption_portrait.
     */
    public static final int xct_lthj_mt_account=0x7f0300cb;
    public static final int xct_lthj_mt_contract=0x7f0300cc;
    public static final int xct_lthj_mt_finished_transaction=0x7f0300cd;
    public static final int xct_lthj_mt_finished_transaction_item=0x7f0300ce;
    public static final int xct_lthj_mt_homeframe=0x7f0300cf;
    public static final int xct_lthj_mt_homepage_style=0x7f0300d0;
    public static final int xct_lthj_mt_layout_assure_dialog=0x7f0300d1;
    public static final int xct_lthj_mt_layout_assure_dialog_full=0x7f0300d2;
    public static final int xct_lthj_mt_layout_buycoupon2repay=0x7f0300d3;
    public static final int xct_lthj_mt_layout_buycoupon2repay_fivequot=0x7f0300d4;
    public static final int xct_lthj_mt_layout_cashcouponsalso=0x7f0300d5;
    public static final int xct_lthj_mt_layout_contracttrade=0x7f0300d6;
    public static final int xct_lthj_mt_layout_contracttrade_items=0x7f0300d7;
    public static final int xct_lthj_mt_layout_frameactivity=0x7f0300d8;
    public static final int xct_lthj_mt_layout_liquidation=0x7f0300d9;
    public static final int xct_lthj_mt_layout_liquidation_nodata=0x7f0300da;
    public static final int xct_lthj_mt_layout_liquidation_rq_items=0x7f0300db;
    public static final int xct_lthj_mt_layout_liquidation_rz_items=0x7f0300dc;
    public static final int xct_lthj_mt_layout_liquidation_spinner_dropdown_item=0x7f0300dd;
    public static final int xct_lthj_mt_layout_liquidation_spinner_item=0x7f0300de;
    public static final int xct_lthj_mt_layout_liquidation_viewpager=0x7f0300df;
    public static final int xct_lthj_mt_layout_mergerrepayment=0x7f0300e0;
    public static final int xct_lthj_mt_layout_myassets_holdstocks_detailinfo=0x7f0300e1;
    public static final int xct_lthj_mt_layout_ordersend_viewpager=0x7f0300e2;
    public static final int xct_lthj_mt_layout_position_detailinfo=0x7f0300e3;
    public static final int xct_lthj_mt_layout_query_viewpager=0x7f0300e4;
    public static final int xct_lthj_mt_layout_repayment=0x7f0300e5;
    public static final int xct_lthj_mt_layout_sellcoupon2repay=0x7f0300e6;
    public static final int xct_lthj_mt_layout_titlellayout=0x7f0300e7;
    public static final int xct_lthj_mt_layout_titlerlayout=0x7f0300e8;
    /**
     * mt_main_tab (0xe9) sorts after every mt_layout_ name because 'm' follows 'l'.
     * mt_main_tab_ordersendsa follows directly at 0xea as its longer form.
     */
    public static final int xct_lthj_mt_main_tab=0x7f0300e9;
    public static final int xct_lthj_mt_main_tab_ordersendsa=0x7f0300ea;
    public static final int xct_lthj_mt_more=0x7f0300eb;
    public static final int xct_lthj_mt_more_entrustassure=0x7f0300ec;
    public static final int xct_lthj_mt_more_entrustassure_content_buy=0x7f0300ed;
    public static final int xct_lthj_mt_more_entrustassure_content_sell=0x7f0300ee;
    public static final int xct_lthj_mt_more_entrustassure_content_transfer=0x7f0300ef;
    /**
     * mt_myoption_portrait here (0xf0) and myoption_portrait further down (0xfd) are distinct
     * constants with distinct values; the shared tail does not make them interchangeable.
     */
    public static final int xct_lthj_mt_myoption_portrait=0x7f0300f0;
    public static final int xct_lthj_mt_ordersend_hisrecode_portrait=0x7f0300f1;
    public static final int xct_lthj_mt_ordersend_items=0x7f0300f2;
    public static final int xct_lthj_mt_ordersend_portrait=0x7f0300f3;
    public static final int xct_lthj_mt_ordersend_sell_items=0x7f0300f4;
    public static final int xct_lthj_mt_ordersend_sell_portrait=0x7f0300f5;
    public static final int xct_lthj_mt_ordersend_stockassociate_portrait=0x7f0300f6;
    public static final int xct_lthj_mt_ordersend_underlsec_item=0x7f0300f7;
    public static final int xct_lthj_mt_position=0x7f0300f8;
    public static final int xct_lthj_mt_position_item=0x7f0300f9;
    public static final int xct_lthj_mt_query_entrust_items=0x7f0300fa;
    public static final int xct_lthj_mt_query_knockdown_item=0x7f0300fb;
    public static final int xct_lthj_mt_query_revoke_items=0x7f0300fc;
    public static final int xct_lthj_myoption_portrait=0x7f0300fd;
    public static final int xct_lthj_navigation_items=0x7f0300fe;
    /**
     * The four new_function_foundation_exch_record_ entries run from 0xff to 0x102. Here 0xff is
     * 255 and 0x100 is 256, so the index carries into the third hex digit without breaking the
     * one-step run.
     */
    public static final int xct_lthj_new_function_foundation_exch_record_header_item=0x7f0300ff;
    public static final int xct_lthj_new_function_foundation_exch_record_list_item=0x7f030100;
    public static final int xct_lthj_new_function_foundation_exch_record_main=0x7f030101;
    public static final int xct_lthj_new_function_foundation_exch_record_main_footer=0x7f030102;
    public static final int xct_lthj_new_function_profit_item=0x7f030103;
    public static final int xct_lthj_new_function_profit_main=0x7f030104;
    /**
     * newsharessub_items (0x105) lands before every newsharesub_ name because, at the first letter
     * where they differ, 's' sorts before 'u'.
     */
    public static final int xct_lthj_newsharessub_items=0x7f030105;
    public static final int xct_lthj_newsharesub_newstock_item=0x7f030106;
    public static final int xct_lthj_newsharesub_portrait=0x7f030107;
    public static final int xct_lthj_newsharesub_queryhisstock_item=0x7f030108;
    public static final int xct_lthj_newsharesub_queryhisstock_portrait=0x7f030109;
    public static final int xct_lthj_newsharesub_querynewstock_item=0x7f03010a;
    public static final int xct_lthj_newsharesub_querynewstock_portrait=0x7f03010b;
    public static final int xct_lthj_newsharesub_querynum_item=0x7f03010c;
    public static final int xct_lthj_newsharesub_querynum_portrait=0x7f03010d;
    public static final int xct_lthj_newtradebuy_portrait=0x7f03010e;
    public static final int xct_lthj_newtradesell_portrait=0x7f03010f;
    public static final int xct_lthj_overlay=0x7f030110;
    public static final int xct_lthj_overtimedialog_item=0x7f030111;
    public static final int xct_lthj_overtimedialog_portrait=0x7f030112;
    public static final int xct_lthj_query_viewpager=0x7f030113;
    public static final int xct_lthj_querystock=0x7f030114;
    public static final int xct_lthj_quotrefreshrate_portrait=0x7f030115;
    public static final int xct_lthj_reverse_repo_frame=0x7f030116;
    public static final int xct_lthj_reverse_repo_guidebuy=0x7f030117;
    public static final int xct_lthj_reverse_repo_guidebuy_item=0x7f030118;
    public static final int xct_lthj_reverse_repo_guidebuy_view_pager=0x7f030119;
    public static final int xct_lthj_reverse_repo_revoke=0x7f03011a;
    public static final int xct_lthj_reverse_repo_revoke_item=0x7f03011b;
    /**
     * Ten entries with the rrcb_layout_ prefix fill 0x11c to 0x125. Their titlellayout and
     * titlerlayout close the group, since 't' is the last starting letter among them.
     */
    public static final int xct_lthj_rrcb_layout_buy=0x7f03011c;
    public static final int xct_lthj_rrcb_layout_buy_confirm=0x7f03011d;
    public static final int xct_lthj_rrcb_layout_buy_fivequot=0x7f03011e;
    public static final int xct_lthj_rrcb_layout_buy_viewpager=0x7f03011f;
    public static final int xct_lthj_rrcb_layout_query=0x7f030120;
    public static final int xct_lthj_rrcb_layout_query_expired_lview_item=0x7f030121;
    public static final int xct_lthj_rrcb_layout_query_unexpired_lview_item=0x7f030122;
    public static final int xct_lthj_rrcb_layout_query_viewpager=0x7f030123;
    public static final int xct_lthj_rrcb_layout_titlellayout=0x7f030124;
    public static final int xct_lthj_rrcb_layout_titlerlayout=0x7f030125;
    /**
     * screen_items (0x126) precedes screen_items2 (0x127) by the prefix-first rule. Both precede
     * screen_portrait (0x128) because 'i' sorts before 'p'.
     */
    public static final int xct_lthj_screen_items=0x7f030126;
    public static final int xct_lthj_screen_items2=0x7f030127;
    public static final int xct_lthj_screen_portrait=0x7f030128;
    public static final int xct_lthj_select_child=0x7f030129;
    public static final int xct_lthj_select_group=0x7f03012a;
    public static final int xct_lthj_share_dialog=0x7f03012b;
    public static final int xct_lthj_simplemore_portrait=0x7f03012c;
    public static final int xct_lthj_splash_portrait=0x7f03012d;
    public static final int xct_lthj_themechange_portrait=0x7f03012e;
    public static final int xct_lthj_tradelogin_portrait=0x7f03012f;
    public static final int xct_lthj_trader_portrait=0x7f030130;
    public static final int xct_lthj_transfer_select_bank_acnt_list=0x7f030131;
    public static final int xct_lthj_transfer_select_bank_acnt_list_item=0x7f030132;
    public static final int xct_lthj_transferinfo_items=0x7f030133;
    /**
     * transfers_portrait (0x134) and transfers_portrait_order_list (0x135) follow the same
     * prefix-first order.
     */
    public static final int xct_lthj_transfers_portrait=0x7f030134;
    public static final int xct_lthj_transfers_portrait_order_list=0x7f030135;
    public static final int xct_lthj_userlogin_items=0x7f030136;
    public static final int xct_lthj_userlogin_portrait=0x7f030137;
    /**
     * Last entry, index 0x138 = 312, so the class holds 313 constants numbered 0 to 312 with none
     * skipped. 0x7f030139 is the first value in this series not already taken by a field here.
     */
    public static final int xct_lthj_weibo_content_layout=0x7f030138;
  }
