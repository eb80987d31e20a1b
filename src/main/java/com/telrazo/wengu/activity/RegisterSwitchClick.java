/*
 * Swaps Wengu's login dialog for the change-password dialog that showChangePasswordDialog builds.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class RegisterSwitchClick implements View.OnClickListener {
    private Wengu wengu;

    RegisterSwitchClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        wengu.loginDialog.dismiss();
        wengu.showChangePasswordDialog();
    }
}
