package com.telrazo.stock.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.util.UmengEvents;

/**
 * Market list: a row makes its stock current and loads the adviser answers about it.
 */
final class QuoteItemClickListener implements AdapterView.OnItemClickListener {

	private Quote quote;

	QuoteItemClickListener(Quote quote) {
		this.quote = quote;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (MyApp.config.allPages != null && position >= 0 && position < MyApp.config.allPages.length) {
			UmengEvents.trackOptionalSelData(quote, UmengEvents.rank);
			MyApp.config.setCurrentPage(MyApp.config.allPages[position].stockType, MyApp.config.allPages[position].name, MyApp.config.allPages[position].text);

			// the answers already shown belong to the selected stock
			if (TechCache.isBoardOne(MyApp.config.currentPage.stockType) ? Quote.currentTitle.contains("\u5927\u76D8") && MyApp.userSession.questions != null
							&& MyApp.userSession.questions.size() > 0 : Quote.currentTitle.equals(MyApp.config.currentPage.text) && MyApp.userSession.questions != null
							&& MyApp.userSession.questions.size() > 0)
				return;

			if (TechCache.isBoardOne(MyApp.config.currentPage.stockType))
				Quote.currentTitle = "\u5927\u76D8";
			else
				Quote.currentTitle = MyApp.config.currentPage.text;

			quote.questionTitle.setText((new StringBuilder(String.valueOf(Quote.currentTitle))).append(" \u6295\u987E\u56DE\u7B54\uff1A").toString());
			if (MyApp.userSession.questions != null)
				MyApp.userSession.questions.clear();
			quote.refreshAnswers();
		}
	}
}
