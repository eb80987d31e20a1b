package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import com.norvevia.account.DataPacket;

/**
 * Product list of the idle-cash service from the quote server (request type 103). The reply's
 * records become quotes, one map per product keyed by fieldNames: code, name, rate, date and the
 * multiple of the bank current-account rate.
 */
public final class QuoteRequest3 extends DataPacket {

	public String timeStamp;
	public String cmdCode;
	public String resultCode;
	public String resultText;
	public String protocolCode;
	public String dataType;
	public String columnCount;
	public String rowCount;
	public Vector values;
	public List quotes;
	public String[] fieldNames = {"StkCode", "StkName", "Rate", "RateDate", "Multiple", "InState", "OutState"};

	@Override
	public final void execute() {
		setDataInUrl(false);
		setEncrypted(false);
		setName("http://quote.example/stockquot.aspx?ProtocolVersion=20000&RequestTypeList=103");
	}

	@Override
	public final void writeBody(DataOutputStream out) throws IOException {
	}

	@Override
	public final void readBody(DataInputStream in) throws IOException, ParserConfigurationException, SAXException {
		quotes = new ArrayList();
		SAXParserFactory.newInstance().newSAXParser().parse(in, new ArrayResponseSaxHandler(this));
		if (resCode != 0) {
			errMsg = resultText;
			return;
		}
		int fields = Integer.parseInt(columnCount.trim());
		int rows = Integer.parseInt(rowCount.trim());
		for (int r = 0; r < rows && (r + 1) * fields <= values.size(); r++) {
			HashMap row = new HashMap();
			for (int f = 0; f < fields && f < fieldNames.length; f++) {
				row.put(fieldNames[f], values.get(r * fields + f));
			}
			quotes.add(row);
		}
	}
}
