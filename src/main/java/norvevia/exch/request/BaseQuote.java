package norvevia.exch.request;

import java.util.Map;

import com.norvevia.account.DataPacket;

/**
 * Quote of one stock for the order screens: StockQuote2 asks the trade server (command 1301),
 * QuoteRequest the HTTP quote server. quoteData: [0] new price, [4] fall stop, [5] rise stop,
 * [6..15] sell1..sell5 price/amount, [16..25] buy1..buy5 price/amount. lastPrice is the previous
 * close, mktStatus the market state text, suspendFlag "T" when trading is suspended. accountInfo is
 * the market-code entry of the stock (AccountType, AccountNum, Unit, StockType).
 */
public abstract class BaseQuote extends DataPacket {

	public String stockCode = "";
	public Map accountInfo;
	public String stkName;
	public String lastPrice;
	public String openPrice;
	public String newPrice;
	public String highPrice;
	public String lowPrice;
	public String floatRate;
	public String fallStop;
	public String riseStop;
	public String quoteTime;
	public String mktStatus;
	public String suspendFlag;
	public String marketType;
	public String[] quoteData = new String[28];

	/** Clears the values of an earlier reply. */
	public abstract void reset();

	/** marketType as the screens read it, from accountInfo's AccountType: "0" 深A, "1" 沪A, "2" 深B, "3" 沪B, else "". */
	final void readMarketType() {
		int i = java.util.Arrays.asList("\u6df1A", "\u6caaA", "\u6df1B", "\u6caaB").indexOf(accountInfo == null ? null : accountInfo.get("AccountType"));
		marketType = i < 0 ? "" : String.valueOf(i);
	}

	/** Trade-socket quotes (StockQuote2) need no HTTP preparation. */
	@Override
	public void execute() {
	}
}
