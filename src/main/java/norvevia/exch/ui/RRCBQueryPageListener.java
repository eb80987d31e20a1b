/*
 * Records the selected query tab. Then, 200 ms after each page change, it runs RRCBDelayRunnable
 * with this listener and the page index.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

final class RRCBQueryPageListener implements ViewPager.OnPageChangeListener {
    final RRCBQueryActivity activity;
    private ListView listView;

    RRCBQueryPageListener(RRCBQueryActivity activ) {
        this.activity = activ;
        this.listView = null;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        // Pages 0 and 1 become tabs 1 and 2; any other page leaves currentTab as it was.
        if (i == 0) {
            activity.currentTab = 1;
        } else if (i == 1) {
            activity.currentTab = 2;
        }
        // A new Handler binds to the calling thread's looper, which is the UI thread for pager
        // callbacks, so the delayed runnable runs there.
        new Handler().postDelayed(new RRCBDelayRunnable(this, i), 200);
    }
}
