/*
 * Click handler for the register dialog's code button that checks the username field and, if it
 * passes, sets codeType to "reg" and asks Wengu to request a code.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class RegisterCodeClickListener implements View.OnClickListener {
  private Wengu owner;

  RegisterCodeClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onClick(View view) {
    EditText user_text = (EditText) owner.registerDialog.findViewById(R.id.username);
    String username_string = user_text.getText().toString();
    if (TextUtils.isEmpty(username_string)) {
      Toast.makeText(owner, "用户名不能为空", Toast.LENGTH_SHORT).show();
      return;
    } else if (username_string.length() != 11) {
      Toast.makeText(owner, "用户名不正确", Toast.LENGTH_SHORT).show();
      return;
    } else {
      // Set before the request call; SendCodeTask reads codeType to choose which dialog's username
      // field it sends.
      owner.codeType = "reg";
      owner.requestVerifyCode();
    }
  }
}
