/*
 * List adapter for the help screen that renders each map in a list as a row with a group title and
 * an optional child text. Rows whose child is null or empty are drawn as disabled headers. Rows
 * with a child act as expandable items whose open state follows a boolean array indexed by
 * position. toggle flips one entry of that array and makes the list rebuild its rows.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import norvevia.skin.MainActivity;

final class HelpGroupAdapter extends BaseAdapter {
    private HelpActiv activity;
    private List data;
    private LayoutInflater inflater;
    /**
     * checked must be at least as long as data, because getView reads checked[position] for rows
     * with a child; the array is the caller's own, so flips here are visible to it.
     */
    private boolean[] checked;

    public HelpGroupAdapter(HelpActiv activity, Context context, List data, boolean[] checked) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.checked = checked;
    }

    public void toggle(int index) {
        checked[index] = !checked[index];
        // Invalidating the data set makes the list rebuild its rows, so getView applies the new
        // checked value.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpGroupViewHolder holder;
        // Each row is inflated once and its views are cached in a holder stored as the tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new HelpGroupViewHolder(activity);
            convertView = inflater.inflate(
                    MainActivity.getResourceId("xct_lthj_help_group", "layout"),
                    null);
            holder.groupText = (TextView) convertView.findViewById(
                    MainActivity.getResourceId("xct_lthj_items", "id"));
            holder.childText = (TextView) convertView.findViewById(
                    MainActivity.getResourceId("xct_lthj_desirableFundsText", "id"));
            holder.childContainer = (LinearLayout) convertView.findViewById(
                    MainActivity.getResourceId("xct_lthj_desirableFunds", "id"));
            convertView.setTag(holder);
        } else {
            holder = (HelpGroupViewHolder) convertView.getTag();
        }
        Map groupMap = (Map) data.get(position);
        holder.groupText.setText((CharSequence) groupMap.get("group"));
        // Null and empty child are treated alike: a map with only a group entry becomes a disabled
        // header.
        if ("".equals(groupMap.get("child"))
                || groupMap.get("child") == null) {
            // 非底层列表的数据展示
            convertView.setBackgroundResource(
                    MainActivity.getResourceId("xct_lthj_skin_background", "color"));
            holder.groupText.setEnabled(false);
            holder.childContainer.setVisibility(View.GONE);
        } else {
            // 底层列表的数据展示
            convertView.setBackgroundResource(
                    MainActivity.getResourceId("xct_lthj_edittext", "drawable"));
            holder.groupText.setText((CharSequence) groupMap.get("group"));
            holder.groupText.setEnabled(true);
            // Child text is set only when the row is expanded; a collapsed recycled row may keep
            // old text, but its container is hidden.
            if (checked[position]) {
                holder.childText.setText((CharSequence) groupMap.get("child"));
            }
            holder.childContainer.setVisibility(
                    checked[position] ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
