/*
 * Polls a news column and caches new items. writeBody posts an XML query, and readBody pulls each
 * section element of the XML reply into a map in sections. While enabled, readBody sorts them
 * newest first and keeps those newer than the version time stored in MessageInfoStore. It saves
 * those items, advances the stored time and posts a delayed notice carrying the count to the
 * handler. The updateTime field, read through parseTime, drives the sorting, the filtering and the
 * stored version. The Context given to the constructor is only used to open the store, which is
 * created on the first non-empty reply.
 */
package norvevia.exch.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.norvevia.account.DataPacket;
import com.norvevia.account.MessageInfoStore;


/**
 * 资讯请求类
 */
public final class NewsRequest extends DataPacket
{
    public NewsRequest(Context context)
    {
        commandType = 1404;
        this.context = context;
    }

    /**
     * Null or empty asks for the first page of the column; any other value is sent as the infoId
     * of a single-item query with select 3.
     */
    public String infoId = null;

    Context context;

    /**
     * Converts text in yyyy-MM-dd kk:mm:ss form to epoch milliseconds, where kk is the 1 to 24
     * hour. Text that does not parse gives 0, so such items sort as the oldest.
     */
    private static long parseTime(String time)
    {
        // A new formatter on each call, using the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date d1 = null;
        try
        {
            d1 = sdf.parse(time);
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        return d1 == null ? 0 : d1.getTime();
    }

    /**
     * Returns a new list holding only the items whose updateTime is strictly later than strime, in
     * input order. An item with exactly the cutoff time is dropped, and a null or empty input
     * gives an empty list.
     */
    private ArrayList filterNewer(ArrayList<HashMap<String, Object>> mList, String strime)
    {
        ArrayList<HashMap<String, Object>> mNewarray = new ArrayList();

        long time = parseTime(strime);

        if(mList != null && mList.size() > 0)
        {
            int SIZE = mList.size();

            for(int i = 0; i < SIZE; i++)
            {
                // fieldNames[8] is updateTime.
                long newsTime = parseTime((String)mList.get(i).get(fieldNames[8]));
                if(newsTime > time)
                {
                    mNewarray.add((HashMap)mList.get(i));
                }
            }
        }

        return mNewarray;

    }

    /**
     * Sorts in place, newest updateTime first. For each position x it walks the earlier positions
     * and swaps whenever the earlier item is older, carrying the item at x into the already sorted
     * prefix. For example, times 1, 3, 2 become 3, 1, 2 at x=1 and then 3, 2, 1 at x=2. Each
     * comparison reparses both times.
     */
    private void sortByDate(ArrayList mList)
    {
        int SIZE = mList.size();

        for(int x = 0; x < SIZE; x++)
        {
            for(int j = 0; j < x; j++)
            {
                long front = parseTime((String)((HashMap)mList.get(j)).get(fieldNames[8]));
                long next = parseTime((String)((HashMap)mList.get(x)).get(fieldNames[8]));
                if(front < next)
                {
                    HashMap temp = (HashMap)mList.get(x);
                    mList.set(x, mList.get(j));
                    mList.set(j, temp);
                }
            }
        }

        System.out.println();
    }

    @Override
    public void execute()
    {
        // The XML body is posted as it is: not in the URL and not encrypted.
        setDataInUrl(false);
        setEncrypted(false);
        String url = "http://203.0.113.10/gateway/post.do";
        setName(url);
    }

    @Override
    public void readBody(DataInputStream in) throws IOException, XmlPullParserException
    {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();

        // The reply is decoded as UTF-8.
        xpp.setInput(in, "utf-8");
        int evtType = xpp.getEventType();
        String temp = "";
        HashMap<String, Object> map = null;
        while(evtType != XmlPullParser.END_DOCUMENT)
        {
            switch(evtType)
            {
            case XmlPullParser.START_DOCUMENT:
                // sections is replaced on each reply, so earlier results are dropped even when
                // this reply is empty.
                sections = new ArrayList();
                break;
            case XmlPullParser.START_TAG:
                // temp remembers the open tag so that the following TEXT event knows which field
                // its text belongs to.
                temp = xpp.getName();
                if("section".equalsIgnoreCase(temp))
                {
                    // A new map for each section; text seen before the first section has no map
                    // and is ignored.
                    map = new HashMap();
                }
                break;
            case XmlPullParser.TEXT:
                String text = xpp.getText();
                if(map != null)
                {
                    // Tag names match case-insensitively but are stored under the spelling in
                    // fieldNames, so later lookups through fieldNames work whatever casing the
                    // reply uses.
                    if(fieldNames[0].equalsIgnoreCase(temp))
                    {
                        map.put(fieldNames[0], text);
                    }
                    else if(fieldNames[1].equalsIgnoreCase(temp))
                    {
                        map.put(fieldNames[1], text);
                    }
                    else if(fieldNames[2].equalsIgnoreCase(temp))
                    {
                        map.put(fieldNames[2], text);
                    }
                    else if(fieldNames[3].equalsIgnoreCase(temp))
                    {
                        map.put(fieldNames[3], text);
                    }
                    else if(fieldNames[4].equalsIgnoreCase(temp))
                    {
                        map.put(fieldNames[4], text);
                    }
                    else if(fieldNames[5].equalsIgnoreCase(temp))
                    {
                        map.put(fieldNames[5], text);
                    }
                    else if(fieldNames[6].equalsIgnoreCase(temp))
                    {
                        map.put(fieldNames[6], text);
                    }
                    else if(fieldNames[7].equalsIgnoreCase(temp))
                    {
                        map.put(fieldNames[7], text);
                    }
                    else if(fieldNames[8].equalsIgnoreCase(temp))
                    {
                        map.put(fieldNames[8], text);
                    }
                    else if(fieldNames[9].equalsIgnoreCase(temp))
                    {
                        // A count element also marks the item unread by setting isRead to "0"; an
                        // item without count gets no isRead entry.
                        map.put(fieldNames[9], text);
                        map.put(fieldNames[10], "0");
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                // Clearing temp stops whitespace text between elements from being stored under the
                // tag that just closed.
                temp = "";
                String tag = xpp.getName();
                if("section".equalsIgnoreCase(tag))
                {
                    // The map is added when the section closes, after all its fields have been
                    // read.
                    sections.add(map);
                }
                break;
            default:
                break;
            }//switch
            evtType = xpp.next();
        }//while

        in.close();

        if(sections.size() > 0)
        {
            // The store is opened on first need and reused by later replies on the same object.
            if(cache == null)
            {
                cache = new MessageInfoStore(context);
            }

            // With enabled false, sections keeps every parsed item in reply order, and nothing is
            // cached or announced.
            if(enabled)
            {

                sortByDate(sections);

                // The stored version is the updateTime of the newest item saved so far; null means
                // nothing has been stored yet.
                String oldTime = cache.getVersion();

                String newTime = "";
                String type = "";

                // On the first run, type 1 keeps everything and saves the newest time as the
                // version. Later runs use type 2 only when the newest item is strictly newer than
                // the stored time; otherwise nothing is saved or sent.
                if(oldTime == null)
                {
                    type = "1";
                    newTime = (String)((HashMap)sections.get(0)).get(fieldNames[8]);
                }
                else
                {
                    newTime = (String)((HashMap)sections.get(0)).get(fieldNames[8]);

                    if(parseTime(newTime) > parseTime(oldTime))
                    {
                        type = "2";
                    }
                    else
                    {
                        newTime = type = "";
                    }
                }

                if(!"".equals(type))
                {
                    if(oldTime != null && !"".equals(oldTime))
                    {
                        // sections is replaced by the filtered list, so callers that read it
                        // afterwards see only the new items; on the first run nothing is filtered
                        // out.
                        sections = filterNewer(sections, oldTime);
                    }

                    if(sections.size() > 0)
                    {
                        // 发送消息通知
                        Message msg = new Message();
                        // what carries the number of new items. The notice reaches the handler
                        // after 10000 ms, and the items are then inserted into the store.
                        msg.what = sections.size();
                        handler.sendMessageDelayed(msg, 10000);
                        cache.insertInfos(sections);
                    }

                    // Type 1 creates the version record and type 2 updates it. In both cases the
                    // version becomes the newest updateTime in this reply.
                    if("1".equals(type))
                    {
                        cache.saveVersion(newTime);
                    }
                    else if("2".equals(type))
                    {
                        cache.updateVersion(newTime);
                    }
                }
            }
        }

    }//readBody

    @Override
    public void writeBody(DataOutputStream out) throws IOException
    {
        StringBuffer buffer = new StringBuffer();
        buffer
            .append("<?xml version='1.0' encoding='utf-8'?>");

        // The two bodies differ only in infoId, pageIndex and select. A list query uses infoId 0,
        // page 1 and select 2, while a single-item query uses the given infoId, page 0 and select
        // 3. Template 621, column 1284 and page size 10 are fixed in both.
        if(TextUtils.isEmpty(infoId))
        {
            buffer
                .append("<request>")
                    .append("<templateId>")
                    .append("621")
                    .append("</templateId>")
                    .append("<sign>")
                        .append("0")
                    .append("</sign>")
                    .append("<infoId>")
                        .append("0")
                    .append("</infoId>")
                    .append("<columnId>")
                        .append("1284")
                    .append("</columnId>")
                    .append("<keyword>")
                        .append("0")
                    .append("</keyword>")
                    .append("<pageIndex>")
                        .append("1")
                    .append("</pageIndex>")
                    .append("<pageSize>")
                        .append("10")
                    .append("</pageSize>")
                    .append("<select>")
                        .append("2")
                    .append("</select>")
                .append("</request>");
        }
        else
        {
            buffer
                .append("<request>")
                .append("<templateId>")
                    .append("621")
                .append("</templateId>")
                .append("<sign>")
                    .append("0")
                .append("</sign>")
                .append("<infoId>")
                    .append(infoId)
                .append("</infoId>")
                .append("<columnId>")
                    .append("1284")
                .append("</columnId>")
                .append("<keyword>")
                    .append("0")
                .append("</keyword>")
                .append("<pageIndex>")
                    .append("0")
                .append("</pageIndex>")
                .append("<pageSize>")
                    .append("10")
                .append("</pageSize>")
                .append("<select>")
                    .append("3")
                .append("</select>")
            .append("</request>");
        }

        out.write(buffer.toString().getBytes());
    }//writeBody

    /**
     * Each name is both the XML tag to match and the map key, and the index matters: 8
     * (updateTime) is used for all time handling, and 9 (count) and 10 (isRead) are set together.
     */
    private String[] fieldNames = {
        "sequence", "templateId", "sign", "infoId", "columnId",
        "title", "content", "keyword", "updateTime", "count", "isRead"
    };

    public ArrayList sections;

    private MessageInfoStore cache;

    /**
     * Public switch for the sort, filter, cache and notice steps in readBody; parsing into
     * sections happens either way.
     */
    public boolean enabled = true;

    /**
     * Holds this request, and receives the delayed new-item notice from readBody.
     */
    private Handler handler = new MessageNoticeHandler(this);
}
