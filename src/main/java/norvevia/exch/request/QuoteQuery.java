package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import com.norvevia.account.DataPacket;

/**
 * Names and codes of repo contracts from the quote server (short-tag form, request type 105).
 * queryParam lists the contract keys separated by commas; the reply holds two values per key
 * (name, code) in records. keys are the list rows the caller fills from the reply.
 */
public final class QuoteQuery extends DataPacket {

	public String timeStamp;
	public String reqType;
	public String resultCode;
	public String resultMessage;
	public String subCode;
	public String dataType;
	public String colCount;
	public String rowCount;
	public Vector records;
	public String queryParam = "";
	private List keys;

	public final void setKeys(List keys) {
		this.keys = keys;
	}

	public final List getKeys() {
		return keys;
	}

	@Override
	public final void execute() {
		setDataInUrl(false);
		setEncrypted(false);
		setName("http://203.0.113.10:80/stockquot.aspx?PV=20000&RTL=105&PS_3360=" + queryParam);
	}

	@Override
	public final void writeBody(DataOutputStream out) throws IOException {
	}

	@Override
	public final void readBody(DataInputStream in) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory.newInstance().newSAXParser().parse(in, new TradeResponseSaxHandler(this));
		if (resCode != 0) {
			errMsg = resultMessage;
		}
	}
}
