/*
 * Title bar layout that, once inflated, looks up its buttons, title texts, indicator, search and
 * refresh icons and loading header by resource id name through MainActivity.getResourceId. Getters
 * and setters expose the buttons, title area, main title, refresh icon and right button container.
 * Each accessor uses a field filled in onFinishInflate, so it works only after inflation and only
 * if the layout has the matching id. The text setters make their target visible before setting
 * text.
 */
package norvevia.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norvevia.skin.MainActivity;

public class MTTitleRLayout extends RelativeLayout {
    private Button leftButton;

    private Button rightButton;

    private LinearLayout rightButtonLayout;

    private RelativeLayout titleTextLayout;

    private TextView mainTitle;

    private TextView subTitle;

    private TextView horizontalSubTitle;

    private ImageView titleIndicator;

    private ImageView searchIcon;

    private ImageView refreshIcon;

    private View loadingHeader;


    /**
     * The constructor the layout inflater uses for XML; it looks up no children, since they do not
     * exist yet.
     */
    public MTTitleRLayout(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
    }

    public MTTitleRLayout(Context context, AttributeSet attributeSet, int i){
        super(context,attributeSet,i);
    }

    public final Button getLeftButton(){
        return this.leftButton;
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public final void setRefreshVisibility(int i){
        this.refreshIcon.setVisibility(i);
    }

    public final void setRefreshClickListener(View.OnClickListener onClickListener){
        this.refreshIcon.setOnClickListener(onClickListener);
    }

    /**
     * A touch listener rather than a click listener; if it returns true, the button's own touch
     * handling, including click detection, is skipped.
     */
    public final void setLeftButtonTouchListener(View.OnTouchListener onTouchListener){
        this.leftButton.setOnTouchListener(onTouchListener);
    }

    /**
     * Setting the text also reveals the button.
     */
    public final void setLeftButtonText(String text){
        if (this.leftButton.getVisibility() != View.VISIBLE)
            this.leftButton.setVisibility(View.VISIBLE);
        this.leftButton.setText(text);
    }

    public final Button getRightButton(){
        return this.rightButton;
    }

    public final void setRightButtonTouchListener(View.OnTouchListener onTouchListener){
        this.rightButton.setOnTouchListener(onTouchListener);
    }

    /**
     * Only the button's own visibility is changed here; rightButtonLayout is left as it is.
     */
    public final void setRightButtonText(String text){
        if (this.rightButton.getVisibility() != View.VISIBLE)
            showRightButton();
        this.rightButton.setText(text);
    }

    public final RelativeLayout getTitleTextLayout(){
        return this.titleTextLayout;
    }

    /**
     * A hidden main title becomes visible on its first text set, the same as the left button.
     */
    public final void setMainTitleText(String text){
        if (this.mainTitle.getVisibility() != View.VISIBLE)
            this.mainTitle.setVisibility(View.VISIBLE);
        this.mainTitle.setText(text);
    }

    public final TextView getMainTitle(){
        return this.mainTitle;
    }

    public final ImageView getRefreshIcon(){
        return this.refreshIcon;
    }

    public final LinearLayout getRightButtonLayout(){
        return this.rightButtonLayout;
    }

    /**
     * Shared with setRightButtonText, which calls it when the button is not already visible.
     */
    public final void showRightButton(){
        this.rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after the children are inflated, which is why the lookups happen here; findViewById
     * gives null for an id missing from the layout, and the accessors then throw a
     * NullPointerException.
     */
    protected void onFinishInflate(){
        super.onFinishInflate();
        this.leftButton = (Button) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_lbutton", "id"));
        this.rightButton = (Button) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_rbutton", "id"));
        this.titleTextLayout = (RelativeLayout) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_text_rlayout", "id"));
        this.mainTitle = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_text_maintitle", "id"));
        this.subTitle = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_text_subtitle", "id"));
        this.horizontalSubTitle = ((TextView) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_text_subtitle_horizontal", "id")));
        this.titleIndicator = (ImageView) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_text_indicator", "id"));
        this.searchIcon = (ImageView) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_search", "id"));
        this.refreshIcon = (ImageView) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_refresh", "id"));
        this.loadingHeader = findViewById(MainActivity.getResourceId("xct_lthj_mt_id_pulldown_header_loading", "id"));
        this.rightButtonLayout = ((LinearLayout) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_rbutton_llayout", "id")));
    }
}
