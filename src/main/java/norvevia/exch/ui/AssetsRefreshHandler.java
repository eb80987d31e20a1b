/*
 * Handler that makes every message, whatever its what or obj, trigger a fresh assets request on
 * MyAssetsActivity.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class AssetsRefreshHandler extends Handler {
    private MyAssetsActivity activity;

    AssetsRefreshHandler(MyAssetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.requestAssets();
    }
}
