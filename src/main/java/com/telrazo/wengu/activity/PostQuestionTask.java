/*
 * Worker-thread task that submits the question text, attachment path, invited users, category,
 * anonymity and stock fields through MyApp.userSession.askQuestion, then posts message 264 to
 * askResultHandler.
 */
package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.activity.MyApp;

final class PostQuestionTask implements Runnable {
    private AskQuestion askQuestion;

    PostQuestionTask(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void run() {
        Looper.prepare();
        try {
            String askText = this.askQuestion.questionEdit.getText().toString();
            // The anonymity checkbox is sent as 1 when checked and 0 otherwise.
            int anonymousFlag = this.askQuestion.anonymousBox.isChecked() ? 1 : 0;
            // Later checks overwrite earlier ones, so if several flags are set the last wins:
            // knowledge (6) beats sector (3), stock (2) and market (1); with none set questionType
            // keeps its earlier value.
            if (this.askQuestion.marketSelected) {
                this.askQuestion.questionType = 1;
            }
            if (this.askQuestion.stockSelected) {
                this.askQuestion.questionType = 2;
            }
            if (this.askQuestion.sectorSelected) {
                this.askQuestion.questionType = 3;
            }
            if (this.askQuestion.knowledgeSelected) {
                this.askQuestion.questionType = 6;
            }
            MyApp.userSession.askQuestion(MyApp.userSession.authToken, askText, this.askQuestion.attachPath, this.askQuestion.invitedUids, this.askQuestion.questionType, anonymousFlag, this.askQuestion.marketType, this.askQuestion.stockCode, this.askQuestion.stockName);
        } catch (Exception e) {
        }
        // Sent whether or not askQuestion threw, so askResultHandler must read the result from
        // MyApp.userSession.
        Message message = new Message();
        message.what = 264;
        this.askQuestion.askResultHandler.sendMessage(message);
    }
}
