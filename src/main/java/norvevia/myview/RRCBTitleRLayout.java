/*
 * A RelativeLayout title bar whose buttons, titles, icons and tab radios are found by resource
 * name in onFinishInflate. The public setters and getters act on those bound children, so each of
 * them needs inflation to have finished first. Before that, or if the layout lacks an id, the
 * matching field is null. The text setters make their target visible before writing, so callers
 * need no separate visibility call.
 */
package norvevia.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norvevia.skin.MainActivity;

public class RRCBTitleRLayout extends RelativeLayout {

    private RelativeLayout titleLayout;
    private LinearLayout titleTextLayout;

    private Button leftButton;
    private Button rightButton;

    private TextView mainTitle;
    private TextView subTitle;

    private ImageView searchIcon;
    private ImageView refreshIcon;

    private View loadingHeader;

    private RadioGroup tabGroup;
    private RadioButton radioFirst;
    private RadioButton radioSecond;

    public RRCBTitleRLayout(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);
    }

    public RRCBTitleRLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final RadioGroup getTabGroup() {
        return tabGroup;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and applies it to the right button only.
     */
    public final void setRightButtonVisibility(final int visibility) {
        rightButton.setVisibility(visibility);
    }

    public final void setRightButtonClickListener(final OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * Shows the right button first if it is INVISIBLE or GONE and then sets the text, so a caller
     * that supplies only text gets a visible button.
     */
    public final void setRightButtonText(final String text) {
        if (rightButton.getVisibility() != View.VISIBLE) {
            setRightButtonVisibility(View.VISIBLE);
        }
        rightButton.setText(text);
    }

    public final RadioButton getRadioFirst() {
        return radioFirst;
    }

    public final void setRefreshVisibility(final int visibility) {
        refreshIcon.setVisibility(visibility);
    }

    public final void setRefreshClickListener(final OnClickListener listener) {
        refreshIcon.setOnClickListener(listener);
    }

    /**
     * Same pattern as setRightButtonText: any state other than VISIBLE is switched to VISIBLE
     * before the text is applied.
     */
    public final void setMainTitle(final String text) {
        if (mainTitle.getVisibility() != View.VISIBLE) {
            mainTitle.setVisibility(View.VISIBLE);
        }
        mainTitle.setText(text);
    }

    public final RadioButton getRadioSecond() {
        return radioSecond;
    }

    public final void setSubTitle(final String text) {
        if (subTitle.getVisibility() != View.VISIBLE) {
            subTitle.setVisibility(View.VISIBLE);
        }
        subTitle.setText(text);
    }

    public final Button getRightButton() {
        return rightButton;
    }

    public final TextView getSubTitle() {
        return subTitle;
    }

    public final ImageView getRefreshIcon() {
        return refreshIcon;
    }

    public final void showTitleText() {
        titleTextLayout.setVisibility(View.VISIBLE);
    }

    public final void showTabGroup() {
        tabGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after the XML children are attached; findViewById returns null for an id absent from
     * the inflated layout, and that field then stays null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each id is looked up by its string name through MainActivity.getResourceId rather than a
        // generated constant, so renaming an id in the layout must be matched here.
        leftButton = (Button) findViewById(MainActivity.getResourceId(
                "xct_lthj_rrcb_id_title_lbutton", "id"));
        rightButton = (Button) findViewById(MainActivity.getResourceId(
                "xct_lthj_rrcb_id_title_rbutton", "id"));
        titleLayout = (RelativeLayout) findViewById(MainActivity.getResourceId(
                "xct_lthj_rrcb_id_title_text_rlayout", "id"));
        titleTextLayout = (LinearLayout) findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_title_text_llayout", "id"));
        mainTitle = (TextView) findViewById(MainActivity.getResourceId(
                "xct_lthj_rrcb_id_title_text_maintitle", "id"));
        subTitle = (TextView) findViewById(MainActivity.getResourceId(
                "xct_lthj_rrcb_id_title_text_subtitle", "id"));
        searchIcon = (ImageView) findViewById(MainActivity.getResourceId(
                "xct_lthj_rrcb_id_title_search", "id"));
        refreshIcon = (ImageView) findViewById(MainActivity.getResourceId(
                "xct_lthj_rrcb_id_title_refresh", "id"));
        loadingHeader = findViewById(MainActivity.getResourceId(
                "xct_lthj_rrcb_id_pulldown_header_loading", "id"));
        tabGroup = (RadioGroup) findViewById(MainActivity.getResourceId(
                "xct_lthj_page_query_mainframe_RadioGroup", "id"));
        radioFirst = (RadioButton) findViewById(MainActivity.getResourceId(
                "xct_lthj_radio_button0", "id"));
        radioSecond = (RadioButton) findViewById(MainActivity.getResourceId(
                "xct_lthj_radio_button1", "id"));
    }
}
