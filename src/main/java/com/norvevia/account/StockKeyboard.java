/*
 * Shows a custom on-screen keyboard in a PopupWindow at the bottom of the screen, typing into one
 * bound EditText. A caller constructs it, binds the field with bindEditText, then calls show. The
 * popup's container holds either the number page or the letter page. onClick swaps the pages,
 * toggles letter case, clears, closes, or inserts a key's label. Typed text is built in
 * inputBuffer, which mirrors the field's content and is written back with setText after each
 * insertion, so the two must stay in step. In the stock code field at most six characters are
 * accepted.
 */
package com.norvevia.account;

import android.content.Context;
import android.text.Editable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import norvevia.capital.listeners.CapitalDismissListener;
import norvevia.exch.ui.StockAssociateActiv;
import norvevia.skin.MainActivity;

public final class StockKeyboard implements OnClickListener {
	/**
	 * Public so other code can reach the popup; it is created once in the constructor and reused
	 * by show and dismiss.
	 */
	public PopupWindow popupWindow;
	private WindowManager windowManager;
	private View keyboardView;
	private View numberView;
	private View letterView;
	private EditText editText;
	private LinearLayout container;
	private int popupHeight;
	private int popupWidth;
	/**
	 * Rebuilt and its buttons re-registered on every bindNumberButtons call.
	 */
	private Button[] numberButtons;
	/**
	 * Looked up once, on the first updateLetterLabels call. The first 26 slots are the letter keys
	 * in alphabetical order and the last five are the function keys.
	 */
	private Button[] letterButtons;
	/**
	 * Passed to updateLetterLabels, where true gives lowercase labels; switching to the letter
	 * page sets it to true and shift flips it.
	 */
	private boolean upperCase;
	/**
	 * Set when the letter page is shown; onClick recognises the shift key by comparing the clicked
	 * view against this reference.
	 */
	private Button shiftButton;
	/**
	 * Mirror of the bound field's text: onClick inserts at the field's cursor position here and
	 * then copies the whole buffer into the field.
	 */
	private StringBuffer inputBuffer = new StringBuffer();
	private Context context;

	public StockKeyboard(Context context) {
		this.context = context;
		this.windowManager = ((WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE));

		Display localDisplay = this.windowManager.getDefaultDisplay();
		// The popup takes 35% of the display height and the full display width; for example, a
		// 1920-pixel-high display gives Math.round(672.0) = 672.
		this.popupHeight = Math.round(localDisplay.getHeight() * 0.35F);
		this.popupWidth = localDisplay.getWidth();
		this.keyboardView = View.inflate(context, MainActivity
				.getResourceId("xct_lthj_keyboard_window", "layout"), null);
		this.numberView = View.inflate(context, MainActivity
				.getResourceId("xct_lthj_keyboard_window_num", "layout"), null);
		this.letterView = View.inflate(context, MainActivity
				.getResourceId("xct_lthj_keyboard_window_letter", "layout"),
				null);

		// Whichever page is shown fills the container.
		this.numberView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.letterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		this.container = ((LinearLayout) this.keyboardView
				.findViewById(MainActivity.getResourceId(
						"xct_lthj_keyboard_view", "id")));
		// The number page is shown first; onClick later swaps pages with removeAllViews and
		// addView.
		this.container.addView(this.numberView);
		// Created focusable here; show turns focus off before displaying it.
		this.popupWindow = new PopupWindow(this.container, this.popupWidth,
				this.popupHeight, true);
	}

	/**
	 * Static accessor for the context the keyboard was built with.
	 */
	public static Context getContext(StockKeyboard keyboard) {
		return keyboard.context;
	}

