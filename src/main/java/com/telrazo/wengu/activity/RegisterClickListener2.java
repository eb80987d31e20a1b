/*
 * Validates the register dialog before registering: username, both password fields and the
 * verification code are checked in that order, each failure shows one toast and stops, and only a
 * fully valid form calls AskQuestion.startRegisterTask.
 */
package com.telrazo.wengu.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import com.telrazo.stock.activity.R;

final class RegisterClickListener2 implements View.OnClickListener {
    private AskQuestion askQuestion;

    RegisterClickListener2(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onClick(View v) {
        EditText editText;
        AskQuestion.hideDialogKeyboards(this.askQuestion);
        String username;
        String password;
        String repassword;
        String vericode;
        editText = (EditText) this.askQuestion.registerDialog.findViewById(R.id.username);
        username = editText.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this.askQuestion, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (username.length() != 11) {
            Toast.makeText(this.askQuestion, "用户名不正确", Toast.LENGTH_SHORT).show();
        } else {
            editText = (EditText) this.askQuestion.registerDialog.findViewById(R.id.password);
            password = editText.getText().toString();
            editText = (EditText) this.askQuestion.registerDialog.findViewById(R.id.password1);
            repassword = editText.getText().toString();
            // Either password field empty gives the empty-password toast; both filled but
            // different gives the mismatch toast.
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repassword)) {
                Toast.makeText(this.askQuestion, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!password.equals(repassword)) {
                Toast.makeText(this.askQuestion, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            } else {
                editText = (EditText) this.askQuestion.registerDialog.findViewById(R.id.verifycode);
                vericode = editText.getText().toString();
                if (TextUtils.isEmpty(vericode)) {
                    Toast.makeText(this.askQuestion, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The values read here are not passed on; the register task reads the dialog
                    // fields again on its own thread.
                    AskQuestion.startRegisterTask(this.askQuestion);
                }
            }
        }
    }
}
