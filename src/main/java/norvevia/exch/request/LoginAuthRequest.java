/*
 * Writes the login request and reads the login reply into account, shareholder-account and bank
 * data, and into shared settings. writeBody builds either a minimal body with buildBaseRequest
 * (when basicOnly is true) or the full body with buildJson, then adds the password and
 * authentication fields. readBody fills marketType, acnt, deptNo, billNoInfo and bankInfos, and
 * writes UserName and Extra into AppSettings. CapitalFlowQuery and SellableQuantityQuery send that
 * stored lockObject back as Extra, so they carry the login's value only after this readBody has
 * run.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;

/**
 * Login authentication command.
 */
public final class LoginAuthRequest extends BaseMessage {

    /**
     * identifyCode, smsPswd and authWay are sent only in the full body; commPswd and dynPswd are
     * sent in both modes.
     */
    public String identifyCode;
    public String smsPswd;
    public String authWay;
    public String dynPswd;
    public String commPswd;
    public short mode;
    /**
     * loginAccount and password are read only by buildBaseRequest, so they are sent only when
     * basicOnly is true.
     */
    public String loginAccount;
    public String password;
    public String marketType;//交易市场
    /**
     * Also copied into the inherited acnt when the reply carries Acnt.
     */
    private String fundAccount;//资金账户
    public String deptNo;
    /**
     * When true, writeBody sends only the fields from buildBaseRequest plus CommPswd, DynPswd and
     * an empty Extra.
     */
    public boolean basicOnly = false;
    /**
     * Stays null until a reply contains BankInfo; each entry maps BankCode, BankName, MoneyType,
     * BankAcnt and Other to strings.
     */
    public List bankInfos;
    /**
     * Replaced on every read; holds one map per StkAcnts entry with AcntType, StkAcnt and SeatNo
     * as raw JSON values.
     */
    public Vector billNoInfo;
    public byte[] rawData;

    public LoginAuthRequest() {
        this.commandType = 1101;
        this.mode = 0;
    }