	/**
	 * Relabels the 26 letter keys for the requested case. It looks up and wires all 31 letter-page
	 * buttons only on the first call.
	 */
	private void updateLetterLabels(boolean lowerCase) {
		if (this.letterView != null) {
			// This null check makes the lookup a one-time step; later calls only rewrite the
			// labels.
			if (this.letterButtons == null) {
				this.letterButtons = new Button[31];
				Button button1 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_a", "id"));
				button1.setOnClickListener(this);
				this.letterButtons[0] = button1;
				Button button2 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_b", "id"));
				button2.setOnClickListener(this);
				this.letterButtons[1] = button2;
				Button button3 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_c", "id"));
				button3.setOnClickListener(this);
				this.letterButtons[2] = button3;
				Button button4 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_d", "id"));
				button4.setOnClickListener(this);
				this.letterButtons[3] = button4;
				Button button5 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_e", "id"));
				button5.setOnClickListener(this);
				this.letterButtons[4] = button5;
				Button button6 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_f", "id"));
				button6.setOnClickListener(this);
				this.letterButtons[5] = button6;
				Button button7 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_g", "id"));
				button7.setOnClickListener(this);
				this.letterButtons[6] = button7;
				Button button8 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_h", "id"));
				button8.setOnClickListener(this);
				this.letterButtons[7] = button8;
				Button button9 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_i", "id"));
				button9.setOnClickListener(this);
				this.letterButtons[8] = button9;
				Button button10 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_j", "id"));
				button10.setOnClickListener(this);
				this.letterButtons[9] = button10;
				Button button11 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_k", "id"));
				button11.setOnClickListener(this);
				this.letterButtons[10] = button11;
				Button button12 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_l", "id"));
				button12.setOnClickListener(this);
				this.letterButtons[11] = button12;
				Button button13 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_m", "id"));
				button13.setOnClickListener(this);
				this.letterButtons[12] = button13;
				Button button14 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_n", "id"));
				button14.setOnClickListener(this);
				this.letterButtons[13] = button14;
				Button button15 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_o", "id"));
				button15.setOnClickListener(this);
				this.letterButtons[14] = button15;
				Button button16 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_p", "id"));
				button16.setOnClickListener(this);
				this.letterButtons[15] = button16;
				Button button17 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_q", "id"));
				button17.setOnClickListener(this);
				this.letterButtons[16] = button17;
				Button button18 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_r", "id"));
				button18.setOnClickListener(this);
				this.letterButtons[17] = button18;
				Button button19 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_s", "id"));
				button19.setOnClickListener(this);
				this.letterButtons[18] = button19;
				Button button20 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_t", "id"));
				button20.setOnClickListener(this);
				this.letterButtons[19] = button20;
				Button button21 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_u", "id"));
				button21.setOnClickListener(this);
				this.letterButtons[20] = button21;
				Button button22 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_v", "id"));
				button22.setOnClickListener(this);
				this.letterButtons[21] = button22;
				Button button23 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_w", "id"));
				button23.setOnClickListener(this);
				this.letterButtons[22] = button23;
				Button button24 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_x", "id"));
				button24.setOnClickListener(this);
				this.letterButtons[23] = button24;
				Button button25 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_y", "id"));
				button25.setOnClickListener(this);
				this.letterButtons[24] = button25;
				Button button26 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_z", "id"));
				button26.setOnClickListener(this);
				this.letterButtons[25] = button26;
				Button button27 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_keyboardButtonNum", "id"));
				button27.setOnClickListener(this);
				this.letterButtons[26] = button27;
				Button button28 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_buttonSpace", "id"));
				button28.setOnClickListener(this);
				this.letterButtons[27] = button28;
				Button button29 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_buttonClose", "id"));
				button29.setOnClickListener(this);
				this.letterButtons[28] = button29;
				Button button30 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_buttonClear", "id"));
				button30.setOnClickListener(this);
				this.letterButtons[29] = button30;
				Button button31 = (Button) this.letterView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_button_shift", "id"));
				button31.setOnClickListener(this);
				this.letterButtons[30] = button31;
			}
			// Only the first length - 5 = 26 slots get labels, so the five function keys keep
			// their laid-out text. Slot i gets character 97 + i when the flag is true (slot 2
			// becomes 'c') and 65 + i otherwise (slot 2 becomes 'C').
			int i = 0;
			while (i < -5 + this.letterButtons.length) {
				if (lowerCase)
					this.letterButtons[i].setText("" + (char) (i + 97));
				else {
					this.letterButtons[i].setText("" + (char) (i + 65));
				}
				i++;
			}
		}
	}

