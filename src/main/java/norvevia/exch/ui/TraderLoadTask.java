/*
 * Loads the trader stock list off the UI thread. The worker unpacks a one-entry map from a count
 * to stock rows, copies each row's "value" string and saves the rows. onPostExecute then gives the
 * strings to the activity, rebuilds its list and attaches the adapter.
 */
package norvevia.exch.ui;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;

final class TraderLoadTask extends AsyncTask<Map<Integer, List<Map<String, Object>>>, String, ArrayList<String>> {
    private TraderSelectActiv activity;
    /**
     * Written by the worker and read in onPostExecute; null means no strings were loaded.
     */
    private String[] loadedStocks;

    TraderLoadTask(TraderSelectActiv activ) {
        this.activity = activ;
    }

    @Override
    protected final ArrayList<String> doInBackground(Map<Integer, List<Map<String, Object>>>[] maps) {
        int stockerCount = -1;
        ArrayList list = new ArrayList();
        List<Map<String, Object>> stockers = null;
        // Only the first key is read, so {3: [three rows]} gives a count of 3 and those rows. A
        // null map leaves the count at -1, and the method returns null.
        if (maps[0] != null) {
            Integer num = maps[0].keySet().iterator().next();
            stockerCount = num.intValue();
            stockers = maps[0].get(num);
            if (stockers == null) {
                return null;
            }
        }
        if (stockerCount == -1) {
            return null;
        }
        // An empty list leaves loadedStocks null, but the empty list is still saved below.
        if (stockers != null && stockers.size() > 0) {
            int size = stockers.size();
            String[] stocks = new String[size];
            for (int i = 0; i < size; i++) {
                stocks[i] = (String) stockers.get(i).get("value");
            }
            loadedStocks = stocks;
        }
        AppSettings.getInstance().saveStockerList(activity, stockers, AppSettings.getInstance().lastSyncTime);
        // Activity fields are written and the adapter is attached only in onPostExecute on the
        // UI thread.
        return (ArrayList<String>) activity.traderStocksFinal;
    }

    @Override
    protected final void onPostExecute(ArrayList<String> list) {
        // Runs even when the worker returned null, and the adapter is attached and the groups
        // expanded either way.
        if (loadedStocks != null) {
            activity.traderStocks = loadedStocks;
            activity.buildTraderList();
        }
        activity.traderListView.setAdapter(activity.traderAdapter);
        activity.expandAllGroups();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