    /**
     * Chooses fields by the runtime type of entity. Within this class it is called with this, so
     * the LoginAuthRequest branch applies: DeptNo comes from departId, and Acnt, StkType and
     * StkAcnt are not added.
     */
    private JSONObject buildBaseRequest(BaseMessage entity) {
        JSONObject json = new JSONObject();
        try {
            json.put("PhoneNum", TradeConstants.phoneNumber);
            json.put("PhoneID", "2000");
            // A StockCodeList gets only PhoneNum and PhoneID.
            if (!(entity instanceof StockCodeList)) {
                json.put("MktType", this.mktType);
                json.put("LoginAcnt", loginAccount);
                json.put("Pswd", password);

                // Only the login request takes DeptNo from departId; every other branch uses
                // loginDeptNo.
                if (entity instanceof LoginAuthRequest) {
                    json.put("DeptNo", AppSettings.getInstance().departId);
                } else if (entity instanceof BankTransferRequest || entity instanceof TransferRecordQuery || entity instanceof TransferInRequest
                        || entity instanceof PositionQuery || entity instanceof SellableQtyQuery || entity instanceof EntrustQuery ||
                        entity instanceof EntrustQuery2
                        || entity instanceof EntrustRecordsQuery || entity instanceof DealQuery || entity instanceof DealRecordsQuery
                        || entity instanceof TransferRequest || entity instanceof FundTransferRequest2 ||
                        entity instanceof TransferQuery || entity instanceof CapitalAccountQuery || entity instanceof AssetSummaryQuery
                        || entity instanceof HoldingsQueryRequest || entity instanceof StockAccountRequest) {
                    json.put("DeptNo", AppSettings.getInstance().loginDeptNo);
                    json.put("Acnt", acnt);
                } else if (entity instanceof SignRequest || entity instanceof SignStatusQuery || entity instanceof ChangePasswordRequest2) {
                    json.put("DeptNo", AppSettings.getInstance().loginDeptNo);
                    json.put("Acnt", acnt);
                    json.put("StkType", stkType);
                } else if (entity instanceof CapitalFlowQuery || entity instanceof DealRecordRequest) {
                    json.put("DeptNo", AppSettings.getInstance().loginDeptNo);
                    json.put("Acnt", acnt);
                    json.put("StkAcnt", stkAcnt);
                } else if (entity instanceof FundQuery) {
                    // only the login fields are sent
                } else {
                    // Any other type gets every account field plus the current stock code from
                    // AppSettings.
                    json.put("DeptNo", AppSettings.getInstance().loginDeptNo);
                    json.put("Acnt", acnt);
                    json.put("StkType", stkType);
                    json.put("StkAcnt", stkAcnt);
                    json.put("StkCode", AppSettings.getInstance().currentStockCode);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void readBody(DataInputStream in) {
        try {
            // A malformed line makes the parse throw; the catch at the end prints the error and
            // leaves every field as it was.
            String data = readLine(in);
            JSONObject json = new JSONObject(data);
            Iterator<?> iterator = json.keys();
            billNoInfo = new Vector();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (key == null || "".equals(key)) {
                    continue;
                }
                if (key.equals("MktType")) {
                    marketType = (String) json.opt("MktType");
                } else if (key.equals("Acnt")) {
                    fundAccount = (String) json.opt(key);
                    acnt = fundAccount;
                } else if (key.equals("DeptNo")) {
                    deptNo = (String) json.opt("DeptNo");
                } else if (key.equals("StkAcnts")) {
                    JSONArray mArray = json.optJSONArray("StkAcnts");
                    // A missing StkAcnts value, or one that is not an array, is skipped without
                    // touching billNoInfo.
                    if (mArray == null) continue;
                    for (int i = 0; i < mArray.length(); i++) {
                        Map serNoMap = new HashMap();
                        // An entry that is not an object throws here and ends the whole read
                        // through the outer catch.
                        JSONObject infoObject = mArray.getJSONObject(i);
                        Iterator<?> infoIterator = infoObject.keys();
                        while (infoIterator.hasNext()) {
                            String infokey = (String) infoIterator.next();
                            if (infokey == null || "".equals(infokey)) {
                            } else if (infokey.equals("AcntType")) {
                                Object acntTypeObject = infoObject.opt(infokey);
                                serNoMap.put(infokey, acntTypeObject);
                            } else if (infokey.equals("StkAcnt")) {
                                Object stkAcntObject = infoObject.opt(infokey);
                                serNoMap.put(infokey, stkAcntObject);
                            } else if ("SeatNo".equals(infokey)) {
                                Object seatNoObject = infoObject.opt(infokey);
                                serNoMap.put(infokey, seatNoObject);
                            }
                        }
                        billNoInfo.add(serNoMap);
                        String billNoLog = "-------m_billnoInfoVector--------" + billNoInfo.toString();
                    }
                } else if (key.equals("BankInfo")) {
                    // Replaced each time BankInfo is read; keys other than the five listed are
                    // dropped.
                    bankInfos = new ArrayList();
                    JSONArray mArray = json.optJSONArray("BankInfo");
                    for (int i = 0; i < mArray.length(); i++) {
                        Map bankInfoMap = new HashMap();
                        JSONObject bankmObject = mArray.getJSONObject(i);
                        Iterator<?> bankmIterator = bankmObject.keys();
                        while (bankmIterator.hasNext()) {
                            String bankmkey = (String) bankmIterator.next();
                            if (bankmkey == null || "".equals(bankmkey)) {
                            } else if (bankmkey.equals("BankCode")) {
                                String bankcodeObject = bankmObject.optString(bankmkey);//银行代码
                                bankInfoMap.put(bankmkey, bankcodeObject);
                            } else if (bankmkey.equals("BankName")) {
                                String bankNameObject = bankmObject.optString(bankmkey);//银行名称
                                bankInfoMap.put(bankmkey, bankNameObject);
                            } else if (bankmkey.equals("MoneyType")) {
                                String moneyType = bankmObject.optString(bankmkey);//货币
                                bankInfoMap.put(bankmkey, moneyType);
                            } else if (bankmkey.equals("BankAcnt")) {
                                String bankacnt = bankmObject.optString(bankmkey);//银行账户
                                bankInfoMap.put(bankmkey, bankacnt);
                            } else if (bankmkey.equals("Other")) {
                                String updatestr = bankmObject.optString(bankmkey);
                                bankInfoMap.put(bankmkey, updatestr);
                            }
                        }
                        bankInfos.add(bankInfoMap);
                    }
                    String bankInfoLog = "------>>" + bankInfos.toString();
                } else if (key.equals("UserName")) {//用户名
                    // Stores UserName in AppSettings.serverMessage.
                    AppSettings.getInstance().serverMessage = json.getString("UserName");
                } else if (key.equals("Extra")) {
                    // An Extra that begins with "{" and ends with "}" after trimming is parsed
                    // into a JSONObject; any other non-empty text is stored as a string, and an
                    // empty Extra leaves the previous lockObject in place.
                    String object = json.optString("Extra");
                    if (object != null && !"".equals(object)) {
                        if (object.trim().startsWith("{") && object.trim().endsWith("}")) {
                            JSONObject jsonObject = new JSONObject(object.trim());
                            AppSettings.getInstance().lockObject = jsonObject;
                        } else {
                            AppSettings.getInstance().lockObject = object;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Fields set before the failure keep their new values, and later keys are not read.
            e.printStackTrace();
        }
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException, JSONException {
        JSONObject json = null;

        // Both modes send Extra as "" instead of the stored lockObject, since the login reply is
        // what supplies it.
        if (basicOnly == true) {
            json = buildBaseRequest(this);
            json.put("CommPswd", this.commPswd);
            json.put("DynPswd", this.dynPswd);// 动态密码
            json.put("Extra", "");
            StreamIo.writeString(out,json.toString(), json.toString().length());
        } else {
            // The full body also carries the identify code, the SMS password and the
            // authentication way.
            json = buildJson(this);
            json.put("CommPswd", this.commPswd);
            json.put("DynPswd", this.dynPswd);// 动态密码
            json.put("IdentifyCode", this.identifyCode);
            json.put("SMSPwd", this.smsPswd);//短信密码;
            json.put("AuthWay", this.authWay);//登录类型
            json.put("Extra", "");
            StreamIo.writeString(out,json.toString(), json.toString().length());
        }
    }
}
