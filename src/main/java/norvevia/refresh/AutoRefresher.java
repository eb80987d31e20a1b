/*
 * Schedules one delayed refresh at a time on a Handler bound to the constructing thread's looper.
 * setEnabled reads the interval in seconds from the quote refresh-rate setting, and schedule posts
 * a RefreshTask after that delay. The task calls the owner's onComplete and sets scheduled, so
 * later tasks do nothing until cancel clears it. suspend and resume flip the flag the dismiss
 * listeners check before re-enabling.
 */
package norvevia.refresh;

import android.os.Handler;

import com.norvevia.account.AppSettings;
import com.norvevia.account.Callback;

public final class AutoRefresher {
    private Handler handler;
    private Thread refreshThread;
    private boolean canRefresh;
    private int intervalSeconds;

    /**
     * Set when a RefreshTask fires and cleared by cancel; while it is true, posted tasks skip the
     * callback.
     */
    public boolean scheduled;
    public boolean enabled;
    public boolean active;

    Callback owner;

    public AutoRefresher(Callback owner) {
        super();
        this.handler = new Handler();
        this.scheduled = false;
        this.enabled = false;
        this.active = false;
        this.canRefresh = true;
        // -1 means no interval, so schedule posts nothing.
        this.intervalSeconds = -1;
        this.owner = owner;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            this.intervalSeconds = -1;
            // the interval is read from the leading digits of the refresh-rate setting
            String settingVal = AppSettings.getInstance().quoteRefreshRate;
            // Only the first two characters are parsed, so a setting beginning "15" gives 15
            // seconds; a leading non-digit leaves -1.
            if (settingVal.substring(0, 1).matches("\\d")) {
                this.intervalSeconds = Integer.parseInt(AppSettings.getInstance().quoteRefreshRate.substring(0, 2));
            }
        }
    }

    public final boolean isReadyToRefresh() {
        return this.canRefresh;
    }

    public final void suspend() {
        this.canRefresh = false;
    }

    public final void schedule() {
        // Removes any pending task first, so at most one refresh is waiting.
        this.handler.removeCallbacks(this.refreshThread);
        if (this.enabled && this.intervalSeconds != -1) {
            this.refreshThread = new RefreshTask(this);
            // Seconds are converted to milliseconds, e.g. 15 becomes a 15000 ms delay.
            this.handler.postDelayed(this.refreshThread, this.intervalSeconds * 1000);
        }
    }

    public final void cancel() {
        // Acts only after a task has fired; clearing the flag lets the next posted task call
        // onComplete again.
        if (this.scheduled) {
            this.scheduled = false;
            this.handler.removeCallbacks(this.refreshThread);
        }
    }

    public final void resume() {
        this.canRefresh = true;
    }
}
