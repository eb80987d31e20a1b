/*
 * Closes the position options dialog and opens the idle-deposit screen for the selected row. The
 * row's code and name go in a Bundle stored under the "stockInfo" extra.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

final class IdlePositionDepositClickListener implements View.OnClickListener {
    private IdlePositionActivity activity;

    IdlePositionDepositClickListener(IdlePositionActivity idlePositionActivity) {
        this.activity = idlePositionActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogHelper.dismissDialogView();
        Intent intent = new Intent(IdlePositionActivity.instance, IdleDepositActivity.class);
        Bundle bundle = new Bundle();
        // itemCount is used as the index of the chosen row in items. The row map's value under
        // columnNames[1] is sent as stkCode and the value under columnNames[0] as stkName.
        bundle.putString("stkCode", (String) ((Map) activity.items.get(activity.itemCount)).get(activity.columnNames[1]));
        bundle.putString("stkName", (String) ((Map) activity.items.get(activity.itemCount)).get(activity.columnNames[0]));
        // The bundle is nested under one extra, so the receiving screen reads "stockInfo" first
        // and then the two keys.
        intent.putExtra("stockInfo", bundle);
        activity.startActivity(intent);
    }
}
