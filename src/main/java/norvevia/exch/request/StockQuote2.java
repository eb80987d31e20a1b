/*
 * Requests a quote for one security and copies the JSON reply into quote fields inherited from
 * BaseQuote. readBody calls readMarketType first, then sets the named field for each known key
 * and, for values shown in the order book, a slot of quoteData: NewPrice at 0, FallStop and
 * RiseStop at 4 and 5, sell levels at 6 to 15 and buy levels at 16 to 25, each price followed by
 * its amount. Any exception is printed and swallowed, so fields set before the failure keep their
 * new values.
 */
package norvevia.exch.request;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class StockQuote2 extends BaseQuote {

	public StockQuote2() {
		this.commandType = 0x515;
	}

	/**
	 * Does nothing, so values from an earlier reply stay until a key in the next reply overwrites
	 * them.
	 */
	@Override
	public final void reset() {
	}

	@Override
	public final void readBody(DataInputStream is) {
		readMarketType();
		try {
			String lineStr = readLine(is);
			StringBuilder sb1 = new StringBuilder();
			sb1.append(">>>>body=");
			sb1.append(lineStr);
			String vo = sb1.toString();
			JSONObject json = new JSONObject(lineStr);

			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String item = it.next();
				if ((item == null) || ("".equals(item))) {
					continue;
				}
				// The cast needs every value in the reply to be a JSON string; a number or nested
				// object throws ClassCastException, and the keys after it are not read.
				vo = (String) json.opt(item);
				if (item.equals("StkName")) {
					this.stkName = vo;
				}
				if (item.equals("LastPrice")) {
					this.lastPrice = vo;
				}
				if (item.equals("OpenPrice")) {
					this.openPrice = vo;
				}
				if (item.equals("NewPrice")) {
					this.newPrice = vo;
					// quoteData must have at least 26 slots, since indexes up to 25 are written
					// below.
					this.quoteData[0] = vo;
				}
				if (item.equals("HighPrice")) {
					this.highPrice = vo;
				}
				if (item.equals("LowPrice")) {
					this.lowPrice = vo;
				}

				// SellN goes to 4 + 2N for the price and 5 + 2N for the amount, e.g. Sell3 uses 10
				// and 11 and Sell5 uses 14 and 15.
				if (item.equals("Sell5Price")) {
					this.quoteData[14] = vo;
				}
				if (item.equals("Sell5Amt")) {
					this.quoteData[15] = vo;
				}
				if (item.equals("Sell4Price")) {
					this.quoteData[12] = vo;
				}
				if (item.equals("Sell4Amt")) {
					this.quoteData[13] = vo;
				}
				if (item.equals("Sell3Price")) {
					this.quoteData[10] = vo;
				}
				if (item.equals("Sell3Amt")) {
					this.quoteData[11] = vo;
				}
				if (item.equals("Sell2Price")) {
					this.quoteData[8] = vo;
				}
				if (item.equals("Sell2Amt")) {
					this.quoteData[9] = vo;
				}
				if (item.equals("Sell1Price")) {
					this.quoteData[6] = vo;
				}
				if (item.equals("Sell1Amt")) {
					this.quoteData[7] = vo;
				}

				// BuyN goes to 14 + 2N for the price and 15 + 2N for the amount, e.g. Buy1 uses 16
				// and 17 and Buy5 uses 24 and 25.
				if (item.equals("Buy5Price")) {
					this.quoteData[24] = vo;
				}
				if (item.equals("Buy5Amt")) {
					this.quoteData[25] = vo;
				}
				if (item.equals("Buy4Price")) {
					this.quoteData[22] = vo;
				}
				if (item.equals("Buy4Amt")) {
					this.quoteData[23] = vo;
				}
				if (item.equals("Buy3Price")) {
					this.quoteData[20] = vo;
				}
				if (item.equals("Buy3Amt")) {
					this.quoteData[21] = vo;
				}
				if (item.equals("Buy2Price")) {
					this.quoteData[18] = vo;
				}
				if (item.equals("Buy2Amt")) {
					this.quoteData[19] = vo;
				}
				if (item.equals("Buy1Price")) {
					this.quoteData[16] = vo;
				}
				if (item.equals("Buy1Amt")) {
					this.quoteData[17] = vo;
				}
				if (item.equals("FloatRate")) {
					this.floatRate = vo;
				}
				if (item.equals("FallStop")) {
					this.fallStop = vo;
					this.quoteData[4] = vo;
				}
				if (item.equals("RiseStop")) {
					this.riseStop = vo;

					this.quoteData[5] = vo;
				}
				if (item.equals("Time")) {
					this.quoteTime = vo;
				}
				if (item.equals("MktStat")) {
					this.mktStatus = vo;
				}

			}

			StringBuilder sb2 = new StringBuilder();
			sb2.append("---m_strStockData=");
			sb2.append(this.quoteTime);
			// Prints the parsed quote time to standard output after each reply.
			System.out.println(sb2.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void writeBody(DataOutputStream os) throws IOException,
			JSONException {
		// Sends the JSON from buildJson plus the shared Extra value, and prints the full request
		// to standard output before writing it.
		JSONObject json = buildJson(this);
		json.put("Extra", AppSettings.getInstance().lockObject);
		StringBuilder sb = new StringBuilder();
		sb.append("object:");
		sb.append(json.toString());
		System.out.println(sb.toString());

		String jsonStr = json.toString();
		StreamIo.writeString(os, jsonStr, jsonStr.length());
	}
}
