/*
 * Validates Wengu's password-change dialog in order: username, then the old password with both
 * new-password fields, then the verification code, calling submitPasswordChange only if all pass.
 * Each failed check shows one toast and stops.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class RegisterSubmitClickListener implements View.OnClickListener {
  private Wengu owner;

  RegisterSubmitClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onClick(View view) {
    owner.hideSoftKeyboards();
    EditText user_text = (EditText) owner.passwordDialog
        .findViewById(R.id.username);
    String username_string = user_text.getText().toString();
    if (TextUtils.isEmpty(username_string)) {
      Toast.makeText(owner, "用户名不能为空", Toast.LENGTH_SHORT).show();
      return;
    } else if (username_string.length() != 11) {
      Toast.makeText(owner, "用户名不正确", Toast.LENGTH_SHORT).show();
      return;
    }

    EditText opass_text = (EditText) owner.passwordDialog
        .findViewById(R.id.oldPassword);
    String opass_string = opass_text.getText().toString();

    // Two fields feed the match check, password and newPassword; PasswordChangeTask sends only
    // newPassword, so they must agree for the checked value to be the one sent.
    EditText pass_text = (EditText) owner.passwordDialog
        .findViewById(R.id.password);
    // new password field
    EditText pass_text1 = (EditText) owner.passwordDialog
        .findViewById(R.id.newPassword);

    String password_string = pass_text.getText().toString();
    String password_string1 = pass_text1.getText().toString();
    if (TextUtils.isEmpty(opass_string)
        || TextUtils.isEmpty(password_string)
        || TextUtils.isEmpty(password_string1)) {
      Toast.makeText(owner, "密码不能为空", Toast.LENGTH_SHORT).show();
    } else if (!password_string.equals(password_string1)) {
      Toast.makeText(owner, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
    } else {

      EditText code_text = (EditText) owner.passwordDialog
          .findViewById(R.id.verifycode);
      String code_string = code_text.getText().toString();
      // Only emptiness is checked here; the code is not compared with anything before submission.
      if (TextUtils.isEmpty(code_string)) {
        Toast.makeText(owner, "验证码不能为空", Toast.LENGTH_SHORT).show();
        return;
      } else {
        owner.submitPasswordChange();
      }
    }
  }
}
