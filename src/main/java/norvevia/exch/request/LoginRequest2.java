/*
 * Sends the trading login details as JSON and checks the server's reply. writeBody gathers values
 * from its own fields, the AppSettings singleton and TradeConstants; readBody validates the reply
 * field by field and fills the response fields. A RetCode of "0000" with NeedLast "1" requires
 * XCTID, DeviceID, LoginTime, Broker, SalesDep and LoginAct, while any other RetCode just keeps
 * Msg. Each validation failure is raised as a ProtocolException and passed out through
 * sneakyThrow.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.norvevia.account.AppSettings;
import com.norvevia.account.DataPacket;
import com.norvevia.account.TradeConstants;
import org.apache.http.ProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易登录信息协议
 */
public final class LoginRequest2 extends DataPacket {

    public String loginPosition = "";
    public String loginTime = "";
    public String xctId = "";
    /**
     * Sent as NeedLast; it stays "1" since nothing in the class changes it.
     */
    private String needLast = "1";
    private String message = "";
    /**
     * Stays null until a successful reply carries NeedLast "0" or "1".
     */
    private String needLastFlag = null;
    private String isFirst = "N";
    private String respXctId = "";
    private String deviceId = "";
    private String merchantId = "";
    private String merchantName = "";
    public String responseLoginPosition = "";
    public String responseLoginTime = "";
    private String broker = "";
    private String salesDep = "";
    private String loginAct = "";

    @Override
    public void execute() {
        // Configures the packet for the initial login handler: data is carried in the address and
        // encryption is on.
        setDataInUrl(true);
        setEncrypted(true);
        // 初始登录地址
        setName("http://dealer.example:8081/InitLogin_Handler.ashx?version=app.v1.1&fid=sublgn&param=");
    }


    @Override
    public void readBody(DataInputStream in) {
        try {
            String line;
            JSONObject jsonObj;
            // 读协议体
            line = readLine(in);
            if (line != null) {
                jsonObj = new JSONObject(line);
                // isNull is true both for a missing key and for JSON null, so either one fails the
                // reply.
                if (jsonObj.isNull("RetCode")) {
                    throw new ProtocolException("协议错误，RetCode字段值是必须的");
                }
                if ("0000".equalsIgnoreCase(jsonObj.getString("RetCode"))) {
                    if (jsonObj.isNull("NeedLast")) {
                        throw new ProtocolException("协议错误，NeedLast字段值是必须的");
                    }
                    String flag = jsonObj.getString("NeedLast");

                    // NeedLast "0" records the flag only; the other response fields keep their
                    // defaults.
                    if ("0".equals(flag)) {
                        needLastFlag = flag;
                    } else if ("1".equals(flag)) {
                        needLastFlag = flag;
                        // IsFirst is optional, but when present it must be Y or N in either case;
                        // the value is stored as received.
                        if (!jsonObj.isNull("IsFirst")) {
                            isFirst = jsonObj.getString("IsFirst");
                            if (!("N".equalsIgnoreCase(isFirst) || "Y"
                                    .equalsIgnoreCase(isFirst))) {
                                throw new ProtocolException("协议错误，IsFirst字段值只能为Y||N");
                            }
                        }
                        if (jsonObj.isNull("XCTID")) {
                            throw new ProtocolException("协议错误，XCTID字段值是必须的");
                        }
                        respXctId = jsonObj.getString("XCTID");

                        if (jsonObj.isNull("DeviceID")) {
                            throw new ProtocolException("协议错误，DeviceID字段值是必须的");
                        }
                        deviceId = jsonObj.getString("DeviceID");

                        // MerchantID, MerchantName and LoginPosition are optional and keep their
                        // empty defaults when absent.
                        if (!jsonObj.isNull("MerchantID")) {
                            merchantId = jsonObj.getString("MerchantID");
                        }
                        if (!jsonObj.isNull("MerchantName")) {
                            merchantName = jsonObj.getString("MerchantName");
                        }
                        if (!jsonObj.isNull("LoginPosition")) {
                            responseLoginPosition = jsonObj
                                    .getString("LoginPosition");
                        }

                        if (jsonObj.isNull("LoginTime")) {
                            throw new ProtocolException("协议错误，LoginTime字段值是必须的");
                        }
                        responseLoginTime = jsonObj.getString("LoginTime");

                        if (jsonObj.isNull("Broker")) {
                            throw new ProtocolException("协议错误，Broker字段值是必须的");
                        }
                        broker = jsonObj.getString("Broker");

                        if (jsonObj.isNull("SalesDep")) {
                            throw new ProtocolException("协议错误，SalesDep字段值是必须的");
                        }
                        salesDep = jsonObj.getString("SalesDep");

                        if (jsonObj.isNull("LoginAct")) {
                            throw new ProtocolException("协议错误，LoginAct字段值是必须的");
                        }
                        loginAct = jsonObj.getString("LoginAct");
                    } else {
                        throw new ProtocolException("协议错误，NeedLast字段值只能为0" + (char) 1);
                    }
                } else {
                    // Any RetCode other than "0000" skips validation and keeps only the message,
                    // which is empty when Msg is absent.
                    if (!jsonObj.isNull("Msg")) {
                        message = jsonObj.getString("Msg");
                    } else {
                        message = "";
                    }
                }
            }
        } catch (Throwable thrown) {
            // Catches every Throwable, including the checked JSONException and ProtocolException,
            // and rethrows the same object unwrapped, even though readBody declares no checked
            // exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * <p>将协议体写入输出流 </p>
     *
     * @param dataOutputStream 输出流
     */
    @Override
    public void writeBody(DataOutputStream dataOutputStream)
            throws IOException, JSONException {
        JSONObject req = new JSONObject();

        req.put("XCTID", xctId);

        // These values are read from the settings and constants at write time, not when the object
        // is built.
        req.put("DeviceID", AppSettings.getInstance().deviceImei);
        req.put("MerchantID", TradeConstants.merchantId);
        req.put("LoginPosition", loginPosition);
        req.put("LoginTime", loginTime);
        req.put("Broker", AppSettings.getInstance().traderName);
        req.put("BrokerID", AppSettings.getInstance().traderId);
        req.put("SalesDep", AppSettings.getInstance().departName);
        req.put("LoginAct", AppSettings.getInstance().orderType);
        req.put("NeedLast", needLast);
        // Writes the JSON bytes in the platform default charset, with no length argument.
        dataOutputStream.write(req.toString().getBytes());
    }

    /**
     * 原样抛出异常，无需声明受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler needs no throws
        // clause, while the unchecked cast still throws the original object. The method never
        // returns; its return type only lets callers write throw before the call.
        throw (T) thrown;
    }

}
