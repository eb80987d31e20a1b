/*
 * Click handler that copies a tapped TextView's text into the fragment's rate field, with the
 * model's selected flag off during the copy and on afterwards.
 */
package norvevia.exch.ui.viewpager;

import android.view.View;
import android.widget.TextView;

final class TextSelectListener implements View.OnClickListener {
	private RRCBBuyFragment fragment;
	private TextView textView;

	TextSelectListener(RRCBBuyFragment fragment, TextView textView) {
		this.fragment = fragment;
		this.textView = textView;
	}

	public final void onClick(View v) {
		this.fragment.buyModel.setSelected(false);
		this.fragment.rateEdit.setText(this.textView.getText());
		this.fragment.buyModel.setSelected(true);
		// A price update message is then queued on the fragment's uiHandler to run 200 ms later.
		this.fragment.uiHandler.sendEmptyMessageDelayed(RRCBBuyFragment.MSG_PRICE_UPDATE, 200);
	}
}
