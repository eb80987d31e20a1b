/*
 * Reacts to page changes in the repurchase-buy pager. It closes an open input popup's keyboard,
 * updates the title bar with the selected stock's loan text and title, and queues two refresh
 * messages.
 */
package norvevia.exch.ui;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import norvevia.model.RRCBBuyModel;
import norvevia.myview.RRCBTitleRLayout;

final class RRCBBuyPageChangeListener implements ViewPager.OnPageChangeListener {
    private RRCBBuyActivity activity;

    RRCBBuyPageChangeListener(RRCBBuyActivity rRCBBuyActivity) {
        this.activity = rRCBBuyActivity;
    }

	@Override
    public final void onPageScrollStateChanged(int arg0) {
    }

	@Override
    public final void onPageScrolled(int position, float arg1, int arg2) {
    }

	@Override
    public final void onPageSelected(int position) {
        // The keyboard is dismissed only when the dialog, its popup and the popup's showing state
        // all exist and are true.
        if (!(activity.dialog == null || activity.dialog.popupWindow == null || !activity.dialog.popupWindow.isShowing())) {
            activity.dialog.dismissKeyboard();
        }
        int num = activity.stocks.size();
        // Wraps the page index into the stock list's range, the same way RRCBBuyHandler does, so 7
        // with 5 stocks selects stock 2.
        if (position > num - 1) {
            position %= num;
        }
        RRCBBuyActivity rRCBBuyActivity = activity;
        RRCBTitleRLayout layout = activity.titleLayout;
        String loanText = ((RRCBBuyModel) activity.stocks.get(position)).getLoanText();
        String title = ((RRCBBuyModel) activity.stocks.get(position)).getTitle();
        layout.showTitleText();
        layout.setMainTitle(loanText);
        layout.setSubTitle(title);
        layout.setRefreshVisibility(View.VISIBLE);
        // The activity handles the refresh button shown in the title.
        layout.setRefreshClickListener(rRCBBuyActivity);
        // Two messages follow: -1 after 20 ms for a quick update, then the page index after 2000
        // ms. RRCBBuyHandler acts on the second only if the user is still on that page.
        Message quickUpdateMessage = new Message();
        quickUpdateMessage.what = -1;
    	activity.refreshHandler.sendMessageDelayed(quickUpdateMessage, 20);
        Message pageMessage = new Message();
        pageMessage.what = position;
    	activity.refreshHandler.sendMessageDelayed(pageMessage, 2000);
    }
}
