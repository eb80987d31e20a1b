/*
 * Opens the secure keyboard when a login field is touched: on ACTION_DOWN it focuses the field,
 * creates a new SecureKeyboard and binds it to the touched EditText, doing nothing while one is
 * already showing. It returns true for every event, so the field's own touch handling never runs.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;

import com.norvevia.account.SecureKeyboard;

final class KeyboardTouchListener implements OnTouchListener
{

	private TradeLoginActiv activity;
	private EditText text;

	KeyboardTouchListener(TradeLoginActiv mainActivity, EditText editText)
	{
		this.activity = mainActivity;
		this.text = editText;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// 如果键盘对话框正在显示，屏蔽响应
			if (activity.secureKeyboard != null && activity.secureKeyboard.isShowing())
			{
				return true;
			}

			text.requestFocus(View.FOCUS_BACKWARD);
			activity.secureKeyboard = new SecureKeyboard(TradeLoginActiv.instance, 
					TradeLoginActiv.getResourceId("xct_lthj_keyboard_dialog", "style"));
			activity.bindKeyboard((EditText) v);

		}
		return true;
	}

}
