package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * HTTP quote of one stock for the order screens, used when the broker has no market info (request
 * type 104 of the quote server). The short-tag reply holds one record whose fields follow FIELDS;
 * they are copied into the BaseQuote fields.
 */
public final class QuoteRequest extends BaseQuote {

	static final String[] FIELDS = {"StkCode", "StkName", "LastPrice", "OpenPrice", "NewPrice", "HighPrice",
			"LowPrice", "FloatRate", "FallStop", "RiseStop", "Sell1Price", "Sell1Amt", "Sell2Price", "Sell2Amt",
			"Sell3Price", "Sell3Amt", "Sell4Price", "Sell4Amt", "Sell5Price", "Sell5Amt", "Buy1Price", "Buy1Amt",
			"Buy2Price", "Buy2Amt", "Buy3Price", "Buy3Amt", "Buy4Price", "Buy4Amt", "Buy5Price", "Buy5Amt", "Time",
			"MktStat", "Suspend"};

	public String tsValue;
	public String market;
	public String resultCode;
	public String errorMessage;
	public String errorCode;
	public String adtValue;
	public String rowCount;
	public String colCount;
	public Vector values;

	@Override
	public final void reset() {
		stkName = lastPrice = openPrice = newPrice = highPrice = lowPrice = null;
		floatRate = fallStop = riseStop = quoteTime = mktStatus = suspendFlag = null;
		quoteData = new String[28];
	}

	@Override
	public final void execute() {
		setDataInUrl(true);
		setEncrypted(false);
		setName("http://quote.example/stockquot.aspx?");
	}

	@Override
	public final void writeBody(DataOutputStream out) throws IOException {
		out.write(("ProtocolVersion=20000&RequestTypeList=104&ParamStr_109=" + stockCode).getBytes());
	}

	@Override
	public final void readBody(DataInputStream in) throws IOException, ParserConfigurationException, SAXException {
		reset();
		readMarketType();
		SAXParserFactory.newInstance().newSAXParser().parse(in, new ResponseXmlHandler(this));
		if (resCode != 0) {
			errMsg = errorMessage;
			return;
		}
		if (values == null || values.size() < FIELDS.length) {
			resCode = 1;
			errMsg = "行情数据错误";
			return;
		}
		String[] v = new String[FIELDS.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = (String) values.get(i);
		}
		stkName = v[1];
		lastPrice = v[2];
		openPrice = v[3];
		newPrice = v[4];
		highPrice = v[5];
		lowPrice = v[6];
		floatRate = v[7];
		fallStop = v[8];
		riseStop = v[9];
		quoteTime = v[30];
		mktStatus = v[31];
		suspendFlag = v[32];
		quoteData[0] = newPrice;
		quoteData[4] = fallStop;
		quoteData[5] = riseStop;
		System.arraycopy(v, 10, quoteData, 6, 20);
	}
}
