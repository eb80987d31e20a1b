package norvevia.exch.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.norvevia.account.AppSettings;

final class MarginTradingConfirmListener2 implements DialogInterface.OnClickListener {
    private MT_SecMarginTrading activity;

    MarginTradingConfirmListener2(MT_SecMarginTrading activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        // Brokers are re-requested only when a last sync time exists. RESULT_OK is set either
        // way.
        if (AppSettings.getInstance().lastSyncTime != null) {
            this.activity.requestBrokers();
        }
        this.activity.setResult(Activity.RESULT_OK);
    }
}
