/*
 * Lets the user pick one of four quote refresh options, each a text row paired with a radio
 * button, and keeps the choice as a string in the shared AppSettings quoteRefreshRate field.
 * onCreate resolves every view by resource name, gives the rows click handlers and the radios one
 * shared checked-change listener, and then checks the radio matching the saved string in two
 * passes. The first pass compares against the rows' layout text and one literal, and the second
 * compares against fixed literals and supplies a default. A tap on a row runs onClick, which
 * writes the new string and leaves only that row's radio checked. The title bar is found before
 * initialize skins it, so that call comes last in onCreate.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

public class MT_QuotRefreshActiv extends MainActivity implements
        View.OnClickListener {
    /**
     * Each row text view is the tap target, and its paired radio below only shows which option is
     * selected.
     */
    public TextView noRefreshView;
    private TextView fifteenSecView;
    public TextView thirtySecView;
    public TextView sixtySecView;
    public RadioButton noRefreshRadio;
    public RadioButton fifteenSecRadio;
    public RadioButton thirtySecRadio;
    public RadioButton sixtySecRadio;

    /**
     * One instance is attached to all four radios, so each change of checked state is reported to
     * it, including changes made in code by onClick and the restore passes.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new RefreshIntervalCheckedListener(
            this);

    private MTTitleRLayout titleLayout;

    @Override
    public final void initialize(Context hostContext) {
        // The title bar background is skinned from the skin manager's host context, so titleLayout
        // must already be assigned, which onCreate does just before calling this.
        Context skinContext = SkinManager.getInstance().getHostContext();
        applySkinStyle(skinContext, titleLayout,
                "xct_lthj_skin_draw_title_back", "drawable", 0);
    }

    @Override
    public void onClick(View view) {
        if (view == noRefreshView) {
            // The no-refresh, thirty and sixty rows store their own displayed text, so the saved
            // value equals what the layout shows and the first restore pass in onCreate matches
            // that same text.
            AppSettings.getInstance().quoteRefreshRate = noRefreshView.getText()
                    .toString();
            // In every branch the other three radios are cleared before this one is checked, so
            // after any tap exactly one radio is selected.
            fifteenSecRadio.setChecked(false);
            thirtySecRadio.setChecked(false);
            sixtySecRadio.setChecked(false);
            noRefreshRadio.setChecked(true);
        } else if (view == fifteenSecView) {
            // This row stores the literal "06秒" instead of its text because onCreate relabels it
            // "6秒", while both restore passes look for "06秒" for this row.
            AppSettings.getInstance().quoteRefreshRate = "06秒";
            noRefreshRadio.setChecked(false);
            thirtySecRadio.setChecked(false);
            sixtySecRadio.setChecked(false);
            fifteenSecRadio.setChecked(true);
        } else if (view == thirtySecView) {
            AppSettings.getInstance().quoteRefreshRate = thirtySecView.getText()
                    .toString();
            noRefreshRadio.setChecked(false);
            fifteenSecRadio.setChecked(false);
            sixtySecRadio.setChecked(false);
            thirtySecRadio.setChecked(true);
        } else if (view == sixtySecView) {
            AppSettings.getInstance().quoteRefreshRate = sixtySecView.getText()
                    .toString();
            noRefreshRadio.setChecked(false);
            fifteenSecRadio.setChecked(false);
            thirtySecRadio.setChecked(false);
            sixtySecRadio.setChecked(true);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResourceId("xct_lthj_quotrefreshrate_portrait",
                "layout"));

        // Each view is looked up by resource name through getResourceId, and it gets its handler
        // right away: click listeners on the rows, the shared checked listener on the radios.
        noRefreshView = (TextView) findViewById(getResourceId(
                "xct_lthj_noRefresh", "id"));
        noRefreshView.setOnClickListener(this);

        noRefreshRadio = (RadioButton) findViewById(getResourceId(
                "xct_lthj_noRefreshRa", "id"));
        noRefreshRadio.setOnCheckedChangeListener(checkListener);

        fifteenSecView = (TextView) findViewById(getResourceId(
                "xct_lthj_fifteenSec", "id"));
        fifteenSecView.setOnClickListener(this);

        fifteenSecRadio = (RadioButton) findViewById(getResourceId(
                "xct_lthj_fifteenSecRa", "id"));
        fifteenSecRadio.setOnCheckedChangeListener(checkListener);

        thirtySecView = (TextView) findViewById(getResourceId(
                "xct_lthj_thirtySec", "id"));
        thirtySecView.setOnClickListener(this);

        thirtySecRadio = (RadioButton) findViewById(getResourceId(
                "xct_lthj_thirtySecRa", "id"));
        thirtySecRadio.setOnCheckedChangeListener(checkListener);

        sixtySecView = (TextView) findViewById(getResourceId(
                "xct_lthj_sixtySec", "id"));
        sixtySecView.setOnClickListener(this);

        sixtySecRadio = (RadioButton) findViewById(getResourceId(
                "xct_lthj_sixtySecRa", "id"));
        sixtySecRadio.setOnCheckedChangeListener(checkListener);

        // First restore pass: the saved value is compared with the rows' text as inflated, before
        // fifteenSecView is relabelled below, and with "06秒" for the second row; a null value
        // skips this pass entirely.
        if (AppSettings.getInstance().quoteRefreshRate != null) {
            if (AppSettings.getInstance().quoteRefreshRate.equals(noRefreshView
                    .getText().toString()))
                noRefreshRadio.setChecked(true);
            else if (AppSettings.getInstance().quoteRefreshRate.equals("06秒"))
                fifteenSecRadio.setChecked(true);
            else if (AppSettings.getInstance().quoteRefreshRate
                    .equals(thirtySecView.getText().toString()))
                thirtySecRadio.setChecked(true);
            else if (AppSettings.getInstance().quoteRefreshRate
                    .equals(sixtySecView.getText().toString()))
                sixtySecRadio.setChecked(true);
        }
        noRefreshView.setOnClickListener(this);
        fifteenSecView.setOnClickListener(this);
        thirtySecView.setOnClickListener(this);
        sixtySecView.setOnClickListener(this);
        // No saved rate falls back to the 6-second option
        if (AppSettings.getInstance().quoteRefreshRate == null || "".equals(AppSettings.getInstance().quoteRefreshRate)) {
            // For example, a quoteRefreshRate that is null or empty checks fifteenSecRadio here,
            // while a saved "12秒" falls through to the thirtySecRadio branch below.
            fifteenSecRadio.setChecked(true);
        } else if ("不刷新".equals(AppSettings
                .getInstance().quoteRefreshRate)) {
            noRefreshRadio.setChecked(true);
        } else if ("06秒".equals(AppSettings
                .getInstance().quoteRefreshRate)) {
            fifteenSecRadio.setChecked(true);
        } else if ("12秒".equals(AppSettings
                .getInstance().quoteRefreshRate)) {
            thirtySecRadio.setChecked(true);
        } else if ("18秒".equals(AppSettings
                .getInstance().quoteRefreshRate)) {
            sixtySecRadio.setChecked(true);
        }
        // The title bar must be found before initialize runs, since initialize passes it to
        // applySkinStyle.
        titleLayout = (MTTitleRLayout)findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
        titleLayout.setMainTitleText("行情刷新设置");
        // The label is replaced only after both restore passes, so the first pass saw the layout's
        // own text, and this row's stored form stays the "06秒" that onClick writes.
        fifteenSecView.setText("6秒");
        initialize(SkinManager.getInstance().getSkinContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HOME reaches the base handler, BACK closes the screen, and other keys go to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // HOME and BACK are both reported as consumed, whatever the base handler returned for
        // HOME.
        return true;
    }
}
