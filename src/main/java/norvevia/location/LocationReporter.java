/*
 * Turns a location response into a login-location record. parseAddress reads content.addr.city
 * from the JSON and hands it, or an empty string, to saveAddress, then calls b() on the location
 * client. saveAddress timestamps the entry, stores it encrypted in the "location" preferences,
 * inserts an encrypted row through TraderMessageDao, and launches a LoginRequest2 carrying the
 * place and time via FrameActiv.instance. Exceptions are printed and not rethrown.
 */
package norvevia.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.b_2;
import com.app.task.RetryMode;
import com.norvevia.account.AccountStore2;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.TradeCipher;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.TraderMessageDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import norvevia.exch.request.LoginRequest2;
import norvevia.exch.ui.FrameActiv;

public final class LocationReporter {
    private Context context;
    private TraderMessageDao requester;
    private String cityKey = "city";
    private String responseBody;
    /**
     * Public so LocationListener can call b() on the same client this reporter created.
     */
    public b_2 locationClient = null;

    public LocationReporter(Context context) {
        super();
        this.context = context;
        this.locationClient = new b_2(this.context);
    }

    /**
     * Package-private; it is called by parseAddress and, with an empty string, by LocationListener
     * when the response is null.
     */
    final void saveAddress(String address) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor editor = this.context.getSharedPreferences("location", 0).edit();
        String weekFormat;
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String weekDay;

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so 1 gives 星期日 and 7 gives 星期六; any
        // other value keeps only the prefix.
        switch (week) {
            case 1:
                weekDay = "星期" + "日";
                break;
            case 2:
                weekDay = "星期" + "一";
                break;
            case 3:
                weekDay = "星期" + "二";
                break;
            case 4:
                weekDay = "星期" + "三";
                break;
            case 5:
                weekDay = "星期" + "四";
                break;
            case 6:
                weekDay = "星期" + "五";
                break;
            case 7:
                weekDay = "星期" + "六";
                break;
            default:
                weekDay = "星期";
        }

        weekFormat = weekDay;
        // An empty address is stored as 未知 ("unknown"), so every record names a place.
        if (address.equals("")) {
            address = "未知";
        }
        String formatDate = sdf.format(date);
        // The key is the encrypted login URL, so each call overwrites the previous entry for that
        // URL; the value is the time, four spaces, then the address.
        editor.putString(new TradeCipher().encrypt(AppSettings.getInstance().loginUrl), new TradeCipher().encrypt(formatDate + "    " + address));
        editor.commit();
        // The pattern has one space between the date and the time, so [0] is the date and [1] is
        // the time, which gets the weekday put before it.
        String[] dateStr = formatDate.split(" ");
        Object[] values = new Object[]{
                new TradeCipher().encrypt(AppSettings.getInstance().loginUrl),
                new TradeCipher().encrypt(dateStr[0]),
                new TradeCipher().encrypt(weekFormat + " " + dateStr[1]),
                new TradeCipher().encrypt(address)
        };
        // A failed database insert is only printed, so the server request below is still sent.
        try {
            this.requester = new TraderMessageDao(context);
            this.requester.insertLoginRecord(values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginRequest2 request = new LoginRequest2();
        request.loginPosition = address;
        request.loginTime = formatDate;
        TradeConstants.selectedTitle = address + " " + formatDate;
        try {
            // Uses the stored xctAcc account when the map exists; otherwise it falls back to the
            // phone number.
            Map map = new AccountStore2(this.context).getXctAccount();
            if (map != null) {
                request.xctId = (String) map.get("xctAcc");
            } else {
                request.xctId = TradeConstants.phoneNumber;
            }
            RequestLauncher.startRequest(this.context,
                    request,
                    FrameActiv.instance,
                    RetryMode.NEVER,
                    false
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"content":{"addr":{"city":...}}}, and a null or missing addr or city saves "". A
     * missing or non-object content throws, which the catch takes, so then nothing is saved and
     * b() is not called.
     */
    public final void parseAddress(String response) {
        try {
            this.responseBody = response;
            JSONObject json = new JSONObject(this.responseBody);
            JSONObject content = (JSONObject) json.get("content");
            if (!content.isNull("addr")) {
                JSONObject object = content.getJSONObject("addr");
                if (!object.isNull(this.cityKey)) {
                    String city = object.getString(this.cityKey);
                    this.saveAddress(city);
                } else {
                    this.saveAddress("");
                }
            } else {
                this.saveAddress("");
            }
            // b() runs only after a save has completed.
            this.locationClient.b();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
