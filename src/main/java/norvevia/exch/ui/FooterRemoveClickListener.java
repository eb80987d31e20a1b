package norvevia.exch.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.norvevia.account.AppSettings;

/**
 * MTStockAssociateColollEntrust 清除历史记录的点击事件
 */
final class FooterRemoveClickListener implements OnClickListener 
{
    private MTStockAssociateColollEntrust entrust;
    private Button footerView;
    private Button headerView;

    /**
     * 初始化
     * @param csae
     */
    FooterRemoveClickListener(MTStockAssociateColollEntrust csae, Button btn1, Button btn2)
    {
        this.entrust = csae;
        this.footerView = btn1;
        this.headerView = btn2;
    }

    public final void onClick(View view)
    {
        // History is cleared for the current loginUrl. The header and footer are removed, and the
        // list rebuilt, only when deleteByBillno returns more than 0.
        int j = entrust.historyStore.deleteByBillno(AppSettings.getInstance().loginUrl);
        if (j > 0)
        {
            entrust.historyListView.removeFooterView(footerView);
            entrust.historyListView.removeHeaderView(headerView);
            entrust.showHistory();
        }
    }
}
