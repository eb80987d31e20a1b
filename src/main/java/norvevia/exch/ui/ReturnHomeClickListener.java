/*
 * Click handler that returns to the FrameActiv home page. It resets the static pageIndex to "0",
 * deselects the more button and starts FrameActiv from its singleton instance, passing along that
 * instance's locationText.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.view.View;

import com.norvevia.account.TradeConstants;

final class ReturnHomeClickListener implements View.OnClickListener {
    private SimpleMoreManageActiv activity;

    ReturnHomeClickListener(SimpleMoreManageActiv activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TradeConstants.pageIndex = "0";
        Intent intent = new Intent(FrameActiv.instance, FrameActiv.class);
        intent.putExtra("locationStr", FrameActiv.instance.locationText);
        FrameActiv.instance.moreButton.setSelected(false);
        FrameActiv.instance.startActivity(intent);
    }
}
