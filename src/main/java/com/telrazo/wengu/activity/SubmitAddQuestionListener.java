package com.telrazo.wengu.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telrazo.stock.activity.MyApp;

final class SubmitAddQuestionListener implements View.OnClickListener {
    private AddQuestion addQuestion;

    SubmitAddQuestionListener(AddQuestion add) {
        this.addQuestion = add;
    }

    @Override
    public final void onClick(View v) {
        String topText = this.addQuestion.input.getText().toString();
        // Empty text is rejected first. With no auth token the login dialog opens, and
        // SaveAuthHandler resumes through submitAddition after a successful login.
        if (topText == null || topText.length() <= 0) {
            Toast.makeText(this.addQuestion, "请输入补充问题！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(MyApp.userSession.authToken)) {
            this.addQuestion.showLoginDialog();
        } else {
            this.addQuestion.submitAddition();
        }
    }
}
