/*
 * Handles the two repayment buttons on the home dialog. After the dialog closes, the button's
 * trimmed label chooses the screen to open, and the coupon data goes in an LthjArrayList passed as
 * the cTrade parcelable. A label matching neither option only closes the dialog.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import norvevia.util.LthjArrayList;

/**
 * 买券还券、卖券还款按钮点击，打开对应页面
 */
final class CouponRepayClickListener implements View.OnClickListener {
    private MT_HomeActivity activity;
    private Map couponParams;

    public CouponRepayClickListener(MT_HomeActivity activity, Map couponParams) {
        this.activity=activity;
        this.couponParams=couponParams;
    }

    @Override
    public final void onClick(View view) {
        activity.dialogHelper.dismissDialogView();
      final Button button = (Button) view;
        // Matching is on the visible label text, so a change to the button wording stops that
        // branch from being reached.
        if ("买券还券".equals(button.getText().toString().trim())) {
            // 买券还券
            LthjArrayList list = new LthjArrayList((byte) 0);
            list.add(couponParams);
            Intent intent = new Intent(activity, MTBuyCoupon2RepayActivity.class);
            Bundle arrBundle = new Bundle();
            arrBundle.putParcelable("cTrade", list);
            intent.putExtras(arrBundle);
            activity.startActivity(intent);
        } else if ("卖券还款".equals(button.getText().toString().trim())) {
            // 卖券还款
            LthjArrayList list = new LthjArrayList((byte) 0);
            // Only the outstanding amount is forwarded, copied from key 1OutstandMoney to key
            // OutstandAmt; the rest of couponParams is not sent.
            Map dataMap = new HashMap<Object, Object>();
            dataMap.put("OutstandAmt", couponParams.get("1OutstandMoney"));
            list.add(dataMap);
            Intent intent = new Intent(activity, MTSellCoupon2RepayActivity.class);
            Bundle arrBundle = new Bundle();
            arrBundle.putParcelable("cTrade", list);
            intent.putExtras(arrBundle);
            activity.startActivity(intent);
        }
    }
}
