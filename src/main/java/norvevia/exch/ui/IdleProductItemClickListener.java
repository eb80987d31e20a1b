/*
 * Item click handler on the idle product list. A tap is ignored while the pull-down offset is 10
 * or more. Otherwise it records the position in the adapter, redraws the list and finishes with
 * result code 100 and a position extra.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 闲置产品项点击监听器
final class IdleProductItemClickListener implements AdapterView.OnItemClickListener
{
    private IdleSelectProductActivity activity;

    IdleProductItemClickListener(IdleSelectProductActivity activ)
    {
        activity = activ;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(activity.pullDownView.getPullOffset() < 10)
        {
            ((IdleProductAdapter)activity.listView.getAdapter()).activity.position = position;

            ((IdleProductAdapter)activity.listView.getAdapter()).notifyDataSetInvalidated();

            Intent intent = new Intent();
            intent.putExtra("position", activity.position);
            // The caller must look for result code 100 to read the position extra.
            activity.setResult(100, intent);
            activity.finish();
        }
    }
}
