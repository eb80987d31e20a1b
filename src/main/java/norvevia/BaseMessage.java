/*
 * Abstract base for trading request and response messages. buildJson chooses which common request
 * keys to write from the argument's concrete type, and takes the values from this object's fields
 * and from AppSettings. Subclasses write and read their own bodies through writeBody and readBody.
 * parseResponse checks a fixed header against the expected timestamp and this object's
 * commandType, then stores the result code. It then either keeps the error text, LZMA-decompresses
 * the body, or (for command 904) passes the raw body to readBody. Local parse failures go into
 * clientError and clientErrMsg, kept apart from server-reported errors in errMsg and hasError.
 */
package norvevia;

import android.util.Log;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import SevenZip.Compression.LZMA.Decoder;

import norvevia.exch.request.BankTransferRequest;
import norvevia.exch.request.AssetSummaryQuery;
import norvevia.exch.request.EntrustRequest;
import norvevia.exch.request.TransferInRequest;
import norvevia.exch.request.SellableQtyQuery;
import norvevia.exch.request.DealRecordRequest;
import norvevia.exch.request.EntrustQuery;
import norvevia.exch.request.FundQuery;
import norvevia.exch.request.SignStatusQuery;
import norvevia.exch.request.TransferQuery;
import norvevia.exch.request.DealQuery;
import norvevia.exch.request.TransferRequest;
import norvevia.exch.request.PositionQuery;
import norvevia.exch.request.TransferRecordQuery;
import norvevia.exch.request.ChangePasswordRequest2;
import norvevia.exch.request.SignRequest;
import norvevia.exch.request.HoldingsQueryRequest;
import norvevia.exch.request.LoginAuthRequest;
import norvevia.exch.request.CapitalFlowQuery;
import norvevia.exch.request.CapitalAccountQuery;
import norvevia.exch.request.EntrustQuery2;
import norvevia.exch.request.StockAccountRequest;
import norvevia.exch.request.StockCodeList;
import norvevia.exch.request.FundTransferRequest2;
import norvevia.exch.request.DealRecordsQuery;
import norvevia.exch.request.EntrustRecordsQuery;

public abstract class BaseMessage
{
    /**
     * Compared with the second header field in parseResponse, and also decides which server errors
     * raise hasError and whether the body is decompressed.
     */
    public int commandType;
    public int protocolVersion = 1;
    /**
     * Third header field of the last parsed response; non-zero means the body carries error text
     * instead of data.
     */
    public int resCode;
    public String errMsg = null;
    /**
     * Set only by parseResponse: true for a non-zero resCode unless commandType is one of seven
     * listed commands.
     */
    public boolean hasError = false;
    public String mktType;
    public String deptNo;
    public String acnt;
    public String pswd;
    /**
     * Defaults to "1" and is sent as StkType only for the request types that include that key in
     * buildJson.
     */
    public String stkType = "1";
    public String extraInfo;
    public String sessionId;
    public String stkAcnt;
    /**
     * Local failures found by parseResponse (bad or mismatched header, decompression error), with
     * the message in clientErrMsg; server errors use errMsg and hasError instead.
     */
    public boolean clientError = false;
    public String clientErrMsg;
    public RequestType2 requestType = RequestType2.otherRequestType;

    /**
     * Reads the first UTF-8 line and closes both the reader and the given stream. Returns null at
     * end of stream, or "" if reading throws before a line is read.
     */
    public static String readLine(DataInputStream in)
    {
        String line = "";
        BufferedReader bufferedReader;
        try
        {
            bufferedReader = new BufferedReader(new InputStreamReader(in,"utf-8"));
            line = bufferedReader.readLine();
            bufferedReader.close();
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            try
            {
                in.close();
            }
            catch (IOException e1)
            {
            	
            }
        }
        return line;
    }

