/*
 * Copies the tapped department's name into the input field.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

public final class DepartItemClickListener implements AdapterView.OnItemClickListener
{
    private DepartSelectActiv activity;
    private List departSelect;

    public DepartItemClickListener(DepartSelectActiv departInfoActivity, List items) {
        this.activity =  departInfoActivity;
        this.departSelect = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row is looked up in the list passed at construction, not in the adapter, so that
        // list must match the adapter's order. Each entry is a map whose "items" value is the name
        // shown.
        this.activity.departNameInput.setText((CharSequence) ((Map) this.departSelect.get(position)).get("items"));
    }
}