	/**
	 * Looks up the clear key, the ten digit keys and the page-switch key on the number page and
	 * routes their clicks to onClick. The array is rebuilt on each call, which happens from show
	 * and whenever onClick returns to the number page.
	 */
	private void bindNumberButtons() {
		if (this.numberView != null) {
			this.numberButtons = new Button[19];
			Button button = (Button) this.numberView
					.findViewById(MainActivity.getResourceId(
							"xct_lthj_buttonClear", "id"));
			button.setOnClickListener(this);
			this.numberButtons[0] = button;
			Button button1 = (Button) this.numberView
					.findViewById(MainActivity
							.getResourceId("xct_lthj_button1", "id"));
			button1.setOnClickListener(this);
			this.numberButtons[1] = button1;
			Button button2 = (Button) this.numberView
					.findViewById(MainActivity
							.getResourceId("xct_lthj_button2", "id"));
			button2.setOnClickListener(this);
			this.numberButtons[2] = button2;
			Button button3 = (Button) this.numberView
					.findViewById(MainActivity
							.getResourceId("xct_lthj_button3", "id"));
			button3.setOnClickListener(this);
			this.numberButtons[3] = button3;
			Button button4 = (Button) this.numberView
					.findViewById(MainActivity
							.getResourceId("xct_lthj_button4", "id"));
			button4.setOnClickListener(this);
			this.numberButtons[4] = button4;
			Button button5 = (Button) this.numberView
					.findViewById(MainActivity
							.getResourceId("xct_lthj_button5", "id"));
			button5.setOnClickListener(this);
			this.numberButtons[5] = button5;
			Button button6 = (Button) this.numberView
					.findViewById(MainActivity
							.getResourceId("xct_lthj_button6", "id"));
			button6.setOnClickListener(this);
			this.numberButtons[6] = button6;
			Button button7 = (Button) this.numberView
					.findViewById(MainActivity
							.getResourceId("xct_lthj_button7", "id"));
			button7.setOnClickListener(this);
			this.numberButtons[7] = button7;
			Button button8 = (Button) this.numberView
					.findViewById(MainActivity
							.getResourceId("xct_lthj_button8", "id"));
			button8.setOnClickListener(this);
			this.numberButtons[8] = button8;
			Button button9 = (Button) this.numberView
					.findViewById(MainActivity
							.getResourceId("xct_lthj_button9", "id"));
			button9.setOnClickListener(this);
			this.numberButtons[9] = button9;
			Button button10 = (Button) this.numberView
					.findViewById(MainActivity
							.getResourceId("xct_lthj_button0", "id"));
			button10.setOnClickListener(this);
			this.numberButtons[10] = button10;
			Button button11 = (Button) this.numberView
					.findViewById(MainActivity.getResourceId(
							"xct_lthj_keyboard_buttonLetter", "id"));
			button11.setOnClickListener(this);
			this.numberButtons[11] = button11;
		}
	}

	/**
	 * Requires bindEditText to have been called first, since the bound field is the anchor view
	 * passed to showAtLocation.
	 */
	public final void show() {
		// Focus is turned off so the popup does not take input focus away from the field being
		// typed into.
		this.popupWindow.setFocusable(false);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setWindowLayoutMode(this.popupWidth, this.popupHeight);
		// Both branches show the popup the same way. Only contexts other than StockAssociateActiv
		// get a CapitalDismissListener for when the popup is dismissed.
		if ((this.context instanceof StockAssociateActiv)) {
			// Offsets of 0 keep the popup flush with the bottom edge.
			this.popupWindow.showAtLocation(this.editText, Gravity.BOTTOM, 0, 0);
			bindNumberButtons();
		} else {
			this.popupWindow.showAtLocation(this.editText, Gravity.BOTTOM, 0, 0);
			this.popupWindow
					.setOnDismissListener(new CapitalDismissListener(this));
			bindNumberButtons();
		}
	}

	/**
	 * Resets inputBuffer to the field's current text in every case. For example, buffer "12" with
	 * an empty field ends empty, and an empty buffer with field "600" ends as "600" with the
	 * cursor moved to position 3.
	 */
	public final void bindEditText(EditText editText) {
		this.editText = editText;
		this.inputBuffer.append(this.editText.getText().toString());
		if ((this.inputBuffer != null) && (this.inputBuffer.length() > 0)) {
			this.inputBuffer.delete(0, this.inputBuffer.length());
			if ((this.editText.getText().toString() != null)
					&& (this.editText.getText().toString().length() > 0)) {
				this.inputBuffer.append(this.editText.getText().toString());
				this.editText.setSelection(this.inputBuffer.length());
			}
		}
	}

