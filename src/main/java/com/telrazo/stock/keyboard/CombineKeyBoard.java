package com.telrazo.stock.keyboard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telrazo.stock.activity.R;

/**
 * On-screen keyboard of the stock search: digit and letter pages (layout combinekeyboard); keys
 * type into the bound EditText, and "确定" sends a message to the bound handler.
 */
public class CombineKeyBoard extends LinearLayout implements View.OnClickListener {
	private EditText editText;
	private Handler handler;
	private View digitPage;
	private View letterPage;

	public CombineKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.combinekeyboard, this, true);
		digitPage = findViewById(R.id.keyboard_digits);
		letterPage = findViewById(R.id.keyboard_letters);
		bindKeys(this);
	}

	private void bindKeys(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button) {
				child.setOnClickListener(this);
			} else if (child instanceof ViewGroup) {
				bindKeys((ViewGroup) child);
			}
		}
	}

	public void setEditText(EditText text) {
		editText = text;
	}

	public void setHandler(Handler h) {
		handler = h;
	}

	/** Back to the digit page with an empty input. */
	public void resetKeys() {
		digitPage.setVisibility(VISIBLE);
		letterPage.setVisibility(GONE);
		if (editText != null) {
			editText.setText("");
		}
	}

	public void showKeyboard() {
		setVisibility(VISIBLE);
	}

	public void hideKeyboard() {
		setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		String key = ((Button) v).getText().toString();
		if ("ABC".equals(key)) {
			digitPage.setVisibility(GONE);
			letterPage.setVisibility(VISIBLE);
		} else if ("123".equals(key)) {
			letterPage.setVisibility(GONE);
			digitPage.setVisibility(VISIBLE);
		} else if ("隐藏".equals(key)) {
			hideKeyboard();
		} else if ("确定".equals(key)) {
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		} else if (editText != null) {
			String text = editText.getText().toString();
			if ("删除".equals(key)) {
				if (text.length() > 0) {
					editText.setText(text.substring(0, text.length() - 1));
				}
			} else if ("清空".equals(key)) {
				editText.setText("");
			} else {
				editText.setText(text + key);
			}
			editText.setSelection(editText.getText().length());
		}
	}
}
