package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.Rank;

/**
 * Closes SimilarQuestion and moves on to Rank.
 */
final class OpenRankClickListener implements View.OnClickListener {
  private SimilarQuestion owner;

  OpenRankClickListener(SimilarQuestion question) {
    this.owner = question;
  }

  @Override
  public final void onClick(View view) {
    owner.finish();
    owner.startActivityForward(owner, Rank.class);
  }
}
