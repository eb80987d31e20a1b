/*
 * Jumps the group list to the group whose label the picker reports, and shows that group's name in
 * an overlay text.
 */
package norvevia.exch.ui;

import android.view.View;
import norvevia.myview.StringListener;

final class DepartSearchListener implements StringListener {
    private DepartSelectActiv activity;

    DepartSearchListener(DepartSelectActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String label) {
        // Labels not found in groupIndex are ignored.
        if (this.activity.groupIndex.get(label) != null) {
            int groupPosition = (Integer) this.activity.groupIndex.get(label);
            this.activity.groupList.setSelectedGroup(groupPosition);
            this.activity.overlayText.setText(this.activity.groupNames[groupPosition]);
            this.activity.overlayText.setVisibility(View.VISIBLE);
            // Removing the pending callback first means repeated picks restart the 1500 ms delay
            // instead of queueing several runs.
            this.activity.handler.removeCallbacks(this.activity.listenerHelper);
            this.activity.handler.postDelayed(this.activity.listenerHelper, 1500L);
        }
    }
}
