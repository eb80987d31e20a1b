/*
 * Click handler that shows the home page's basic dialog with the three operation texts and the
 * stored label. The stored listener is passed in both listener slots.
 */
package norvevia.exch.ui;

import android.view.View;

// 首页委托点击监听器
final class HomeDelegateClickListener implements View.OnClickListener
{
    private MT_HomeActivity activity;
    private String label;
    /**
     * The same listener object fills both listener arguments of the dialog.
     */
    private View.OnClickListener listener;

    HomeDelegateClickListener(MT_HomeActivity activ, String str, View.OnClickListener onClickListener)
    {
        activity = activ;
        label = str;
        listener = onClickListener;
    }

    public final void onClick(View v)
    {
        activity.dialogHelper.showBasicDialog("银证转账", "担保品划转", "平仓", label, true, false, listener, listener);
    }
}
