/*
 * Gate for submitting a question: empty text shows a toast, a missing auth token opens the login
 * dialog, and only with both present does AskQuestion.submitQuestion run. Nothing is sent from
 * this listener itself.
 */
package com.telrazo.wengu.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telrazo.stock.activity.MyApp;

final class SubmitQuestionListener implements View.OnClickListener {
    private AskQuestion askQuestion;

    SubmitQuestionListener(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onClick(View v) {
        String askText = this.askQuestion.questionEdit.getText().toString();
        if (TextUtils.isEmpty(askText)) {
            Toast.makeText(this.askQuestion, "请输入您的问题！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(MyApp.userSession.authToken)) {
            this.askQuestion.showLoginDialog();
        } else {
            this.askQuestion.submitQuestion();
        }
    }
}
