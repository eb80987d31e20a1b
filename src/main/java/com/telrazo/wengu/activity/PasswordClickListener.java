/*
 * Click handler for the password dialog's code button: it checks the username field, then asks
 * Wengu for a verification code of type "pwd".
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class PasswordClickListener implements View.OnClickListener {
  private Wengu owner;

  PasswordClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onClick(View view) {
    EditText user_text = (EditText) owner.passwordDialog.findViewById(R.id.username);
    String username_string = user_text.getText().toString();
    if (TextUtils.isEmpty(username_string)) {
      Toast.makeText(owner, "用户名不能为空", Toast.LENGTH_SHORT).show();
      return;
    } else if (username_string.length() != 11) {
      Toast.makeText(owner, "用户名不正确", Toast.LENGTH_SHORT).show();
      return;
    } else {
      owner.codeType = "pwd";
      owner.requestVerifyCode();
    }
  }
}
