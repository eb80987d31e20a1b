/*
 * Maps a tapped child row of the trader list back to an entry in the activity's traderStocks. Each
 * entry is a colon-separated string with the name at index 0 and the id at index 1. Stock and
 * margin trade flags are stored in the shared AppSettings before the trader info request.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;
import com.norvevia.account.AppSettings;

import java.util.Map;

/**
 * Finds the first entry whose name as the list shows it (without a leading A-Z group letter) equals
 * the clicked text, stores its id and broker, and requests trader info.
 */
final class TraderChildClickListener implements ExpandableListView.OnChildClickListener
{
    private TraderSelectActiv activity;

    TraderChildClickListener( TraderSelectActiv activ )
    {
        activity = activ;
    }

    @Override
    public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id )
    {
        Map map = (Map) activity.traderAdapter.getChild( groupPosition, childPosition );
        String value = (String) map.get( "child" );
        for ( int i = 0; i < activity.traderStocks.length; i++ )
        {
            String[] currentEntry = activity.traderStocks[i].split( ":" );
            // Only an uppercase A-Z first character is dropped, so Xabc matches a row showing abc,
            // while a lowercase abc matches only abc.
            if ( ( currentEntry[0].matches( "[A-Z].*" ) ? currentEntry[0].substring( 1 ) : currentEntry[0] ).equals( value ) )
            {
                activity.traderID = currentEntry[1];
                String message = "--traderId-->>" + activity.traderID;
                String stockTrade = "1";
                String marginTrade = "2";
                // Entries with more than four fields supply the stock and margin trade flags at
                // indexes 4 and 5; shorter entries keep the defaults 1 and 2.
                if ( currentEntry.length > 4 )
                {
                    stockTrade = currentEntry[4];
                    marginTrade = currentEntry[5];
                }
                AppSettings.getInstance().stockTrade = stockTrade;
                AppSettings.getInstance().marginTrade = marginTrade;
                activity.requestTraderInfo();
                break;
            }
        }
        // The analytics event is logged even when no entry matched, and then carries whatever
        // traderID was already set.
        MobclickAgent.onEvent( activity, "v_qs", activity.traderID );
        return true;
    }
}
