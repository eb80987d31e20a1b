/*
 * Turns chosen search text into a stock query: it removes all whitespace, and replaces text made
 * only of CJK ideographs with its first pinyin form in lower case. It then writes the result into
 * FindStock's code field with the caret at the end and submits the search.
 */
package com.telrazo.stock.base;

import com.telrazo.stock.activity.FindStock;
import com.telrazo.stock.util.PinyinHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 快速搜索按钮选中处理
 */
public final class StockSearchListener implements SearchTextReceiver {

  /**
   * 查找股票列表
   */
  private FindStock findStock;

  public StockSearchListener(FindStock findStock) {
    this.findStock = findStock;
  }

  @Override
  public final void setSearchText(String searchText) {
    if (searchText != null) {
      Pattern p = Pattern.compile("\\s+");
      Matcher m = p.matcher(searchText);
      String stext = m.replaceAll("");
      // An empty string does not match '+' and is submitted as it is; null input does nothing.
      if (Pattern.matches("[\\u4E00-\\u9FA5]+", stext)) {
        String[] strArray = PinyinHelper.toPinyin(stext);
        if ((strArray != null) && (strArray.length > 0)) {
          stext = strArray[0].toLowerCase();
        }
      }
      FindStock.getCodeInput(findStock).setText(stext);
      FindStock.getCodeInput(findStock).setSelection(stext.length());
      findStock.submitSearch();
    }
  }

}
