package com.telrazo.wengu.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import com.telrazo.stock.activity.R;

final class LoginClickListener implements View.OnClickListener {
    private AskQuestion askQuestion;

    LoginClickListener(AskQuestion ask) {
        this.askQuestion = ask;
    }

    /**
     * Only checks that both fields are non-empty; unlike registration there is no 11-character
     * username rule. Each failure returns after its toast, so startLoginTask runs only with both fields
     * filled.
     */
    @Override
    public final void onClick(View v) {
        AskQuestion.hideDialogKeyboards(this.askQuestion);
        String username = ((EditText) this.askQuestion.loginDialog.findViewById(R.id.username)).getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this.askQuestion, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = ((EditText) this.askQuestion.loginDialog.findViewById(R.id.password)).getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this.askQuestion, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        AskQuestion.startLoginTask(this.askQuestion);
    }
}
