/*
 * Main-thread handler for the result of submitting a question addition: on message 264 it closes
 * the progress indicator, then either reports the session's error or shows a success toast and
 * finishes AddQuestion.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class QuestionAddedHandler extends Handler {
    private AddQuestion addQuestion;

    QuestionAddedHandler(AddQuestion add) {
        this.addQuestion = add;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 264:
                // An ackStatus other than 1 counts as failure here; the error dialog is skipped
                // once the activity is finishing.
                if (MyApp.userSession.ackStatus != 1) {
                    this.addQuestion.dismissProgress();
                    if (!this.addQuestion.isFinishing()) {
                        this.addQuestion.showInfoDialog(this.addQuestion, QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
                        return;
                    }
                    return;
                }
                this.addQuestion.dismissProgress();
                Toast.makeText(this.addQuestion, "补充问题成功！", Toast.LENGTH_SHORT).show();
                this.addQuestion.finish();
                return;
            default:
                return;
        }
    }
}
