/*
 * Validates the register dialog's fields in order, username, the two passwords, then the
 * verification code, and calls Wengu.submitRegistration only when every check passes. Each failure
 * shows one toast and stops, so the user sees only the first problem.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class RegisterClickListener implements View.OnClickListener {
  private Wengu owner;

  RegisterClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onClick(View view) {
    owner.hideSoftKeyboards();
    EditText user_text = (EditText) owner.registerDialog.findViewById(R.id.username);
    String username_string = user_text.getText().toString();
    if (TextUtils.isEmpty(username_string)) {
      Toast.makeText(owner, "用户名不能为空", Toast.LENGTH_SHORT).show();
      return;
    } else if (username_string.length() != 11) {
      Toast.makeText(owner, "用户名不正确", Toast.LENGTH_SHORT).show();
      return;
    }
    EditText pass_text = (EditText) owner.registerDialog
        .findViewById(R.id.password);
    EditText pass_text1 = (EditText) owner.registerDialog
        .findViewById(R.id.password1);
    String password_string = pass_text.getText().toString();
    String password_string1 = pass_text1.getText().toString();
    if (TextUtils.isEmpty(password_string)
        || TextUtils.isEmpty(password_string1)) {
      Toast.makeText(owner, "密码不能为空", Toast.LENGTH_SHORT).show();
    } else if (!password_string.equals(password_string1)) {
      Toast.makeText(owner, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
    } else {
      EditText code_text = (EditText) owner.registerDialog
          .findViewById(R.id.verifycode);
      String code_string = code_text.getText().toString();
      // The code is only checked for being non-empty; nothing here compares it to a sent code.
      if (TextUtils.isEmpty(code_string)) {
        Toast.makeText(owner, "验证码不能为空", Toast.LENGTH_SHORT).show();
        return;
      } else {
        owner.submitRegistration();
      }
    }
  }
}
