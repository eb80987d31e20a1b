/*
 * Shows a rules page. onCreate inflates the layout, titles it, points a JavaScript-enabled WebView
 * at a bundled HTML asset, and then skins the title bar through initialize; onKeyDown handles keys
 * while the page is open.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;

public class DetailedRulesActivity extends MainActivity {
    private MTTitleRLayout titleLayout;
    private TextView dialogText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResourceId("xct_lthj_layout_detailedrules", "layout"));
        AppManager.getInstance();
        AppManager.addActivity(this);
        titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
        titleLayout.setMainTitleText("详细规则");
        dialogText=(TextView)findViewById(getResourceId("xct_lthj_dialogText", "id"));
        WebView currentWebView = (WebView)findViewById(getResourceId("xct_lthj_id_detailedrules", "id"));     //获取当前界面的布局内容
        currentWebView.getSettings().setJavaScriptEnabled(true);                                        //网页打开时启用javascript
        currentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);                    //网页打开时启用该方法
            currentWebView.setWebChromeClient(new WebChromeClient());                                       //WebView用来处理图片加载和提供相应的api
            //使WebView显示的内容仍在WebView控件中
            currentWebView.setWebViewClient(new RulesWebViewClient(DetailedRulesActivity.this));

        try {
            // An exception from loading is only printed, so the page still opens and is skinned
            // below.
            currentWebView.loadUrl("file:///android_asset/DetailedRules.html");              //网页打开的地址
        } catch (Exception e) {
            e.printStackTrace();

    }
        // This runs after findViewById has filled titleLayout, which initialize needs to be
        // non-null.
        initialize(SkinManager.getInstance().getSkinContext());
    }

    @Override
    public final void initialize(Context skinContext)
    {
        applySkinStyle(skinContext,titleLayout,"xct_lthj_skin_draw_title_back","drawable",0);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as handled: back closes the page, home is passed to the superclass
        // but its result is dropped, and any other key is swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        } else if (KeyEvent.KEYCODE_HOME == keyCode) {
            super.onKeyDown(keyCode, event);
        }
       return true;
    }


}
