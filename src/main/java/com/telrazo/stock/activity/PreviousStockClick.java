package com.telrazo.stock.activity;

import android.view.View;

/**
 * Moves to the previous stock in the list this screen was opened from. The list is chosen by
 * returnState.
 */
final class PreviousStockClick implements View.OnClickListener {

	private StockQuote stockQuote;
	
	PreviousStockClick(StockQuote stockQuote)
	{
		this.stockQuote = stockQuote;
	}
	
	@Override
	public final void onClick(View v) {
		int index;
		int next;
		
		// State 11 steps through selfStocks. States 18, 19 and 24 use stockList, and 20 uses
		// indexStocks. Any other state does nothing.
		if(stockQuote.returnState == 11)
		{
			index = MyApp.config.indexOfPage(MyApp.config.currentPage);
			// A negative index means the current stock was not found, and nothing changes.
			if(index >= 0)
			{
				// The index wraps around: with 5 stocks, index 0 gives next 4.
				next = (index - 1 + MyApp.config.pages.length) % MyApp.config.pages.length;
				
				stockQuote.stopLoader();
				MyApp.config.setCurrentPage(MyApp.config.pages[next].stockType,
								MyApp.config.pages[next].name,
								MyApp.config.pages[next].text);
				
				stockQuote.showTitle();
				stockQuote.bindTabButtons();
				
				// On page 30 the info cache is cleared instead, so the news list is fetched for
				// the new stock. It is refreshed only when subState is not 35.
				if(stockQuote.pageState != 30)
				{
					stockQuote.refreshContent();
					stockQuote.requestData();
				}
				else
				{
					// 重置为初始状态
					MyApp.config.lineFlag = false;
					MyApp.config.lines = null;
					MyApp.config.lineText = null;
					MyApp.config.lineName = null;
					MyApp.config.lineSymbol = null;
					MyApp.config.lineMarket = null;
					
					if(stockQuote.subState != 35)
						stockQuote.refreshNewsList();
				}
				
				// 重置为初始状态
				MyApp.userSession.stockQuestionPage = 1;
				MyApp.userSession.stockQuestionTotalPages = 1;
				MyApp.userSession.questionItems = null;
				
				StockQuote.clearLoading(stockQuote);
				stockQuote.refreshPage();
			}
		}
		else if((stockQuote.returnState == 18)
				|| (stockQuote.returnState == 19)
				|| (stockQuote.returnState == 24))
		{
			for(index = 0;
				index < MyApp.config.allPages.length;
				index++)
			{
				// A match needs the same type and an equal code. Entries with a null code are
				// skipped.
				if(MyApp.config.currentPage.stockType == MyApp.config.allPages[index].stockType)
				{
					if(MyApp.config.allPages[index].name != null)
					{
						if(MyApp.config.currentPage.name.compareTo(MyApp.config.allPages[index].name) == 0)
							break;
					}
				}
			}
			
			// 未找到当前股票
			if(index >= MyApp.config.allPages.length)
				index = -1;
			
			if(index >= 0)
			{
				// The index wraps around, so the last entry is followed by the first.
				next = (index - 1 + MyApp.config.allPages.length) % MyApp.config.allPages.length;
				
				stockQuote.stopLoader();
				MyApp.config.setCurrentPage(MyApp.config.allPages[next].stockType,
								MyApp.config.allPages[next].name,
								MyApp.config.allPages[next].text);
				
				stockQuote.showTitle();
				stockQuote.bindTabButtons();
				
				if(stockQuote.pageState != 30)
				{
					stockQuote.refreshContent();
					stockQuote.requestData();
				}
				else
				{
					
					// 重置为初始状态
					MyApp.config.lineFlag = false;
					MyApp.config.lines = null;
					MyApp.config.lineText = null;
					MyApp.config.lineName = null;
					MyApp.config.lineSymbol = null;
					MyApp.config.lineMarket = null;
					
					if(stockQuote.subState != 35)
						stockQuote.refreshNewsList();
				}
				
				// 重置为初始状态
				MyApp.userSession.stockQuestionPage = 1;
				MyApp.userSession.stockQuestionTotalPages = 1;
				MyApp.userSession.questionItems = null;
				
				StockQuote.clearLoading(stockQuote);
				stockQuote.refreshPage();
			}
		}
		else if(stockQuote.returnState == 20)
		{
			for(index = 0;
				index < MyApp.config.sidePages.length;
				index++)
			{
				// A match needs the same type and an equal code. Entries with a null code are
				// skipped.
				if(MyApp.config.currentPage.stockType == MyApp.config.sidePages[index].stockType)
				{
					if(MyApp.config.sidePages[index].name != null)
					{
						if(MyApp.config.currentPage.name.compareTo(MyApp.config.sidePages[index].name) == 0)
							break;
					}
				}
			}
			
			// 未找到当前股票
			if(index >= MyApp.config.sidePages.length)
				index = -1;
			
			if(index >= 0)
			{
				// The index wraps around, so the last entry is followed by the first.
				next = (index - 1 + MyApp.config.sidePages.length) % MyApp.config.sidePages.length;
				
				stockQuote.stopLoader();
				MyApp.config.setCurrentPage(MyApp.config.sidePages[next].stockType,
						MyApp.config.sidePages[next].name,
						MyApp.config.sidePages[next].text);
				
				stockQuote.showTitle();
				stockQuote.bindTabButtons();
				
				if(stockQuote.pageState != 30)
				{
					stockQuote.refreshContent();
					stockQuote.requestData();
				}
				else
				{
					
					// 重置为初始状态
					MyApp.config.lineFlag = false;
					MyApp.config.lines = null;
					MyApp.config.lineText = null;
					MyApp.config.lineName = null;
					MyApp.config.lineSymbol = null;
					MyApp.config.lineMarket = null;
					
					if(stockQuote.subState != 35)
						stockQuote.refreshNewsList();
				}
				
				// 重置为初始状态
				MyApp.userSession.stockQuestionPage = 1;
				MyApp.userSession.stockQuestionTotalPages = 1;
				MyApp.userSession.questionItems = null;
				
				StockQuote.clearLoading(stockQuote);
				stockQuote.refreshPage();
			}
		}
	}
}
