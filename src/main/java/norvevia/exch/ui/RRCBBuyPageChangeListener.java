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
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

	@Override
    public final void onPageSelected(int arg0) {
        // An open popup is closed before the title switches to the new page.
        if (!(activity.dialog == null || activity.dialog.popupWindow == null || !activity.dialog.popupWindow.isShowing())) {
            activity.dialog.dismissKeyboard();
        }
        int num = activity.stocks.size();
        // Same wrap as the handler; for example, page 6 with 4 stocks maps to 2.
        if (arg0 > num - 1) {
            arg0 %= num;
        }
        RRCBBuyActivity rRCBBuyActivity = activity;
        RRCBTitleRLayout layout = activity.titleLayout;
        String loanText = ((RRCBBuyModel) activity.stocks.get(arg0)).getLoanText();
        String title = ((RRCBBuyModel) activity.stocks.get(arg0)).getTitle();
        layout.showTitleText();
        layout.setMainTitle(loanText);
        layout.setSubTitle(title);
        layout.setRefreshVisibility(View.VISIBLE);
        layout.setRefreshClickListener(rRCBBuyActivity);
        // Two delayed messages are sent. -1 after 20 ms updates the amount field. The page index
        // after 2000 ms runs the page query only if that page is still showing.
        Message message = new Message();
        message.what = -1;
    	activity.refreshHandler.sendMessageDelayed(message, 20);
        Message message2 = new Message();
        message2.what = arg0;
    	activity.refreshHandler.sendMessageDelayed(message2, 2000);
    }
}
