/*
 * Turns a list of account strings into rows of text plus a radio button. The radio only shows
 * state, because it is made non-clickable, and which row is checked follows the activity's
 * selection fields.
 */
package norvevia.exch.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import norvevia.skin.MainActivity;

final class TransferAcntAdapter extends BaseAdapter
{
    private TransferAcntSelectActiv activity;
    /**
     * Raw list of account strings; getView casts each element to String.
     */
    private ArrayList accounts;

    public TransferAcntAdapter( TransferAcntSelectActiv activ, ArrayList accounts )
    {
        this.activity = activ;
        this.accounts = accounts;
    }

    @Override
    public int getCount()
    {
        return this.accounts.size();
    }

    @Override
    public Object getItem( int position )
    {
        return this.accounts.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        // Each call inflates a new row with no parent and ignores convertView, so the row keeps no
        // checked state from earlier calls.
        View view = LayoutInflater.from( this.activity ).inflate( MainActivity.getResourceId( "xct_lthj_transfer_select_bank_acnt_list_item", "layout" ),
                null );
        TextView acntTextView = (TextView) view.findViewById( MainActivity.getResourceId( "xct_lthj_transfer_select_bank_acnt_list_item_text", "id" ) );
        RadioButton acntRadioButton = (RadioButton) view
                .findViewById( MainActivity.getResourceId( "xct_lthj_transfer_select_bank_acnt_list_item_radio", "id" ) );
        String account = (String) this.accounts.get( position );
        acntTextView.setText( account );
        // The selected account's row is checked. While no account is selected yet, drawing the latest
        // pick's row also writes the static selectedIndex and the activity's selectedAccount, so the
        // initial selection is set as a side effect of rendering.
        if ( account.equals( this.activity.selectedAccount == null ? this.activity.latestSelect : this.activity.selectedAccount ) )
        {
            if ( this.activity.selectedAccount == null )
            {
                TransferAcntSelectActiv.selectedIndex = position;
                // Reading back through selectedIndex gives the same string as account:
                // latestSelect B at position 2 sets selectedIndex to 2 and selectedAccount to B.
                this.activity.selectedAccount = (String) this.accounts.get( TransferAcntSelectActiv.selectedIndex );
            }
            acntRadioButton.setChecked( true );
        }
        else
        {
            acntRadioButton.setChecked( false );
        }
        // A non-clickable radio leaves taps to the list row itself.
        acntRadioButton.setClickable( false );
        return view;
    }

}
