/*
 * Builds and shows the app's pop-ups: platform AlertDialogs for messages, lists and custom views,
 * and skinned PopupBuilder windows for confirmations, key/value detail lists and a feedback form,
 * plus static toasts and a session reset. Every PopupBuilder method first replaces dialogView,
 * then styles it, either directly or through showDetailDialog into applyDialogStyle, by filling
 * id-keyed drawable and color maps and handing them to the builder's helper. It then wires the
 * button listeners, picks a size mode, sets the animation and shows the popup. The AlertDialog
 * methods each overwrite alertDialog, so dismissAlertDialog reaches only the one shown last, and
 * dialogView likewise holds only the latest popup. Most styled methods take resources from the
 * skin context when AppSettings loginType equals "0" and from the host context otherwise.
 */
package norvevia.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lthj.exchangestock.FlashGridActv;

import norvevia.adapter.StockListAdapter;
import norvevia.exch.ui.FrameActiv;
import norvevia.myview.PopupBuilder;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

/**
 * Each instance keeps the context passed to its constructor and the most recent dialog of each
 * kind, so a caller that wants to dismiss a dialog later must keep the same helper instance it
 * used to show it.
 */
public final class DialogHelper {
    private Dialog dialog;
    /**
     * Overwritten by every AlertDialog-based show method, so it always refers to the dialog
     * created last, whether or not that dialog is still on screen.
     */
    private AlertDialog alertDialog;
    /**
     * Each show method builds a fresh builder before using it, so nothing configured on one dialog
     * carries over to the next.
     */
    private AlertDialog.Builder builder;

    /**
     * Used to create every PopupBuilder, the list adapter, the feedback form inflation and the
     * settings intent; the AlertDialog methods take their own context argument instead.
     */
    Context context;
    InputMethodManager inputMethodManager;
    /**
     * Replaced by each popup method; getDialogView and dismissDialogView act on the latest one,
     * and showNetworkErrorDialog and showMapListDialog attach their dismiss listeners to it right
     * after the inner call has created it.
     */
    PopupBuilder dialogView;

    // 关于信息文字
    private String aboutText = "\u661f\u76c8\u624b\u673a\u4ea4\u6613\n\u7248\u672c\u53f7:" + TradeConstants.VERSION
            + "\n\n\u5ba2\u670d\u7535\u8bdd:\n400-000-0000\n\n\u661f\u76c8\u5b98\u65b9\u7f51\u7ad9\uff1a\nwww.xingying.example\n\n\u672c\u670d\u52a1\u7531\u793a\u4f8b\u8f6f\u4ef6\u96c6\u56e2\u63d0\u4f9b\n\n\u7248\u6743\u6240\u6709\uff1a\n\u793a\u4f8b\u8f6f\u4ef6\u96c6\u56e2\n2002-2012\u4fdd\u7559\u6240\u6709\u6743\u5229\n";

    /**
     * Each listener field is created once per helper with this instance passed to its constructor,
     * so every dialog that uses one shares the same listener object.
     */
    private DialogInterface.OnClickListener clickListener = new ExitConfirmListener(
            this);

    /**
     * This is the key listener attached to every AlertDialog shown by the methods below, each time
     * right after show().
     */
    private DialogInterface.OnKeyListener backKeyListener = new SearchKeyListener(
            this);

    private DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

    // 用户反馈信息文字提示控制
    private View.OnTouchListener touchListener = new HintTouchListener(this);

