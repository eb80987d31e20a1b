/*
 * Finishes Wengu and opens More with a top-to-bottom slide, calling UmengEvents.trackMenuMore
 * first. Unlike the other menu buttons, it builds the Intent itself instead of using
 * startActivityForward, so it can add the "form" extra.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.content.Intent;
import android.view.View;

import com.telrazo.stock.activity.More;
import com.telrazo.stock.util.UmengEvents;

final class MoreClick implements View.OnClickListener {
    private Wengu wengu;

    MoreClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        UmengEvents.trackMenuMore(this.wengu, UmengEvents.wengu);

        this.wengu.finish();

        Intent intent = new Intent();
        intent.putExtra("form", "Wengu");
        intent.setClass(this.wengu, More.class);
        this.wengu.startActivity(intent);
        // This is called after startActivity so that the vertical slide applies to this launch.
        this.wengu.overridePendingTransition(R.anim.slide_in_from_top,
                R.anim.slide_out_to_bottom);
    }
}
