/*
 * Downloads the market code table over HTTP and stores it locally through StockDao. execute sets
 * the endpoint with encrypted data carried in the URL, and writeBody sends the phone number and
 * updateVer as hand-built JSON. readBody reads the whole reply, records the version, converts each
 * Msg item to a StockRecord and syncs it according to its OpNum. Server errors and parse failures
 * are sent to the handler as a message with what = 0. After any outcome other than a server error,
 * the full stock list from the store is published to AppSettings.prefixList.
 */
package norvevia.exch.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import com.norvevia.account.AppSettings;
import com.norvevia.account.DataPacket;
import com.norvevia.account.StockDao;
import com.norvevia.account.StockRecord;
import com.norvevia.account.TradeConstants;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MarketCodeUpdate extends DataPacket {

    /**
     * The three lists collect records whose OpNum is 0, 1 and 2, and all three are passed together
     * to syncMarket.
     */
    private List typeZeroCodes;

    private List typeOneCodes;

    private List typeTwoCodes;

    private StockDao codeStore;

    public String updateVer;

    private String errorMsg;

    private Handler handler;

    Context context;

    public MarketCodeUpdate(final Context context) {
        this.updateVer = "";
        this.errorMsg = null;
        // Handler that receives the error texts readBody sends in Message.obj.
        this.handler = new ToastHandler(this);
        this.commandType = 0x57D;
        this.context = context;
    }

    @Override
    public final void execute() {

        this.setDataInUrl(true);
        this.setEncrypted(true);
        this.setName("http://auth.marketdata.example/Lthj_MktJson_Handler.ashx?pid=2302&cid=2302&ver=XCT_SF.YC_ANDROID_V2.1.6.140327_Beta&jsonVer=vj.mc.1.0&fid=MarketCode&param=");
    }

    @Override
    public final void readBody(DataInputStream dataInputStream) {

        this.errorMsg = null;

        try {
            // Reply lines are joined into a buffer before JSON parsing; readLine drops line
            // terminators, so the lines are concatenated with no separator.
            ByteArrayOutputStream ret = new ByteArrayOutputStream();

            InputStreamReader read = new InputStreamReader(dataInputStream,
                    "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(read);

            BufferedWriter bWriter = new BufferedWriter(
                    new OutputStreamWriter(ret));
            String lineTxt = null;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                bWriter.write(lineTxt);
                bWriter.flush();
                ret.flush();
            }
            JSONObject root = new JSONObject(ret.toString());
            if (!"0000".equals(root.getString("RetCode"))) {
                // For a RetCode other than "0000", Msg is expected to be an array whose first
                // object has ErrMsg; the store is not touched and errorMsg drives the error branch
                // at the end.
                this.errorMsg = root.getJSONArray("Msg").getJSONObject(0).getString("ErrMsg");
            } else {
                this.codeStore = new StockDao(context);
                // The version row is inserted the first time and updated afterwards, before any
                // item is parsed, so it is written even if a later item fails.
                if (this.codeStore.readVersion() == null) {
                    this.codeStore.insertVersion(AppSettings.getInstance().marketCodeVersion);
                } else {
                    this.codeStore.updateVersion(AppSettings.getInstance().marketCodeVersion);
                }

                JSONArray items = root.getJSONArray("Msg");
                int swapCount = items.length();
                for (int i = 0; i < swapCount; ++i) {
                    // The lists are recreated for every item, so each syncMarket call carries at
                    // most one record. An item whose OpNum is missing or outside 0 to 2 still
                    // triggers a call with three empty lists.
                    this.typeZeroCodes = new ArrayList();
                    this.typeOneCodes = new ArrayList();
                    this.typeTwoCodes = new ArrayList();
                    StockRecord stock = new StockRecord();
                    JSONObject item = items.getJSONObject(i);

                    // -1 marks a missing OpNum and falls into the default branch.
                    int type = -1;
                    if (!item.isNull("OpNum")) {
                        type = item.getInt("OpNum");
                    }

                    // ID, Prefix, AccountType, AccountNum and Market are required; getInt and
                    // getString throw JSONException when any is absent, which aborts the loop and
                    // jumps to the catch. The other fields fall back to "", and DecimalPlaces
                    // falls back to -1.
                    stock.setId(item.getInt("ID"));
                    stock.setPrefix(item.getString("Prefix"));
                    stock.setStockType((item.isNull("StockType")) ? "" : item
                            .getString("StockType"));
                    stock.setStockDescr((item.isNull("StockDescr")) ? ""
                            : item.getString("StockDescr"));
                    stock.setAccountType(item.getString("AccountType"));
                    stock.setAccountNum(item.getInt("AccountNum"));
                    stock.setUnit((item.isNull("Unit")) ? "" : item
                            .getString("Unit"));
                    stock.setMarket(item.getString("Market"));
                    stock
                            .setDecimalPlaces(item.isNull("DecimalPlaces") ? -1 : item
                                    .getInt("DecimalPlaces"));

                    switch (type) {
                        case 0:
                            this.typeZeroCodes.add(stock);
                            break;
                        case 1:
                            this.typeOneCodes.add(stock);
                            break;
                        case 2:
                            this.typeTwoCodes.add(stock);
                            break;
                        default:
                            break;
                    }
                    this.codeStore.syncMarket(this.typeZeroCodes, this.typeOneCodes,
                            this.typeTwoCodes);
                }

            }
            bWriter.close();
            bufferedReader.close();
            read.close();
            ret.close();
            dataInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // 解析失败时代码库可能尚未创建
            if (this.codeStore == null) {
                this.codeStore = new StockDao(context);
            }
            // On failure the stored version is set to localMarketCodeVersion instead of
            // marketCodeVersion.
            if (this.codeStore.readVersion() == null) {
                this.codeStore.insertVersion(AppSettings.getInstance().localMarketCodeVersion);
            } else {
                this.codeStore.updateVersion(AppSettings.getInstance().localMarketCodeVersion);
            }

            Message message = new Message();
            message.what = 0;
            message.obj = "市场代码对照表数据格式有误";
            this.handler.sendMessage(message);
        }
        // errorMsg stays null after a parse failure, so the stock list is still read from the
        // store that the catch made sure exists; a server error only sends errorMsg to the
        // handler.
        if (this.errorMsg == null) {
           final List allCodeList = this.codeStore.getAllStocks();
           AppSettings.getInstance().prefixList = allCodeList;
        } else {
            Message message = new Message();

            message.what = 0;
            message.obj = this.errorMsg;
            this.handler.sendMessage(message);
        }
    }

    @Override
    public final void writeBody(DataOutputStream outputStream) throws IOException {
        // The JSON is assembled by hand: phoneNumber "123" and updateVer "" give
        // {"Mdn":"123","UpdateVer":""}, and a null phoneNumber becomes the text "null".
        StringBuilder object = new StringBuilder();
        object.append("{");
        object.append("\"Mdn\"").append(":").append(
                "\"" + TradeConstants.phoneNumber + "\"");
        object.append(",");
        object.append("\"UpdateVer\"").append(":").append(
                "\"" + this.updateVer + "\"");
        object.append("}");
        outputStream.write(object.toString().getBytes());
    }
}
