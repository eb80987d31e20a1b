/*
 * Leaves the SimilarQuestion screen for InfoMain, finishing it first so it is not kept on the back
 * stack.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.InfoMain;

final class SimilarQuestionInfoClick implements View.OnClickListener {
    private SimilarQuestion question;

    SimilarQuestionInfoClick(SimilarQuestion similarQuestion) {
        question = similarQuestion;
    }

    public final void onClick(View view) {
        question.finish();
        question.startActivityForward(question, InfoMain.class);
    }
}
