package com.telrazo.stock.activity;

import android.view.View;

/**
 * Moves to the next stock in the list this screen was opened from. The list is chosen by
 * returnState.
 */
final class StockQuoteNextListener implements View.OnClickListener {

	private StockQuote stockQuote;
	
	StockQuoteNextListener(StockQuote stockQuote)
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
			index = MyApp.client.indexOf(MyApp.client.currentStock);
			// A negative index means the current stock was not found, and nothing changes.
			if(index >= 0)
			{
				// The index wraps around: with 5 stocks, index 4 gives next 0.
				next = (index + 1) % MyApp.client.selfStocks.length;
				
				stockQuote.stopLoader();
				MyApp.client.setCurrentStock(MyApp.client.selfStocks[next].type,
								MyApp.client.selfStocks[next].code,
								MyApp.client.selfStocks[next].name);
				
				stockQuote.showTitle();
				stockQuote.bindTabButtons();
				
				// On page 30 the info cache is cleared instead, so the news list is fetched for
				// the new stock. It is refreshed only when subState is not 35.
				if(stockQuote.pageState != 30)
				{
					stockQuote.refreshContent();
					stockQuote.buildAccountJson();
				}
				else
				{
					// 重置为初始状态
					MyApp.client.infoLoaded = false;
					MyApp.client.infoList = null;
					MyApp.client.infoTitles = null;
					MyApp.client.infoTimes = null;
					MyApp.client.infoSources = null;
					MyApp.client.infoContent = null;
					
					if(stockQuote.subState != 35)
						stockQuote.refreshNewsList();
				}
				
				// 重置为初始状态
				MyApp.qaClient.searchPage = 1;
				MyApp.qaClient.searchTotalPages = 1;
				MyApp.qaClient.searchResults = null;
				
				StockQuote.refreshQuestionList(stockQuote);
				stockQuote.refreshPage();
			}
		}
		else if((stockQuote.returnState == 18)
				|| (stockQuote.returnState == 19)
				|| (stockQuote.returnState == 24))
		{
			for(index = 0;
				index < MyApp.client.stockList.length;
				index++)
			{
				// A match needs the same type and an equal code. Entries with a null code are
				// skipped.
				if(MyApp.client.currentStock.type == MyApp.client.stockList[index].type)
				{
					if(MyApp.client.stockList[index].code != null)
					{
						if(MyApp.client.currentStock.code.compareTo(MyApp.client.stockList[index].code) == 0)
							break;
					}
				}
			}
			
			// 未找到当前股票
			if(index >= MyApp.client.stockList.length)
				index = -1;
			
			if(index >= 0)
			{
				// The index wraps around, so the last entry is followed by the first.
				next = (index + 1) % MyApp.client.stockList.length;
				
				stockQuote.stopLoader();
				MyApp.client.setCurrentStock(MyApp.client.stockList[next].type,
								MyApp.client.stockList[next].code,
								MyApp.client.stockList[next].name);
				
				stockQuote.showTitle();
				stockQuote.bindTabButtons();
				
				if(stockQuote.pageState != 30)
				{
					stockQuote.refreshContent();
					stockQuote.buildAccountJson();
				}
				else
				{
					
					// 重置为初始状态
					MyApp.client.infoLoaded = false;
					MyApp.client.infoList = null;
					MyApp.client.infoTitles = null;
					MyApp.client.infoTimes = null;
					MyApp.client.infoSources = null;
					MyApp.client.infoContent = null;
					
					if(stockQuote.subState != 35)
						stockQuote.refreshNewsList();
				}
				
				// 重置为初始状态
				MyApp.qaClient.searchPage = 1;
				MyApp.qaClient.searchTotalPages = 1;
				MyApp.qaClient.searchResults = null;
				
				StockQuote.refreshQuestionList(stockQuote);
				stockQuote.refreshPage();
			}
		}
		else if(stockQuote.returnState == 20)
		{
			for(index = 0;
				index < MyApp.client.indexStocks.length;
				index++)
			{
				// A match needs the same type and an equal code. Entries with a null code are
				// skipped.
				if(MyApp.client.currentStock.type == MyApp.client.indexStocks[index].type)
				{
					if(MyApp.client.indexStocks[index].code != null)
					{
						if(MyApp.client.currentStock.code.compareTo(MyApp.client.indexStocks[index].code) == 0)
							break;
					}
				}
			}
			
			// 未找到当前股票
			if(index >= MyApp.client.indexStocks.length)
				index = -1;
			
			if(index >= 0)
			{
				// The index wraps around, so the last entry is followed by the first.
				next = (index + 1) % MyApp.client.indexStocks.length;
				
				stockQuote.stopLoader();
				MyApp.client.setCurrentStock(MyApp.client.indexStocks[next].type,
						MyApp.client.indexStocks[next].code,
						MyApp.client.indexStocks[next].name);
				
				stockQuote.showTitle();
				stockQuote.bindTabButtons();
				
				if(stockQuote.pageState != 30)
				{
					stockQuote.refreshContent();
					stockQuote.buildAccountJson();
				}
				else
				{
					
					// 重置为初始状态
					MyApp.client.infoLoaded = false;
					MyApp.client.infoList = null;
					MyApp.client.infoTitles = null;
					MyApp.client.infoTimes = null;
					MyApp.client.infoSources = null;
					MyApp.client.infoContent = null;
					
					if(stockQuote.subState != 35)
						stockQuote.refreshNewsList();
				}
				
				// 重置为初始状态
				MyApp.qaClient.searchPage = 1;
				MyApp.qaClient.searchTotalPages = 1;
				MyApp.qaClient.searchResults = null;
				
				StockQuote.refreshQuestionList(stockQuote);
				stockQuote.refreshPage();
			}
		}
	}
}
