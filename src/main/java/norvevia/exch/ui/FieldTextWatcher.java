/*
 * Sets TransfersActiv.passwordFieldFocused to true on any text change while at least one of the
 * fast buy or fast sell password fields is non-empty. Nothing in this watcher sets the flag back
 * to false.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class FieldTextWatcher implements TextWatcher {

    private TransfersActiv activity;

    FieldTextWatcher(TransfersActiv subject) {
        this.activity = subject;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count,
        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Until both password fields exist the watcher does nothing, so it can be attached before
        // they are created.
        if (this.activity.fastBuyPasswordEdit == null || this.activity.fastSellPasswordEdit == null) {
            return;
          }
          if ("".equals(this.activity.fastBuyPasswordEdit.getText().toString())
          && "".equals(this.activity.fastSellPasswordEdit.getText().toString())) {
        return;
          }
          this.activity.passwordFieldFocused = true;
    }
}
