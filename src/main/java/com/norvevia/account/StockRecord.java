/*
 * Mutable holder for one market row. StockDao.toContentValues copies all nine properties into
 * columns of matching names. Unset ints stay 0 and unset strings stay null, and both are written
 * as they are.
 */
package com.norvevia.account;

public final class StockRecord {
  /**
   * Written to the Id, AccountNum and DecimalPlaces columns. syncMarket also uses id as the key to
   * update and delete rows.
   */
  private int id,
      accountNum,
      decimalPlaces; // 小数位数
  /**
   * Stored in the Prefix, StockType, StockDescr, AccountType, Market and Unit columns.
   */
  private String prefix,
      stockType,
      stockDescr, accountType, // 账户类别
      market, // 市场
      unit;

  public final int getId() {
    return id;
  }

  public final void setId(int id) {
    this.id = id;
  }

  public final void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public final String getPrefix() {
    return prefix;
  }

  public final void setAccountNum(int accountNum) {
    this.accountNum = accountNum;
  }

  public final void setStockType(String stockType) {
    this.stockType = stockType;
  }

  public final String getStockType() {
    return stockType;
  }

  public final void setDecimalPlaces(int decimalPlaces) {
    this.decimalPlaces = decimalPlaces;
  }

  public final void setStockDescr(String stockDescr) {
    this.stockDescr = stockDescr;
  }

  public final String getStockDescr() {
    return stockDescr;
  }

  public final void setAccountType(String accountType) {
    this.accountType = accountType;
  }

  public final String getAccountType() {
    return accountType;
  }

  public final void setUnit(String unit) {
    this.unit = unit;
  }

  public final int getAccountNum() {
    return accountNum;
  }

  public final void setMarket(String market) {
    this.market = market;
  }

  public final String getUnit() {
    return unit;
  }

  public final String getMarket() {
    return market;
  }

  public final int getDecimalPlaces() {
    return decimalPlaces;
  }
}
