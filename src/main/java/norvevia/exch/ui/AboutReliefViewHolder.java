/*
 * Holds the label, value and hint text views of one row, together with the owning activity.
 */
package norvevia.exch.ui;

import android.widget.TextView;

final class AboutReliefViewHolder {
    public TextView labelView;
    public TextView valueView;
    public TextView hintView;
    private AboutReliefActiv activity;

    AboutReliefViewHolder(AboutReliefActiv activity) {
        this.activity = activity;
    }
}
