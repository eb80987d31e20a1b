/*
 * When the amount popup closes, tidies the repayment field and checks it against the available
 * balance, then reports the result in a toast placed at the field's screen position. Before
 * parsing, the amount and the balance have ￥, commas and minus signs removed; the outstanding
 * amount loses only ￥ and commas.
 */
package norvevia.exch.ui;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.PopupWindow;

import norvevia.util.DialogHelper;

final class RepaymentAmountDismissListener implements PopupWindow.OnDismissListener
{
    private MTRepaymentActivity activity;
    private EditText editText;

    public RepaymentAmountDismissListener( MTRepaymentActivity repaymentActivity, EditText editText )
    {
        activity = repaymentActivity;
        this.editText = editText;
    }

    @Override
    public void onDismiss()
    {
        double currBalanceValue1 = 0;
        // Because minus signs are stripped as well, a typed -50 is read as 50.
        String etBuyPriceStr = activity.repayAmountEdit.getText().toString().replaceAll( "￥", "" ).replaceAll( ",", "" ).replaceAll( "-", "" );
        String currBalanceStr = activity.availableView.getText().toString().replaceAll( "￥", "" ).replaceAll( ",", "" ).replaceAll( "-", "" );
        // Empty amount or balance text ends the check with no change; text that is still not
        // numeric after stripping makes parseDouble throw.
        if ( ( (etBuyPriceStr == null) || ("".equals( etBuyPriceStr )) ) || ( (currBalanceStr == null) || ("".equals( currBalanceStr )) ) )
        {
            return;
        }
        double currBalanceValue = Double.parseDouble( currBalanceStr );
        double etBuyPriceValue = Double.parseDouble( etBuyPriceStr );
        // A zero amount clears the field, and a leading zero is rewritten from the parsed double,
        // so 05 becomes 5.0.
        if ( etBuyPriceValue == 0.0 )
            activity.repayAmountEdit.getText().clear();
        else if ( etBuyPriceStr.startsWith( "0" ) )
            activity.repayAmountEdit.setText( "" + etBuyPriceValue );
        int[] location = new int[2];
        activity.repayAmountEdit.getLocationOnScreen( location );
        // An amount above the balance shows the over-limit toast; otherwise the remaining unpaid
        // amount is shown.
        if ( etBuyPriceValue > currBalanceValue )
            DialogHelper.showToastAt( activity, "超出最大可买数量", location[0], location[1] );
        else
        {
            CharSequence outstandMoneyStrCS = activity.outstandMoneyView.getText();
            if ( outstandMoneyStrCS != null )
            {
                String outstandMoneyStr = outstandMoneyStrCS.toString().replaceAll( "￥", "" ).replaceAll( ",", "" );
                if ((!TextUtils.isEmpty( etBuyPriceStr ))&&(!TextUtils.isEmpty( outstandMoneyStr )))
                {
                    double outstandMoney = Double.parseDouble( outstandMoneyStr );
                    double repayAmount = Double.parseDouble( etBuyPriceStr );
                    double result = outstandMoney - repayAmount;
                    // Overpayment is floored at currBalanceValue1, which is 0: outstanding 100
                    // minus 120 gives -20 and shows 0.0, while 100 minus 30 shows 70.0.
                    double remainingAmount = result < 0 ? currBalanceValue1 : result;
                    DialogHelper.showToastAt( activity, "剩余未还金额" + remainingAmount, location[0], location[1] );
                }
            }
        }
    }
}
