package norvevia.exch.ui;

import android.util.Log;
import android.view.View;

final class AssetsBuySellClickListener2 implements View.OnClickListener {
    private MyAssetsActivity activity;
    private String code;

    public AssetsBuySellClickListener2(MyAssetsActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        activity.utility.dismissDialogView();
        MyAssetsActivity outer = activity;
        String mCode = code;
        Log.i("info", "buySell" + mCode);
        // 选中股票
        FrameActiv.instance.setPendingEntrust(mCode, outer.subtitle);
        Log.i("info", "卖");
    }
}
