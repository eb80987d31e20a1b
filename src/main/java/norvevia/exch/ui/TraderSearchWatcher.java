/*
 * Filters the activity's traderStocks while the user types in the trader search box. Matches
 * appear in listView through a SimpleListAdapter, and an exact name match selects that trader at
 * once. Entries are colon-separated: index 0 is the name with one leading character, 1 the id, 2 a
 * flag that must equal 1, 3 a key compared by prefix, and 4 and 5 the trade flags.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;
import norvevia.adapter.SimpleListAdapter;
import norvevia.skin.MainActivity;

final class TraderSearchWatcher implements TextWatcher
{

    private TraderSelectActiv activity;

    TraderSearchWatcher( TraderSelectActiv traderSelectActiv )
    {
        activity = traderSelectActiv;
    }

    @Override
    public void afterTextChanged( Editable s )
    {}

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {}

    @Override
    public void onTextChanged( CharSequence cs, int i, int j, int k )
    {
        String searchKeyword = String.valueOf( cs );
        // Empty text either keeps the search panel and cancel button showing with input disabled,
        // when the activity's onTextChanged flag is set, or acts like a press of cancelButton.
        if ( cs.length() <= 0 )
        {
            if ( activity.onTextChanged )
            {
                activity.searchPanel.setVisibility( View.VISIBLE );
                activity.cancelButton.setVisibility( View.VISIBLE );
                activity.listView.setVisibility( View.GONE );
                activity.setInputEnabled( false );
                return;
            }
            activity.onClick(activity.cancelButton);
            return;
        }
        activity.searchPanel.setVisibility( View.VISIBLE );
        activity.listView.setVisibility( View.GONE );
        activity.setInputEnabled( false );
        List results = new ArrayList();
        for ( i = 0; i < activity.traderStocks.length; i++ )
        {
            String currentEntry = activity.traderStocks[i];
            // Entries without a colon are skipped before splitting, and only entries whose index 2
            // is exactly "1" are searched.
            if ( !currentEntry.contains( ":" ) )
            {
                continue;
            }
            String[] currentEntrySplit = currentEntry.split( ":" );
            if ( !currentEntrySplit[2].equals( "1" ) )
            {
                continue;
            }
            // A name that contains the keyword anywhere counts as a match, and its display form
            // drops the first character.
            if ( currentEntrySplit[0].contains( searchKeyword ) )
            {
                String displayName = currentEntrySplit[0].substring( 1 );
                // The first character is dropped before comparing, so "Xabc" matches the keyword
                // "abc" exactly; a missing [4] or [5] keeps the broker default "1" or "2".
                if ( displayName.equals( searchKeyword ) )
                {
                    // An exact match selects that trader at once, hides the panel, cancel button
                    // and soft keyboard, and returns before any results list is built.
                    activity.traderID = currentEntrySplit[1];
                    AppSettings.getInstance().stockTrade = currentEntrySplit.length > 4 ? currentEntrySplit[4] : "1";
                    AppSettings.getInstance().marginTrade = currentEntrySplit.length > 5 ? currentEntrySplit[5] : "2";
                    activity.requestTraderInfo();
                    activity.searchPanel.setVisibility( View.GONE );
                    activity.cancelButton.setVisibility( View.GONE );
                    activity.setInputEnabled( true );
                    activity.imManager.hideSoftInputFromWindow( activity.traderNameEdit.getWindowToken(), 0 );
                    return;
                }
                Map result = new HashMap();
                result.put( "items", displayName );
                result.put( "ID", currentEntrySplit[1] );
                results.add( result );
            }
            else if ( currentEntrySplit.length == 4 && searchKeyword.length() <= currentEntrySplit[3].length()
                    && searchKeyword.equalsIgnoreCase( currentEntrySplit[3].substring( 0, searchKeyword.length() ) ) )
            {
                // Otherwise, an entry with exactly four fields matches when the keyword is a
                // case-insensitive prefix of index 3, so zs matches zsyh; the length check keeps
                // substring within range.
                Map result = new HashMap();
                result.put( "items", currentEntrySplit[0].substring( 1 ) );
                result.put( "ID", currentEntrySplit[1] );
                results.add( result );
            }
        }
        // The adapter and the item listener share the same results list, so a tapped row's
        // position leads to the map holding that row's display name and ID.
        activity.listView.setVisibility( View.VISIBLE );
        SimpleListAdapter adapter = new SimpleListAdapter( activity, results, MainActivity.getResourceId( "xct_lthj_select_child", "layout" ),
                new int[] { MainActivity.getResourceId( "xct_lthj_items", "id" ) } );
        activity.listView.setAdapter( adapter );
        activity.listView.setOnItemClickListener( new TraderSelectItemClickListener( activity, results ) );
    }

}
