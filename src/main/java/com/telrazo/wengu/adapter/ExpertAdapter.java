/*
 * Turns a list of ExpertInfo objects into expert_item rows and reuses inflated rows through an
 * ImageItemHolder kept as each view's tag. The avatar URL is cut out of an HTML snippet and loaded
 * through the shared ImageLoader. Each row's invite button gets an InviteListener that opens
 * AskQuestion for that expert.
 */
package com.telrazo.wengu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.protocol.ExpertInfo;
import com.telrazo.stock.R;
import com.telrazo.stock.util.ImageLoader;

import java.util.List;

public final class ExpertAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private int layoutId;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Context context = null;
	/**
	 * This raw list must be non-null because getCount calls size on it, and getView casts each
	 * element to ExpertInfo.
	 */
	private List items = null;
	
	public ExpertAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
		this.layoutId = R.layout.expert_item;
		this.inflater = LayoutInflater.from(context);
		// init runs on the shared ImageLoader instance every time an adapter is constructed.
		this.imageLoader.init(context);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new ImageItemHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.expert_name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.inviteButton = (Button) convertView.findViewById(R.id.invite);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.summary = (TextView) convertView.findViewById(R.id.summary);
			convertView.setTag(holder); 
		} else {
			holder = (ImageItemHolder) convertView.getTag(); 
		}
		ExpertInfo item = (ExpertInfo) items.get(position);
		holder.title.setText(item.name);
		holder.count.setText(item.count + "" + item.countSuffix);
		holder.subtitle.setText(item.subtitle);
		holder.summary.setText(item.summary);
		// Only a URL starting with "http:" is loaded; otherwise holder.avatar is left empty.
		holder.avatar.setImageDrawable(null);
		if(item.avatarHtml != null && item.avatarHtml.length() > 0) {					
			String avatarUrl = "";
			try {
				// Cut the image URL out of the src="..." attribute that precedes onerror
				String html = item.avatarHtml;
				if (html != null && html.length() > 0) {
					int srcIndex = html.indexOf("src");
					int onerrorIndex = html.indexOf("onerror");
					if (srcIndex > 0 && srcIndex < onerrorIndex) {
						String srcAttribute = html.substring(srcIndex, onerrorIndex)
								.trim();
						avatarUrl = srcAttribute.substring(5, srcAttribute.length() - 1);
					}
				}
			} catch (Exception e) {
				avatarUrl = "";
			}
			if(avatarUrl != null && avatarUrl.startsWith("http:")) {
				imageLoader.display(avatarUrl, holder.avatar);
			}
		}
		// A new listener is set on every bind, so a recycled button always invites the expert
		// currently shown in that row.
		holder.inviteButton.setOnClickListener(new InviteListener(this, item));
		return convertView;
	}
}
