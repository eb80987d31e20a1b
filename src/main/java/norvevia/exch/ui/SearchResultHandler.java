/*
 * Switches the entrust screen between its search states by message code: 0 shows the no-data
 * images, search button and the cloud-search prompt, 1 shows the no-data layout and hides the
 * history list, 2 does the reverse. Other codes change nothing.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SearchResultHandler extends Handler 
{
    private MTStockAssociateColollEntrust entrust;

    SearchResultHandler(MTStockAssociateColollEntrust csae)
    {
        this.entrust = csae;
    }

    @Override
    public final void handleMessage(Message m)
    {
        switch (m.what)
        {
            case 0:
                entrust.noDataImage1.setVisibility(View.VISIBLE);
                entrust.noDataImage2.setVisibility(View.VISIBLE);
                entrust.searchButton.setVisibility(View.VISIBLE);
                entrust.noDataText.setText("未搜索到您想找的股票请点击“搜索”进行云搜索！");
                break;
            case 1:
                entrust.noDataLayout.setVisibility(View.VISIBLE);
                entrust.historyListView.setVisibility(View.GONE);
                break;
            case 2:
                entrust.noDataLayout.setVisibility(View.GONE);
                entrust.historyListView.setVisibility(View.VISIBLE);
                break;
        }

    }

}
