/*
 * Drives the frame activity's login-location label through message codes. Codes 0 and 1 start a
 * location request and queue code 2. Code 2 reads the stored value for the current login address,
 * decrypts it and shows it with a first-login or last-login caption. Code 3 shows a ready-made
 * string, and codes 2 and 3 both copy the label into the shared selectedTitle.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Map;

import com.norvevia.account.AppSettings;
import com.norvevia.account.LocationRequester;
import com.norvevia.account.TradeCipher;
import com.norvevia.account.TradeConstants;

final class LoginInfoHandler extends Handler {
    private FrameActiv activity;
    /**
     * Replaced by a new requester each time code 0 or 1 arrives.
     */
    private LocationRequester locationClient;

    LoginInfoHandler(FrameActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void handleMessage(Message message) {
        Message followUp;
        switch (message.what) {
            case 0:
                // Code 2 is queued with obj "first" after a 10-second delay. The stored value is
                // therefore read 10 seconds after the request starts, and it is shown with the
                // first-login caption.
                this.locationClient = new LocationRequester(FrameActiv.instance);
                this.locationClient.startLocation();
                followUp = new Message();
                followUp.what = 2;
                followUp.obj = "first";
                this.activity.locationHandler.sendMessageDelayed(followUp, 10000);
                return;
            case 1:
                // Code 1 queues code 2 with no obj, before it starts the request, so the label
                // uses the last-login caption.
                followUp = new Message();
                followUp.what = 2;
                this.activity.locationHandler.sendMessage(followUp);
                this.locationClient = new LocationRequester(FrameActiv.instance);
                this.locationClient.startLocation();
                return;
            case 2:
                // Entries in the "location" preferences file are looked up by the encrypted login
                // URL. A missing entry gives null, which is then passed to decrypt. Logging the
                // map's size and keys changes nothing.
                SharedPreferences sharedPreferences = this.activity.getSharedPreferences("location", Context.MODE_PRIVATE);
                Map<String, ?> all = sharedPreferences.getAll();
                Log.i("info", "map:" + all.size());
                for (String str : all.keySet()) {
                    Log.i("info", "s" + str);
                }
                new TradeCipher();
                String string = sharedPreferences.getString(TradeCipher.encrypt(AppSettings.getInstance().loginUrl), null);
                Log.i("info", "PersistentInfo.getInstance().exchMoneyBillno" + AppSettings.getInstance().loginUrl);
                Log.i("info", "addr" + string);
                new TradeCipher();
                String decrypt = TradeCipher.decrypt(string);
                // Only an obj equal to "first" takes the first-login branch, which sets isFlagged.
                // A null or any other obj shows the last-login caption and clears isFlagged.
                if (message.obj == null || !"first".equals(message.obj)) {
                    this.activity.myassetsLocationView.setText("上次登录时间: " + decrypt);
                    TradeConstants.isFlagged = false;
                    TradeConstants.selectedTitle = "上次登录时间: " + decrypt;
                } else {
                    this.activity.myassetsLocationView.setText("您是首次登录: " + decrypt);
                    TradeConstants.isFlagged = true;
                    TradeConstants.selectedTitle = "您是首次登录: " + decrypt;
                }
                Log.i("info", "GlobalInfo.location " + TradeConstants.selectedTitle);
                return;
            case 3:
                // obj must be a String here, or the cast throws.
                this.activity.myassetsLocationView.setText((String) message.obj);
                TradeConstants.selectedTitle = (String) message.obj;
                return;
            default:
                return;
        }
    }
}
