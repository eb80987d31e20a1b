/*
 * Fetches a quote for stockCode through a plain, unencrypted URL that ends with the code, so
 * stockCode must be set before execute. readBody parses the XML reply with ResultXmlHandler, which
 * fills this object's public fields and quotes. It then checks those fields. Any mismatch sets
 * resCode 1 and an error message.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import com.norvevia.account.DataPacket;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;

public final class StockQuoteRequest2 extends DataPacket {

	public String stockCode;
	public Vector quotes = null;

	public String serverVersion = "";
	public String requestType3 = "";
	public String resultCode = "";
	public String resultMessage = "";
	public String errorCode = "";
	public String quoteHeader = "";
	public String columnCount = "";
	public String rowCount = "";

	@Override
	public final void execute() {

		String name = (new StringBuilder(
				"http://203.0.113.10:80/stockquot.aspx?ProtocolVersion=20000&RequestTypeList=102&RF=0&ParamInt_3361="))
				.append(stockCode).toString();
		setDataInUrl(false);
		setEncrypted(false);
		setName(name);
	}

	@Override
	public final void readBody(DataInputStream in) throws IOException,
			ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		sp.parse(in, new ResultXmlHandler(this));
		// These checks run only when requestType3 is "102". A resultCode other than "0" copies the
		// server message and stops. A resultCode of "0" with an errorCode other than "108" sets a
		// protocol error but still runs the size check below.
		if ("102".equals(requestType3)) {
			if ("0".equals(resultCode)) {
				if (!"108".equals(errorCode)) {
					super.resCode = 1;
					super.errMsg = "RRCBCmdQuot协议错误";
				}
			} else {
				super.resCode = 1;
				super.errMsg = resultMessage;
				return;
			}
		}
		Integer count = Integer.valueOf(-1);
		Integer cloumn = Integer.valueOf(-1);

		// rowCount × columnCount must equal quotes.size(); for example, 3 rows by 4 columns need
		// 12 elements. Non-numeric counts or a null quotes fall into the catch and set the same
		// error.
		try {
			count = Integer.valueOf(Integer.parseInt(rowCount));
			cloumn = Integer.valueOf(Integer.parseInt(columnCount));
			if (count.intValue() * cloumn.intValue() != quotes.size()) {
				super.resCode = 1;
				super.errMsg = "RRCBCmdQuot协议错误";
				return;
			}
		} catch (Exception e) {
			super.resCode = 1;
			super.errMsg = "RRCBCmdQuot协议错误";
			return;
		}
	}

	@Override
	public final void writeBody(DataOutputStream out) throws IOException {

		// Writes the same device-identity prefix as the init request, passing its char count to
		// StreamIo.writeString.
		StringBuilder sbu = new StringBuilder();
		sbu.append(
				"mid=0|ver=XCT_SF.YC_ANDROID_V2.1.6.140327_Beta|imei=")
				.append(TradeConstants.imei).append("|imsi=")
				.append(TradeConstants.imsi).append("|mdn=")
				.append(TradeConstants.phoneNumber).append("|");
		String url = sbu.toString();

		StreamIo.writeString(out, url, url.length());
	}
}
