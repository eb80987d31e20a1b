/*
 * Message with command type 0x388 whose reply is a record count followed by UTF-8 text of
 * "|"-separated records. readBody turns each record into a "type|descr|market|" string in codes,
 * where market is the first piece of the third field split at ':'. A single record is parsed from
 * the whole text, while several records are split at "\r\n". count is then lowered by the passes
 * that found no line break, and on any parse error it falls back to the number of records
 * collected so far. writeBody sends no body.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import com.norvevia.account.StreamIo;
import com.norvevia.account.TextUtil;
import norvevia.BaseMessage;

public final class StockCodeList extends BaseMessage {
    public int count;
    public Vector<String> codes;

    public StockCodeList() {
        this.commandType = 0x388;
    }

    @Override
    public final void readBody(DataInputStream input) {
        try {
            // 读出记录条数
            this.count = input.readInt();
            // Reads what the stream reports as available minus 16 (2 + 14) bytes, so the last 16
            // bytes are not treated as record text; for example, 116 available bytes yield 100
            // bytes of text.
            int len = input.available() - 2 - 14;
            byte[] data = StreamIo.readBytes(input, len);
            String message = new String(data, "UTF-8");
            // 存放代码数据
            codes = new Vector<String>();
            // 没有取到换行的无效记录数
            int count1 = 0;
            for (int i = 0; i < count; i++) {
                // A single record needs no "\r\n"; each field is cut at the next '|'.
                if (count == 1) {
                    message = message.substring(0, message
                            .length());
                    String stockType = "";
                    String stockDescr = "";
                    String market = "";
                    int offset = 0;
                    if (message != null && !"".equals(message)) {
                        // If a '|' is missing, indexOf gives -1 and substring(0, -1) throws, which
                        // sends control to the catch.
                        offset = message.indexOf("|");
                        stockType = message.substring(0, offset);
                    }
                    message = message.substring(offset + 1);
                    if (message != null && !"".equals(message)) {
                        offset = message.indexOf("|");
                        stockDescr = message.substring(0, offset);
                    }
                    message = message.substring(offset + 1);

                    if (message != null && !"".equals(message)) {
                        offset = message.indexOf("|");
                        String usdegMarket = message.substring(0, offset);
                        Vector tVe = (Vector) TextUtil.splitByChar(usdegMarket,
                                ':');
                        market = (String) tVe.elementAt(0);

                    }
                    // 加入list
                    codes.addElement(stockType + "|" + stockDescr + "|" + market
                            + "|");
                } else {
                    //取到换行后的记录，如果没有即返回-1
                    int position = message.indexOf("\r\n");
                    //如果末尾还有换行，说明已经取到一条数据
                    if (position != -1) {
                        //截取出一条记录
                        String node = message.substring(0, position);
                        String stockType = "";
                        String stockDescr = "";
                        String market = "";
                        //截取出类型
                        int offset = node.indexOf("|");
                        stockType = node.substring(0, offset);
                        node = node.substring(offset + 1);
                        //截取出描述
                        offset = node.indexOf("|");
                        stockDescr = node.substring(0, offset);
                        node = node.substring(offset + 1);
                        //截取出代码对应市场
                        offset = node.indexOf("|");
                        String usdegMarket = node.substring(0, offset);
                        Vector<String> tVe = TextUtil.splitByChar(usdegMarket,
                                ':');
                        market = tVe.elementAt(0);
                        // 加入list
                        codes.addElement(stockType + "|" + stockDescr + "|"
                                + market + "|");
                        //截取剩余的记录
                        message = message.substring(position + 2);

                    } else {
                        // 没有取到则记录无效消息
                        count1++;
                    }
                }
            }
            // count is lowered by the passes that found no "\r\n"; for example, count 3 with only
            // two terminated records gives 2, and a final record with no "\r\n" after it is
            // dropped.
            count -= count1;
        } catch (Exception e) {
            e.printStackTrace();
            // codes is still null if the failure came before it was created, such as readInt at
            // end of stream, which gives 0.
            count = codes == null ? 0 : codes.size();
        }
    }

    @Override
    public final void writeBody(DataOutputStream output) {
    }
}
