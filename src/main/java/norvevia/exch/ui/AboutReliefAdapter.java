/*
 * Feeds a list view from a List of Maps. Each row is inflated once from a layout looked up by
 * name, and its three text views are cached in an AboutReliefViewHolder stored as the row's tag.
 * Recycled rows reuse that holder. Each Map's "group" text is split at its first comma into a
 * label and a value, and its "child" text fills the hint.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import norvevia.skin.MainActivity;

final class AboutReliefAdapter extends BaseAdapter {

    public AboutReliefAdapter(
            AboutReliefActiv aboutReliefActiv, Context context, List list) {
        this.aboutReliefActiv = aboutReliefActiv;
        mInflater = LayoutInflater.from(context);
        data = list;
    }

    @Override
    public final int getCount() {
        return data.size();
    }

    @Override
    public final Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position; getView reads the list
        // directly by position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AboutReliefViewHolder holder;
        if (convertView == null){
            holder = new AboutReliefViewHolder(aboutReliefActiv);
            convertView = mInflater.inflate(MainActivity.getResourceId("xct_lthj_hisvesions_items", "layout"), null);
            holder.labelView = (TextView) convertView.findViewById(MainActivity.getResourceId("xct_lthj_items", "id"));
            holder.valueView = (TextView) convertView.findViewById(MainActivity.getResourceId("xct_lthj_items1", "id"));
            holder.hintView = (TextView) convertView.findViewById(MainActivity.getResourceId("xct_lthj_about", "id"));
            convertView.setTag(holder);
        } else{
            holder = (AboutReliefViewHolder) convertView.getTag();
        }
        // The "group" text must contain a comma. "a,b" shows "a" and "b", while text without a
        // comma gives indexOf -1 and substring(0, -1) throws.
        String label = (String) ((Map) data.get(position)).get("group");
        holder.labelView.setText(label.substring(0, label.indexOf(",")));
        holder.valueView.setText(label.substring(label.indexOf(",") + 1));
        holder.hintView.setText((CharSequence) ((Map) data.get(position)).get("child"));
        return convertView;
    }

    private AboutReliefActiv aboutReliefActiv;

    private List data;

    private LayoutInflater mInflater;

}
