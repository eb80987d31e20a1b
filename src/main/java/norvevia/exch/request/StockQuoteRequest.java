/*
 * Fetches the quote for one stock and parses the XML reply into StockItem objects keyed by code.
 * setStockCode must be called before execute, which builds the request name from the inherited
 * mktType and that code, with the data not in the URL and no encryption. writeBody sends a
 * pipe-separated device string, and readBody walks the reply with an XmlPullParser. getQuotes
 * returns null until readBody has run.
 */
package norvevia.exch.request;

import android.util.Xml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.norvevia.account.DataPacket;
import com.norvevia.account.StockItem;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 股票报价
 */
public final class StockQuoteRequest extends DataPacket {
	
	/** 用以查询报价的股票代码 */
	private String stockCode;
	/** 查询结果 */
	private Map quotes;

	// 构造器
	public StockQuoteRequest()
	{
	}

	@Override
	public final void execute()
	{
		String command = "http://203.0.113.10:80/stockquot.aspx?PV=20000&RTL=101&PI_3358="+ mktType +"&PI_3359="+ stockCode;
		
		setDataInUrl(false);
		setEncrypted(false);
		setName(command);
	}
	
	@Override
	public final void readBody(DataInputStream stream) throws IOException, XmlPullParserException {
		// A new map on each read discards the quotes of an earlier response.
		quotes = new HashMap();
		
		XmlPullParser xrp = Xml.newPullParser();		//获得一个pull解析器
		xrp.setInput(stream, "utf-8");
		int eventType = xrp.getEventType();				//xml事件类型，判断是否到文件末尾
		StockItem quote = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:		// XML文件开始
				
				break;
			case XmlPullParser.START_TAG:			// 开始元素事件
				String tagName = xrp.getName();
				if ("ResponseCode".equals(tagName)) {
					resCode = Integer.valueOf(xrp.nextText());			//取得文本值
				} 
				if ("ErrorDesc".equals(tagName)) {
					errMsg = xrp.nextText();
				} 
				// Each ResponseDataArray starts a new StockItem. The Array*, Field and Records
				// tags that follow write into it, so they must sit inside that element; otherwise
				// quote is still null.
				if ("ResponseDataArray".equals(tagName)) {  
					quote = new StockItem();
				} 
				
				if ("ArrayBusinessType".equals(tagName)) {  
					quote.setCode(xrp.nextText()); 
				} 
				if ("ArrayDataType".equals(tagName)){  
					quote.setName(xrp.nextText());
				} 
				// The record count is kept through setType and the field count through setUnit;
				// the Records branch reads them back as row and column counts.
				if ("ArrayRecordCount".equals(tagName)){
					quote.setType(xrp.nextText());
				} 
				if ("ArrayFieldCount".equals(tagName)){  
					quote.setUnit(xrp.nextText());
				} 
				
				if ("Field".equals(tagName)){  
					quote.getItems().add(xrp.nextText());
				}
				if ("Records".equals(tagName)){  
					String []field = xrp.nextText().split(",");
					int row = Integer.valueOf(quote.getType());
					int col = Integer.valueOf(quote.getUnit());
					// The loops stop at whichever is shorter, row*col or the number of fields. For
					// example, 2 rows of 3 columns with only 5 values copy fields 0 to 4. The long
					// cast keeps i*col from overflowing in the bound check.
					for (int i = 0; i < row && (long) i * col < field.length; i++) {
						for (int j = 0; j < col && (long) i * col + j < field.length; j++) {
							quote.getItems().add(field[i*col+j]);
						}
					}
					quote.getItems().toString();
				} 
				
				break;
			case XmlPullParser.END_TAG:				// 结束元素事件
				if ("ResponseDataArray".equals(xrp.getName())) {
					// Quotes are keyed by the ArrayBusinessType text, so two arrays with the same
					// value keep only the later one.
					quotes.put(quote.getCode(), quote);
				}
				break;
			}
			eventType = xrp.next();					//没有到结束位置，进入下一个元素并触发相应事件
		}
	}

	@Override
	public final void writeBody(DataOutputStream dataOutputStream) throws IOException 
	{
		String param = "mid=0|ver=APP_SF.YC_ANDROID_V2.1.6.140327_Beta|imei=" + TradeConstants.imei +"|imsi="+TradeConstants.imsi+"|mdn=" + TradeConstants.phoneNumber + "|";
		StreamIo.writeString(dataOutputStream, param, param.length());		//直接写入请求参数。
	}

	//传参函数，外部调用传递股票代码。
	public final void setStockCode(String stockCode) 
	{
		this.stockCode = stockCode;
	}

	// 获取执行结果。执行结果是一个Map对象，键是StockItem的代码，值是StockItem对象。
	public final Map getQuotes() 
	{
		return quotes;
	}
}
