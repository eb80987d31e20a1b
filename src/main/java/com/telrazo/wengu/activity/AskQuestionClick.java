/*
 * Opens the AskQuestion screen over the Wengu activity when its ask button is tapped, calling
 * UmengEvents.trackOptionalWytw first.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.content.Intent;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class AskQuestionClick implements View.OnClickListener {
    private Wengu wengu;

    AskQuestionClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        UmengEvents.trackOptionalWytw(this.wengu, UmengEvents.wengu);

        Intent intent = new Intent();
        intent.setClass(this.wengu, AskQuestion.class);
        this.wengu.startActivity(intent);
        // This must run after startActivity so that the right-to-left slide applies to this
        // launch.
        this.wengu
                .overridePendingTransition(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
    }
}
