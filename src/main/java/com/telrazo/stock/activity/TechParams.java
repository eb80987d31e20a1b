/*
 * Edits technical indicator parameters one category at a time. paramNames gives up to four labels
 * per category, and showParams shows that many label and input rows filled from
 * MyApp.config.shorts[selectedCategory]. The category spinner and the confirm, reset and back-key
 * buttons hand off to their own listener classes. showParams runs once in onCreate, after all rows
 * are bound.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrazo.stock.base.BaseActivity;

public class TechParams extends BaseActivity {
/**
 * Four inputs, one per row; showParams uses their count as the number of rows to hide.
 */
public EditText[] paramInputs;
    /**
     * Indexed [category][parameter]; assigned the MyApp.config.shorts array itself in onCreate.
     */
    public short[][] paramValues;
    public String[][] paramNames;
    /**
     * Index into both paramNames and MyApp.config.shorts; starts at the first category.
     */
    public int selectedCategory = 0;
    private Spinner categorySpinner;
    private TextView[] paramLabels;
    private LinearLayout[] paramRows;

    /**
     * All four rows are hidden first, then one row is shown per name of selectedCategory. A
     * category may have at most four names. MyApp.config.shorts[selectedCategory] must hold
     * at least as many values as there are names.
     */
    public final void showParams() {
        for (int i = 0; i < paramInputs.length; i++) {
            paramLabels[i].setVisibility(View.GONE);
            paramInputs[i].setVisibility(View.GONE);
            paramRows[i].setVisibility(View.GONE);
        }

        if (paramNames[selectedCategory] != null && paramNames[selectedCategory].length > 0) {
            // Example: category 3 has two names, so rows 0 and 1 show shorts[3][0] and
            // shorts[3][1], and rows 2 and 3 stay hidden.
            for (int i = 0; i < paramNames[selectedCategory].length; i++) {
                paramLabels[i].setVisibility(View.VISIBLE);
                paramLabels[i].setText(paramNames[selectedCategory][i]);
                paramInputs[i].setVisibility(View.VISIBLE);
                // The short is widened to int before formatting, so a stored 12 shows as "12" and
                // a negative value keeps its sign.
                paramInputs[i].setText(Integer.toString((int) MyApp.config.shorts[selectedCategory][i]));
                paramRows[i].setVisibility(View.VISIBLE);
            }
        } else {
            // Categories 17 and 18 have empty name lists and land here: only the first label and
            // its row show the no-parameters text, and the first input stays hidden.
            paramLabels[0].setVisibility(View.VISIBLE);
            paramLabels[0].setText("没有参数！");
            paramRows[0].setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.tech_params);

        readScreenMetrics();

        // A reference, not a copy, so changes through paramValues are changes to
        // MyApp.config.shorts.
        paramValues = MyApp.config.shorts;
        // Holds 21 entries, one per category. selectedCategory indexes this array and
        // MyApp.config.shorts alike, so the order must match. The two empty entries are
        // categories without parameters.
        paramNames = new String[][]{new String[]{"价格均线一", "价格均线二", "价格均线三"},
                new String[]{"成量均线一", "成量均线二", "成量均线三"},
                new String[]{"金额均线一", "金额均线二", "金额均线三"},
                new String[]{"平均天数一", "平均天数二"},
                new String[]{"快速EMA", "慢速EMA", "MACD"},
                new String[]{"区间天数", "平均天数"},
                new String[]{"提前天数", "平均天数"},
                new String[]{"提前天数", "平均天数"},
                new String[]{"RSI天数一", "RSI天数二"},
                new String[]{"DM平均", "ADX平均", "ADXR平均"},
                new String[]{"初始涨跌(0跌,1涨)", "初始天数", "调整系数", "最大调整系数"},
                new String[]{"W%R线一", "W%R线二"},
                new String[]{"RSV平均", "K线平均", "D线平均", "J线类型(1-2)"},
                new String[]{"心理线一", "心理线二"}, new String[]{"区间天数"},
                new String[]{"区间天数一", "区间天数二"}, new String[]{"区间天数一",
                "区间天数二"}, new String[]{}, new String[]{},
                new String[]{"平均天数", "上线", "下线"},
                new String[]{"价格均线一", "价格均线二", "价格均线三"}};

        categorySpinner = (Spinner) findViewById(R.id.param_category);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.param_categories,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);

        // All four labels, inputs and rows must be bound before showParams runs below.
        paramLabels = new TextView[4];
        paramLabels[0] = (TextView) findViewById(R.id.param_1_name);
        paramLabels[1] = (TextView) findViewById(R.id.param_2_name);
        paramLabels[2] = (TextView) findViewById(R.id.param_3_name);
        paramLabels[3] = (TextView) findViewById(R.id.param_4_name);
        paramInputs = new EditText[4];
        paramInputs[0] = (EditText) findViewById(R.id.param_1_txt);
        paramInputs[1] = (EditText) findViewById(R.id.param_2_txt);
        paramInputs[2] = (EditText) findViewById(R.id.param_3_txt);
        paramInputs[3] = (EditText) findViewById(R.id.param_4_txt);
        paramRows = new LinearLayout[4];
        paramRows[0] = (LinearLayout) findViewById(R.id.param_1);
        paramRows[1] = (LinearLayout) findViewById(R.id.param_2);
        paramRows[2] = (LinearLayout) findViewById(R.id.param_3);
        paramRows[3] = (LinearLayout) findViewById(R.id.param_4);

        // Draws category 0 before the spinner's listener is attached.
        showParams();
        categorySpinner.setOnItemSelectedListener(new TechParamsItemSelectedListener(this));
        Button confirmButton = (Button) this.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new TechParamsConfirmClickListener(this));
        Button resetButton = (Button) this.findViewById(R.id.reset);
        resetButton.setOnClickListener(new TechParamsBackKeyClickListener(this));
        Button backKey = (Button) this.findViewById(R.id.back_key);
        backKey.setOnClickListener(new TechParamsCancelClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only finishes; this method does not write the inputs into MyApp.config.shorts.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }
}
