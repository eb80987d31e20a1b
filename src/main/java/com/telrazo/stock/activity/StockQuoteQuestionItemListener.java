/*
 * Opens QuestionDetail for the question shown in the scrolling ticker text on StockQuote. The
 * ticker's current text index selects a QuestionItem from MyApp.userSession. The session's
 * question, detail and answer paging are reset every time. StockQuote is then finished and
 * QuestionDetail started; no return states are passed here.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.protocol.QuestionItem;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.ui.component.AutoScrollTextView;
import com.telrazo.wengu.activity.QuestionDetail;

final class StockQuoteQuestionItemListener implements View.OnClickListener {
	private StockQuote quote;

	StockQuoteQuestionItemListener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		int index;
		// A null or empty list, or an index outside it, ends the click with no effect.
		if (MyApp.userSession.questionItems == null) {
			return;
		}
		int size = MyApp.userSession.questionItems.size();

		if (size <= 0) {
			return;
		}

		// The clicked view must be an AutoScrollTextView, otherwise the cast throws
		// ClassCastException.
		index = ((AutoScrollTextView) view).getTextIndex();

		if (index < 0 || index >= size) {
			return;
		}

		UmengEvents.trackStockSelquestion(quote);
		MyApp.userSession.currentQuestion = null;
		MyApp.userSession.questionDetail = null;
		MyApp.userSession.answerPage = 1;
		MyApp.userSession.answerTotalPages = 1;
		MyApp.userSession.answers = null;
		MyApp.userSession.setCurrentQuestion((QuestionItem) MyApp.userSession.questionItems.get(index));

		// currentQuestion can still be null after setCurrentQuestion, and then StockQuote stays
		// open.
		if (MyApp.userSession.currentQuestion != null) {
			quote.finish();
			Intent intent = new Intent();
			intent.setClass(quote, QuestionDetail.class);
			Bundle bundle = new Bundle();
			// For example, if status parses to the same number as answeredState, state is 0; any
			// other number gives 1.
			if (Integer.parseInt(MyApp.userSession.currentQuestion.status) == MyApp.userSession.answeredState) {
				bundle.putInt("state", 0);
			} else {
				bundle.putInt("state", 1);
			}

			bundle.putString("from", "StockQuote");
			intent.putExtras(bundle);
			quote.startActivity(intent);
		}
	}
}
