/*
 * Copies a label's text into a linked order input and then asks the activity to refresh.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class EntrustQuickFillClickListener implements View.OnClickListener {
	private EntrustActiv activity;
	private EditText targetEdit;
	private TextView sourceView;

	EntrustQuickFillClickListener(EntrustActiv activity, TextView sourceView, EditText editText) {
		this.activity = activity;
		this.sourceView = sourceView;
		this.targetEdit = editText;
	}

	// 仅当文字以数字开头时填入输入框
	@Override
	public final void onClick(View v) {
		String s = sourceView.getText().toString();
		// The length check keeps substring(0, 1) from throwing on empty text. matches needs the
		// one-character string to be a digit: "12.50" passes, "--" does not.
		if (s.length() > 0 && s.substring(0, 1).matches("\\d")) {
			targetEdit.setText(sourceView.getText());
			activity.onRefreshRequest();
		}
	}
}
