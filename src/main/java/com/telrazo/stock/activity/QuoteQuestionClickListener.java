/*
 * Item-click handler on Quote's question list that opens QuestionDetail for the tapped question.
 * First it clears the current question, the detail and the answer paging held in
 * MyApp.userSession, so the detail screen starts from page 1 of 1 with no answers.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.protocol.QuestionItem2;
import com.telrazo.wengu.activity.QuestionDetail;

final class QuoteQuestionClickListener implements AdapterView.OnItemClickListener {

	private Quote quote;
	
	QuoteQuestionClickListener(Quote quote)
	{
		this.quote = quote;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id)
	{
		// Positions outside 0 to size-1 of the session's question list are ignored.
		if(position < 0)
			return;
		
		if(position >= MyApp.userSession.questions.size())
			return;
		
		QuestionItem2 item = (QuestionItem2)MyApp.userSession.questions.get(position);
		
		MyApp.userSession.currentQuestion = null;
		MyApp.userSession.questionDetail = null;
		MyApp.userSession.answerPage = 1;
		MyApp.userSession.answerTotalPages = 1;
		MyApp.userSession.answers = null;
		
		// Quote is finished before the detail screen starts, so Back from QuestionDetail does not
		// return to it.
		quote.finish();
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("from", "Quote");
		// The detail screen receives the origin "Quote" and the question id, parsed from its
		// string form into an int.
		bundle.putInt("qid", Integer.parseInt(item.questionId));
		intent.putExtras(bundle);
		intent.setClass(quote, QuestionDetail.class);
		quote.startActivity(intent);
		quote.overridePendingTransition(R.anim.push_tofindstock_in,
				R.anim.push_tofindstock_out);
	}
}
