/*
 * Shows a list of maps as rows with one image and up to five texts, and reuses row views through a
 * MessageViewHolder kept in each view's tag. The child views are found by resource name through
 * MainActivity.getResourceId. fromKeys is read by position: key 0 holds the image as a string,
 * keys 1 to 4 hold texts, and key 5 holds a flag. Each bound row is then handed to the
 * ThemeStyleHolder, which getBinder exposes.
 */
package norvevia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.account.ThemeStyleHolder;

import java.util.List;
import java.util.Map;

import norvevia.skin.MainActivity;

public final class MapListAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private int[] toIds;
	private List data;
	private String[] fromKeys;
	private int layoutRes;
	private ThemeStyleHolder binder=null;
	/**
	 * from must list at least six keys, in the order getView reads them. data is kept by
	 * reference, so callers that change it must notify the adapter themselves.
	 */
	public MapListAdapter(Context context, List data, int resource,String[] from, int[] to) {
		binder=new ThemeStyleHolder();
		this.toIds = to;
		this.data=data;
		this.layoutRes = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fromKeys = from;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		// Child lookups run only when a new view is inflated; recycled views reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new MessageViewHolder(this);
			convertView = this.inflater.inflate(layoutRes, null);
			holder.stateView = (ImageView)convertView.findViewById(MainActivity.getResourceId(
					"xct_lthj_id_accmanager2_currentacc_iview_qsspash", "id"));
			holder.titleView = (TextView)convertView.findViewById(MainActivity.getResourceId(
					"xct_lthj_id_accmanager2_currentacc_tview_accname", "id"));
			holder.timeView = (TextView)convertView.findViewById(MainActivity.getResourceId(
					"xct_lthj_id_accmanager2_currentacc_tview_acctype", "id"));
			holder.summaryView = (TextView)convertView.findViewById(MainActivity.getResourceId(
					"xct_lthj_id_accmanager2_currentacc_tview_accNO", "id"));
			holder.badgeView = (TextView)convertView.findViewById(MainActivity.getResourceId(
					"xct_lthj_id_accmanager2_currentacc_lview_item_time", "id"));
			holder.moreView=(TextView)convertView.findViewById(MainActivity.getResourceId(
					"xct_lthj_id_accmanager2_currentacc_tview_logintype", "id"));
			
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		Map map = (Map)getItem(position);
		
		// the image is stored as ISO-8859-1 encoded bytes
		String str= (String) map.get(fromKeys[0]);
		try{
			if(str!=null&&!"".equals(str)){
				// ISO-8859-1 turns each char from U+0000 to U+00FF into the single byte of the
				// same value, for example U+00FF into 0xFF, so bytes stored this way come back
				// unchanged.
				byte[] bs=str.getBytes("ISO-8859-1");
				// decodeByteArray returns null when the bytes are not an image, and that clears
				// the view. A null or empty string leaves the current image in place.
				Bitmap map2=BitmapFactory.decodeByteArray(bs, 0, bs.length);
				holder.stateView.setImageBitmap(map2);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		holder.titleView.setText((CharSequence) map.get(fromKeys[1]));
		holder.timeView.setText((CharSequence) map.get(fromKeys[2]));
		holder.summaryView.setText((CharSequence) map.get(fromKeys[3]));
		holder.badgeView.setText((CharSequence) map.get(fromKeys[4]));
		String isCredit=(String) map.get(fromKeys[5]);
		// Only the exact string "1" shows moreView with the fixed label. Any other value, null
		// included, sets it to GONE, so it takes no space.
		if("1".equals(isCredit)){
			holder.moreView.setText("\u878d\u8d44\u878d\u5238");
			holder.moreView.setVisibility(View.VISIBLE);
		}else{
			holder.moreView.setVisibility(View.GONE);
		}
		binder.applyStyles(convertView);
		return convertView;
	}
	public final ThemeStyleHolder getBinder() {
		return binder;
	}
	
}
