/*
 * Opens a detail and action dialog for a tapped contract row of MT_HomeActivity. A row maps
 * prefixed keys to inner maps whose 'Value' entry holds the text. Entries whose value is '--' are
 * removed first, and then the '0EntType' value picks the cash branch (1) or the stock branch (2).
 * Each branch builds a label-to-value map for display and a parameter map for the follow-up
 * actions. Both are handed to showMapListOptionsDialog with a CouponRepayClickListener and a
 * HomeCouponClickListener that share the same parameter map. The removal changes the row object
 * held in contractData itself, not a copy.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 首页条目点击监听器。
 *
 * <p>处理合约列表的条目点击事件，
 * 根据不同的合约类型（现金还款 / 现券还券），弹出对应的操作对话框。</p>
 */
final class HomeItemClickListener implements AdapterView.OnItemClickListener {

    private MT_HomeActivity activity;

    HomeItemClickListener(MT_HomeActivity homeActivity)
    {
        this.activity = homeActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The row is cast to a raw Map; each of its values is expected to be a Map carrying a
        // 'Value' key.
        Map item = (Map)this.activity.contractData.get(position);
        // Keys to drop are collected first and removed in a second loop, so the map is not changed
        // while its own key set is being iterated.
        ArrayList emptyKeys = new ArrayList();
        Iterator keyIterator = item.keySet().iterator();
        while (keyIterator.hasNext())
        {
            String key = (String)keyIterator.next();
            if ("--".equals(((Map)item.get(key)).get("Value"))) {
                emptyKeys.add(key);
            }
        }
        Iterator emptyKeyIterator = emptyKeys.iterator();
        while (emptyKeyIterator.hasNext()) {
            item.remove(emptyKeyIterator.next());
        }
        HashMap repayParams = new HashMap();
        // The type arrives as a string; for example '2' selects the stock branch, and any number
        // other than 1 or 2 opens no dialog.
        switch (Integer.valueOf((String)((Map)item.get("0EntType")).get("Value")).intValue())
        {
            case 1:
                Set cashKeys = item.keySet();
                HashMap cashDetails = new HashMap();
                // Each title is paired with one key in the chain below; for example '1Money' fills
                // '金额' (amount) and '0StkCode' fills '代码' (code). The same array goes to the
                // dialog along with the map.
                String[] cashTitles = { "金额", "已还金额", "未还金额", "合约利息", "未还利息", "逾期罚息", "盈亏", "开始", "到期", "利率", "市场", "代码" };
                Iterator cashIterator = cashKeys.iterator();
                while (cashIterator.hasNext())
                {
                    String cashKey = (String)cashIterator.next();
                    // Only keys whose first character is '0' or '1' are matched here; other keys
                    // in the row are left out of the display map.
                    if (("0".equals(String.valueOf(cashKey.charAt(0)))) || ("1".equals(String.valueOf(cashKey.charAt(0)))))
                    {
                        if ("1Money".equals(cashKey)) {
                            cashDetails.put(cashTitles[0], ((Map)item.get(cashKey)).get("Value"));
                        } else if ("1RepaidMoney".equals(cashKey)) {
                            cashDetails.put(cashTitles[1], ((Map)item.get(cashKey)).get("Value"));
                        } else if ("1OutstandMoney".equals(cashKey)) {
                            cashDetails.put(cashTitles[2], ((Map)item.get(cashKey)).get("Value"));
                        } else if ("1ConAcc".equals(cashKey)) {
                            cashDetails.put(cashTitles[3], ((Map)item.get(cashKey)).get("Value"));
                        } else if ("1OutstandAcc".equals(cashKey)) {
                            cashDetails.put(cashTitles[4], ((Map)item.get(cashKey)).get("Value"));
                        } else if ("0OverPen".equals(cashKey)) {
                            cashDetails.put(cashTitles[5], ((Map)item.get(cashKey)).get("Value"));
                        } else if ("0Income".equals(cashKey)) {
                            cashDetails.put(cashTitles[6], ((Map)item.get(cashKey)).get("Value"));
                        } else if ("0OpenDate".equals(cashKey)) {
                            cashDetails.put(cashTitles[7], ((Map)item.get(cashKey)).get("Value"));
                        } else if ("0EndDate".equals(cashKey)) {
                            cashDetails.put(cashTitles[8], ((Map)item.get(cashKey)).get("Value"));
                        } else if ("0IntRate".equals(cashKey)) {
                            cashDetails.put(cashTitles[9], ((Map)item.get(cashKey)).get("Value"));
                        } else if ("0MktName".equals(cashKey)) {
                            cashDetails.put(cashTitles[10], ((Map)item.get(cashKey)).get("Value"));
                        } else if ("0StkCode".equals(cashKey)) {
                            cashDetails.put(cashTitles[11], ((Map)item.get(cashKey)).get("Value"));
                        }
                    }
                }
                // These lookups read the row directly, so '0StkCode', '0StkName', '0SerialNo',
                // '1OutstandMoney', '0OpenDate' and '0EndDate' must be present and not filtered
                // out as '--'. The code and name are stored both with and without the '0' prefix.
                repayParams.put("StkCode", ((Map)item.get("0StkCode")).get("Value"));
                repayParams.put("StkName", ((Map)item.get("0StkName")).get("Value"));
                repayParams.put("0StkName", ((Map)item.get("0StkName")).get("Value"));
                repayParams.put("0StkCode", ((Map)item.get("0StkCode")).get("Value"));
                repayParams.put("0SerialNo", ((Map)item.get("0SerialNo")).get("Value"));
                repayParams.put("1OutstandMoney", ((Map)item.get("1OutstandMoney")).get("Value"));
                repayParams.put("0OpenDate", ((Map)item.get("0OpenDate")).get("Value"));
                repayParams.put("0EndDate", ((Map)item.get("0EndDate")).get("Value"));
                // The buttons read cash repayment (现金还款) and sell securities to repay (卖券还款), and
                // the title is the stock name. Both listeners receive the same repayParams
                // instance.
                this.activity.dialogHelper.showMapListOptionsDialog("现金还款", "卖券还款", (String)((Map)item.get("0StkName")).get("Value"), cashDetails, cashTitles, true, true, false, new CouponRepayClickListener(this.activity, repayParams), new HomeCouponClickListener(this.activity, repayParams));

                break;
            case 2:
                Set stockKeys = item.keySet();
                HashMap stockDetails = new HashMap();
                // This list has thirteen titles, one more than the cash list, because the frozen
                // field (冻结) is added at index 3 and the later titles shift by one.
                String[] stockTitles = { "数量", "已还数量", "未还数量", "冻结", "合约费用", "未还费用", "逾期罚息", "盈亏", "开始", "到期", "利率", "市场", "代码" };
                Iterator stockIterator = stockKeys.iterator();
                while (stockIterator.hasNext())
                {
                    String stockKey = (String)stockIterator.next();
                    // Keys prefixed '0' or '2' are matched here, so cash keys with prefix '1'
                    // never reach the stock display.
                    if (("0".equals(String.valueOf(stockKey.charAt(0)))) || ("2".equals(String.valueOf(stockKey.charAt(0)))))
                    {
                        if ("2Amt".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[0], ((Map)item.get(stockKey)).get("Value"));
                        }
                        else if ("2RepaidAmt".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[1], ((Map)item.get(stockKey)).get("Value"));
                        }
                        else if ("2OutstandAmt".equals(stockKey))
                        {
                            // 未还数量同时作为还券参数传递
                            stockDetails.put(stockTitles[2], ((Map)item.get(stockKey)).get("Value"));
                            repayParams.put("2OutstandAmt", ((Map)item.get(stockKey)).get("Value"));
                            repayParams.put("OutstandAmt", ((Map)item.get(stockKey)).get("Value"));
                        } else if ("2FrzMoney".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[3], ((Map)item.get(stockKey)).get("Value"));
                        } else if ("2ConFee".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[4], ((Map)item.get(stockKey)).get("Value"));
                        } else if ("2OutstandFee".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[5], ((Map)item.get(stockKey)).get("Value"));
                        } else if ("0OverPen".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[6], ((Map)item.get(stockKey)).get("Value"));
                        } else if ("0Income".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[7], ((Map)item.get(stockKey)).get("Value"));
                            // Income reaches the parameters only in this branch, and only when
                            // '0Income' survived the '--' filter.
                            repayParams.put("0Income", ((Map)item.get("0Income")).get("Value"));
                        } else if ("0OpenDate".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[8], ((Map)item.get(stockKey)).get("Value"));
                        } else if ("0EndDate".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[9], ((Map)item.get(stockKey)).get("Value"));
                        } else if ("0IntRate".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[10], ((Map)item.get(stockKey)).get("Value"));
                        } else if ("0MktName".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[11], ((Map)item.get(stockKey)).get("Value"));
                        } else if ("0StkCode".equals(stockKey))
                        {
                            stockDetails.put(stockTitles[12], ((Map)item.get(stockKey)).get("Value"));
                        }
                    }
                }
                // As in the cash branch, these direct lookups require the keys to be present.
                // '2OutstandAmt' is read again here, so it is required even though the loop above
                // already copied it when present.
                repayParams.put("0StkCode", ((Map)item.get("0StkCode")).get("Value"));
                repayParams.put("0StkName", ((Map)item.get("0StkName")).get("Value"));
                repayParams.put("0StkName", ((Map)item.get("0StkName")).get("Value"));
                repayParams.put("0StkCode", ((Map)item.get("0StkCode")).get("Value"));
                repayParams.put("0OpenDate", ((Map)item.get("0OpenDate")).get("Value"));
                repayParams.put("0EndDate", ((Map)item.get("0EndDate")).get("Value"));
                repayParams.put("0SerialNo", ((Map)item.get("0SerialNo")).get("Value"));
                repayParams.put("2OutstandAmt", ((Map)item.get("2OutstandAmt")).get("Value"));

                // The buttons read return securities (现券还券) and buy securities to return (买券还券).
                // This is the last case, so the missing break lets nothing fall through.
                this.activity.dialogHelper.showMapListOptionsDialog("现券还券", "买券还券", (String)((Map)item.get("0StkName")).get("Value"), stockDetails, stockTitles, true, true, false, new CouponRepayClickListener(this.activity, repayParams), new HomeCouponClickListener(this.activity, repayParams));
        }
    }
}