    /**
     * The argument only decides which keys are written; every value comes from this object's
     * fields or from AppSettings. On JSONException the object is returned with whatever keys were
     * put before the failure.
     */
    public final JSONObject buildJson(BaseMessage basemessage)
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("PhoneNum", TradeConstants.phoneNumber);
            jsonobject.put("PhoneID", "2000");
            // A StockCodeList request carries only PhoneNum and PhoneID.
            if (!(basemessage instanceof StockCodeList))
            {
                jsonobject.put("MktType", mktType);
                // LoginAcnt is filled from the stored loginUrl setting, not from this object's
                // acnt field.
                jsonobject.put("LoginAcnt", AppSettings.getInstance().loginUrl);
                jsonobject.put("Pswd", pswd);
                if (basemessage instanceof LoginAuthRequest)
                {
                    // Login is the only type whose DeptNo comes from departId; every other type
                    // that sends DeptNo takes it from loginDeptNo.
                    jsonobject.put("DeptNo", AppSettings.getInstance().departId);
                }
                else if ((basemessage instanceof BankTransferRequest) || (basemessage instanceof TransferRecordQuery)
                        || (basemessage instanceof TransferInRequest) || (basemessage instanceof PositionQuery)
                        || (basemessage instanceof SellableQtyQuery) || (basemessage instanceof EntrustQuery)
                        || (basemessage instanceof EntrustQuery2) || (basemessage instanceof EntrustRecordsQuery)
                        || (basemessage instanceof DealQuery) || (basemessage instanceof DealRecordsQuery)
                        || (basemessage instanceof TransferRequest) || (basemessage instanceof FundTransferRequest2)
                        || (basemessage instanceof TransferQuery) || (basemessage instanceof CapitalAccountQuery)
                        || (basemessage instanceof AssetSummaryQuery) || (basemessage instanceof HoldingsQueryRequest)
                        || (basemessage instanceof StockAccountRequest) || (basemessage instanceof EntrustRequest))
                {
                    jsonobject.put("DeptNo", AppSettings.getInstance().loginDeptNo);
                    jsonobject.put("Acnt", acnt);
                }
                else if ((basemessage instanceof SignRequest) || (basemessage instanceof SignStatusQuery)
                        || (basemessage instanceof ChangePasswordRequest2))
                {
                    jsonobject.put("DeptNo", AppSettings.getInstance().loginDeptNo);
                    jsonobject.put("Acnt", acnt);
                    jsonobject.put("StkType", stkType);
                }
                else if ((basemessage instanceof CapitalFlowQuery) || (basemessage instanceof DealRecordRequest))
                {
                    jsonobject.put("DeptNo", AppSettings.getInstance().loginDeptNo);
                    jsonobject.put("Acnt", acnt);
                    jsonobject.put("StkAcnt", stkAcnt);
                }
                else if(!(basemessage instanceof FundQuery)){
                	jsonobject.put("DeptNo", AppSettings.getInstance().loginDeptNo);
                    jsonobject.put("Acnt", acnt);
                    jsonobject.put("StkType", stkType);
                    jsonobject.put("StkAcnt", stkAcnt);
                    jsonobject.put("StkCode", AppSettings.getInstance().currentStockCode);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonobject;
    }

    public abstract void writeBody(DataOutputStream dataoutputstream) throws IOException, JSONException;

    /**
     * Gets the decompressed body for a successful response, or the raw stream after the header
     * when commandType is 904; it is never called when resCode is non-zero or a header check
     * fails.
     */
    public abstract void readBody(DataInputStream datainputstream) throws IOException, ParserConfigurationException,
            JSONException, SAXException, XmlPullParserException;

    /**
     * Response layout: four-byte decimal text fields for timestamp, command type and result code,
     * then 32 reserved bytes, then the body. Only the first length bytes are read. A header
     * mismatch sets clientError and returns without calling readBody.
     */
    public final void parseResponse(byte[] response, int length, int expectedTimestamp)
    {
        try
        {
            DataInputStream datainputstream;
            // Limits reading to the first length bytes, so any unused tail of a larger receive
            // buffer is ignored.
            datainputstream = new DataInputStream(new ByteArrayInputStream(response, 0, length));
            ByteArrayOutputStream byteArrayOutputStream;
            String timestampText;
            int timestamp;
            String headerField;
            ByteArrayInputStream bytearrayinputstream;
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The first four bytes hold the timestamp as decimal text; text that does not parse
            // sets clientError with the exception message and stops here.
            timestampText = StreamIo.readString(datainputstream, 4, false);
            try
            {
                timestamp = Integer.parseInt(timestampText);
            }
            catch (Exception exception)
            {
                clientError = true;
                clientErrMsg = exception.getMessage();
                exception.printStackTrace();
                return;
            }
            // Leading zeros parse away, so the field "0017" becomes 17 and matches
            // expectedTimestamp 17. Any other value means the response does not answer this
            // request, and parsing stops.
            if (timestamp != expectedTimestamp)
            {
                Log.i("info","timeStamp"+timestamp+"-"+expectedTimestamp);
                clientError = true;
                clientErrMsg = "Client时间戳命令类型校验错误";
                return ;
            }
            headerField = StreamIo.readString(datainputstream, 4, false);
            // Cleared only after the timestamp has matched, so a message reused for another
            // response does not keep an earlier failure.
            clientErrMsg = null;
            clientError = false;
            int responseCommandType;
            try
            {
                responseCommandType = Integer.parseInt(headerField);
            }
            catch (Exception exception1)
            {
                clientError = true;
                clientErrMsg = exception1.getMessage();
                exception1.printStackTrace();
                return ;
            }
            // Rejects a response whose command field differs from this message's command, even
            // when the timestamp matched.
            if (responseCommandType != commandType)
            {
                clientError = true;
                clientErrMsg = "Client命令类型校验错误";
                return ;
            }
            headerField = StreamIo.readString(datainputstream, 4, false);
            try
            {
                // The result code must parse as an integer, or parsing stops with clientError set.
                resCode = Integer.parseInt(headerField);
            }
            catch (Exception exception2)
            {
                clientError = true;
                clientErrMsg = "Client应答码校验错误";
                exception2.printStackTrace();
                return ;
            }
            // 跳过32字节的保留头
            StreamIo.readString(datainputstream, 32, false);
            // Server-error state is reset on every parse that gets past the header, so only the
            // current response decides it.
            this.errMsg=null;
            this.hasError = false;
            String resCodeText = "resCode:" + resCode;
            if (resCode != 0)
            {
                // A non-zero code means the rest of the stream is error text; readBody is not
                // called in this branch.
                errMsg = StreamIo.readString(datainputstream, datainputstream.available(), true);
                // For command 1309 a failure also sets the shared keepAlive setting to true.
                if (commandType == 1309)
                {
                    AppSettings.getInstance().keepAlive = true;
                }
                // For these seven commands the error text is kept in errMsg, but hasError stays
                // false, so callers that only test hasError treat the reply as a success.
                if ((commandType == 1201) || (commandType == 1103) || (commandType == 1104)
                        || (commandType == 1302) || (commandType == 1301) || (commandType == 1304)
                        || (commandType == 1303)){
                	hasError = false;
                }else{
                	hasError = true;
                }
                System.out.println("m_strErrMsg:" + errMsg);
            }
            else if(commandType != 904)
            {
                // Layout of a successful compressed body: four size bytes, five LZMA property
                // bytes, then the compressed stream.
                try
                {
                	// The four size bytes are big-endian; for example 00 00 01 00 gives 0x100, so
                	// outSize is 256.
                	byte[] properties = new byte[4];
                	for (int k1 = 0; k1 < properties.length; k1++) {
                		properties[k1] = (byte)datainputstream.read();
                	}
                	
                	// 解压后的长度，大端序
                	long outSize = properties[3] & 0xFF | (properties[2] & 0xFF) << 8 | (properties[1] & 0xFF) << 16
                	        | (properties[0] & 0xFF) << 24;
                	System.out.println("outsize:" + outSize);
                	
                	// The next five bytes are the LZMA decoder properties; if SetDecoderProperties
                	// returns false, the stream is rejected.
                	byte[] decodeProperties = new byte[5];
                	for (int i2 = 0; i2 < decodeProperties.length; i2++) {
                		decodeProperties[i2]=(byte)datainputstream.read();
                		System.out.println("properties[i]:" + decodeProperties[i2]);
                	}
                	
                	Decoder decoder2 = new Decoder();
                	if (!decoder2.SetDecoderProperties(decodeProperties)) {
                		throw new Exception("Incorrect stream properties");
                	}
                	
                	// Decodes the remaining input into byteArrayOutputStream until outSize bytes
                	// are produced; a false result is turned into an exception.
                	if (!decoder2.Code(datainputstream, byteArrayOutputStream, outSize)) {
                		throw new Exception("Error in data stream");
                	}
                    
                    bytearrayinputstream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                }
                catch (Exception exception3)
                {
                    // Any failure while reading or decoding marks a client error and returns
                    // before readBody; the finally block still closes both streams.
                    exception3.printStackTrace();
                    bytearrayinputstream = null;
                    clientError = true;
                    clientErrMsg = exception3.getMessage();
                    return ;
                }
                finally 
                {
                    // Runs on success too; closing the source is harmless because readBody reads
                    // from the in-memory copy made just above.
                    byteArrayOutputStream.close();
                    datainputstream.close();
                }
                // Called outside the inner try, so an exception from readBody reaches the outer
                // catch instead of setting clientError.
                readBody(new DataInputStream(bytearrayinputstream));
                bytearrayinputstream.close();
            }
            else
            {
                // Command 904 is the one successful response read without decompression, straight
                // from the stream after the header.
                readBody(datainputstream);
                datainputstream.close();
            }
        }
        catch (Throwable throwable)
        {
            // Rethrows anything, checked exceptions from readBody included, unchanged and without
            // declaring it on parseResponse.
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常而原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        // Generic erasure makes the cast unchecked, so the compiler accepts throwing a checked
        // Throwable here. The RuntimeException return type lets callers write "throw
        // sneakyThrow(...)".
        throw (T) throwable;
    }
}
