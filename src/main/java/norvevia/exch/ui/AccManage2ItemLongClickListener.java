/*
 * Handles a long press on an account row. It builds a small view in code that shows the row's
 * broker name and its account type and number, then shows that view in a two-button delete dialog
 * whose confirm listener holds the row's map. Padding and text size come from a density converter.
 */
package norvevia.exch.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevia.account.DensityConverter;

import norvevia.util.DialogHelper;

import java.util.Map;

final class AccManage2ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AccManage2Activ activity;

    AccManage2ItemLongClickListener(AccManage2Activ activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int itemIndex, long itemId) {
        final Map<String, Object> selectedItem = (Map) adapterView.getAdapter().getItem(itemIndex);
        final DialogHelper dialogHelper = this.activity.dialogHelper;
        final AccManage2Activ instance = AccManage2Activ.instance;
        final AccountRemoveConfirmListener confirmListener = new AccountRemoveConfirmListener(this, selectedItem);
        final AccountRemoveCancelListener cancelListener = new AccountRemoveCancelListener(this);
        final AccManage2Activ manageActivity = this.activity;

        // 以下为自定义显示容器
        // 创建根布局
        LinearLayout rootLayout = new LinearLayout(AccManage2Activ.instance);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootParams);

        // dp转换类的对象
        DensityConverter densityConverter = new DensityConverter(AccManage2Activ.instance);
        // The same 10 dp input gives the padding as an int and the text size as a float. The text
        // size is later applied with COMPLEX_UNIT_PX, so it is taken as raw pixels and not scaled
        // a second time.
        int paddingInPixels = densityConverter.dipToPx(10.0F);
        float textSize = densityConverter.dipToPxFloat(10.0F);

        // 设置padding
        rootLayout.setPadding(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels);
        // Centred and vertical, so the two text lines stack.
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // 创建券商名称
        TextView brokerNameView = new TextView(AccManage2Activ.instance);
        LinearLayout.LayoutParams brokerNameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        brokerNameView.setLayoutParams(brokerNameParams);
        brokerNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        brokerNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // 设置内容
        brokerNameView.setText((CharSequence) selectedItem.get("brokerName"));

        // 动态设置字体颜色
        AccManage2Activ.applySkinColor(manageActivity, brokerNameView, "xct_lthj_skin_color_font_gray", "color", 1);

        // 将内容view添加到根布局上
        rootLayout.addView(brokerNameView);

        TextView accountTypeView = new TextView(AccManage2Activ.instance);

        // 创建"账户类型: 账户号码"
        LinearLayout.LayoutParams accountTypeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountTypeView.setLayoutParams(accountTypeParams);
        accountTypeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


        // 这个为账号类型
        String selectedAccountType = (String) selectedItem.get("selectAccType");
        // Produces "type: number"; for example, a type of A and a number of 123 give "A: 123".
        selectedAccountType = selectedAccountType + ": " + (String) selectedItem.get("accNumber");
        // Uses the same skin colour resource as the broker line, so both lines match.
        AccManage2Activ.applySkinColor(manageActivity, accountTypeView, "xct_lthj_skin_color_font_gray", "color", 1);
        accountTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        accountTypeView.setText(selectedAccountType);
        rootLayout.addView(accountTypeView);

        // Passes the built layout to the dialog helper, along with the delete, confirm and cancel
        // texts and the two listeners.
        dialogHelper.showTwoButtonDialog(instance, "删除", "确定", "取消", confirmListener, cancelListener, rootLayout);

        // Returning true marks the long press as handled, so the list does not also deliver a
        // normal item click for it.
        return true;
    }
}
