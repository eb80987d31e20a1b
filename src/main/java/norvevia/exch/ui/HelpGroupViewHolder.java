/*
 * Holder that caches a help row's group text, child text and child container so that
 * HelpGroupAdapter can reuse recycled rows.
 */
package norvevia.exch.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

final class HelpGroupViewHolder {
    private HelpActiv activity;
    public TextView groupText, childText;
    public LinearLayout childContainer;

    HelpGroupViewHolder(HelpActiv activity) {
        this.activity = activity;
    }
}
