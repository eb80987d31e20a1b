/*
 * Forwards the tapped row's position to the activity's item selection, with no filtering or bounds
 * check of its own.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView的条目点击事件监听器,用于二级营业部选择
 */
final class DepartItemClickListener2 implements AdapterView.OnItemClickListener {
    private DepartSelectActiv activity;

    DepartItemClickListener2(DepartSelectActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        this.activity.selectItem(position);
    }
}
