/*
 * List adapter that draws each product map of the selection activity as one row: name, code,
 * seven-day yield and income per ten thousand, pause labels for deposits and withdrawals, and an
 * arrow on the selected row. Rows are recycled through a ProductViewHolder stored in the view tag.
 * The activity supplies the data list, the view ids and the map keys, so the order of viewIds and
 * productNames must match the indexes used here.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import norvevia.skin.MainActivity;

final class IdleProductAdapter extends BaseAdapter
{
    /**
     * Source of products, viewIds, productNames, context and the selected position; read on every
     * getView call, so changes there show after the list redraws.
     */
    final IdleSelectProductActivity activity;

    IdleProductAdapter(IdleSelectProductActivity selectActivity)
    {
        activity = selectActivity;
    }

    public int getCount()
    {
        return activity.products.size();
    }

    public Object getItem(int position)
    {
        return activity.products.get(position);
    }

    public long getItemId(int position)
    {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ProductViewHolder holder;
        // A new row is inflated and its eleven views looked up once by viewIds[0] to viewIds[10];
        // a recycled row reuses the holder from its tag.
        if (convertView == null)
        {
            holder = new ProductViewHolder(activity);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(MainActivity.getResourceId("xct_lthj_idle_product_items", "layout"), null);
            holder.nameView = ((TextView) convertView.findViewById(activity.viewIds[0]));
            holder.codeView = ((TextView) convertView.findViewById(activity.viewIds[1]));
            holder.rateLabel = ((TextView) convertView.findViewById(activity.viewIds[2]));
            holder.rateValue = ((TextView) convertView.findViewById(activity.viewIds[3]));
            holder.incomeLabel = ((TextView) convertView.findViewById(activity.viewIds[4]));
            holder.incomeValue = ((TextView) convertView.findViewById(activity.viewIds[5]));
            holder.selectedArrow = ((ImageView) convertView.findViewById(activity.viewIds[6]));
            holder.depositStateView = ((TextView) convertView.findViewById(activity.viewIds[7]));
            holder.withdrawStateView = ((TextView) convertView.findViewById(activity.viewIds[8]));
            holder.dividerView = ((TextView) convertView.findViewById(activity.viewIds[9]));
            holder.dividerView2 = ((TextView) convertView.findViewById(activity.viewIds[10]));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ProductViewHolder) convertView.getTag();
        }
        // Keys used: productNames[1] name, [0] code, [2] yield, [3] income, [5] deposit state, [6]
        // withdraw state; the text values must be CharSequence or the cast fails.
        Map map = (Map) activity.products.get(position);
        holder.nameView.setText((CharSequence) map.get(activity.productNames[1]));
        holder.codeView.setText((CharSequence) map.get(activity.productNames[0]));
        holder.rateLabel.setText("七日年化收益率:");
        holder.rateValue.setText((CharSequence) map.get(activity.productNames[2]));
        holder.incomeLabel.setText("万元收益:");
        holder.incomeValue.setText((CharSequence) map.get(activity.productNames[3]));
        // Skin styles are applied on every bind, not only on inflate, so a recycled row picks up
        // the current skin.
        MainActivity.applySkinStyle(activity.context, holder.selectedArrow, "xct_lthj_screen_arrow",
                "drawable", 0);
        MainActivity.applySkinStyle(activity.context, holder.rateValue, "xct_lthj_color_font_red", "color", 1);
        MainActivity.applySkinStyle(activity.context, holder.dividerView, "xct_lthj_skin_color_lineColor2",
                "color", 0);
        MainActivity.applySkinStyle(activity.context, holder.dividerView2, "xct_lthj_skin_color_linewhite",
                "color", 0);
        String depositState = (String) map.get(activity.productNames[5]);
        String withdrawState = (String) map.get(activity.productNames[6]);
        // A state of "0" shows the paused label. Any other value,
        // including null, gives INVISIBLE, which keeps the row layout aligned.
        if ("0".equals(depositState))
        {
            holder.depositStateView.setVisibility(View.VISIBLE);
            holder.depositStateView.setText("暂停存入");
            MainActivity.applySkinStyle(activity.context, holder.depositStateView,
                    "xct_lthj_color_traderState_update_back_deep", "color", 0);
        }
        else
        {
            holder.depositStateView.setVisibility(View.INVISIBLE);
        }
        if ("0".equals(withdrawState))
        {
            holder.withdrawStateView.setVisibility(View.VISIBLE);
            holder.withdrawStateView.setText("暂停取出");
            MainActivity.applySkinStyle(activity.context, holder.withdrawStateView,
                    "xct_lthj_color_traderState_update_back_deep", "color", 0);
        }
        else
        {
            holder.withdrawStateView.setVisibility(View.INVISIBLE);
        }
        // Both branches set visibility because a recycled row may carry the arrow from the row it
        // showed before; only the row equal to activity.position shows it.
        if (activity.position == position)
        {
            holder.selectedArrow.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.selectedArrow.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
