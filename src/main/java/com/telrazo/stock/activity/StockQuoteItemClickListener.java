/*
 * Opens QuestionDetail for a tapped row of the question list kept in MyApp.userSession. Picking a
 * new row resets the session's question, detail and answer paging, then loads the chosen
 * QuestionItem. Picking the last row again reuses what is cached. StockQuote is finished, and its
 * page, sub and return states are passed on to QuestionDetail.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.protocol.QuestionItem;
import com.telrazo.wengu.activity.QuestionDetail;

final class StockQuoteItemClickListener implements AdapterView.OnItemClickListener {
	private StockQuote quote;

	StockQuoteItemClickListener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// questionItems is read without a null check, so the list must exist before any row can be
		// tapped.
		if (position >= 0 && position < MyApp.userSession.questionItems.size()) {
			if (MyApp.userSession.lastOpenedIndex != position) {
				MyApp.userSession.lastOpenedIndex = position;
				MyApp.userSession.currentQuestion = null;
				MyApp.userSession.questionDetail = null;
				// Answer paging restarts at page 1 of 1 for a newly chosen question.
				MyApp.userSession.answerPage = 1;
				MyApp.userSession.answerTotalPages = 1;
				MyApp.userSession.answers = null;
				MyApp.userSession.setCurrentQuestion((QuestionItem) MyApp.userSession.questionItems.get(position));
			}

			if (MyApp.userSession.currentQuestion != null) {
				quote.finish();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// status is parsed as an int, so a non-numeric status throws
				// NumberFormatException. A status equal to answeredState gives state 0; any other
				// number gives 1.
				if (Integer.parseInt(MyApp.userSession.currentQuestion.status) == MyApp.userSession.answeredState) {
					bundle.putInt("state", 0);
				} else {
					bundle.putInt("state", 1);
				}

				bundle.putString("from", "StockQuote");
				bundle.putInt("returnstate", quote.pageState);
				bundle.putInt("returnsubstate", quote.subState);
				bundle.putInt("returnparentstate", quote.returnState);
				intent.putExtras(bundle);
				intent.setClass(quote, QuestionDetail.class);
				quote.startActivity(intent);
			}
		}
	}
}
