/*
 * Turns touch gestures on the StockQuote screen into chart actions. When quote.pageState is 16,
 * flings pan the K-line view by ten bars and call quote.requestData once the window reaches either
 * end of MyApp.config.currentPage.items. Scrolls move the selection on the chart panel when
 * pageState is 15, and the crosshair on the K-line view when it is 16. Both methods read the
 * shared currentPage, write the views' fields directly and redraw with postInvalidate.
 */
package com.telrazo.stock.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.telrazo.stock.quote.TechCache;

final class QuoteGestureListener extends GestureDetector.SimpleOnGestureListener {

	private StockQuote quote;

	QuoteGestureListener(StockQuote quote) {
		this.quote = quote;
	}

	/**
	 * Horizontal flings on the K-line chart move it by ten bars and load more data at either end.
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Any exception in the body is swallowed, and the method then returns true.
		try {
			int i, j;

			// Gestures with more than 300 px of vertical travel are not treated as flings.
			if (Math.abs(e1.getY() - e2.getY()) > 300)
				return false;

			if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
				if (quote.pageState == 16) {
					TechCache stock = MyApp.config.currentPage;
					int minItemCount = 0;

					if (stock != null && stock.items != null)
						minItemCount = stock.items.length;
					if (minItemCount > 0 && quote.klineView != null && quote.klineView.layout != null) {
						// The touch y is taken relative to the content layout, and the fling must
						// start inside the vertical band of the first layout rect, which uses
						// entries 1 and 3 as top and height.
						i = (int) e1.getY() - quote.contentLayout.getTop() - MyApp.statusBarHeight;
						if (i < quote.klineView.layout[0][1] || i > (quote.klineView.layout[0][1] + quote.klineView.layout[0][3]))
							return false;
						// Example: with 100 items and visibleCount 40, startIndex 50 becomes 60
						// and the last visible index is 60 + 40 - 1 = 99, so more data is
						// requested; from 30 it becomes 40, the last index is 79, and only a
						// redraw happens. A start past the item count is pulled back to count
						// minus visibleCount, then floored at zero.
						quote.klineView.startIndex += 10;
						quote.klineView.startIndex = quote.klineView.startIndex > minItemCount ? minItemCount - quote.klineView.visibleCount
									: quote.klineView.startIndex;
						quote.klineView.startIndex = quote.klineView.startIndex >= 0 ? quote.klineView.startIndex : 0;
						j = quote.klineView.startIndex + quote.klineView.visibleCount - 1;
						j = j < minItemCount ? j : minItemCount - 1;
						// The window touches the last loaded item, so its date goes into
						// pendingIndex and requestData runs with scrollDirection 1.
						if (j == minItemCount - 1) {
							quote.klineView.pendingIndex = stock.items[minItemCount - 1].date;
							StockQuote.scrollDirection = 1;
							quote.chartFlag = true;
							quote.requestData();
						} else {
							quote.klineView.rangeValid = false;
							quote.klineView.postInvalidate();
						}
					} else {
						return false;
					}
				}
			} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
				if (quote.pageState == 16) {
					TechCache stock = MyApp.config.currentPage;
					int minItemCount = 0;

					if (stock != null && stock.items != null)
						minItemCount = stock.items.length;
					if (minItemCount > 0 && quote.klineView != null && quote.klineView.layout != null) {
						// This branch checks the band with the end point e2.
						i = (int) e2.getY() - quote.contentLayout.getTop() - MyApp.statusBarHeight;
						if (i < quote.klineView.layout[0][1] || i > (quote.klineView.layout[0][1] + quote.klineView.layout[0][3]))
							return false;
						// Example: startIndex 8 becomes -2 and is floored to 0, which is the first
						// loaded item, so its date goes into pendingIndex and requestData runs
						// with scrollDirection 0.
						quote.klineView.startIndex -= 10;
						quote.klineView.startIndex = quote.klineView.startIndex > minItemCount ? minItemCount - quote.klineView.visibleCount
									: quote.klineView.startIndex;
						quote.klineView.startIndex = quote.klineView.startIndex >= 0 ? quote.klineView.startIndex : 0;
						if (quote.klineView.startIndex == 0) {
							quote.klineView.pendingIndex = stock.items[0].date;
							StockQuote.scrollDirection = 0;
							quote.chartFlag = true;
							quote.requestData();
						} else {
							quote.klineView.rangeValid = false;
							quote.klineView.postInvalidate();
						}
					} else {
						return false;
					}
				}
			}
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Moves the crosshair to the point under the finger.
	 */
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Returns false when the needed view or data is missing, and true when the touch is
		// handled or lies outside the chart area.
		int i, j, k, l, x, y, minItemCount;
		x = (int) e2.getX();
		y = (int) e2.getY() - quote.contentLayout.getTop() - MyApp.statusBarHeight;
		if (quote.pageState == 15) {
			if (quote.chartPanel == null)
				return false;
			// Touches left or right of the panel's plot width are consumed without a change.
			if (x < quote.chartPanel.leftX || x > quote.chartPanel.leftX + quote.chartPanel.chartWidth)
				return true;
			if (MyApp.config.currentPage == null || MyApp.config.currentPage.matrix == null || MyApp.config.currentPage.pointCount <= 0)
				return false;
			minItemCount = MyApp.config.currentPage.pointCount;
			j = 240;
			i = x - quote.chartPanel.leftX;
			// Maps x to one of 240 slots, rounding to nearest. Example: chartWidth 480 and offset
			// 100 give (24000 + 240) / 480 = 50. The result is capped at pointCount - 1.
			i = i * j + quote.chartPanel.chartWidth / 2;
			k = i / quote.chartPanel.chartWidth;
			k = k < minItemCount ? k : minItemCount - 1;
			if (quote.chartPanel.selecting && quote.chartPanel.selectedIndex == k)
				return true;
			quote.chartPanel.selecting = true;
			quote.chartPanel.selectedIndex = k;
			quote.chartPanel.postInvalidate();
		} else if (quote.pageState == 16) {
			if (quote.klineView == null || quote.klineView.layout == null)
				return false;
			// On the K-line view, touches left of the first layout rect or outside its vertical
			// band are ignored.
			if (x < quote.klineView.layout[0][0])
				return true;
			if (y < quote.klineView.layout[0][1] || y > (quote.klineView.layout[0][1] + quote.klineView.layout[0][3]))
				return true;
			minItemCount = 0;
			if (MyApp.config.currentPage != null && MyApp.config.currentPage.items != null)
				minItemCount = MyApp.config.currentPage.items.length;
			if (minItemCount <= 0)
				return false;

			// Picks the bar under x. With layout[0][0] = 10, barWidth 6 and x = 70, k = 10. k is
			// kept within the visible bars, then added to startIndex and capped at the last item.
			k = (x - quote.klineView.layout[0][0]) / quote.klineView.barWidth;
			k = k >= 0 ? k : 0;
			k = k < quote.klineView.visibleCount ? k : quote.klineView.visibleCount - 1;
			l = quote.klineView.startIndex + k;
			l = l < minItemCount ? l : minItemCount - 1;
			// No redraw is needed when the crosshair is already on that item.
			if (quote.klineView.crosshairVisible && l == quote.klineView.selectedIndex)
				return true;
			quote.klineView.crosshairVisible = true;
			quote.klineView.selectedIndex = l;
			quote.klineView.postInvalidate();
		}
		return true;
	}
}
