/*
 * Runs a stock search on every edit of the order-send screen's code field, split by the checked
 * tab. The history tab searches the local recordStore, while the underlying-securities tab filters
 * lists held in AppSettings. Once exactly six characters are typed and a match exists, the first
 * match's name and code are returned through returnResult at once. Shorter input lists its matches
 * in searchListView, and state messages toggle the no-data views and the tab bar.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norvevia.adapter.StockListAdapter;

final class StockSearchWatcher implements TextWatcher {
   private MT_OrderSendSAActiv activity;

   StockSearchWatcher(MT_OrderSendSAActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      if(this.activity.historyTabButton.isChecked()) {
         // Message 0 is sent on every edit before any matching, including when the text becomes
         // empty.
         this.activity.searchHandler.sendEmptyMessage(0);
         if(text.length() > 0) {
            // Once the field's tag is "false", any non-empty text goes straight to returnResult
            // without a search. An unset tag never equals "false", so the search goes on.
            if("false".equalsIgnoreCase((String)this.activity.stockEditText.getTag())) {
               this.activity.returnResult(text.toString());
               return;
            }

            if(text.length() > 0) {
               List matches = new ArrayList();
               // A first character from '0' to '9' (48 to 57) starts a search by number.
               if(text.charAt(0) >= 48 && text.charAt(0) <= 57) {
                  matches = this.activity.recordStore.searchStockByNumber(String.valueOf(text));
                  // Exactly six characters count as a complete code: focus leaves the field and
                  // the first match, if any, is picked at once.
                  if(String.valueOf(text).length() == 6) {
                     this.activity.stockEditText.clearFocus();
                     if(matches.size() != 0) {
                        Map first = (Map)matches.get(0);
                        new TradeCipher();
                        // Only the first match gets the encrypted loginUrl under
                        // "exchMoneyBillno", yet the whole matches list is saved.
                        first.put("exchMoneyBillno", TradeCipher.encrypt(AppSettings.getInstance().loginUrl));
                        this.activity.recordStore.saveRecords(matches);
                        // Setting the tag to "false" makes later edits skip the search.
                        this.activity.stockEditText.setTag("false");
                        String name = (String)((Map)matches.get(0)).get(this.activity.historyKeys[0]);
                        String code = (String)((Map)matches.get(0)).get(this.activity.historyKeys[1]);
                        this.activity.returnResult(name + " " + code);
                        return;
                     }

                     // Six characters with no match reset the search, show the tabs and send
                     // message 1.
                     this.activity.resetSearch();
                     this.activity.setTabVisibility(View.VISIBLE);
                     this.activity.searchHandler.sendEmptyMessage(1);
                     return;
                  }

                  // Shorter digit input with no match shows the tabs and sends message 1; with
                  // matches it sends 2 and hides the tabs.
                  if(matches.size() == 0) {
                     this.activity.setTabVisibility(View.VISIBLE);
                     this.activity.searchHandler.sendEmptyMessage(1);
                  } else {
                     this.activity.searchHandler.sendEmptyMessage(2);
                     this.activity.setTabVisibility(View.GONE);
                  }
               } else if(text.charAt(0) >= 97 && text.charAt(0) <= 122 || text.charAt(0) >= 65 && text.charAt(0) <= 90) {
                  matches = this.activity.recordStore.searchStockByPinyin(String.valueOf(text));
                  if(matches.size() == 0) {
                     this.activity.resetSearch();
                     this.activity.setTabVisibility(View.VISIBLE);
                     this.activity.searchHandler.sendEmptyMessage(1);
                     return;
                  }

                  this.activity.searchHandler.sendEmptyMessage(2);
                  this.activity.setTabVisibility(View.GONE);
               }

               // This is reached by digit input under six characters, matched or not, and by
               // letters with matches. Any other first character, such as a Chinese character or a
               // symbol, leaves matches as the empty list, so an empty adapter is set.
               StockListAdapter adapter = new StockListAdapter(MT_OrderSendSAActiv.instance, matches, MT_OrderSendSAActiv.getResourceId("xct_lthj_mt_ordersend_underlsec_item", "layout"), this.activity.historyKeys, this.activity.itemViewIds);
               this.activity.searchListView.setAdapter(adapter);
               // The listener gets the same list as the adapter, so a clicked position maps to the
               // row shown.
               this.activity.searchListView.setOnItemClickListener(new OrderSendItemClickListener(this.activity, matches));
            }
         } else {
            // Empty text only shows the tabs again.
            this.activity.setTabVisibility(View.VISIBLE);
         }
      } else if(this.activity.underlSecTabButton.isChecked()) {
         // This tab reports state through MT_QueryUnderlSec's static instance instead of
         // searchHandler, so that instance must be set.
         MT_QueryUnderlSec.instance.stateHandler.sendEmptyMessage(0);
         // Key "0" filters AppSettings.priceAlerts, and any other key filters
         // AppSettings.alertList. Both paths search only when the first character is a digit;
         // other input leaves matches empty.
         if("0".equals(this.activity.key)) {
            if(text.length() > 0) {
               if("false".equalsIgnoreCase((String)this.activity.stockEditText.getTag())) {
                  this.activity.returnResult(text.toString());
                  return;
               }

               List matches = new ArrayList();
               if(text.charAt(0) >= 48 && text.charAt(0) <= 57) {
                  // Matches here are read with underlSecKeys, not historyKeys.
                  matches = MT_OrderSendSAActiv.filterByCode(AppSettings.getInstance().priceAlerts, String.valueOf(text));
                  if(String.valueOf(text).length() == 6) {
                     this.activity.stockEditText.clearFocus();
                     // Unlike the history tab, a six-digit match is returned here without saving
                     // any record.
                     if(matches.size() != 0) {
                        this.activity.stockEditText.setTag("false");
                        String name = (String)((Map)matches.get(0)).get(this.activity.underlSecKeys[0]);
                        String code = (String)((Map)matches.get(0)).get(this.activity.underlSecKeys[1]);
                        this.activity.returnResult(name + " " + code);
                        return;
                     }

                     this.activity.resetSearch();
                     this.activity.setTabVisibility(View.VISIBLE);
                     MT_QueryUnderlSec.instance.stateHandler.sendEmptyMessage(1);
                     return;
                  }

                  if(matches.size() == 0) {
                     this.activity.setTabVisibility(View.VISIBLE);
                     MT_QueryUnderlSec.instance.stateHandler.sendEmptyMessage(1);
                  } else {
                     MT_QueryUnderlSec.instance.stateHandler.sendEmptyMessage(2);
                     this.activity.setTabVisibility(View.GONE);
                  }
               }

               // A non-digit first character reaches this point with an empty list, which clears
               // the shown results.
               StockListAdapter adapter = new StockListAdapter(MT_OrderSendSAActiv.instance, matches, MT_OrderSendSAActiv.getResourceId("xct_lthj_mt_ordersend_underlsec_item", "layout"), this.activity.underlSecKeys, this.activity.itemViewIds);
               this.activity.searchListView.setAdapter(adapter);
               this.activity.searchListView.setOnItemClickListener(new OrderSendItemClickListener(this.activity, matches));
               return;
            }

            this.activity.setTabVisibility(View.VISIBLE);
            return;
         }

         if(text.length() > 0) {
            if("false".equalsIgnoreCase((String)this.activity.stockEditText.getTag())) {
               this.activity.returnResult(text.toString());
               return;
            }

            List matches = new ArrayList();
            if(text.charAt(0) >= 48 && text.charAt(0) <= 57) {
               // Same flow as the key "0" path, but over alertList.
               matches = MT_OrderSendSAActiv.filterByCode(AppSettings.getInstance().alertList, String.valueOf(text));
               if(String.valueOf(text).length() == 6) {
                  this.activity.stockEditText.clearFocus();
                  if(matches.size() != 0) {
                     this.activity.stockEditText.setTag("false");
                     String name = (String)((Map)matches.get(0)).get(this.activity.underlSecKeys[0]);
                     String code = (String)((Map)matches.get(0)).get(this.activity.underlSecKeys[1]);
                     this.activity.returnResult(name + " " + code);
                     return;
                  }

                  this.activity.resetSearch();
                  this.activity.setTabVisibility(View.VISIBLE);
                  MT_QueryUnderlSec.instance.stateHandler.sendEmptyMessage(1);
                  return;
               }

               if(matches.size() == 0) {
                  this.activity.setTabVisibility(View.VISIBLE);
                  MT_QueryUnderlSec.instance.stateHandler.sendEmptyMessage(1);
               } else {
                  MT_QueryUnderlSec.instance.stateHandler.sendEmptyMessage(2);
                  this.activity.setTabVisibility(View.GONE);
               }
            }

            StockListAdapter adapter = new StockListAdapter(MT_OrderSendSAActiv.instance, matches, MT_OrderSendSAActiv.getResourceId("xct_lthj_mt_ordersend_underlsec_item", "layout"), this.activity.underlSecKeys, this.activity.itemViewIds);
            this.activity.searchListView.setAdapter(adapter);
            this.activity.searchListView.setOnItemClickListener(new OrderSendItemClickListener(this.activity, matches));
            return;
         }

         // In this tab, empty text only shows the tabs again.
         this.activity.setTabVisibility(View.VISIBLE);
      }

   }
}