	public final void dismiss() {
		if (this.popupWindow != null)
			this.popupWindow.dismiss();
	}

	@Override
	public final void onClick(View view) {
		// The cursor is read before any branch runs, so text goes where the cursor stood when the
		// key was pressed. The insert relies on inputBuffer matching the field; a position past
		// the buffer's end would make insert throw.
		int cursorPos = this.editText.getSelectionStart();
		// Keys are told apart by a resource id looked up at click time, except the shift key,
		// which is matched by reference.
		if (view.getId() == MainActivity.getResourceId(
				"xct_lthj_keyboardButtonNum", "id")) {
			this.container.removeAllViews();
			this.container.addView(this.numberView);
			bindNumberButtons();
		} else if (view.getId() == MainActivity.getResourceId(
				"xct_lthj_keyboard_buttonLetter", "id")) {
			this.container.removeAllViews();
			this.container.addView(this.letterView);
			// Entering the letter page always starts with the flag set to true, which
			// updateLetterLabels shows as lowercase.
			this.upperCase = true;
			updateLetterLabels(this.upperCase);
			this.shiftButton = ((Button) this.letterView
					.findViewById(MainActivity.getResourceId(
							"xct_lthj_button_shift", "id")));
			this.shiftButton.setOnClickListener(this);
		} else if (view == this.shiftButton) {
			this.upperCase = (!this.upperCase);
			updateLetterLabels(this.upperCase);
		} else if (view.getId() == MainActivity.getResourceId(
				"xct_lthj_buttonClose", "id")) {
			dismiss();
		} else if (view.getId() == MainActivity.getResourceId(
				"xct_lthj_buttonClear", "id")) {
			// After the swap, low holds the smaller and high the larger selection end, whichever
			// direction the selection was made in.
			int high = this.editText.getSelectionStart();
			int low = this.editText.getSelectionEnd();
			if (high <= low) {
				int temp = low;
				low = high;
				high = temp;
			}
			Editable editable = this.editText.getText();
			// With no selection, the character before the cursor is removed. With the cursor at 3
			// in "60051", low becomes 2, so index 2 is removed from the buffer here and from the
			// field below. With a selection, the whole range is removed from both.
			if ((low == high) && (low > 0))
				this.inputBuffer.deleteCharAt(--low);
			else if (low < high)
				this.inputBuffer.delete(low, high);
			// low + high is 0 only when the cursor sits at position 0 with no selection; the
			// delete then covers an empty range and nothing changes.
			if (low + high == 0)
				this.inputBuffer.delete(low, high);
			else
				editable.delete(low, high);
		} else {
			String str = ((Button) view).getText().toString();
			// The space key's label is replaced by a single space before insertion.
			if (view.getId() == MainActivity.getResourceId(
					"xct_lthj_buttonSpace", "id"))
				str = " ";
			// Only the field with this id is length-limited; any other field accepts every key.
			if (this.editText.getId() == MainActivity.getResourceId(
					"xct_lthj_stkCodeEditText", "id")) {
				int length = str.length();

				// Once the code holds six characters, further keys are ignored.
				if (this.inputBuffer.length() == 6)
					return;

				// Labels longer than one character are cut so the code ends at six characters.
				// With five characters already typed, a three-letter label keeps its first letter;
				// with four, it keeps its first two.
				if ((this.inputBuffer.length() == 5) && (length > 1)) {
					str = str.substring(0, length - 2);
					this.inputBuffer.insert(cursorPos, str);
				} else if ((this.inputBuffer.length() == 4) && (length > 2)) {
					str = str.substring(0, length - 1);
					this.inputBuffer.insert(cursorPos, str);
				} else {
					this.inputBuffer.insert(cursorPos, str);
				}
			} else {
				this.inputBuffer.insert(cursorPos, str);
			}
			// The whole buffer is written back and the cursor is placed just after the inserted
			// text. With "600" and the cursor at 3, pressing 5 gives "6005" with the cursor at 4.
			this.editText.setText(this.inputBuffer.toString());
			if ((this.inputBuffer != null) && (this.inputBuffer.length() > 0))
				this.editText.setSelection(str.length() + cursorPos);
		}
	}
}