    /**
     * Only stores the context; no dialog is created here, so getDialogView returns null until a
     * popup method has run.
     */
    public DialogHelper(Context context) {
        try {
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showToast 显示toast
     * @param context 上下文
     * @param text 提示文字
     * @return void
     */
    public static void showToast(Context context, String text) {
        // Strips every occurrence of the marker before display, so "NetErrorPromptTimeout" is
        // shown as "Timeout"; a null text throws at contains before any toast is made.
        if (text.contains("NetErrorPrompt")) {
            text = text.replace("NetErrorPrompt", "");
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        // Centre gravity with zero offsets places the toast in the middle of the screen instead of
        // the platform's default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * showToast 显示toast
     * @param context 上下文
     * @param text 提示文字
     * @param px 偏移量
     * @param py 偏移量
     */
    public static void showToastAt(Context context, String text, int px, int py) {
        // Unlike showToast, this uses the short duration and leaves any marker in the text.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // LEFT and TOP occupy separate gravity bits, so adding them gives the same value as OR-ing
        // them; px and py then offset the toast from the top-left corner.
        toast.setGravity(Gravity.LEFT + Gravity.TOP, px, py);
        toast.show();
    }

    /**
     * initiate 重置交易状态
     */
    public static void initiate() {
        // Resets the session in a fixed order: account data is cleared and the login flags are
        // dropped first, the frame returns to login, and the grid refresh runs last so it receives
        // accountData as it stands after clearData. Any exception, for example from an unset
        // static instance, is printed and the remaining steps are skipped.
        try {
            AppSettings.getInstance().clearData();
            AppSettings.getInstance().loggedIn = false;
            AppSettings.getInstance().loginStatus = 0;
            FrameActiv.instance.returnToLogin();
            FlashGridActv.instance.refresh(AppSettings.getInstance().accountData);
        } catch (Exception e) {
            e.printStackTrace();
            String message = "---initiate " + e;
        }
    }

    /**
     * getDialogView 获取当前dialogView
     * @return dialogView
     */
    public final PopupBuilder getDialogView() {
        // Returns null before any popup method has run, and afterwards the most recent popup even
        // if it has already been dismissed.
        return dialogView;
    }

    /**
     * showNetworkErrorDialog 显示网络错误提示框
     * @param text 提示文字
     * @param listener dismiss对话框回调函数
     */
    public final void showNetworkErrorDialog(String text, PopupWindow.OnDismissListener listener) {
        try {
            if (text.contains("NetErrorPrompt")) {
                text.replace("NetErrorPrompt", "");
            }

            // Close button hidden, gray palette. After applyDialogStyle swaps the listeners, the
            // first string sits on the fastbuy button with ExitClickListener and the second on the
            // fastsell button with ExitButtonListener.
            showBasicDialog("\u6211\u77e5\u9053\u4e86", "\u53bb\u8bbe\u7f6e", "\u63d0\u793a",
                    "\u60a8\u7684\u8bbe\u5907\u672a\u5f00\u542f\u79fb\u52a8\u7f51\u7edc\u6216WiFi\u7f51\u7edc\u3002\n\u5982\u9700\u8981\u8fde\u63a5\u5230\u4e92\u8054\u7f51\uff0c\u8bf7\u53c2\u8003\u4ee5\u4e0b\u51e0\u70b9:\n    \u68c0\u67e5\u624b\u673a\u4e2d\u7684Wi-Fi\u8bbe\u7f6e\uff0c\u67e5\u770b\u662f\u5426\u6709\u53ef\u63a5\u5165\u7684Wi-Fi\u4fe1\u53f7\u3002\n    \u68c0\u67e5\u624b\u673a\u662f\u5426\u5df2\u63a5\u5165\u79fb\u52a8\u7f51\u7edc\uff0c\u5e76\u4e14\u624b\u673a\u6ca1\u6709\u88ab\u505c\u673a\n\u5982\u679c\u60a8\u5df2\u63a5\u5165Wi-Fi\u7f51\u7edc\u3002\n    \u8bf7\u68c0\u67e5\u60a8\u6240\u8fde\u63a5\u7684Wi-Fi\u70ed\u70b9\u662f\u5426\u5df2\u63a5\u5165\u4e92\u8054\u7f51\uff0c\u6216\u8be5\u70ed\u70b9\u662f\u5426\u5df2\u5141\u8bb8\u60a8\u7684\u8bbe\u5907\u8bbf\u95ee\u4e92\u8054\u7f51\u3002"
                    , false, true, new ExitButtonListener(this)
                    , new ExitClickListener(this));

            // dialogView is assigned at the start of showBasicDialog; the check covers the case
            // where nothing has been created yet. The listener is attached after the popup is
            // already on screen.
            if (dialogView != null) {
                dialogView.setOnDismissListener(listener);
            }
        } catch (Exception e) {
            // If anything above throws, the trace is printed and the dismiss listener is not
            // attached.
            e.printStackTrace();
        }
    }

    /**
     * showMessageAlertDialog  显示提示信息弹出框，一个按钮
     * @param context 上下文
     * @param title 对话框标题
     * @param message 显示文字
     * @param okText 确定按钮显示文字
     * @param okListener 点击确定事件
     */
    public final void showMessageDialog(Context context, String title,
                                        String message, String okText,
                                        DialogInterface.OnClickListener okListener) {
        // Builds from the context argument rather than the stored one, so the dialog can be
        // attached to a different activity than the helper's.
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(
                message);
        builder.setPositiveButton(okText, okListener);

        alertDialog = builder.create();
        // A non-cancelable dialog is not closed by the back key or an outside touch, so the
        // positive button is the normal way out; the key listener set below still receives key
        // events.
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.setOnKeyListener(backKeyListener);
    }

    /**
     * 显示提示信息弹出框，两个按钮
     *
     * @param context
     * @param title
     * @param okText
     * @param cancelText
     * @param okListener
     * @param cancelListener
     * @param view
     */
    public final void showTwoButtonDialog(Context context, String title,
                                          String okText, String cancelText,
                                          DialogInterface.OnClickListener okListener,
                                          DialogInterface.OnClickListener cancelListener, View view) {
        // okText is placed on the negative button and cancelText on the positive one, and the
        // platform's button ordering decides where each appears; the custom view fills the body in
        // place of a message.
        builder = new AlertDialog.Builder(context).setTitle(title)
                .setNegativeButton(okText, okListener)
                .setPositiveButton(cancelText, cancelListener).setView(view);

        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.setOnKeyListener(backKeyListener);
    }

    /**
     * 显示提示信息弹出框，两个按钮
     *
     * @param context
     * @param title
     * @param message
     * @param okText
     * @param cancelText
     * @param okListener
     * @param cancelListener
     */
    public final void showThreeButtonDialog(Context context, String title,
                                            String message, String okText, String cancelText,
                                            DialogInterface.OnClickListener okListener,
                                            DialogInterface.OnClickListener cancelListener) {
        // Delegates with no dismiss listener, so the result has a positive button and a neutral
        // button, both of which dismiss the dialog when clicked.
        showNeutralDialog(context, title, message, okText, cancelText,
                okListener, cancelListener, null);
    }

    /*
     * 显示提示信息弹出框，两个按钮，带dismiss监听
     */
    public final void showNeutralDialog(Context context, String title,
                                        String message, String okText, String cancelText,
                                        DialogInterface.OnClickListener okListener,
                                        DialogInterface.OnClickListener cancelListener,
                                        DialogInterface.OnDismissListener dismissListener) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(
                message);
        // cancelText goes on the neutral button, not the negative one, so it appears in the
        // neutral slot of the platform button bar.
        builder.setPositiveButton(okText, okListener).setNeutralButton(
                cancelText, cancelListener);

        alertDialog = builder.create();

        // The dismiss listener is set before show(), so it also fires when a button click closes
        // the dialog; null simply leaves none installed.
        if (dismissListener != null) {
            alertDialog.setOnDismissListener(dismissListener);
        }

        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.setOnKeyListener(backKeyListener);
    }

    /**
     * 显示自定义格式弹出框，一个按钮
     *
     * @param context
     * @param title
     * @param okText
     * @param view
     */
    public final void showViewDialog(Context context, String title,
                                     String okText, View view) {
        // A null button listener still lets the platform close the dialog on click, so the custom
        // view is simply dismissed.
        builder = new AlertDialog.Builder(context).setTitle(title)
                .setPositiveButton(okText, null).setView(view);

        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.setOnKeyListener(backKeyListener);
    }

    /**
     * 带回调属性的dialog
     * @param context
     * @param title
     * @param message
     * @param okText
     * @param listener
     */
    public final void showDismissDialog(Context context, String title,
                                        String message, String okText, DialogInterface.OnDismissListener listener) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(
                message);
        builder.setPositiveButton(okText, null);

        alertDialog = builder.create();

        // With the button's listener null, clicking it dismisses the dialog and that dismissal is
        // what reaches the listener, which makes this the only callback the caller gets.
        if (listener != null) {
            alertDialog.setOnDismissListener(listener);
        }

        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.setOnKeyListener(backKeyListener);
    }

    /**
     * 打开手机设置界面
     */
    public final void openSettings() {
        // Starts the system settings screen through the constructor's context rather than a
        // per-call one.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    /**
     *
     * @param context context
     * @param title 标题
     * @param listView 显示列表
     * @param clickListener 点击响应
     */
    public final void showListDialog(Context context, String title,
                                     String[] listView,
                                     DialogInterface.OnClickListener clickListener) {
        // Clicking an item passes its index in listView to clickListener, and the platform then
        // dismisses the dialog.
        builder = new AlertDialog.Builder(context).setItems(listView,
                clickListener);

        // A null or empty title leaves the dialog without a title, so the list starts at the top
        // of the dialog.
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }

        alertDialog = builder.create();

        // Unlike the other AlertDialog methods, setCancelable(false) is not called here, so back
        // and outside touches can cancel the list.
        alertDialog.show();
        alertDialog.setOnKeyListener(backKeyListener);
    }

    /**
     * Description 关闭dialog
     */
    public final void dismissAlertDialog() {
        // Guards against no AlertDialog having been shown yet; only the latest one is dismissed,
        // earlier ones are unaffected.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Description 关闭dialog
     */
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * dismissDialogView 移除dialogView
     * @return void
     */
    public final void dismissDialogView() {
        // Dismisses only the latest popup; earlier ones are no longer referenced by this helper.
        if (dialogView != null) {
            dialogView.dismiss();
        }
    }

    /*
     * 显示对话框方法
     */
    public final void showTextDialog(final String text) {
        // Builds a full-screen text popup where only the close button is styled, its drawable
        // applied through the builder helper's id-keyed map.
        dialogView = new PopupBuilder(context, MainActivity.getResourceId("xct_lthj_mt_layout_assure_dialog_full","layout"),
                new String[] { text }, new int[] {});

        View fView = dialogView.getRootView();

        Resources resources;

        // "0" selects the skin context's resources; any other loginType, including null, selects
        // the host context's.
        if("0".equals(AppSettings.getInstance().loginType)){
            resources = SkinManager.getInstance().getSkinContext().getResources();
        }else {
            resources = SkinManager.getInstance().getHostContext().getResources();
        }

        // Keys are view ids and values are drawables; the helper applies each drawable to the view
        // with that id.
        Map map = new HashMap();
        map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_btn","id")
                , resources.getDrawable(MainActivity.getResourceId("xct_lthj_btn_close","drawable")));

        Button btnClose = (Button) fView.findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_btn","id"));
        // The close button is wired before the popup is shown, so it works from the first frame.
        btnClose.setOnClickListener(new HideClickListener(this));

        dialogView.getHelper().setBackgroundColors(map);
        // Size mode and animation are set first, and showWithBackground displays the popup only
        // after that.
        dialogView.showWide();
        dialogView.setAnimationStyle(MainActivity.getResourceId("xct_lthj_style_myassets_PeiDialogAnim","style"));
        dialogView.showWithBackground();
    }

    /**
     * showSingleButtonDialog 显示对话框
     * @param oneText 按钮文字
     * @param twoText 按钮文字
     * @param threeText 标题文字
     * @param textView 显示文字
     * @param listener 监听
     */
    public final void showSingleButtonDialog(String oneText, String twoText,
                                             String threeText, String textView, OnClickListener listener) {
        dialogView = new PopupBuilder(context, MainActivity.getResourceId("xct_lthj_layout_dialog","layout"),
                new String[] { threeText }, new int[] { MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_tview","id") });

        // null for exitListener gives the fastbuy button the default listener. showCloseImageBtn
        // false hides the close button.
        showDetailDialog(oneText, twoText, threeText, textView, false, true, listener, null);

        // Unlike showBasicDialog, this uses the wide size and showPopup rather than showAdaptive
        // and showWithBackground.
        dialogView.showWide();
        dialogView.setAnimationStyle(MainActivity.getResourceId("xct_lthj_style_myassets_PeiDialogAnim","style"));
        dialogView.showPopup();

    }

    /**
     * showConfirmDialog 对话框
     * @param oneText 按钮文字
     * @param twoText 按钮文字
     * @param threeText 标题文字
     * @param textView 显示文字
     * @param confirmListener 确定按钮监听
     * @param exitListener 退出按钮监听
     */
    public final void showConfirmDialog(String oneText, String twoText,
                                        String threeText, String textView, OnClickListener confirmListener,
                                        OnClickListener exitListener) {
        // Styles the popup inline instead of through applyDialogStyle, always hides the close
        // button, and leaves only the fastsell button visible, carrying twoText and exitListener.
        dialogView = new PopupBuilder(context,
                MainActivity.getResourceId("xct_lthj_layout_dialog","layout"),
                new String[] { threeText }, new int[] { MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_tview","id") });

        Resources resources;

        // Same resource choice as elsewhere: "0" means skin resources, anything else host
        // resources.
        if("0".equals(AppSettings.getInstance().loginType)){
            resources = SkinManager.getInstance().getSkinContext().getResources();
        }else {
            resources = SkinManager.getInstance().getHostContext().getResources();
        }

        View fView = dialogView.getRootView();

        // colorMap holds text colors as ints from getColor; map holds backgrounds, mixing
        // drawables with values read through getString.
        Map colorMap = new HashMap();
        Map map = new HashMap();

        // 标题文字颜色
        colorMap.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_tview","id")
                , resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_comm","color")));

        // 对话框背景资源
        map.put(MainActivity.getResourceId("xct_lthj_page_dialog_bg","id")
                , resources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_myassets_dialog","drawable")));

        // 标题布局背景资源
        map.put(MainActivity.getResourceId("xct_lthj_draw_myassets_holdstocks_detailinfo_toplayout","id")
                , resources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_myassets_holdstocks_detailinfo_topbg","drawable")));

        // 关闭按钮背景资源
        map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_btn","id")
                , resources.getDrawable(MainActivity.getResourceId("xct_lthj_btn_close","drawable")));

        map.put(MainActivity.getResourceId("xct_lthj_page_dialog_line_up","id")
                , resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_lineColor2","color")));

        map.put(MainActivity.getResourceId("xct_lthj_page_dialog_line_down","id")
                , resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_linewhite","color")));

        map.put(MainActivity.getResourceId("xct_lthj_dialog_line_bottom_one","id")
                , resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_lineColor2","color")));

        map.put(MainActivity.getResourceId("xct_lthj_dialog_line_bottom_two","id")
                , resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_linewhite","color")));

        TextView tview_topbg = (TextView)fView.findViewById(MainActivity.getResourceId("xct_lthj_page_dialog_line_up","id"));
        TextView tview_bottombg = (TextView)fView.findViewById(MainActivity.getResourceId("xct_lthj_page_dialog_line_down","id"));
        fView.findViewById(MainActivity.getResourceId("xct_lthj_dialog_line_bottom_one","id"));
        fView.findViewById(MainActivity.getResourceId("xct_lthj_dialog_line_bottom_two","id"));

        // An empty title hides both top separator lines; "".equalsIgnoreCase(null) is false, so a
        // null title keeps them.
        if("".equalsIgnoreCase(threeText)) {
            tview_topbg.setVisibility(View.GONE);
            tview_bottombg.setVisibility(View.GONE);
        }

        Button mt_detailinfo_title_btn = (Button) fView.findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_btn","id"));
        mt_detailinfo_title_btn.setVisibility(View.GONE);

        // Same drawables as applyDialogStyle's gray branch: gray background on fastbuy, the assets
        // background on fastsell.
        map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy","id")
                , resources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_gray_but","drawable")));

        map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell","id")
                , resources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_myassets_assetsinfo_btnbg","drawable")));

        // 按钮文字颜色
        colorMap.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy","id")
                , resources.getColor(MainActivity.getResourceId("xct_lthj_color_font_button_black","color")));

        colorMap.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell","id")
                , resources.getColor(MainActivity.getResourceId("xct_lthj_color_font_button_white","color")));

        // Content background is added last to the same map, so it is included when the map is
        // applied below.
        map.put(MainActivity.getResourceId("xct_lthj_page_dialog_content_bg","id")
                , resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_dialog_bg","color")));

        // Both maps are applied only after every put, so when an id was put twice the later value
        // is the one used.
        dialogView.getHelper().setTextColors(colorMap);
        dialogView.getHelper().setBackgroundColors(map);

        // twoButton is the fastbuy view and oneButton the fastsell view, so the first text ends up
        // on fastbuy.
        Button twoButton = (Button) fView
                .findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy","id"));
        twoButton.setText(oneText);

        Button oneButton = (Button) fView
                .findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell","id"));
        oneButton.setText(twoText);

        twoButton.setOnClickListener(confirmListener);
        oneButton.setOnClickListener(exitListener);

        // Hiding fastbuy here leaves fastsell as the single visible action.
        twoButton.setVisibility(View.GONE);
        oneButton.setVisibility(View.VISIBLE);

        // 设置显示文字
        TextView listView = dialogView
                .getTextView(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_llayout_lview","id"));
        // The message text is set on the view at the list-layout id, which this layout must
        // provide as a text view.
        listView.setText(textView);
        listView.setTextColor(resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_comm","color")));

        // Adaptive size is chosen before the animation style and the show call.
        dialogView.showAdaptive();

        dialogView.setAnimationStyle(MainActivity.getResourceId("xct_lthj_style_myassets_PeiDialogAnim","style"));
        dialogView.showWithBackground();
    }

    /**
     * showBasicDialog 对话框
     * @param oneText 按钮文字
     * @param twoText 按钮文字
     * @param threeText 标题文字
     * @param textView 显示文字
     * @param showCloseImageBtn 是否显示标题栏取消按钮
     * @param grayFastbuy 按钮样式控制
     * @param confirmListener 确定按钮监听
     * @param exitListener 退出按钮监听
     */
    public final void showBasicDialog(String oneText, String twoText,
                                      String threeText, String textView,boolean showCloseImageBtn,boolean grayFastbuy, OnClickListener confirmListener,
                                      OnClickListener exitListener) {
        // dialogView must be created before showDetailDialog, which reads its root view and text
        // view.
        dialogView = new PopupBuilder(context,
                MainActivity.getResourceId("xct_lthj_layout_dialog","layout"),
                new String[] { threeText }, new int[] { MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_tview","id") });

        // Close button and palette come from the caller, and the bottom buttons are always shown.
        showDetailDialog(oneText, twoText, threeText, textView, showCloseImageBtn, grayFastbuy, confirmListener, exitListener);

        dialogView.showAdaptive();
        dialogView.setAnimationStyle(MainActivity.getResourceId("xct_lthj_style_myassets_PeiDialogAnim","style"));
        dialogView.showWithBackground();
    }

    /**
     * Picks the resources, applies the shared style without a third button, then writes the
     * message text and its color into the body view.
     */
    private void showDetailDialog(String oneText, String twoText,
                                  String threeText, String textView,boolean showCloseImageBtn, boolean grayFastbuy, OnClickListener confirmListener,
                                  OnClickListener exitListener) {
        Resources resources;

        if("0".equals(AppSettings.getInstance().loginType)){
            resources = SkinManager.getInstance().getSkinContext().getResources();
        }else {
            resources = SkinManager.getInstance().getHostContext().getResources();
        }

        // 底部按钮总是显示，grayFastbuy控制按钮样式
        applyDialogStyle(oneText, twoText, "", threeText, showCloseImageBtn, true, grayFastbuy, false, resources, confirmListener, exitListener, null);

        // The same id is read as a ListView in fillDetailList and as a LinearLayout in
        // showFeedbackDialog, so the layout chosen for dialogView decides which widget sits there.
        TextView listView = dialogView
                .getTextView(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_llayout_lview","id"));

        listView.setText(textView);
        listView.setTextColor(resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_comm","color")));

    }
    /***
     * 风格应用，单独提取出
     * @param btnText
     * @param twoBtnText
     * @param threeBtnText
     * @param threeText
     * @param showCloseImageBtn
     * @param showBottomBtn
     * @param grayFastbuy
     * @param threeBtn
     * @param resources
     * @param confirmListener
     * @param exitListener
     * @param threeListener
     */
    private void applyDialogStyle(String btnText, String twoBtnText, String threeBtnText,
                                  String threeText,boolean showCloseImageBtn,boolean showBottomBtn, boolean grayFastbuy, boolean threeBtn, Resources resources,
                                  OnClickListener confirmListener,
                                  OnClickListener exitListener, OnClickListener threeListener) {
        // A fresh close listener is made on each call. Null listeners are replaced by defaults so
        // every visible button has a handler, e.g. a null exitListener puts a BackClickListener on
        // fastbuy. Note the swap further down: exitListener is placed on fastbuy and
        // confirmListener on fastsell.
        CloseClickListener closeListener = new CloseClickListener(this);
        if (confirmListener == null) {
            confirmListener = (new CancelClickListener(this));
        }
        if (exitListener == null) {
            exitListener = (new BackClickListener(this));
        }
        if (threeListener == null) {
            threeListener = (new DismissClickListener(this));
        }

        // All lookups below search this root, so the layout passed to PopupBuilder must contain
        // every view id used here.
        View fView = dialogView.getRootView();

        // colorMap is id to text color and map is id to background; later puts for the same id
        // replace earlier ones.
        Map colorMap = new HashMap();
        Map map = new HashMap();

        // 标题文字颜色
        colorMap.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_tview","id")
                , resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_comm","color")));

        // 对话框背景资源
        map.put(MainActivity.getResourceId("xct_lthj_page_dialog_bg","id")
                , resources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_myassets_dialog","drawable")));

        // 标题布局背景资源
        map.put(MainActivity.getResourceId("xct_lthj_draw_myassets_holdstocks_detailinfo_toplayout","id")
                , resources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_myassets_holdstocks_detailinfo_topbg","drawable")));

        // 关闭按钮背景资源
        map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_btn","id")
                , resources.getDrawable(MainActivity.getResourceId("xct_lthj_btn_close","drawable")));

        // Separator line colors are read through getString and stored in the background map.
        map.put(MainActivity.getResourceId("xct_lthj_page_dialog_line_up","id")
                , resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_lineColor2","color")));

        map.put(MainActivity.getResourceId("xct_lthj_page_dialog_line_down","id")
                , resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_linewhite","color")));

        map.put(MainActivity.getResourceId("xct_lthj_dialog_line_bottom_one","id")
                , resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_lineColor2","color")));

        map.put(MainActivity.getResourceId("xct_lthj_dialog_line_bottom_two","id")
                , resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_linewhite","color")));

        // All four separator views must exist in the layout, because their visibility is read
        // unconditionally below.
        TextView tview_topbg = (TextView)fView.findViewById(MainActivity.getResourceId("xct_lthj_page_dialog_line_up","id"));
        TextView tview_bottombg = (TextView)fView.findViewById(MainActivity.getResourceId("xct_lthj_page_dialog_line_down","id"));
        TextView tview_bottombg_one = (TextView)fView.findViewById(MainActivity.getResourceId("xct_lthj_dialog_line_bottom_one","id"));
        TextView tview_bottombg_two = (TextView)fView.findViewById(MainActivity.getResourceId("xct_lthj_dialog_line_bottom_two","id"));

        // Top lines are hidden only when the title is empty and there is no close button, e.g.
        // showOnlyButtonDialog passes "" and false; a non-empty title or a visible close button
        // keeps them.
        if("".equalsIgnoreCase(threeText)&&!showCloseImageBtn) {
            tview_topbg.setVisibility(View.GONE);
            tview_bottombg.setVisibility(View.GONE);
        }

        // showBottomBtn false hides both bottom separator lines and, further down, both bottom buttons.
        if(!showBottomBtn) {
            tview_bottombg_one.setVisibility(View.GONE);
            tview_bottombg_two.setVisibility(View.GONE);
        }

        // The close button is shown and wired only when requested; otherwise it is removed from
        // layout with GONE.
        Button mt_detailinfo_title_btn = (Button) fView.findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_btn","id"));

        if (showCloseImageBtn) {
            mt_detailinfo_title_btn.setVisibility(View.VISIBLE);
            mt_detailinfo_title_btn.setOnClickListener(closeListener);
        } else {
            mt_detailinfo_title_btn.setVisibility(View.GONE);
        }

        // The third button's background and text color are added only when it is used, and the
        // view itself is looked up only then, so layouts without it work when threeBtn is false.
        if (threeBtn) {
            map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_transferred","id"),
                    resources.getDrawable(MainActivity.getResourceId("xct_lthj_sell_but","drawable")));
            colorMap.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_transferred","id"),
                    resources.getString(MainActivity.getResourceId("xct_lthj_color_font_button_white","color")));
        }

        // Gray palette: fastbuy gets the gray background with black text and fastsell the assets
        // background with white text. Otherwise fastbuy takes the assets background and fastsell
        // the sell background, both with white text.
        if (grayFastbuy) {
            map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy","id")
                    , resources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_gray_but","drawable")));

            map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell","id")
                    , resources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_myassets_assetsinfo_btnbg","drawable")));

            // 按钮文字颜色
            colorMap.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy","id")
                    , resources.getString(MainActivity.getResourceId("xct_lthj_color_font_button_black","color")));

            colorMap.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell","id")
                    , resources.getString(MainActivity.getResourceId("xct_lthj_color_font_button_white","color")));


        } else {
            map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy","id")
                    , resources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_myassets_assetsinfo_btnbg","drawable")));

            map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell","id")
                    , resources.getDrawable(MainActivity.getResourceId("xct_lthj_sell_but","drawable")));

            // 按钮文字颜色
            colorMap.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy","id")
                    , resources.getString(MainActivity.getResourceId("xct_lthj_color_font_button_white","color")));

            colorMap.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell","id")
                    , resources.getString(MainActivity.getResourceId("xct_lthj_color_font_button_white","color")));
        }

        // This override must stay after the grayFastbuy branch. The later map.put calls replace the button
        // drawables chosen above for the same ids. With showBottomBtn true this method never hides the two
        // bottom lines itself, so the branch depends on how those lines are set in the inflated
        // layout.
        if (tview_topbg.getVisibility() == View.GONE && tview_bottombg.getVisibility() == View.GONE && tview_bottombg_one.getVisibility() == View.GONE && tview_bottombg_two.getVisibility() == View.GONE && showBottomBtn) {
            // The dialog background is replaced as well, loaded from a color resource through
            // getDrawable, which yields a drawable filled with that color.
            map.put(MainActivity.getResourceId("xct_lthj_page_dialog_bg","id")
                    , resources.getDrawable(MainActivity.getResourceId("xct_lthj_color_bg_idle_dialogBg","color")));

            map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy","id")
                    , resources.getDrawable(MainActivity.getResourceId("xct_lthj_draw_idle_deposit_btnbg","drawable")));

            map.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell","id")
                    , resources.getDrawable(MainActivity.getResourceId("xct_lthj_draw_idle_getout_btnbg","drawable")));

            // 按钮文字颜色
            colorMap.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy","id")
                    , resources.getString(MainActivity.getResourceId("xct_lthj_color_font_button_white","color")));

            colorMap.put(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell","id")
                    , resources.getString(MainActivity.getResourceId("xct_lthj_color_font_button_white","color")));
        }

        // Added in every case, after all the conditional puts above.
        map.put(MainActivity.getResourceId("xct_lthj_page_dialog_content_bg","id")
                , resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_dialog_bg","color")));

        // Applied once, after every conditional branch has had its chance to override entries.
        dialogView.getHelper().setTextColors(colorMap);
        dialogView.getHelper().setBackgroundColors(map);

        // btnText lands on the fastbuy button and twoBtnText on the fastsell button.
        Button twoButton = (Button) fView
                .findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy","id"));
        twoButton.setText(btnText);

        Button oneButton = (Button) fView
                .findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell","id"));
        oneButton.setText(twoBtnText);


        // When threeBtn is false the third button's visibility is left as the layout defines it.
        if (threeBtn) {
            Button threeButton = (Button) fView.findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_transferred","id"));
            threeButton.setText(threeBtnText);
            threeButton.setVisibility(View.VISIBLE);
            threeButton.setOnClickListener(threeListener);
        }

        // Listeners are attached only when the bottom buttons are shown; hidden buttons keep
        // whatever listener they had.
        if(showBottomBtn) {
            twoButton.setVisibility(View.VISIBLE);
            oneButton.setVisibility(View.VISIBLE);
            twoButton.setOnClickListener(exitListener);
            oneButton.setOnClickListener(confirmListener);
        } else {
            twoButton.setVisibility(View.GONE);
            oneButton.setVisibility(View.GONE);
        }
    }
    /**
     *
     * Description 显示持仓dialog
     *
     * @param fastsellTxt
     *            fastsellTxt
     * @param fastbuyTxt
     *            fastbuyTxt
     * @param threeTxt
     *            threeTxt
     * @param dialogTitle
     *            dialogTitle
     * @param detailInfo
     *            detailInfo
     * @param keyList
     *            keyList
     * @param fastsellListener
     *            fastsellListener
     * @param fastbuyListener
     *            fastbuyListener
     * @param threeTxtListener
     *            threeTxtListener
     */
    public final void showPositionDialog(String fastsellTxt,
                                         String fastbuyTxt, String threeTxt, String dialogTitle,
                                         Map detailInfo, String[] keyList,
                                         OnClickListener fastsellListener, OnClickListener fastbuyListener,
                                         OnClickListener threeTxtListener) {
        /**
         * 收集要显示的数据项
         */

        ArrayList list_detailinfo = new ArrayList();

        // Orders entries by keyList. Each entry becomes a {key, value} map placed in the slot of
        // the first keyList index equal to its key, skipping null or empty values. Empty slots are
        // dropped afterwards. Example: keyList {"code","name","qty"} with {name:"A", qty:"",
        // code:"1", extra:"x"} yields [code, name]; qty is dropped as empty and extra as unlisted.
        Set set = detailInfo.entrySet();
        // 按照keylist的顺序存放字段

        Object[] map_item = new Object[keyList.length];
        for (Map.Entry entry : (Set<Map.Entry>) set) {
            HashMap map_itemdata = new HashMap();

            map_itemdata.put("key", entry.getKey());

            map_itemdata.put("value", entry.getValue());

            for (int i = 0; i < keyList.length; i++) {
                // The break stops at the first matching index, so a key repeated in keyList fills
                // only its first slot.
                if (keyList[i] != null && keyList[i].equals(entry.getKey()) && (entry.getValue() != null) && !"".equals(entry.getValue())) {

                    // Map keys are unique, so each slot is written by at most one entry.
                    map_item[i] = map_itemdata;

                    break;
                }
            }
        }

        // 当然null的不要
        for (int i = 0; i < map_item.length; i++) {
            // Filled slots always hold two entries, so the size check only filters out the empty
            // slots.
            HashMap sub_map_item = (HashMap) map_item[i];

            if (sub_map_item != null && sub_map_item.size() > 0) {
                list_detailinfo.add(sub_map_item);
            }
        }
        // 引用持仓详情布局
        dialogView = new PopupBuilder(context,
                MainActivity.getResourceId("xct_lthj_mt_layout_position_detailinfo","layout"),
                new String[] { dialogTitle }, new int[] { MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_tview","id") });

        // Same resource choice as the other styled dialogs.
        Resources resources;

        if("0".equals(AppSettings.getInstance().loginType)){
            resources = SkinManager.getInstance().getSkinContext().getResources();
        }else {
            resources = SkinManager.getInstance().getHostContext().getResources();
        }

        // Close button shown, bottom buttons shown with the default palette, third button enabled.
        // fastsellTxt and fastbuyListener go on the fastbuy button, while fastbuyTxt and
        // fastsellListener go on the fastsell button.
        applyDialogStyle(fastsellTxt, fastbuyTxt, threeTxt, dialogTitle, true, true, false, true, resources, fastsellListener,
                fastbuyListener, threeTxtListener);

        // Runs after applyDialogStyle, since both work on the dialogView created just above.
        fillDetailList(list_detailinfo, resources);

        // Always wide, unlike showMapListOptionsDialog, which sizes by row count.
        dialogView.showWide();

        dialogView.setAnimationStyle(MainActivity.getResourceId("xct_lthj_style_myassets_PeiDialogAnim","style"));
        dialogView.showWithBackground();

    }

    /**
     * showMapListOptionsDialog 显示持仓dialog
     * @param fastbuyStr  按钮显示文字
     * @param  fastsellStr 按钮显示文字
     * @param infoDialogTitle 显示标题
     * @param sortedHashMap 显示list
     * @param keyList 字段顺序
     * @param showCloseImageBtn 右上角关闭按钮是否显示
     * @param showBottomBtn 底部按钮是否显示
     * @param grayFastbuy 按钮样式控制
     * @param fastsellListener fastsellButton监听
     * @param fastbuyListener  fastbuyButton监听
     */
    public final void showMapListOptionsDialog(String fastbuyStr, String fastsellStr, String infoDialogTitle, Map sortedHashMap,
                                               String[] keyList, boolean showCloseImageBtn, boolean showBottomBtn, boolean grayFastbuy,
                                               OnClickListener fastsellListener, OnClickListener fastbuyListener) {
        /**
         * 收集要显示的数据项
         */
        ArrayList list_detailinfo = new ArrayList();

        // Uses the same keyList ordering as showPositionDialog: only listed keys with non-null,
        // non-empty values survive, in keyList order.
        Set set = sortedHashMap.entrySet();
        // 按照keylist的顺序存放字段
        Object[] map_item = new Object[keyList.length];

        for (Map.Entry entry : (Set<Map.Entry>) set) {
            HashMap map_itemdata = new HashMap();

            map_itemdata.put("key", entry.getKey());
            map_itemdata.put("value", entry.getValue());

            for (int i = 0; i < keyList.length; i++) {
                if (keyList[i] != null
                        && keyList[i].equals(entry.getKey())
                        && (entry.getValue() != null)
                        && !"".equals(entry.getValue())) {

                    map_item[i] = map_itemdata;
                    break;
                }
            }
        }

        // 当然null的不要
        for (int i = 0; i < map_item.length; i++) {
            HashMap sub_map_item = (HashMap) map_item[i];

            if (sub_map_item != null && sub_map_item.size() > 0) {
                list_detailinfo.add(sub_map_item);
            }
        }
        // The popup is created only after the rows are collected, so a null map or keyList throws
        // before anything is shown.
        dialogView = new PopupBuilder(context,
                MainActivity.getResourceId("xct_lthj_layout_myassets_holdstocks_detailinfo","layout"),
                new String[] { infoDialogTitle }, new int[] { MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_tview","id") });
        Resources resources;

        if("0".equals(AppSettings.getInstance().loginType)){
            resources = SkinManager.getInstance().getSkinContext().getResources();
        }else {
            resources = SkinManager.getInstance().getHostContext().getResources();
        }
        // Here the names line up: fastbuyStr and fastbuyListener end up on fastbuy, fastsellStr
        // and fastsellListener on fastsell, because fastbuyListener is passed in the exitListener
        // position.
        applyDialogStyle(fastbuyStr, fastsellStr, "", infoDialogTitle, showCloseImageBtn,
                showBottomBtn, grayFastbuy, false, resources, fastsellListener,
                fastbuyListener, null);
        fillDetailList(list_detailinfo, resources);

        // More than three rows switches to the wide size, e.g. 4 rows give wide and 3 rows give
        // adaptive.
        if (list_detailinfo.size() > 3) {
            dialogView.showWide();
        } else {
            dialogView.showAdaptive();
        }

        dialogView.setAnimationStyle(MainActivity.getResourceId("xct_lthj_style_myassets_PeiDialogAnim","style"));
        dialogView.showWithBackground();
    }

    /**
     * 填充具体fill
     *
     * @param listdata listdata
     * @param resources resources
     */
    private void fillDetailList(ArrayList listdata, Resources resources) {
        // 设置detail列表
        ListView listView = dialogView
                .getListView(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_llayout_lview","id"));
        // Each row map's "key" and "value" entries are bound to the two text views of the item
        // layout, in that order.
        StockListAdapter adapter = new StockListAdapter(context, listdata, MainActivity.getResourceId("xct_lthj_layout_myassets_query_detailinfo_lview_item","layout"),
                new String[] { "key", "value" }, new int[] { MainActivity.getResourceId("xct_lthj_id_myassets_query_detailinfo_lview_item_key","id")
                , MainActivity.getResourceId("xct_lthj_id_myassets_query_detailinfo_lview_item_value","id") });

        Map map = new HashMap();

        // Keys are drawn in the gray list color and values in the white one.
        map.put(MainActivity.getResourceId("xct_lthj_id_myassets_query_detailinfo_lview_item_key","id")
                , resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_listView_gray","color")));

        map.put(MainActivity.getResourceId("xct_lthj_id_myassets_query_detailinfo_lview_item_value","id")
                , resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_listView_white","color")));

        // Colors are set on the adapter's binder before the adapter is attached to the list, so
        // the first rows drawn already use them.
        adapter.getBinder().setTextColors(map);

        listView.setAdapter(adapter);
    }


    /**
     * 显示提示对话框
     *
     * @param oneText oneText
     * @param twoText twoText
     * @param loginListener loginListener
     * @param registerListener registerListener
     */
    public final void showOnlyButtonDialog(String oneText, String twoText,
                                           OnClickListener loginListener, OnClickListener registerListener) {
        // The title is bound to an empty string, so the title area shows no text.
        dialogView = new PopupBuilder(context,
                MainActivity.getResourceId("xct_lthj_layout_dialog_onlybtn","layout"),
                new String[] { "" }, new int[] { MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_tview","id") });

        // Always uses the skin context's resources, regardless of loginType.
        Resources resources = SkinManager.getInstance().getSkinContext().getResources();

        // An empty title with no close button hides the top lines. The bottom buttons are shown and the
        // close button is hidden.
        applyDialogStyle(oneText, twoText, "", "", false,true, false, false, resources, loginListener, registerListener, null);

        // Wrap-height sizing plus bottom gravity with zero offsets places the popup flush with the
        // bottom edge of the screen.
        dialogView.showWrapHeight();

        dialogView.setAnimationStyle(MainActivity.getResourceId("xct_lthj_style_myassets_PeiDialogAnim","style"));
        dialogView.showAtLocation(Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示自适应高度的对话框方法列表
     * @param fastbuyBtnTxt fastbuyBtnTxt
     * @param fastsellBtnTxt fastsellBtnTxt
     * @param dialogTitle dialogTitle
     * @param detailInfo detailInfo
     * @param keyList keyList
     * @param dismissListener dismissListener
     * @param pickPhoneListener pickPhoneListener
     */
    public final void showMapListDialog(String fastbuyBtnTxt,
                                        String fastsellBtnTxt, String dialogTitle, Map detailInfo,
                                        String[] keyList, PopupWindow.OnDismissListener dismissListener,
                                        OnClickListener pickPhoneListener) {
        // Close button hidden, bottom buttons shown, gray palette. pickPhoneListener goes on the
        // fastsell button. The fastbuy button gets the default listener because null is passed.
        showMapListOptionsDialog(fastbuyBtnTxt, fastsellBtnTxt, dialogTitle, detailInfo,
                keyList,false,true,true, pickPhoneListener, null);

        // dialogView was just created by showMapListOptionsDialog; the listener is attached while
        // the popup is already showing.
        if (dialogView != null) {
            dialogView.setOnDismissListener(dismissListener);
        }

    }

    /***
     * 意见反馈弹出框
     * @param btnText
     * @param twoBtnText
     * @param threeText
     * @param threeListener
     */
    public final void showFeedbackDialog(String btnText, String twoBtnText,
                                         String threeText, OnClickListener threeListener) {
        // An empty id array is passed with the title string, and threeText is then given to
        // applyDialogStyle as the title.
        dialogView = new PopupBuilder(context,
                MainActivity.getResourceId("xct_lthj_layout_dialog_lilayout","layout"),
                new String[] { "" }, new int[] {  });

        Resources resources;

        if("0".equals(AppSettings.getInstance().loginType)){
            resources = SkinManager.getInstance().getSkinContext().getResources();
        }else {
            resources = SkinManager.getInstance().getHostContext().getResources();
        }

        // threeListener goes on the fastsell button. The fastbuy button gets the default listener.
        // The gray palette is used.
        applyDialogStyle(btnText, twoBtnText, "", threeText, false,true, true, false, resources,
                threeListener, null, null);

        // The feedback form is inflated without a parent and appended to this container, so the
        // container's layout params decide how it is placed.
        LinearLayout layout = dialogView
                .getLinearLayout(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_llayout_lview","id"));
        View fView = LayoutInflater.from(context).inflate(MainActivity.getResourceId("xct_lthj_feedback_dialog","layout"), null);
        EditText eneText = (EditText) fView.findViewById(MainActivity.getResourceId("xct_lthj_texthint","id"));
        // The length filter caps the text at 160 characters whether typed or pasted, e.g. pasting
        // 200 characters into the empty field keeps the first 160.
        InputFilter[] filters = {new InputFilter.LengthFilter(160)};
        eneText.setFilters(filters);
        eneText.setOnTouchListener(touchListener);
        // The variable is reused for the contact field, which gets the shared touch listener but
        // no length limit.
        eneText = (EditText) fView.findViewById(MainActivity.getResourceId("xct_lthj_contactway_hint","id"));
        eneText.setOnTouchListener(touchListener);
        layout.addView(fView);

        // Wide sizing, then showPopup, as in showSingleButtonDialog, instead of
        // showWithBackground.
        dialogView.showWide();

        dialogView.setAnimationStyle(MainActivity.getResourceId("xct_lthj_style_myassets_PeiDialogAnim","style"));
        dialogView.showPopup();
    }

}
