/*
 * Opens the AskQuestion screen from InfoMain. It first calls UmengEvents.trackOptionalWytw with
 * the activity and UmengEvents.infoMain, then starts AskQuestion with an explicit intent, and uses
 * a slide transition so the new screen enters from the right.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.AskQuestion;

/**
 * 
 * ClassName: AskQuestionButtonListener <br/>
 * Function: 提问题
 */
final class AskQuestionButtonListener implements View.OnClickListener {

    private InfoMain main;

    AskQuestionButtonListener(InfoMain infoMain) {
        this.main = infoMain;
    }

    @Override
    public final void onClick(View v) {
        UmengEvents.trackOptionalWytw(this.main, UmengEvents.infoMain);
        Intent intent = new Intent();
        intent.setClass(this.main, AskQuestion.class);
        this.main.startActivity(intent);
        this.main.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
