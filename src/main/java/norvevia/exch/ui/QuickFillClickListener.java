/*
 * On click, copies a quick-fill price or quantity label into its target field, then asks the
 * collateral order screen to refresh its order.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 快速填委托，价格和数量备用监听器
 */
final class QuickFillClickListener implements View.OnClickListener {
    private MT_CollateralEntrust entrust;
    private EditText targetText;
    private TextView sourceView;

    QuickFillClickListener(MT_CollateralEntrust activity, TextView textView, EditText editText) {
        this.entrust = activity;
        this.sourceView = textView;
        this.targetText = editText;
    }

    @Override
    public final void onClick(View view) {
        // The copy happens only when the first character is a digit; non-numeric label text leaves
        // the field unchanged and skips the refresh.
        if (sourceView.getText().toString().substring(0, 1).matches("\\d")) {
            // 将sourceView.getText()的内容设置到targetText中
            this.targetText.setText(sourceView.getText());
            this.entrust.autoRefreshOrder();
        }
    }
}
