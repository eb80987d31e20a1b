/*
 * Makes the clicked row's page current. If the cached questions are empty or belong to another
 * stock, it renames the answers heading, clears the questions, removes the list adapter and calls
 * fetchQuestions.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.util.UmengEvents;

final class MyStockSectorItemClickListener implements AdapterView.OnItemClickListener {

	private myStock stock;

	MyStockSectorItemClickListener(myStock stock) {
		this.stock = stock;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Rows map to indices in MyApp.config.pages through visibleIndices. An index that is
		// negative or beyond the pages array is ignored.
		short seq = stock.visibleIndices[position];
		if (seq >= 0 && seq < MyApp.config.pages.length) {
			UmengEvents.trackOptionalSelData(stock, UmengEvents.myStock);
			MyApp.config.setCurrentPage(MyApp.config.pages[seq].stockType, MyApp.config.pages[seq].name,
					MyApp.config.pages[seq].text);
			// invalid is true when the questions are null or empty, or when currentStockName does
			// not match. For board-one pages it must contain the fixed board name; for other pages
			// it must equal the page text.
			boolean invalid = TechCache.isBoardOne(MyApp.config.currentPage.stockType) ? !myStock.currentStockName
					.contains("\u5927\u76d8") || MyApp.userSession.questions == null
					|| MyApp.userSession.questions.size() <= 0
					: !myStock.currentStockName
							.equals(MyApp.config.currentPage.text)
							|| MyApp.userSession.questions == null
							|| MyApp.userSession.questions.size() <= 0;
			if (invalid) {
				myStock.currentStockName = TechCache.isBoardOne(MyApp.config.currentPage.stockType) ? "\u5927\u76d8"
						: MyApp.config.currentPage.text;
				stock.answerTitleView.setText(myStock.currentStockName
						+ " \u6295\u987e\u56de\u7b54\uff1a");
				// The old questions and the answers adapter are cleared before fetchQuestions, so
				// nothing stale is shown while loading.
				if (MyApp.userSession.questions != null)
					MyApp.userSession.questions.clear();
				((ListView) stock.findViewById(R.id.answers))
						.setAdapter(null);
				stock.fetchQuestions();
			}
		}
	}
}
