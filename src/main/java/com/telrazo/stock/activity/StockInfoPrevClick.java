/*
 * Moves StockInfo back to the previous page in the list its returnState selects: config.pages for
 * 11, allPages for 18 or 19, and blocks for 20. The first entry wraps to the last. After making
 * that entry current it refreshes the title and quick buttons, clears the line cache and redraws
 * the list. If the current page is not found, or returnState has any other value, nothing changes.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class StockInfoPrevClick implements android.view.View.OnClickListener {

    StockInfoPrevClick(StockInfo info) {
        this.info = info;
    }

    public final void onClick(View view) {
        int index;
        if (info.returnState == 11) {
            index = MyApp.config.indexOfPage(MyApp.config.currentPage);
            // A negative index means currentPage has no match in pages, and the click does
            // nothing.
            if (index < 0) return;
            // This steps back with wrap: with 5 pages, index 0 becomes 4 and index 3 becomes 2.
            if (index > 0)
                index--;
            else
                index = MyApp.config.pages.length - 1;
            MyApp.config.setCurrentPage(MyApp.config.pages[index].stockType, MyApp.config.pages[index].name, MyApp.config.pages[index].text);

            // The title and quick buttons are refreshed from the page just made current.
            info.updateTitle();
            info.bindQuickButtons();

            // Cached lines belong to the old page, so they are dropped before showList.
            MyApp.config.lineFlag = false;
            MyApp.config.lines = null;
            MyApp.config.lineText = null;
            MyApp.config.lineName = null;
            MyApp.config.lineSymbol = null;
            MyApp.config.lineMarket = null;

            info.showList();
        } else if (info.returnState == 18 || info.returnState == 19) {
            // Matches on stockType and name; entries with null names never match, and currentPage.name
            // must be non-null.
            for (index = 0; index < MyApp.config.allPages.length; index++) {
                if (MyApp.config.currentPage.stockType == MyApp.config.allPages[index].stockType && MyApp.config.allPages[index].name != null && MyApp.config.currentPage.name.compareTo(MyApp.config.allPages[index].name) == 0)
                    break;
            }
            // The loop ran past the end without a match, so -1 marks not found and the branch does
            // nothing.
            if (index >= MyApp.config.allPages.length)
                index = -1;
            if (index >= 0) {
                // With 3 entries, index 0 wraps to 2, and any other index moves back by one.
                if (index > 0)
                    index--;
                else
                    index = MyApp.config.allPages.length - 1;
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
            // Blocks are matched on blockType against currentPage.stockType and on name, with null
            // names skipped as in allPages.
            for (index = 0; index < MyApp.config.blocks.length; index++) {
                if (MyApp.config.currentPage.stockType == MyApp.config.blocks[index].blockType && MyApp.config.blocks[index].name != null && MyApp.config.currentPage.name.compareTo(MyApp.config.blocks[index].name) == 0)
                    break;
            }
            if (index >= MyApp.config.blocks.length)
                index = -1;
            if (index >= 0) {
                // This wraps the same way as the page lists: index 0 of 4 blocks goes to 3.
                if (index > 0)
                    index--;
                else
                    index = MyApp.config.blocks.length - 1;
                // blockType is passed as the page type, so the chosen block becomes the current
                // page.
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
