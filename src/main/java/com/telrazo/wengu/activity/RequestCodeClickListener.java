/*
 * Requests a verification code for registration after checking that the register dialog's username
 * is non-empty and exactly 11 characters long.
 */
package com.telrazo.wengu.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import com.telrazo.stock.activity.R;

final class RequestCodeClickListener implements View.OnClickListener {
    private AskQuestion askQuestion;

    RequestCodeClickListener(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onClick(View v) {
        String username = ((EditText) this.askQuestion.registerDialog.findViewById(R.id.username)).getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this.askQuestion, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (username.length() != 11) {
            Toast.makeText(this.askQuestion, "用户名不正确", Toast.LENGTH_SHORT).show();
        } else {
            // registerTag has to be set before the task starts: SendCodeTask2 reads it to pick the
            // register dialog and passes it on to checkMobileCode.
            this.askQuestion.registerTag = "reg";
            AskQuestion.startRegisterCodeTask(this.askQuestion);
        }
    }
}
