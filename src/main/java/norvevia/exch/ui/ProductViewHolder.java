package norvevia.exch.ui;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one idle-cash product row (IdleProductAdapter). */
final class ProductViewHolder {
	TextView nameView;
	TextView codeView;
	TextView rateLabel;
	TextView rateValue;
	TextView incomeLabel;
	TextView incomeValue;
	ImageView selectedArrow;
	TextView depositStateView;
	TextView withdrawStateView;
	TextView dividerView;
	TextView dividerView2;
	private IdleSelectProductActivity activity;

	ProductViewHolder(IdleSelectProductActivity activity) {
		this.activity = activity;
	}
}
