/*
 * Advances StockInfo to the next page in the list its returnState selects: config.pages for 11,
 * allPages for 18 or 19, and blocks for 20. The last entry wraps to the first. After making that
 * entry current it refreshes the title and quick buttons, clears the line cache and redraws the
 * list. If the current page is not found, or returnState has any other value, nothing changes.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class StockInfoNextClick implements android.view.View.OnClickListener {

    StockInfoNextClick(StockInfo info) {
        this.info = info;
    }

    public final void onClick(View view) {
        int index;

        if (info.returnState == 11) {
            index = MyApp.config.indexOfPage(MyApp.config.currentPage);
            // A negative index means currentPage has no match, and the click does nothing.
            if (index < 0) return;

            // The index wraps around: with 5 pages, index 4 becomes (4 + 1) % 5 = 0.
            index = (index + 1) % MyApp.config.pages.length;
            MyApp.config.setCurrentPage(MyApp.config.pages[index].stockType, MyApp.config.pages[index].name, MyApp.config.pages[index].text);

            info.updateTitle();
            info.bindQuickButtons();

            // Line caches belong to the previous page and are cleared before showList.
            MyApp.config.lineFlag = false;
            MyApp.config.lines = null;
            MyApp.config.lineText = null;
            MyApp.config.lineName = null;
            MyApp.config.lineSymbol = null;
            MyApp.config.lineMarket = null;

            info.showList();
        } else if (info.returnState == 18 || info.returnState == 19) {
            // Matches on stockType and name; null names never match, and currentPage.name must be
            // non-null.
            for (index = 0; index < MyApp.config.allPages.length; index++) {
                if (MyApp.config.currentPage.stockType == MyApp.config.allPages[index].stockType && MyApp.config.allPages[index].name != null && MyApp.config.currentPage.name.compareTo(MyApp.config.allPages[index].name) == 0)
                    break;
            }
            // The loop ran past the end without a match, so -1 marks not found.
            if (index >= MyApp.config.allPages.length)
                index = -1;
            if (index >= 0) {
                // This wraps the same way: with 3 entries, index 2 goes to 0.
                index = (index + 1) % MyApp.config.allPages.length;
                MyApp.config.setCurrentPage(MyApp.config.allPages[index].stockType, MyApp.config.allPages[index].name, MyApp.config.allPages[index].text);

                info.updateTitle();
                info.bindQuickButtons();

                MyApp.config.lineFlag = false;
                MyApp.config.lines = null;
                MyApp.config.lineText = null;
                MyApp.config.lineName = null;
                MyApp.config.lineSymbol = null;
                MyApp.config.lineMarket = null;

                info.showList();
            }
        } else if (info.returnState == 20) {
            // Blocks are matched on blockType against currentPage.stockType and on name, with the
            // same null rules as allPages.
            for (index = 0; index < MyApp.config.blocks.length; index++) {
                if (MyApp.config.currentPage.stockType == MyApp.config.blocks[index].blockType && MyApp.config.blocks[index].name != null && MyApp.config.currentPage.name.compareTo(MyApp.config.blocks[index].name) == 0)
                    break;
            }
            if (index >= MyApp.config.blocks.length)
                index = -1;
            if (index >= 0) {
                index = (index + 1) % MyApp.config.blocks.length;
                // blockType is passed where the page lists pass stockType, which makes the chosen
                // block the current page.
                MyApp.config.setCurrentPage(MyApp.config.blocks[index].blockType, MyApp.config.blocks[index].name, MyApp.config.blocks[index].text);

                info.updateTitle();
                info.bindQuickButtons();

                MyApp.config.lineFlag = false;
                MyApp.config.lines = null;
                MyApp.config.lineText = null;
                MyApp.config.lineName = null;
                MyApp.config.lineSymbol = null;
                MyApp.config.lineMarket = null;

                info.showList();
            }
        }
    }

    private StockInfo info;
}
