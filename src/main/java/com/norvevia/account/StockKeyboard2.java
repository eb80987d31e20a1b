/*
 * Shows a numeric keypad in a PopupWindow along the bottom of the screen and edits an EditText
 * with it in place of the system keyboard. The constructor sizes the popup to the full display
 * width and 35% of its height, and nests the numeric pad layout inside the window layout's
 * container. Call show first: it records the target field and scrolls the activity content up so
 * the field clears the keypad. Then call showWindow, which displays the popup and wires the keys;
 * dismissKeyboard scrolls the content back by the same amount. Each key press rebuilds the text
 * from the field and writes the result back, and the Context must be an Activity because it is
 * cast to one.
 */
package com.norvevia.account;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import norvevia.skin.MainActivity;

/**
 * Registered as the click listener of every wired key, so all key input arrives through onClick.
 */
public final class StockKeyboard2 implements View.OnClickListener {
  /**
   * Set on each call to show; it decides whether the letter key inserts a dot or clears the field.
   */
  private boolean dotMode;
  private EditText inputField;
  /**
   * Scratch copy of the field's text; onClick refills it from the field on every press.
   */
  private StringBuilder inputText = new StringBuilder();
  /**
   * Has 19 slots, but createButtons fills only indices 0 through 11.
   */
  private Button[] keyButtons;
  public PopupWindow popupWindow;
  private LinearLayout keyboardContainer;
  private View keyboardWindowView;
  private View numKeyboardView;
  private Context context;
  private WindowManager windowManager;
  private int popupHeight;
  private int popupWidth;
  /**
   * Pixels the content was scrolled up by the last show that found the popup hidden;
   * dismissKeyboard scrolls back by the same amount.
   */
  private int scrollOffset;

