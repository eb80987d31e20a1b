/*
 * Shows a popup with the description of the adviser tapped in Wengu's tab-2 list, looked up by
 * position in MyApp.userSession.touguUsers.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.telrazo.stock.activity.MyApp;

final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    private Wengu wengu;

    QuestionItemClickListener(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position,
            long id) {
        // Ignores taps that match no loaded adviser, such as a null list or the load-more footer.
        // The footer's position equals the list size, so with 5 advisers it is position 5 and is
        // rejected.
        if (MyApp.userSession.touguUsers == null
                || position < 0 || position >= MyApp.userSession.touguUsers.size()) {
            return;
        }

        // A new dialog is built for each tap, and its close button is wired to
        // DialogDismissClickListener with that dialog.
        Dialog dialog = new Dialog(this.wengu, R.style.Transparent);
        dialog.setContentView(R.layout.dialog_message);
        ((TextView) dialog.findViewById(R.id.messageDisplay))
                .setText(MyApp.userSession.touguUsers
                        .get(position).description);
        ((Button) dialog.findViewById(R.id.closeMessageDisplay))
                .setOnClickListener(new DialogDismissClickListener(this,
                        dialog));
        dialog.show();
    }
}
