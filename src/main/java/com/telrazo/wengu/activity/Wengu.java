/*
 * Runs a three-tab question screen: tab 0 is my questions, tab 1 hot questions and tab 2 advisers,
 * each backed by a list cached in MyApp.userSession. onCreate wires the tab bar, the bottom menu
 * and the list footer, then either shows a one-time guide overlay or calls loadIfEmpty.
 * loadIfEmpty fetches on a background thread when the tab's list is empty and otherwise renders it
 * through showList. The package's listeners and handlers reach back into the package-private
 * fields here, and the static currentTab is shared by all of them. Tab 0 requires an authToken;
 * without one the login dialog comes first.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.StockMain;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.ui.component.TabButton;
import com.telrazo.wengu.adapter.ExpertAdapter;
import com.telrazo.wengu.adapter.QuestionStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class Wengu extends BaseActivity {
    /**
     * Shared with the tab listeners, which detach its adapter when they switch tabs.
     */
    ListView listView;
    /**
     * Serves tabs 0 and 1. Tab switches and refresh set it to null, so that showList builds and
     * attaches a new adapter over the right list.
     */
    QuestionStatusAdapter questionAdapter;
    /**
     * Adapter for the tab-2 adviser list; setting it to null has the same effect for that tab.
     */
    ExpertAdapter expertAdapter;
    /**
     * Each show method replaces its dialog field with a new Dialog. The field still points at the
     * last dialog after it is dismissed, so hideSoftKeyboards still visits it.
     */
    Dialog loginDialog;
    Dialog registerDialog;
    Dialog passwordDialog;
    // 0: my questions, 1: hot questions, 2: adviser list
    public static int currentTab = 1;
    /**
     * RefreshClick resets this to false before each reload.
     */
    boolean loadingMore = false;
    private TextView titleView;
    /**
     * Footer row added to listView in onCreate. Its loadMoreLayout is visible only while the
     * current tab has further pages.
     */
    private RelativeLayout footerView;
    private LinearLayout loadMoreLayout;
    String codeType = "reg";
    /**
     * These handlers are created along with the activity on the main thread, so their
     * handleMessage runs on the UI thread.
     */
    Handler wenguHandler = new WenguHandler(this);
    Handler loginHandler = new LoginHandler(this);
    Handler codeResultHandler = new CodeResultHandler(this);
    Handler registerResultHandler = new RegisterResultHandler(this);
    Handler passwordChangeResultHandler = new PasswordChangeResultHandler(this);

    /**
     * Marks the tab button for index as selected, and hides the question area rl_questionlist on
     * the adviser tab. The view ids map to tabs as bound in onCreate: tab_hotquestion is tab 0,
     * tab_invest_expert is tab 1 and tab_question is tab 2. Any index other than 1 or 2 selects
     * tab 0.
     */
    void updateTabs(int index) {
        TabButton myQuestionButton = (TabButton) findViewById(R.id.tab_hotquestion);
        TabButton hotQuestionButton = (TabButton) findViewById(R.id.tab_invest_expert);
        TabButton investExpertButton = (TabButton) findViewById(R.id.tab_question);
        LinearLayout relativeLayout = (LinearLayout)  findViewById(R.id.rl_questionlist);
        // The area is made visible first, so leaving tab 2 shows it again.
        relativeLayout.setVisibility(View.VISIBLE);
        myQuestionButton.setSelected(false);
        hotQuestionButton.setSelected(false);
        investExpertButton.setSelected(false);

        if (index == 1) {
            hotQuestionButton.setSelected(true);
        } else if (index == 2) {
            investExpertButton.setSelected(true);
            relativeLayout.setVisibility(View.GONE);
        } else {
            myQuestionButton.setSelected(true);
        }
    }

    /**
     * Shows an information alert whose only button is wired to DialogCancelClickListener.
     */
    void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("信息");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogCancelClickListener(this));
        builder.show();
    }

    /**
     * Chooses between fetching and rendering for currentTab. A null or empty cached list triggers
     * fetchQuestions; otherwise showList renders the cache and the footer is updated. For example,
     * returning to tab 1 with ten cached hot questions renders them without a network call.
     */
    final void loadIfEmpty() {
        boolean need = false;

        if (currentTab == 0) {
            // On tab 0 with no authToken, this opens the login dialog and stops; nothing is
            // fetched or rendered here.
            if (TextUtils.isEmpty(MyApp.userSession.authToken)) {
                showLoginDialog();
                return;
            }

            if ((MyApp.userSession.myQuestions == null)
                    || (MyApp.userSession.myQuestions.size() <= 0)) {
                need = true;
            }
        } else if (currentTab == 1) {
            if ((MyApp.userSession.hotQuestions == null)
                    || (MyApp.userSession.hotQuestions.size() <= 0)) {
                need = true;
            }
        } else if (currentTab == 2) {
            if ((MyApp.userSession.touguUsers == null)
                    || (MyApp.userSession.touguUsers.size() <= 0)) {
                need = true;
            }
        }

        // An index outside 0 to 2 leaves need false, so the list is rendered rather than fetched.
        if (need) {
            fetchQuestions();
        } else {
            showList();
            updateMoreVisibility(currentTab);
        }
    }

    // Hides the soft keyboard for every input field of the open account dialogs.
    void hideSoftKeyboards() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each dialog that has ever been shown is visited, including one already dismissed,
        // because its field is never cleared.
        if (loginDialog != null) {
            EditText edittextName1 = (EditText) loginDialog.findViewById(R.id.username);
            // Flag 2 is HIDE_NOT_ALWAYS, so a keyboard that the user opened explicitly is not
            // hidden.
            imm.hideSoftInputFromWindow(edittextName1.getWindowToken(), 2);
            EditText edittextPwd1 = (EditText) loginDialog.findViewById(R.id.password);
            imm.hideSoftInputFromWindow(edittextPwd1.getWindowToken(), 2);
        }

        if (registerDialog != null) {
            EditText edittextName = (EditText) registerDialog.findViewById(R.id.username);
            imm.hideSoftInputFromWindow(edittextName.getWindowToken(), 2);
            EditText edittextPwd = (EditText) registerDialog.findViewById(R.id.password);
            imm.hideSoftInputFromWindow(edittextPwd.getWindowToken(), 2);
            EditText edittextConfirmPwd = (EditText) registerDialog
                    .findViewById(R.id.password1);
            imm.hideSoftInputFromWindow(edittextConfirmPwd.getWindowToken(), 2);
            EditText edittextVerifyCode = (EditText) registerDialog
                    .findViewById(R.id.verifycode);
            imm.hideSoftInputFromWindow(edittextVerifyCode.getWindowToken(), 2);
        }

        if (passwordDialog != null) {
            EditText edittextAccount1 = (EditText) passwordDialog
                    .findViewById(R.id.username);
            imm.hideSoftInputFromWindow(edittextAccount1.getWindowToken(), 2);
            EditText edittextOldPwd = (EditText) passwordDialog
                    .findViewById(R.id.oldPassword);
            imm.hideSoftInputFromWindow(edittextOldPwd.getWindowToken(), 2);
            EditText edittextNewPwd1 = (EditText) passwordDialog
                    .findViewById(R.id.newPassword);
            imm.hideSoftInputFromWindow(edittextNewPwd1.getWindowToken(), 2);
            EditText edittextPwd2 = (EditText) passwordDialog
                    .findViewById(R.id.password);
            imm.hideSoftInputFromWindow(edittextPwd2.getWindowToken(), 2);
            EditText edittextVerifyCode1 = (EditText) passwordDialog
                    .findViewById(R.id.verifycode);
            imm.hideSoftInputFromWindow(edittextVerifyCode1.getWindowToken(), 2);
        }
    }

    /**
     * Starts LoginTask on a new thread behind a progress dialog; when checkNetwork returns false
     * nothing starts. LoginHandler dismisses the progress dialog when it receives message code
     * 264.
     */
    void login() {
        if (checkNetwork(this, true)) {
            showProgressDialog();
            (new Thread(new LoginTask(this))).start();
        }
    }

    /**
     * Follows the same pattern as login, with SendCodeTask.
     */
    void requestVerifyCode() {
        if (checkNetwork(this, true)) {
            showProgressDialog();
            (new Thread(new SendCodeTask(this))).start();
        }
    }

    /**
     * Follows the same pattern as login, with RegisterTask.
     */
    void submitRegistration() {
        if (checkNetwork(this, true)) {
            showProgressDialog();
            (new Thread(new RegisterTask(this))).start();
        }
    }

    /**
     * Follows the same pattern as login, with PasswordChangeTask.
     */
    void submitPasswordChange() {
        if (checkNetwork(this, true)) {
            showProgressDialog();
            (new Thread(new PasswordChangeTask(this))).start();
        }
    }

    /**
     * Binds the current tab's cached list to listView: tabs 0 and 1 share questionAdapter, and tab
     * 2 uses expertAdapter. An existing adapter only gets the new items and a change notice and is
     * not attached again. This is why tab switches, which detach the adapter from listView, also
     * set the field to null.
     */
    public final void showList() {
        if (currentTab != 2) {
            // This starts as an empty list, which is what any index other than 0, 1 or 2 ends up
            // rendering.
            List aitems = new ArrayList();
            if (currentTab == 0) {
                aitems = MyApp.userSession.myQuestions;
            } else if (currentTab == 1) {
                aitems = MyApp.userSession.hotQuestions;
            }

            if (questionAdapter == null) {
                questionAdapter = new QuestionStatusAdapter(this, aitems);
                listView.setAdapter(questionAdapter);
                listView.setSelector(R.drawable.list_item_bg);
            } else {
                questionAdapter.setItems(aitems);
                questionAdapter.notifyDataSetChanged();
            }

            // The item listener is replaced on every call, so taps match the kind of list now
            // shown.
            listView.setOnItemClickListener(new WenguItemClickListener(this));
        } else {
            if (expertAdapter == null) {
                expertAdapter = new ExpertAdapter(this,
                        MyApp.userSession.touguUsers);
                listView.setAdapter(expertAdapter);
                listView.setSelector(R.drawable.list_item_bg);
            } else {
                expertAdapter.setItems(MyApp.userSession.touguUsers);
                expertAdapter.notifyDataSetChanged();
            }

            listView.setOnItemClickListener(new QuestionItemClickListener(this));
        }
    }

    /**
     * Shows the load-more footer only while the tab's current page is below its total. With page 1
     * of 3 it is shown; with page 1 of 1, the state every reset leaves, it is hidden. Any index
     * other than 0 or 1 reads the adviser counters.
     */
    public final void updateMoreVisibility(int index) {
        boolean flag = true;

        if (index == 0) {
            if (MyApp.userSession.myQuestionPage >= MyApp.userSession.myQuestionTotalPages) {
                flag = false;
            } else {
                flag = true;
            }
        } else if (index == 1) {
            if (MyApp.userSession.hotPage >= MyApp.userSession.hotTotalPages) {
                flag = false;
            } else {
                flag = true;
            }
        } else if (MyApp.userSession.touguPage >= MyApp.userSession.touguTotalPages) {
            flag = false;
        } else {
            flag = true;
        }

        if (flag) {
            loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts LoadListTask on a new thread behind a progress dialog; when checkNetwork returns
     * false nothing starts.
     */
    public final void fetchQuestions() {
        if (checkNetwork(this, true)) {
            showProgressDialog();
            (new Thread(new LoadListTask(this))).start();
        }
    }

    /**
     * Builds and shows a new login dialog on every call, replacing loginDialog, with the session
     * username prefilled. The underlined reg_account text goes to DismissDialogClickListener, and
     * tv_forget_password goes to RegisterSwitchClick, which opens the change-password dialog. The
     * two buttons go to LoginButtonClick and LoginCancelClick.
     */
    public final void showLoginDialog() {
        loginDialog = new Dialog(this, R.style.Transparent);
        loginDialog.setContentView(R.layout.logindialog);
        TextView edittext = (TextView) loginDialog
                .findViewById(R.id.dialog_title);
        edittext.setText("登录");

        EditText edittext_account = (EditText) loginDialog
                .findViewById(R.id.username);
        edittext_account.setText(MyApp.userSession.username);

        TextView button_close = (TextView) loginDialog
                .findViewById(R.id.reg_account);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags while adding the
        // underline.
        button_close.getPaint().setFlags(button_close.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextView button_register = (TextView) loginDialog
                .findViewById(R.id.tv_forget_password);
        button_register.getPaint().setFlags(button_register.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        CheckBox chk = (CheckBox) loginDialog.findViewById(R.id.checkBox);
        // LoginHandler later reads this checkbox to decide whether the auth token is stored.
        chk.setButtonDrawable(R.drawable.btn_checkbox);
        chk.setOnCheckedChangeListener(new CheckBoxDrawableListener(
                this));

        button_close.setOnClickListener(new DismissDialogClickListener(
                this));
        button_register.setOnClickListener(new RegisterSwitchClick(this));

        Button button_sure_login = (Button) loginDialog
                .findViewById(R.id.button_sure_login);
        button_sure_login.setOnClickListener(new LoginButtonClick(this));

        Button button_cancel_login = (Button) loginDialog.findViewById(R.id.button_cancel_login);
        button_cancel_login.setSingleLine(true);
        button_cancel_login.setOnClickListener(new LoginCancelClick(this));
        loginDialog.show();
    }

    /**
     * Builds a new registration dialog, replacing registerDialog. Its verify-code, submit and
     * cancel buttons go to RegisterCodeClickListener, RegisterClickListener and
     * ClearSessionClickListener.
     */
    public final void showRegisterDialog() {
        registerDialog = new Dialog(this, R.style.Transparent);
        registerDialog.setContentView(R.layout.userregistdialog);
        TextView edittext = (TextView) registerDialog
                .findViewById(R.id.dialog_title);
        edittext.setText("注册");

        Button getvarfy = (Button) registerDialog.findViewById(R.id.button_verify_code);
        getvarfy.setOnClickListener(new RegisterCodeClickListener(this));

        Button regbutton = (Button) registerDialog
                .findViewById(R.id.button_sure_login);
        regbutton.setOnClickListener(new RegisterClickListener(this));

        Button buttonclose = (Button) registerDialog.findViewById(R.id.button_cancel_login);
        buttonclose.setSingleLine(true);
        buttonclose.setOnClickListener(new ClearSessionClickListener(this));
        registerDialog.show();
    }

    /**
     * Builds a new change-password dialog with the session username prefilled, replacing
     * passwordDialog. Its verify-code, submit and cancel buttons go to PasswordClickListener,
     * RegisterSubmitClickListener and LogoutClickListener.
     */
    public final void showChangePasswordDialog() {
        passwordDialog = new Dialog(this, R.style.Transparent);
        passwordDialog.setContentView(R.layout.modifypassworddialog);
        TextView edittext = (TextView) passwordDialog
                .findViewById(R.id.dialog_title);
        edittext.setText("修改密码");

        EditText edittext_account = (EditText) passwordDialog.findViewById(R.id.username);
        edittext_account.setText(MyApp.userSession.username);

        Button getvarfy = (Button) passwordDialog.findViewById(R.id.button_verify_code);
        getvarfy.setOnClickListener(new PasswordClickListener(this));

        Button regbutton = (Button) passwordDialog.findViewById(R.id.button_sure_login);
        regbutton.setOnClickListener(new RegisterSubmitClickListener(this));

        Button buttonclose = (Button) passwordDialog.findViewById(R.id.button_cancel_login);
        buttonclose.setSingleLine(true);
        buttonclose.setOnClickListener(new LogoutClickListener(this));
        passwordDialog.show();
    }

    /**
     * Wires the screen in this order: window and layout, list footer, question field, tab bar
     * restored from currentTab, bottom menu, then the guide overlay or the first load. The
     * refresh, menu and ask buttons are bound last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wengu_main);

        readScreenMetrics();

        loadingMessage = Wengu.this.getResources().getString(
                R.string.progress_wait_loaddata);

        titleView = (TextView) findViewById(R.id.StockTitle);
        listView = (ListView) findViewById(R.id.listview);

        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.list_footer, null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.layoutLoadMore);
        loadMoreLayout.setOnClickListener(new SetFlagClickListener(this));

        TextView tv = (TextView) footerView.findViewById(R.id.wat_footer);
        tv.setText("点击加载更多");
        // The footer is added before loadIfEmpty or showList sets any adapter.
        listView.addFooterView(footerView);

        EditText edittext_question = (EditText) findViewById(R.id.edittext_question);
        // Input is capped at 140 characters, and TYPE_NULL keeps the soft keyboard from opening,
        // so the field only reacts to taps.
        edittext_question
                .setFilters((new InputFilter[] { new android.text.InputFilter.LengthFilter(
                        140) }));
        edittext_question.setInputType(InputType.TYPE_NULL);
        edittext_question.setOnClickListener(new AskQuestionClickListener(
                this));

        titleView.setText("问股");

        TabButton myQuestionTab = 
                (TabButton) findViewById(R.id.tab_hotquestion);
        myQuestionTab.bind("我的问股", new MyQuestionTabClick(this));

        TabButton hotQuestionTab = (TabButton) findViewById(R.id.tab_invest_expert);
        hotQuestionTab.bind("热门问股", new HotQuestionTabClick(this));

        TabButton investTab = (TabButton) findViewById(R.id.tab_question);
        investTab.bind("投顾列表", new InvestTabClick(this));
        // Restores the tab chosen on an earlier visit, since currentTab is static.
        updateTabs(currentTab);

        Button button3 = (Button) findViewById(R.id.button_account);
        button3.setBackgroundResource(R.drawable.tab_bg_left2);
        button3.setOnClickListener(new MyStockClick(this));

        Button btnQs = (Button) findViewById(R.id.button_wengu);
        btnQs.setBackgroundResource(R.drawable.tab_bg_middle3);
        btnQs.setTextColor(getResources().getColorStateList(R.color.white));
        // This is the menu button for this same screen, so its tap does nothing.
        btnQs.setOnClickListener(new EmptyClick(this));

        Button btnRank = (Button) findViewById(R.id.button_rank);
        btnRank.setBackgroundResource(R.drawable.tab_bg_left2);
        btnRank.setOnClickListener(new RankClick(this));

        Button btnInfo = (Button) findViewById(R.id.button_info);
        btnInfo.setBackgroundResource(R.drawable.tab_bg_left2);
        btnInfo.setOnClickListener(new InfoClick(this));

        Button btnMyStock = (Button) findViewById(R.id.button_mystock);
        btnMyStock.setBackgroundResource(R.drawable.tab_bg_left2);
        btnMyStock.setOnClickListener(new MoreClick(this));

        // Uses the page counters already in MyApp.userSession, before any fetch on this visit.
        updateMoreVisibility(currentTab);

        View helpWenguLayout = findViewById(R.id.layout_wenguusergird);
        // The guide overlay is shown only when neither guide flag is set, and in that branch no
        // load starts here.
        if ((MyApp.lookedUserGuide == true)
                || (MyApp.lookedWengu == true)) {
            helpWenguLayout.setVisibility(View.GONE);
            helpWenguLayout.setFocusable(false);
            helpWenguLayout.setEnabled(false);
            loadIfEmpty();
        } else {
            // The flag is set before saving, so the overlay is not shown again; if the save fails,
            // the error is ignored and the flag stays set only in memory.
            MyApp.lookedWengu = true;

            helpWenguLayout.setVisibility(View.VISIBLE);
            helpWenguLayout.setBackgroundResource(R.drawable.yhzd_wengu);
            helpWenguLayout.setFocusable(true);
            helpWenguLayout.setEnabled(true);
            helpWenguLayout.setOnClickListener(new HideViewClickListener(this));

            try {
                (MyApp.getInstance()).saveUserGuideSettings();
            } catch (Exception e) {
            }
        }

        ((Button) findViewById(R.id.button_search)).setOnClickListener(
                new FindQuestionClickListener(this));

        ((Button) findViewById(R.id.ib_refresh)).setOnClickListener(new RefreshClick(this));
        ((Button) findViewById(R.id.ib_menu)).setOnClickListener(new BackKeyClick(this));
        ((Button) findViewById(R.id.ib_bbs)).setOnClickListener(new AskQuestionClick(this));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A zero repeat count handles only the first press. It
        // leaves this screen for StockMain.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            startActivityBackward(this, StockMain.class);
        }
        // Returns false for every key, including a back press already handled above.
        return false;
    }

    /**
     * Paired with onResume, so MobclickAgent gets both the pause and the resume of each visit.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

}
