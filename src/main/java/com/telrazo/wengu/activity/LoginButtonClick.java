/*
 * Checks that both fields of Wengu's login dialog are filled before it calls Wengu.login. An empty
 * field only shows a short toast and leaves the dialog open.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class LoginButtonClick implements View.OnClickListener {
    private Wengu wengu;

    LoginButtonClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        // The keyboards are hidden in every case, even when validation fails.
        wengu.hideSoftKeyboards();

        CharSequence charSequence = ((EditText) wengu.loginDialog.findViewById(R.id.username))
                .getText().toString();
        if (TextUtils.isEmpty(charSequence)) {
            Toast.makeText(wengu, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            CharSequence charSequence_psw = ((EditText) wengu.loginDialog
                    .findViewById(R.id.password)).getText().toString();
            // The password is read and checked only after the username has passed.
            if (TextUtils.isEmpty(charSequence_psw)) {
                Toast.makeText(wengu, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                wengu.login();
            }
        }

    }
}