  public StockKeyboard2(Context context) {
    this.context = context;
    this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    Display defaultDisplay = this.windowManager.getDefaultDisplay();
    // For example, a 1920 px tall display gives a 672 px keypad.
    this.popupHeight = Math.round((float) defaultDisplay.getHeight() * 0.35f);
    this.popupWidth = defaultDisplay.getWidth();
    this.keyboardWindowView = View.inflate(context,
        MainActivity.getResourceId("xct_lthj_keyboard_window", "layout"), null);
    this.numKeyboardView = View.inflate(context,
        MainActivity.getResourceId("xct_lthj_keyboard_window_num", "layout"), null);
    // MATCH_PARENT in both directions, so the numeric pad fills the container.
    this.numKeyboardView
        .setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT));
    // The popup's content is this container, not keyboardWindowView itself.
    this.keyboardContainer = (LinearLayout) this.keyboardWindowView
        .findViewById(MainActivity.getResourceId("xct_lthj_keyboard_view", "id"));
    this.keyboardContainer.addView(this.numKeyboardView);
    // The popup is built focusable, but showWindow turns focus off before showing it.
    this.popupWindow = new PopupWindow(this.keyboardContainer, this.popupWidth, this.popupHeight,
        true);
  }

  /**
   * A positive offset moves the first child of the decor view up by that many pixels, and a
   * negative one moves it back down.
   */
  private static void scrollContent(int offset, Activity activity) {
    ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0).scrollBy(0, offset);
  }

  /**
   * Looks up each key in the numeric pad, makes this object its listener, and stores it in
   * keyButtons. It runs after the popup is shown and again whenever the numeric pad is re-added.
   */
  private void createButtons() {
    if (this.numKeyboardView != null) {
      this.keyButtons = new Button[19];
      Button button =
          (Button) this.numKeyboardView
              .findViewById(MainActivity.getResourceId("xct_lthj_buttonClear", "id"));
      button.setOnClickListener(this);
      this.keyButtons[0] = button;
      button =
          (Button) this.numKeyboardView
              .findViewById(MainActivity.getResourceId("xct_lthj_button1", "id"));
      button.setOnClickListener(this);
      this.keyButtons[1] = button;
      button =
          (Button) this.numKeyboardView
              .findViewById(MainActivity.getResourceId("xct_lthj_button2", "id"));
      button.setOnClickListener(this);
      this.keyButtons[2] = button;
      button =
          (Button) this.numKeyboardView
              .findViewById(MainActivity.getResourceId("xct_lthj_button3", "id"));
      button.setOnClickListener(this);
      this.keyButtons[3] = button;
      button =
          (Button) this.numKeyboardView
              .findViewById(MainActivity.getResourceId("xct_lthj_button4", "id"));
      button.setOnClickListener(this);
      this.keyButtons[4] = button;
      button =
          (Button) this.numKeyboardView
              .findViewById(MainActivity.getResourceId("xct_lthj_button5", "id"));
      button.setOnClickListener(this);
      this.keyButtons[5] = button;
      button =
          (Button) this.numKeyboardView
              .findViewById(MainActivity.getResourceId("xct_lthj_button6", "id"));
      button.setOnClickListener(this);
      this.keyButtons[6] = button;
      button =
          (Button) this.numKeyboardView
              .findViewById(MainActivity.getResourceId("xct_lthj_button7", "id"));
      button.setOnClickListener(this);
      this.keyButtons[7] = button;
      button =
          (Button) this.numKeyboardView
              .findViewById(MainActivity.getResourceId("xct_lthj_button8", "id"));
      button.setOnClickListener(this);
      this.keyButtons[8] = button;
      button =
          (Button) this.numKeyboardView
              .findViewById(MainActivity.getResourceId("xct_lthj_button9", "id"));
      button.setOnClickListener(this);
      this.keyButtons[9] = button;
      button =
          (Button) this.numKeyboardView
              .findViewById(MainActivity.getResourceId("xct_lthj_button0", "id"));
      button.setOnClickListener(this);
      this.keyButtons[10] = button;
      button =
          (Button) this.numKeyboardView.findViewById(MainActivity.getResourceId(
              "xct_lthj_keyboard_buttonLetter", "id"));
      button.setText(".");
      button.setOnClickListener(this);
      // The final label follows the dotMode left by the last show call, so the "." set just above
      // stays only in dot mode.
      if (!this.dotMode) {
        button.setText("清空");
      } else {
        button.setText(".");
      }
      this.keyButtons[11] = button;
    }
  }

  /**
   * Acts only while the popup is showing, so a repeated call cannot scroll the content down twice.
   */
  public final void dismissKeyboard() {
    if (this.popupWindow != null && this.popupWindow.isShowing()) {
      scrollContent(-this.scrollOffset, (Activity) this.context);
      this.popupWindow.dismiss();
    }
  }

  /**
   * Dot mode is on by default.
   */
  public final void show(EditText editText) {
    show(editText, true);
  }

  public final void show(EditText editText, boolean dotMode) {
    this.dotMode = dotMode;
    // The offset is measured only when the popup is hidden, so calling show again while it is open
    // keeps the scroll already applied.
    if (!this.popupWindow.isShowing()) {
      int pos[] = new int[2];
      ViewGroup parent = (ViewGroup) editText.getParent();
      int edittextHeight;
      // When the field is the only child of its parent, the parent's bounds are used, so the whole
      // wrapper stays visible.
      if (parent != null && parent.getChildCount() == 1) {
        parent.getLocationOnScreen(pos);
        edittextHeight = parent.getMeasuredHeight();
      } else {
        editText.getLocationOnScreen(pos);
        edittextHeight = editText.getMeasuredHeight();
      }
      int y1 = pos[1];
      // This is the keypad's top edge in screen pixels, because the popup is anchored to the
      // bottom of the display.
      int downloadAreaTop =
          Math.abs(this.windowManager.getDefaultDisplay().getHeight() - this.popupHeight);
      y1 = Math.abs(y1) + edittextHeight;
      // Scroll the content up just enough that the field stays above the keyboard
      if (downloadAreaTop >= y1) {
        this.scrollOffset = 0;
      } else {
        // For example, with a 1920 px display and a 672 px popup the top edge is 1248. A field
        // bottom of 1300 gives an offset of 52, while a bottom of 1000 takes the branch above and
        // gives 0.
        this.scrollOffset = y1 - downloadAreaTop;
      }
      scrollContent(this.scrollOffset, (Activity) this.context);
    }
    this.inputField = editText;
    // After these steps inputText holds exactly the field's text, and the cursor moves to its end
    // when that text is non-empty.
    this.inputText.append(this.inputField.getText().toString());
    if (this.inputText != null && this.inputText.length() > 0) {
      this.inputText.delete(0, this.inputText.length());

      if (this.inputField.getText().toString() != null
          && this.inputField.getText().toString().length() > 0) {
        this.inputText.append(this.inputField.getText().toString());
        this.inputField.setSelection(this.inputText.length());
      }
    }
  }

  /**
   * Anchors to the inputField set by show, so show must be called first.
   */
  public final void showWindow(PopupWindow.OnDismissListener dismissListener) {
    // A non-focusable popup leaves input focus with the activity window, so the EditText keeps its
    // cursor.
    this.popupWindow.setFocusable(false);
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setIgnoreCheekPress();
    this.popupWindow.setOnDismissListener(dismissListener);
    this.popupWindow.setWindowLayoutMode(this.popupWidth, this.popupHeight);
    // The popup sits on the bottom edge, which matches the keyboard top used
    // by show to compute the scroll.
    this.popupWindow.showAtLocation(this.inputField, Gravity.BOTTOM, 0, 0);
    // Keys are wired only after the popup has been shown.
    createButtons();
  }

  @Override
  public final void onClick(View view) {
    // The cursor is read before the buffer is rebuilt and is later used as the insertion point.
    int cursorPos = this.inputField.getSelectionStart();
    this.inputText = new StringBuilder();
    this.inputText.append(this.inputField.getText().toString());
    // This key swaps the numeric pad back into the container and rewires its keys.
    if (view.getId() == MainActivity.getResourceId("xct_lthj_keyboardButtonNum", "id")) {
      this.keyboardContainer.removeAllViews();
      this.keyboardContainer.addView(this.numKeyboardView);
      createButtons();
    } else if (view.getId() == MainActivity
        .getResourceId("xct_lthj_buttonClose", "id")) {
      dismissKeyboard();
    } else if (view.getId() == MainActivity.getResourceId(
        "xct_lthj_buttonClear", "id")) {
      int start = this.inputField.getSelectionStart();
      int end = this.inputField.getSelectionEnd();
      // Orders the selection ends so that start is no greater than end.
      if (start > end) {
        int iTemp = start;
        start = end;
        end = iTemp;
      }
      Editable editable = this.inputField.getText();
      // With a collapsed cursor after at least one character, start steps back by one, so the
      // delete below removes the character before the cursor. For example, "123" with the cursor
      // at 2 becomes "13".
      if (start == end && start > 0) {
        start--;
        this.inputText.deleteCharAt(start);
      }
      // With the cursor at 0 and no selection, only the scratch buffer is touched and the field
      // stays unchanged. Otherwise the range is removed from the field directly, without setText.
      if (start + end == 0) {
        this.inputText.delete(start, end);
      } else {
        editable.delete(start, end);
      }
    } else {
      // Any other key inserts its own label text.
      String input = ((Button) view).getText().toString();
      if (view.getId() == MainActivity.getResourceId(
          "xct_lthj_keyboard_buttonLetter", "id")) {
        // The letter key does nothing in the stock code field.
        if (this.inputField.getId() == MainActivity.getResourceId(
            "xct_lthj_stkCodeEditText", "id")) {
          return;
        }
        // Ignored when the text is empty or already has a dot, so a dot never comes first and
        // appears at most once.
        if (this.inputText.toString().contains(".") || this.inputText.length() == 0) {
          return;
        }
        // Outside dot mode the letter key empties the buffer and inserts nothing, so setText below
        // clears the field.
        if (this.dotMode == false) {

          this.inputText.delete(0, this.inputText.length());
          input = "";
        } else {
          input = ".";
        }
      }
      if (view.getId() == MainActivity.getResourceId(
          "xct_lthj_buttonSpace", "id")) {
        input = " ";
      }
      if (this.inputField.getId() == MainActivity.getResourceId(
          "xct_lthj_stkCodeEditText", "id")) {
        // Stock codes are capped at six characters; longer key input is truncated to fit
        int iDeleteCount = input.length();
        if (this.inputText.length() == 6) {
          return;
        }
        String sTemp;
        // At five characters, a label of length n inserts only its first n−2 characters. A
        // 3-character label adds one character, and a 2-character label adds none.
        if (this.inputText.length() == 5 && iDeleteCount > 1) {
          sTemp = input.substring(0, iDeleteCount - 2);
          this.inputText.insert(cursorPos, sTemp);
        } else if (this.inputText.length() == 4 && iDeleteCount > 2) {
          sTemp = input.substring(0, iDeleteCount - 1);
          this.inputText.insert(cursorPos, sTemp);
        } else {
          this.inputText.insert(cursorPos, input);
        }
      } else {
        // In other fields the insertion point is clamped to the buffer length.
        int iCorsorPlace = this.inputText.toString().length();
        if (iCorsorPlace < cursorPos) {
          cursorPos = iCorsorPlace;
        }
        this.inputText.insert(cursorPos, input);
      }
      // trim removes leading and trailing whitespace, so a space typed at either end does not stay
      // in the field.
      this.inputField.setText(this.inputText.toString().trim());

      // The cursor moves to the end after every key, wherever the text was inserted.
      if (this.inputField != null && this.inputField.getText() != null) {
        String s = this.inputField.getText().toString();
        if (s != null && s.length() > 0) {
          this.inputField.setSelection(s.length());
        }
      }
    }
  }
}
