/*
 * Shows a full-width, bottom-anchored dialog keyboard that collects text for one target EditText
 * and writes it back only when OK is pressed. setTargetEdit must be called before show(), because
 * onCreate reads the target to pick the title, length limit and analytics event, and later uses
 * its screen position to scroll the activity so the field stays visible. The dialog itself is the
 * click and touch listener for every key and tells buttons apart by object identity. Characters go
 * into a private inputField through inputChar, and the number, letter and symbol layouts are
 * inflated on first use, cached, and swapped inside one container.
 */
package com.norvevia.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;
import java.util.Random;

import norvevia.capital.listeners.TouchBlocker;
import norvevia.skin.MainActivity;

/**
 * One instance serves one target field at a time. Its fields hold both the widgets it creates and
 * the state shared between onCreate, onClick, onTouch and dismiss.
 */
public final class SecureKeyboard extends AlertDialog implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Set in onCreate from the target's id or tag. It stays null when the target matches no
     * branch, and the title is then set to null.
     */
    private String titleText;
    /**
     * Computed in onCreate as three quarters of the display width. It is used both as the dialog
     * height and in the scroll calculation, so those two always agree.
     */
    private int keyboardHeight;
    /**
     * Source and destination of the text. onCreate, onClick and onKeyDown dereference it, so it
     * must be set before the dialog is first shown.
     */
    private EditText targetEdit;
    /**
     * Captured from the target in setTargetEdit, then copied onto inputField in show() and
     * restored onto the target when OK is pressed.
     */
    private int inputType;

    private EditText inputField;//输入框
    private Button header_button_cancel;//取消按钮
    private Button okButton;//确定
    private Button clearButton1;//数字键盘退格
    private Button numButton;//数字键盘
    private Button letterButton;//字母键盘
    private Button signButton;//符号键盘

    private View numKeyboard;//数字键盘布局
    private View letterKeyboard;//字母键盘布局
    private View signKeyboard;//符号键盘布局
    private Button clearButton2, clearButton3;//字母、符号键盘退格
    private Button header_button_cancel2;//符号键盘取消按钮
    private Button shiftButton;//字母键盘大小写切换

    /**
     * Index i holds the key for letter 'a'+i, so index 0 is a and index 25 is z. The wiring
     * happens once and only the labels change afterwards.
     */
    private Button[] letterButtons;//字母键盘按钮
    /**
     * Index 0 to 8 come from the layout ids button1 to button9 and index 9 from button0. Each
     * key's label is taken from numCharArray at the same index, not from its id.
     */
    private Button[] numButtons;//数字键盘按钮

    private TextView title;

    /**
     * 乱序数字数组
     */
    private int[] numCharArray = new int[]
            {0, 1, 2, 3,
                    4, 5, 6, 7,
                    8, 9};
    /**
     * Stays 0 until onCreate sets it to 16 or 20, so styleKey only gives sensible sizes after that
     * point.
     */
    private int textSize;
    /**
     * True means the letter keys show lowercase labels. It is set to true when the letter layout
     * is first inflated and flipped by each shift press.
     */
    private boolean shiftOn;
    //布局
    private android.widget.LinearLayout linearLayout;
    //按键放大弹出窗
    private PopupWindow popupWindow;
    //按钮的布局
    private View keyboardView;
    /**
     * Used to inflate layouts and build popups, and cast to Activity in dismiss and onCreate, so
     * the dialog must be created with an Activity context.
     */
    private Context context;

    /**
     * Fetches the WindowManager here because onCreate later needs the display size to size and
     * place the dialog window.
     */
    public SecureKeyboard(Context context, int theme)
    {
        super(context, theme);
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
    }

    /**
     * Scrolls the activity's root content, the decor view's first child, vertically by offset
     * pixels. A positive value moves the content up and a negative value moves it back, which is
     * how dismiss undoes the shift made in onCreate.
     */
    private static void scrollWindow(final int offset, final Activity activity)
    {
        final ViewGroup contentViewGroup = (ViewGroup) activity.getWindow()
                .getDecorView();
        final View view = contentViewGroup.getChildAt(0);
        view.scrollBy(0, offset);
    }

    /**
     * Read in onCreate for the display width and height.
     */
    private WindowManager windowManager;

    /**
     * Pixels the activity content was scrolled up in onCreate. dismiss scrolls back by the negated
     * value and resets it to 0, so the two must stay paired.
     */
    private int scrollOffset;

    /**
     * 乱序数字键盘布局
     */
    private void initNumKeyboard()
    {
        // Only runs after the caller has inflated numKeyboard. Every lookup below searches that
        // layout.
        if (numKeyboard != null)
        {
            header_button_cancel = (Button) numKeyboard.findViewById(MainActivity
                    .getResourceId("xct_lthj_button_cancel", "id"));
            styleKey(header_button_cancel);
            header_button_cancel.setOnClickListener(this);
            header_button_cancel.setOnTouchListener(this);

            clearButton1 = (Button) numKeyboard
                    .findViewById(MainActivity.getResourceId("xct_lthj_buttonC", "id"));
            styleKey(clearButton1);
            clearButton1.setOnClickListener(this);
            clearButton1.setOnTouchListener(this);

            // Ten slots, one per digit. The digit each button shows is decided by the shuffle
            // further down.
            numButtons = new Button[10];
            numButtons[0] = (Button) numKeyboard
                    .findViewById(MainActivity.getResourceId("xct_lthj_button1", "id"));
            styleKey(clearButton1);
            numButtons[0].setOnClickListener(this);
            numButtons[0].setOnTouchListener(this);
            numButtons[1] = (Button) numKeyboard
                    .findViewById(MainActivity.getResourceId("xct_lthj_button2", "id"));
            numButtons[1].setOnClickListener(this);
            numButtons[1].setOnTouchListener(this);
            numButtons[2] = (Button) numKeyboard
                    .findViewById(MainActivity.getResourceId("xct_lthj_button3", "id"));
            numButtons[2].setOnClickListener(this);
            numButtons[2].setOnTouchListener(this);
            numButtons[3] = (Button) numKeyboard
                    .findViewById(MainActivity.getResourceId("xct_lthj_button4", "id"));
            numButtons[3].setOnClickListener(this);
            numButtons[3].setOnTouchListener(this);

            numButtons[4] = (Button) numKeyboard
                    .findViewById(MainActivity.getResourceId("xct_lthj_button5", "id"));
            numButtons[4].setOnClickListener(this);
            numButtons[4].setOnTouchListener(this);

            numButtons[5] = (Button) numKeyboard
                    .findViewById(MainActivity.getResourceId("xct_lthj_button6", "id"));
            numButtons[5].setOnClickListener(this);
            numButtons[5].setOnTouchListener(this);

            numButtons[6] = (Button) numKeyboard
                    .findViewById(MainActivity.getResourceId("xct_lthj_button7", "id"));
            numButtons[6].setOnClickListener(this);
            numButtons[6].setOnTouchListener(this);

            numButtons[7] = (Button) numKeyboard
                    .findViewById(MainActivity.getResourceId("xct_lthj_button8", "id"));
            numButtons[7].setOnClickListener(this);
            numButtons[7].setOnTouchListener(this);

            numButtons[8] = (Button) numKeyboard
                    .findViewById(MainActivity.getResourceId("xct_lthj_button9", "id"));
            numButtons[8].setOnClickListener(this);
            numButtons[8].setOnTouchListener(this);

            numButtons[9] = (Button) numKeyboard
                    .findViewById(MainActivity.getResourceId("xct_lthj_button0", "id"));
            numButtons[9].setOnClickListener(this);
            numButtons[9].setOnTouchListener(this);

            for (int i = 0; i < numButtons.length; i++)
            {
                styleKey(numButtons[i]);
            }

            // arr is the same array as numCharArray, so the shuffle permutes the field in place.
            // Each call therefore starts from the previous order, not from 0..9.
            int[] arr = numCharArray;
            int length = arr.length;
            int max, min, temp;
            // With ten digits max is 10*10*10 = 1000 and min is 1, so the branch below is not
            // taken for this array.
            max = length * length * length;
            min = 1;
            if (max <= 0)
            {
                min = max;
                max = 1;
            }

            // Each digit gets an independent random sort key in the range min to max, that is 1 to
            // 1000, taken from SecureRandom.
            Random random = new SecureRandom();
            int[] iSort = new int[length];

            for (int i = 0; i < length; i++)
            {
                iSort[i] = (int) (random.nextDouble()
                        * (Math.abs(max - min) + 1)) + min;
            }
            // Bubble sort on the keys. Every swap of two keys also swaps the matching digits, so
            // the digits end up ordered by their random keys. For example, keys 503 and 17 at
            // positions 0 and 1 swap the first two digits. Equal keys keep their current relative
            // order.
            for (int i = length - 1; i > 0; i--)
            {
                for (int j = 0; j < i; j++)
                {
                    if (iSort[j] > iSort[j + 1])
                    {
                        temp = arr[j];
                        arr[j] = arr[j + 1];
                        arr[j + 1] = temp;

                        temp = iSort[j];
                        iSort[j] = iSort[j + 1];
                        iSort[j + 1] = temp;
                    }
                }
            }
            // Writes the shuffled digits onto the ten keys, so numButtons[i] types
            // numCharArray[i].
            if (this.numCharArray != null && this.numCharArray.length == 10)
            {
                for (int i = 0; i < this.numCharArray.length; i++)
                {
                    numButtons[i].setText("" + this.numCharArray[i]);
                }
            }
        }
    }

    /**
     * 键盘输入、删除字符
     *
     * @param aChar char
     */
    private void inputChar(final char aChar)
    {
        // The selection ends can come back in either order, so they are swapped to make startIndex
        // the lower end before editing.
        int startIndex = inputField.getSelectionStart();
        int endIndex = inputField.getSelectionEnd();
        if (startIndex > endIndex)
        {
            int temp = endIndex;
            endIndex = startIndex;
            startIndex = temp;
        }

        final Editable editable = inputField.getText();
        // A '\b' character means backspace. Any other character is inserted.
        if (aChar == '\b')
        {
            // With no selection, backspace removes the character before the cursor. For "abc" with
            // the cursor at 3, the range becomes 2..3 and "c" is deleted. With a selection, the
            // selected range is deleted as it is.
            if (startIndex == endIndex && startIndex > 0)
            {
                startIndex--;
            }
            // The sum is 0 only when both ends are 0, meaning the cursor sits at the start with
            // nothing selected, so there is nothing to delete.
            final int offset = startIndex + endIndex;
            if (offset == 0)
            {
                return;
            }
            editable.delete(startIndex, endIndex);
        }
        else
        {
            // Typing replaces any selected range with the single character, or inserts it at the
            // cursor when the range is empty.
            editable.replace(startIndex, endIndex, String.valueOf(aChar), 0, 1);
        }
        // The cursor is always moved to the end afterwards, so after an edit in the middle the
        // next key still goes to the end.
        inputField.setSelection(inputField.getText().length());
    }

    /**
     * Sizes a key's label from textSize. A "shift" label gets textSize-2 and a "SHIFT" label gets
     * textSize-6, so with textSize 20 they get 18 and 14. Every other key gets textSize.
     */
    private void styleKey(Button key)
    {
        if ("shift".equals(key.getText().toString()))
        {
            key
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            textSize - 2);
        }
        else if ("SHIFT".equals(key.getText().toString()))
        {
            key
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            textSize - 6);
        }
        else
        {
            key.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    /**
     * 字母键盘布局
     */
    private void setupLetterKeyboard(boolean lowercase)
    {
        if (letterKeyboard != null)
        {
            // Lookups and listener wiring run only on the first call. Later calls, such as shift
            // toggles, only relabel the keys.
            if (letterButtons == null)
            {
                clearButton2 = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_buttonC", "id"));
                styleKey(clearButton2);
                clearButton2.setOnClickListener(this);
                clearButton2.setOnTouchListener(this);

                letterButtons = new Button[26];
                letterButtons[0] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_a", "id"));
                letterButtons[0].setOnClickListener(this);
                letterButtons[0].setOnTouchListener(this);
                letterButtons[1] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_b", "id"));
                letterButtons[1].setOnClickListener(this);
                letterButtons[1].setOnTouchListener(this);
                letterButtons[2] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_c", "id"));
                letterButtons[2].setOnClickListener(this);
                letterButtons[2].setOnTouchListener(this);
                letterButtons[3] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_d", "id"));
                letterButtons[3].setOnClickListener(this);
                letterButtons[3].setOnTouchListener(this);
                letterButtons[4] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_e", "id"));
                letterButtons[4].setOnClickListener(this);
                letterButtons[4].setOnTouchListener(this);
                letterButtons[5] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_f", "id"));
                letterButtons[5].setOnClickListener(this);
                letterButtons[5].setOnTouchListener(this);
                letterButtons[6] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_g", "id"));
                letterButtons[6].setOnClickListener(this);
                letterButtons[6].setOnTouchListener(this);
                letterButtons[7] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_h", "id"));
                letterButtons[7].setOnClickListener(this);
                letterButtons[7].setOnTouchListener(this);
                letterButtons[8] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_i", "id"));
                letterButtons[8].setOnClickListener(this);
                letterButtons[8].setOnTouchListener(this);
                letterButtons[9] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_j", "id"));
                letterButtons[9].setOnClickListener(this);
                letterButtons[9].setOnTouchListener(this);
                letterButtons[10] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_k", "id"));
                letterButtons[10].setOnClickListener(this);
                letterButtons[10].setOnTouchListener(this);
                letterButtons[11] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_l", "id"));
                letterButtons[11].setOnClickListener(this);
                letterButtons[11].setOnTouchListener(this);
                letterButtons[12] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_m", "id"));
                letterButtons[12].setOnClickListener(this);
                letterButtons[12].setOnTouchListener(this);
                letterButtons[13] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_n", "id"));
                letterButtons[13].setOnClickListener(this);
                letterButtons[13].setOnTouchListener(this);
                letterButtons[14] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_o", "id"));
                letterButtons[14].setOnClickListener(this);
                letterButtons[14].setOnTouchListener(this);
                letterButtons[15] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_p", "id"));
                letterButtons[15].setOnClickListener(this);
                letterButtons[15].setOnTouchListener(this);
                letterButtons[16] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_q", "id"));
                letterButtons[16].setOnClickListener(this);
                letterButtons[16].setOnTouchListener(this);
                letterButtons[17] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_r", "id"));
                letterButtons[17].setOnClickListener(this);
                letterButtons[17].setOnTouchListener(this);
                letterButtons[18] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_s", "id"));
                letterButtons[18].setOnClickListener(this);
                letterButtons[18].setOnTouchListener(this);
                letterButtons[19] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_t", "id"));
                letterButtons[19].setOnClickListener(this);
                letterButtons[19].setOnTouchListener(this);
                letterButtons[20] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_u", "id"));
                letterButtons[20].setOnClickListener(this);
                letterButtons[20].setOnTouchListener(this);
                letterButtons[21] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_v", "id"));
                letterButtons[21].setOnClickListener(this);
                letterButtons[21].setOnTouchListener(this);
                letterButtons[22] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_w", "id"));
                letterButtons[22].setOnClickListener(this);
                letterButtons[22].setOnTouchListener(this);
                letterButtons[23] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_x", "id"));
                letterButtons[23].setOnClickListener(this);
                letterButtons[23].setOnTouchListener(this);
                letterButtons[24] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_y", "id"));
                letterButtons[24].setOnClickListener(this);
                letterButtons[24].setOnTouchListener(this);
                letterButtons[25] = (Button) letterKeyboard
                        .findViewById(MainActivity.getResourceId("xct_lthj_button_z", "id"));
                letterButtons[25].setOnClickListener(this);
                letterButtons[25].setOnTouchListener(this);

                for (int i = 0; i < letterButtons.length; i++)
                {
                    styleKey(letterButtons[i]);
                }
            }
            // Relabels all 26 keys on every call. Code 97+i gives 'a'..'z' and 65+i gives
            // 'A'..'Z', so index 2 shows "c" when lowercase is true and "C" otherwise.
            for (int i = 0; i < letterButtons.length; i++)
            {
                if (lowercase)
                {
                    letterButtons[i].setText("" + (char) (97 + i));
                }
                else
                {
                    letterButtons[i].setText("" + (char) (65 + i));
                }
            }
        }
    }

    /**
     * Records the field to edit and its current input type. It must run before show(), because
     * onCreate reads both on the first show.
     */
    public final void setTargetEdit(final EditText pEditText)
    {
        inputType = pEditText.getInputType();
        targetEdit = pEditText;
    }

    @Override
    public final void dismiss()
    {
        // Scrolls back only while the dialog is still showing, which keeps the undo from running a
        // second time after the dialog has closed.
        if (isShowing())
        {
            scrollWindow(-scrollOffset, (Activity) context);
            scrollOffset = 0;
        }
        // Closes any key magnifier that is still open, since it is a separate window that outlives
        // the dialog.
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
        super.dismiss();
    }

    @Override
    public final void onClick(View v)
    {
        // Cancel clears only the dialog's own field. The target keeps its text and the dialog
        // stays open.
        if (v == header_button_cancel || v == header_button_cancel2)
        {// 取消，清空输入
            inputField.setText("");
        }
        else if (v == letterButton)
        {// 字母
            // The three mode tabs are restyled each time, with the chosen tab using the enlarged
            // background and the other two the normal one, so exactly one tab is highlighted.
            MainActivity.applySkinStyle(norvevia.skin.SkinManager.getInstance().getSkinContext(), numButton,
                    "xct_lthj_keybtn", "drawable", 0);
            MainActivity.applySkinStyle(norvevia.skin.SkinManager.getInstance().getSkinContext(), signButton,
                    "xct_lthj_keybtn", "drawable", 0);
            MainActivity.applySkinStyle(norvevia.skin.SkinManager.getInstance().getSkinContext(), letterButton,
                    "xct_lthj_keybtn_enlarge_1", "drawable", 0);
            // The container holds one layout at a time, so the current one is removed before the
            // chosen one is added.
            linearLayout.removeAllViews();
            // The letter layout is inflated once and then reused, and shift starts on, which means
            // the keys start lowercase.
            if (letterKeyboard == null)
            {
                letterKeyboard = View.inflate(context, MainActivity
                        .getResourceId("xct_lthj_keyboard_letter", "layout"), null);
                shiftOn = true;
                setupLetterKeyboard(shiftOn);
                letterKeyboard.setLayoutParams(new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                shiftButton = (Button) letterKeyboard.findViewById(MainActivity
                        .getResourceId("xct_lthj_button_shift", "id"));
                styleKey(shiftButton);
                shiftButton.setOnTouchListener(this);
                shiftButton.setOnClickListener(this);
            }
            linearLayout.addView(letterKeyboard);
        }
        else if (v == numButton)
        {// 数字
            MainActivity.applySkinStyle(norvevia.skin.SkinManager.getInstance().getSkinContext(), numButton,
                    "xct_lthj_keybtn_enlarge_1", "drawable", 0);
            MainActivity.applySkinStyle(norvevia.skin.SkinManager.getInstance().getSkinContext(), signButton,
                    "xct_lthj_keybtn", "drawable", 0);
            MainActivity.applySkinStyle(norvevia.skin.SkinManager.getInstance().getSkinContext(), letterButton,
                    "xct_lthj_keybtn", "drawable", 0);
            linearLayout.removeAllViews();
            // Reuses the cached number layout when there is one. onCreate normally creates it, so
            // it usually already exists here and the digit order from that shuffle is kept.
            if (numKeyboard == null)
            {
                numKeyboard = View.inflate(context, MainActivity
                        .getResourceId("xct_lthj_keyboard_num", "id"), null);
                initNumKeyboard();
                numKeyboard.setLayoutParams(new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            }
            linearLayout.addView(numKeyboard);
        }
        else if (v == signButton)
        {// 符号
            MainActivity.applySkinStyle(norvevia.skin.SkinManager.getInstance().getSkinContext(), signButton,
                    "xct_lthj_keybtn_enlarge_1", "drawable", 0);
            MainActivity.applySkinStyle(norvevia.skin.SkinManager.getInstance().getSkinContext(), numButton,
                    "xct_lthj_keybtn", "drawable", 0);
            MainActivity.applySkinStyle(norvevia.skin.SkinManager.getInstance().getSkinContext(), letterButton,
                    "xct_lthj_keybtn", "drawable", 0);
            linearLayout.removeAllViews();
            if (signKeyboard == null)
            {
                signKeyboard = View.inflate(context, MainActivity
                        .getResourceId("xct_lthj_keyboard_sign", "layout"), null);
                // The symbol keys are looked up, wired and labelled only when numKeyboard is not
                // null at the moment the symbol layout is first inflated.
                if (numKeyboard != null)
                {
                    header_button_cancel2 = (Button) signKeyboard.findViewById(MainActivity
                            .getResourceId("xct_lthj_button_cancel", "id"));
                    styleKey(header_button_cancel2);
                    header_button_cancel2.setOnClickListener(this);
                    header_button_cancel2.setOnTouchListener(this);

                    clearButton3 = (Button) signKeyboard
                            .findViewById(MainActivity.getResourceId("xct_lthj_buttonC", "id"));
                    styleKey(clearButton3);
                    clearButton3.setOnClickListener(this);
                    clearButton3.setOnTouchListener(this);

                    // Each symbol key's character comes from the setText call here, not from the
                    // layout.
                    Button sign1 = (Button) signKeyboard.findViewById(MainActivity
                            .getResourceId("xct_lthj_button_sign1", "id"));
                    styleKey(sign1);
                    sign1.setOnClickListener(this);
                    sign1.setOnTouchListener(this);
                    sign1.setText("!");
                    Button sign2 = (Button) signKeyboard.findViewById(MainActivity
                            .getResourceId("xct_lthj_button_sign2", "id"));
                    styleKey(sign2);
                    sign2.setOnClickListener(this);
                    sign2.setOnTouchListener(this);
                    sign2.setText("@");
                    Button sign3 = (Button) signKeyboard.findViewById(MainActivity
                            .getResourceId("xct_lthj_button_sign3", "id"));
                    styleKey(sign3);
                    sign3.setOnClickListener(this);
                    sign3.setOnTouchListener(this);
                    sign3.setText("#");
                    Button sign4 = (Button) signKeyboard.findViewById(MainActivity
                            .getResourceId("xct_lthj_button_sign4", "id"));
                    styleKey(sign4);
                    sign4.setOnClickListener(this);
                    sign4.setOnTouchListener(this);
                    sign4.setText("$");
                    Button sign5 = (Button) signKeyboard.findViewById(MainActivity
                            .getResourceId("xct_lthj_button_sign5", "id"));
                    styleKey(sign5);
                    sign5.setOnClickListener(this);
                    sign5.setOnTouchListener(this);
                    sign5.setText(":");
                    Button sign6 = (Button) signKeyboard.findViewById(MainActivity
                            .getResourceId("xct_lthj_button_sign6", "id"));
                    styleKey(sign6);
                    sign6.setOnClickListener(this);
                    sign6.setOnTouchListener(this);
                    sign6.setText("&");
                    Button sign7 = (Button) signKeyboard.findViewById(MainActivity
                            .getResourceId("xct_lthj_button_sign7", "id"));
                    styleKey(sign7);
                    sign7.setOnClickListener(this);
                    sign7.setOnTouchListener(this);
                    sign7.setText("*");
                    Button sign8 = (Button) signKeyboard.findViewById(MainActivity
                            .getResourceId("xct_lthj_button_sign8", "id"));
                    styleKey(sign8);
                    sign8.setOnClickListener(this);
                    sign8.setOnTouchListener(this);
                    sign8.setText("+");
                    Button sign9 = (Button) signKeyboard.findViewById(MainActivity
                            .getResourceId("xct_lthj_button_sign9", "id"));
                    styleKey(sign9);
                    sign9.setOnClickListener(this);
                    sign9.setOnTouchListener(this);
                    sign9.setText("-");
                    Button sign10 = (Button) signKeyboard.findViewById(MainActivity
                            .getResourceId("xct_lthj_button_sign10", "id"));
                    styleKey(sign10);
                    sign10.setOnClickListener(this);
                    sign10.setOnTouchListener(this);
                    sign10.setText("?");
                }
                signKeyboard.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            }
            linearLayout.addView(signKeyboard);
        }
        else if (v == shiftButton)
        {
            // Flips the case. When shiftOn becomes false the letters turn uppercase and the key
            // reads "SHIFT". styleKey is rerun so the new label gets its own size.
            shiftOn = !shiftOn;
            if (shiftOn)
            {
                shiftButton.setText("shift");
            }
            else
            {
                shiftButton.setText("SHIFT");
            }
            styleKey(shiftButton);
            setupLetterKeyboard(shiftOn);
        }
        else if (v == clearButton1 || v == clearButton2 || v == clearButton3)
        {// 退格
            // All three backspace keys share this path, whichever layout is showing.
            inputChar('\b');
        }
        else if (v == okButton)
        {// 完成
            // OK copies the typed text to the target, restores the target's saved input type and
            // puts its cursor at the end when the text is not empty.
            StringBuffer sb = new StringBuffer();
            sb.append(inputField.getText().toString());
            targetEdit.setInputType(inputType);
            targetEdit.setText(sb.toString());
            if (sb.toString().length() > 0)
            {
                int position = sb.length();
                targetEdit.setSelection(position);
            }
            sb.delete(0, sb.length());
            targetEdit.setClickable(true);
            // Clears the target's error marker only when it now holds text, so an empty result
            // keeps any error shown.
            if (targetEdit.getText().toString().length() > 0)
            {
                targetEdit.setError(null, null);
            }
            // Clears the dialog's copy before closing. dismiss also undoes the activity scroll.
            inputField.setText("");
            dismiss();
        }
        else
        {
            // Every other clicked view is treated as a character key. Its label's first character
            // is typed unless a length cap for the target has been reached.
            final Button button = (Button) v;
            // The caps depend on the target: 30 characters for the account and user password
            // fields and tag "1", 20 for the others listed and tags "2" and "3". The check is for
            // equality with the cap, and the change-password fields have no cap here.
            if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_accEditText",
                    "id"))
            {
                if (inputField.getText().length() == 30)
                {
                    return;
                }
            }
            else if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_userPwdET",
                    "id"))
            {
                if (inputField.getText().length() == 30)
                {
                    return;
                }
            }
            else if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_commPwdET",
                    "id"))
            {
                if (inputField.getText().length() == 20)
                {
                    return;
                }
            }
            else if (targetEdit.getId() == MainActivity.getResourceId(
                    "xct_lthj_dynamicPW", "id"))
            {
                if (inputField.getText().length() == 20)
                {
                    return;
                }
            }
            else if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_PWChoice",
                    "id"))
            {
                if (inputField.getText().length() == 20)
                {
                    return;
                }
            }
            else if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_id_changepass_oldpass", "id")
                    || targetEdit.getId() == MainActivity.getResourceId("xct_lthj_id_changepass_newpass1", "id")
                    || targetEdit.getId() == MainActivity.getResourceId("xct_lthj_id_changepass_newpass2", "id"))
            {
            }
            else if ("1".equals(targetEdit.getTag()))
            {
                if (inputField.getText().length() == 30)
                {
                    return;
                }
            }
            else if ("2".equals(targetEdit.getTag()))
            {
                if (inputField.getText().length() == 20)
                {
                    return;
                }
            }
            else if ("3".equals(targetEdit.getTag()))
            {
                if (inputField.getText().length() == 20)
                {
                    return;
                }
            }

            // The key label supplies the character, so shuffled digits and shifted letters are
            // typed just as they are shown.
            inputChar(button.getText().charAt(0));
        }

    }

    /**
     * Runs when the dialog is first shown. It builds the UI, configures it from the target, sizes
     * and places the window, shows the shuffled number layout and may scroll the activity.
     */
    @Override
    protected final void onCreate(final Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        setContentView(MainActivity.getResourceId("xct_lthj_keyboard", "layout"));
        inputField = (EditText) findViewById(MainActivity
                .getResourceId("xct_lthj_keyboard_editText", "id"));
        title = (TextView) findViewById(MainActivity.getResourceId(
                "xct_lthj_keyboard_title", "id"));
        // The dialog's field cannot take focus, so the system keyboard does not open for it and
        // only these keys change it.
        inputField.setFocusable(false);
        inputField.setFocusableInTouchMode(false);
        try
        {
            // The branches pick the title, the length filter and, for the account and password
            // ids, an analytics event, all keyed by the target's id.
            if (targetEdit.getId() == MainActivity.getResourceId(
                    "xct_lthj_accEditText", "id"))
            {
                MobclickAgent.onEvent(this.context, "i_qsaccount");
                inputField.setFilters(new InputFilter[]
                        {new InputFilter.LengthFilter(30)});
                titleText = getContext().getString(
                        MainActivity.getResourceId("xct_lthj_userAcc", "string"));
            }
            else if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_mt_transaction_entruest_transfer_login_et_number", "id"))
            {
                MobclickAgent.onEvent(this.context, "i_qsaccount");
                titleText = "账  号";
                inputField.setFilters(new InputFilter[]
                        {new InputFilter.LengthFilter(30)});
            }
            else if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_mt_transaction_entruest_transfer_login_et_password", "id"))
            {
                MobclickAgent.onEvent(this.context, "i_qspassw");
                titleText = "密   码";
                inputField.setFilters(new InputFilter[]
                        {new InputFilter.LengthFilter(30)});
            }
            else if (targetEdit.getId() == MainActivity.getResourceId(
                    "xct_lthj_userPwdET", "id"))
            {
                MobclickAgent.onEvent(this.context, "i_qspassw");
                titleText = getContext().getString(MainActivity.getResourceId("xct_lthj_userPWD", "string"));

                inputField.setFilters(new InputFilter[]
                        {new InputFilter.LengthFilter(30)});
            }
            else if (targetEdit.getId() == MainActivity.getResourceId(
                    "xct_lthj_commPwdET", "id"))
            {
                titleText = getContext().getString(MainActivity.getResourceId("xct_lthj_commPWD", "string"));

                inputField.setFilters(new InputFilter[]
                        {new InputFilter.LengthFilter(20)});
            }
            else if (targetEdit.getId() == MainActivity.getResourceId(
                    "xct_lthj_dynamicPW", "id"))
            {
                titleText = getContext().getString(MainActivity.getResourceId(
                        "xct_lthj_dynamicPWD", "string"));
                inputField.setFilters(new InputFilter[]
                        {new InputFilter.LengthFilter(20)});
            }
            else if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_id_tradelogin_smsPW", "id"))
            {
                titleText = getContext().getString(MainActivity.getResourceId("xct_lthj_str_tradelogin_smsPW", "string"));
                inputField.setFilters(new InputFilter[]
                        {new InputFilter.LengthFilter(20)});
            }
            else if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_id_tradelogin_securitycode", "id"))
            {
                titleText = getContext().getString(MainActivity.getResourceId("xct_lthj_str_tradelogin_securitycode", "string"));
                inputField.setFilters(new InputFilter[]
                        {new InputFilter.LengthFilter(4)});
            }
            else if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_id_changepass_oldpass", "id"))
            {
                titleText = "旧密码";
            }
            else if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_id_changepass_newpass1", "id"))
            {
                titleText = "新密码";
            }
            else if (targetEdit.getId() == MainActivity.getResourceId("xct_lthj_id_changepass_newpass2", "id"))
            {
                titleText = "确认密码";
            }
            else
            {
                // When no id matches, the target's tag decides: "1", "2" or "3" set the title and
                // a 30, 20 or 20 character limit. With any other tag the title stays null and no
                // filter is added.
                if ("1".equals(targetEdit.getTag()))
                {
                    titleText = getContext().getString(
                            MainActivity.getResourceId("xct_lthj_userPWD", "string"));
                    inputField.setFilters(new InputFilter[]
                            {new InputFilter.LengthFilter(30)});
                }
                if ("2".equals(targetEdit.getTag()))
                {
                    titleText = getContext().getString(
                            MainActivity.getResourceId("xct_lthj_commPWD", "string"));
                    inputField.setFilters(new InputFilter[]
                            {new InputFilter.LengthFilter(20)});
                }
                if ("3".equals(targetEdit.getTag()))
                {
                    titleText = getContext().getString(
                            MainActivity.getResourceId("xct_lthj_dynamicPWD", "string"));
                    inputField.setFilters(new InputFilter[]
                            {new InputFilter.LengthFilter(20)});
                }
            }

            title.setText(titleText);
            MainActivity
                    .applySkinStyle(this.context, title, "xct_lthj_color_font_Text_white",
                            "color", 1);

            // The display size is read in pixels, and the width drives both the keyboard height
            // and the text size.
            final Display display = windowManager.getDefaultDisplay();
            final int screenHeight = display.getHeight();
            final int width = display.getWidth();
            LayoutParams wl = getWindow().getAttributes();
            // For a 720-pixel-wide display the keyboard is 540 pixels tall.
            keyboardHeight = (int) (width * 0.75);
            wl.height = keyboardHeight;
            // 按屏幕宽度确定字号
            textSize = width / 20;
            // width/20 is only used to choose between two sizes. A 240-pixel display gives 12,
            // which becomes 16, and a 720-pixel display gives 36, which becomes 20.
            if (textSize <= 16)
            {
                textSize = 16;
            }
            else
            {
                textSize = 20;
            }

            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    textSize - 2);
            wl.width = width;
            wl.x = 0;
            // Places the window so that it spans the full width and its bottom meets the bottom of
            // the screen.
            wl.y = screenHeight - wl.height;
            this.getWindow().setAttributes(wl);

            inputField.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, textSize);

            keyboardView = findViewById(MainActivity.getResourceId("xct_lthj_keyboard_view", "id"));

            okButton = (Button) findViewById(MainActivity
                    .getResourceId("xct_lthj_keyboard_buttonOK", "id"));
            styleKey(okButton);
            okButton.setOnClickListener(this);
            okButton.setOnTouchListener(this);
            // 数字
            numButton = (Button) findViewById(MainActivity
                    .getResourceId("xct_lthj_keyboardButtonNum", "id"));
            styleKey(numButton);
            numButton.setOnTouchListener(this);
            numButton.setOnClickListener(this);
            // 字母
            letterButton = (Button) findViewById(MainActivity
                    .getResourceId("xct_lthj_keyboard_buttonLetter", "id"));
            styleKey(letterButton);
            letterButton.setOnTouchListener(this);
            letterButton.setOnClickListener(this);
            // 符号
            signButton = (Button) findViewById(MainActivity
                    .getResourceId("xct_lthj_keyboard_buttonSign", "id"));
            styleKey(signButton);
            signButton.setOnTouchListener(this);
            signButton.setOnClickListener(this);

            linearLayout = (LinearLayout) findViewById(MainActivity
                    .getResourceId("xct_lthj_keyboard_layoutRight", "id"));
            linearLayout.removeAllViews();
            // Builds the number layout on the first show, highlights the number tab and shows this
            // layout first. On later shows the container stays empty here, since it was just
            // cleared.
            if (numKeyboard == null)
            {
                MainActivity.applySkinStyle(norvevia.skin.SkinManager.getInstance().getSkinContext(), numButton,
                        "xct_lthj_keybtn_enlarge_1", "drawable", 0);
                numKeyboard = View.inflate(this.context, MainActivity
                        .getResourceId("xct_lthj_keyboard_num", "layout"), null);
                initNumKeyboard();
                numKeyboard.setLayoutParams(new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                linearLayout.addView(numKeyboard);
            }

            // Only the account field is opened with its current text. For every other target both
            // the dialog field and the target are cleared, so a secret is always typed fresh.
            if (targetEdit.getId() == MainActivity.getResourceId(
                    "xct_lthj_accEditText", "id"))
            {
                inputField.setText(targetEdit.getText().toString());
            }
            else
            {
                if (targetEdit.getId() != MainActivity.getResourceId(
                        "xct_lthj_userPwdET", "id")
                        && targetEdit.getId() != MainActivity.getResourceId(
                        "xct_lthj_commPwdET", "id")
                        && targetEdit.getId() != MainActivity.getResourceId(
                        "xct_lthj_dynamicPW", "id"))
                {
                    targetEdit.getId();
                    MainActivity.getResourceId("xct_lthj_PWChoice", "id");
                }
                inputField.setText("");
                targetEdit.setText("");
            }
            // The dialog field's touches go to a TouchBlocker built with this dialog.
            inputField.setOnTouchListener(new TouchBlocker(this));
        }
        catch (final Exception e)
        {
            // Any failure above is only printed, and the steps after the failing one are skipped
            // for this show.
            e.printStackTrace();
        }
        if (!isShowing())
        {// 输入框被键盘遮挡时上移界面
            // Uses the parent's position and height when the parent holds only this field,
            // otherwise the field's own, to find how far down the screen the input area reaches.
            final EditText secureEditText = targetEdit;
            int[] location = new int[2];
            ViewGroup vg = ((ViewGroup) secureEditText.getParent());
            int h = 0;
            if (vg != null && vg.getChildCount() == 1)
            {
                vg.getLocationOnScreen(location);
                h = vg.getMeasuredHeight();
            }
            else
            {
                secureEditText.getLocationOnScreen(location);
                h = secureEditText.getMeasuredHeight();
            }
            int[] locs = location;
            int y = locs[1];
            Display dip = windowManager.getDefaultDisplay();
            int dd = dip.getHeight();
            // nn is the screen height minus the keyboard height, which is where the keyboard's top
            // edge sits. yd is where the input area's bottom edge sits.
            int nn = Math.abs(dd - keyboardHeight);
            int yd = h + Math.abs(y);
            // When the area ends above the keyboard no scroll is needed. Otherwise the content
            // scrolls up by the overlap. With a 1280-pixel screen and a 540-pixel keyboard nn is
            // 740, and a field at y 700 with height 80 gives yd 780, so the scroll is 40.
            if (nn >= yd)
            {
                scrollOffset = 0;
            }
            else
            {
                scrollOffset = yd - nn;
            }
            scrollWindow(scrollOffset, (Activity) this.context);
        }
    }

    /**
     * 按键时恢复输入框可点击，并屏蔽搜索键
     */
    @Override
    public final boolean onKeyDown(final int pKeyCode,
                                   final KeyEvent pKeyEvent)
    {
        // Any hardware key, including back, makes the target clickable again before normal
        // handling.
        targetEdit.setClickable(true);
        // The search key is consumed so it never reaches the dialog's default handling.
        if (pKeyCode == KeyEvent.KEYCODE_SEARCH)
        {
            return true;
        }
        return super.onKeyDown(pKeyCode, pKeyEvent);
    }

    /**
     * 点下显示更大的放大镜，松开后消失
     */
    @Override
    public final boolean onTouch(final View v,
                                 final MotionEvent event)
    {
        // Every view registered for touch is a Button, so the cast holds for them all.
        final Button textView = (Button) v;
        // Only labels of at most one character get a magnifier, which leaves out keys with longer
        // labels such as the shift key.
        if (textView.getText().toString().length() <= 1)
        {
            int bigw = textView.getWidth();
            int bigh = textView.getHeight();
            // The magnified size is 1.2 times the key, and the popup is 1.2 times that again. A
            // 100 by 80 key gives a 120 by 96 inner area and a 144 by 115 popup.
            bigw = (int) (bigw * 1.2);
            bigh = (int) (bigh * 1.2);
            float textSizeTarget = textView.getTextSize() * 1.2f;
            int x = 0;
            int y = 0;
            int[] xy = new int[2];
            textView.getLocationInWindow(xy);// 获取在当前窗口内的绝对坐标
            // Centres the enlarged width on the key horizontally. For a 100-wide key x is 10
            // pixels left of the key.
            x = xy[0] - (bigw - textView.getWidth()) / 2;
            y = xy[1];
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                LinearLayout ll = new LinearLayout(context);
                ll.setLayoutParams(new ViewGroup.LayoutParams(bigw, bigh));
                ll.setGravity(Gravity.CENTER);
                Button textView1 = new Button(context);
                styleKey(textView1);
                textView1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT));
                textView1.setGravity(Gravity.CENTER);

                textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        textSizeTarget);
                textView1.setText(textView.getText().toString());

                MainActivity.applySkinStyle(norvevia.skin.SkinManager.getInstance().getSkinContext(), textView1,
                        "xct_lthj_keybtn_enlarge", "drawable", 0);
                ll.addView(textView1);
                if (textView1.getText().toString().length() < 2)
                {
                    // A new popup is created on each press. Any earlier one is dismissed first, and
                    // the field keeps only the latest one for ACTION_UP to dismiss.
                    if (popupWindow != null)
                    {
                        popupWindow.dismiss();
                    }
                    // The popup is shifted a further tenth of bigw to the left and raised one and
                    // a half times bigh above the key, so it floats over the pressed key and does
                    // not cover it.
                    popupWindow = new PopupWindow(ll, (int) (bigw * 1.2), (int) (bigh * 1.2));
                    popupWindow.showAtLocation(keyboardView, Gravity.LEFT
                            | Gravity.TOP, (int) (x - bigw * 0.1), y - (int) (bigh * 1.5));
                }
            }
            else if ((MotionEvent.ACTION_UP) == event.getAction()
                    || MotionEvent.ACTION_CANCEL == event.getAction())
            {
                // Release or cancel closes the magnifier that the press opened.
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                }
            }
        }
        // Returns false so the touch still reaches the button and its click is delivered to
        // onClick.
        return false;
    }

    @Override
    public final void show()
    {
        // super.show() runs onCreate on the first show, which creates inputField, so it must come
        // before inputField is used.
        super.show();
        inputField.setInputType(inputType);
        // Places the cursor after any text that was prefilled, which only the account field gets.
        if (inputField.getText() != null && inputField.getText().length() > 0)
        {
            inputField.setSelection(inputField.getText().length());
        }
    }
}
