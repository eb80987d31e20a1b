package norvevia.exch.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Click handler that copies a tapped label's text into an edit field and asks the activity to
 * requery the maximum amount.
 */
final class OrderSendCopyClickListener implements View.OnClickListener {
	private EditText edit;
	private MT_OrderSendActiv activity;
	private TextView text;

	OrderSendCopyClickListener(MT_OrderSendActiv activ,
			TextView textView, EditText editText) {
		activity = activ;
		text = textView;
		edit = editText;
	}

	public final void onClick(View view) {
		// The label must be non-empty, because substring(0, 1) throws on empty text.
		String cat = this.text.getText().toString().substring(0, 1);
		// Example: "12.50" starts with '1', so it is copied; "--" starts with a non-digit and is
		// ignored.
		if (cat.matches("\\d")) {
			edit.setText(this.text.getText());
			activity.queryMaxAmount();
		}
	}
}
