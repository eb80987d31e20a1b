/*
 * Writes a query for the sellable quantity of the current stock and reads back the quantity.
 * writeBody builds the JSON by hand from inherited fields and AppSettings, with LoginAcnt taken
 * from loginUrl and StkCode from currentStockCode, plus queryPrice, entType and the lockObject
 * stored at login. readBody keeps only Amt, in amount.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;

/**
 * Sellable quantity query command.
 */
public final class SellableQuantityQuery extends BaseMessage {

    public String amount;      // 数量 Amt
    public String queryPrice;  // 查询价格 QryPrice
    public String entType;     // 委托类型 EntType

    public SellableQuantityQuery() {
        this.commandType = 1714;
    }

    @Override
    public void readBody(DataInputStream in) {
        // Any parse failure is caught and ignored, leaving amount as it was.
        try {
            String data = readLine(in);
            String readLog = "---可卖数量查询----" + data;
            JSONObject json = new JSONObject(data);
            Iterator<?> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (key == null || "".equals(key)) {
                    continue;
                }
                if (key.equals("Amt")) {
                    // Keys other than Amt in the reply are ignored.
                    amount = json.optString(key);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        json.put("PhoneNum", TradeConstants.phoneNumber);
        json.put("PhoneID", "2000");
        json.put("MktType", this.mktType);
		// The login account comes from AppSettings.loginUrl, not from a field of this request.
		json.put("LoginAcnt",AppSettings.getInstance().loginUrl);//用户名
		json.put("Pswd",this.pswd);//密码
		json.put("DeptNo", AppSettings.getInstance().loginDeptNo);//营业部
		json.put("Acnt", this.acnt);//资金帐号
		json.put("StkType",this.stkType);//股东类型
		json.put("StkAcnt",this.stkAcnt);
		json.put("StkCode", AppSettings.getInstance().currentStockCode);//股票代码
        json.put("QryPrice",queryPrice);
        json.put("EntType",entType);
        // Echoes the lockObject that LoginAuthRequest.readBody stored from the login reply.
        json.put("Extra",AppSettings.getInstance().lockObject);
        StreamIo.writeString(out,json.toString(), json.toString().length());
    }
}
