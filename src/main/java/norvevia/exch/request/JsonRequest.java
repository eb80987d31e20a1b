/*
 * Sends a small JSON object carrying command type 0x2a0, the phone number, qsId and the
 * screen-size class. The whole text reply goes to AccountLoginHelper.parseLoginResponse, with this
 * request as the target it fills. execute marks the parameters as carried in the URL and
 * encrypted.
 */
package norvevia.exch.request;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AccountLoginHelper;
import com.norvevia.account.DataPacket;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;

public final class JsonRequest extends DataPacket {

	public String qsId;
	private AccountLoginHelper parser;

	public JsonRequest() {
		super.commandType = 0x2a0;
	}

	@Override
	public final void execute() {
		setDataInUrl(true);
		setEncrypted(true);

		setName("http://data.example:7404/HandleJson.ashx?");
	}

	@Override
	public final void readBody(DataInputStream in) throws IOException {
		InputStreamReader isr = null;
		BufferedReader br = null;
		String s;
		try {
			// 读取按照 以字符行读取数据
			isr = new InputStreamReader(in);
			// Lines are decoded with the platform default charset through an 8 KB buffer and
			// joined without separators. Any failure is rethrown as IOException. The finally block
			// closes the reader and the input stream and ignores errors from closing.
			br = new BufferedReader(isr, 8 * 1024);
			StringBuilder b = new StringBuilder();
			String l = null;
			while ((l = br.readLine()) != null) {
				b.append(l);
			}
			s = b.toString();

		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			try {
				br.close();
				isr.close();
				in.close();
			} catch (Exception ex) {

			}
		}
		parser = new AccountLoginHelper();
		AccountLoginHelper.parseLoginResponse(s, this);

	}

	@Override
	public final void writeBody(DataOutputStream out) throws IOException,
			JSONException {
		JSONObject jo = new JSONObject();
		// Each value is turned into text with + "", so a null qsId is sent as the text "null".
		// NetVer is the fixed value "0011".
		jo.put("ProtocalType", commandType + "");
		jo.put("PhoneNum", TradeConstants.phoneNumber + "");
		jo.put("QsID", qsId + "");
		jo.put("NetVer", "0011");
		jo.put("PhotoType", TradeConstants.screenSizeClass);
		String str = jo.toString();
		StreamIo.writeString(out, str, str.length());
	}
}
