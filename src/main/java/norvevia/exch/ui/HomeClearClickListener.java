/*
 * Click listener that asks the home activity's dialog helper to show a text dialog, passing an
 * empty string as its text.
 */
package norvevia.exch.ui;

import android.view.View;

final class HomeClearClickListener implements View.OnClickListener {
    private MT_HomeActivity activity;

    HomeClearClickListener(MT_HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogHelper.showTextDialog("");
    }
}
