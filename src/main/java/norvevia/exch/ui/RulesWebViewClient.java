/*
 * After every page load, calls the page's scroll2underline script function. The page must define
 * that function, or the call has no effect.
 */
package norvevia.exch.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RulesWebViewClient extends WebViewClient {
    private DetailedRulesActivity activity;

    RulesWebViewClient(DetailedRulesActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        webView.loadUrl("javascript:scroll2underline()");
    }
}
