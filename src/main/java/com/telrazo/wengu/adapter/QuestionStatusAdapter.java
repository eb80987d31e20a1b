/*
 * Lists QuestionItem entries as mytopic_item rows showing the question text, its time and a status
 * label, and reuses rows through a QuestionItemHolder kept as the view tag. The label comes from
 * the status code when one is present, and from the answer count otherwise.
 */
package com.telrazo.wengu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.protocol.QuestionItem;
import com.telrazo.stock.R;
import com.telrazo.stock.util.SystemUtils;

import java.util.List;

public final class QuestionStatusAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * This list must be non-null and hold QuestionItem objects, which getView casts each element
	 * to.
	 */
	private List items = null;
	private int layoutId;
	private Context context = null;

	public QuestionStatusAdapter(Context context,
			List items) {
		this.items = items;
		this.context = context;
		this.layoutId = R.layout.mytopic_item;
		this.inflater = LayoutInflater.from(context);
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
		QuestionItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new QuestionItemHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.body);
			holder.time = (TextView) convertView.findViewById(R.id.art_time);
			holder.status = (TextView) convertView.findViewById(R.id.subtitle);
			convertView.setTag(holder);
		} else {
			holder = (QuestionItemHolder) convertView.getTag();
		}
		QuestionItem question = (QuestionItem) items.get(position);
		holder.title.setText(question.content);
		// Seconds are converted to milliseconds as in QuestionAdapter, and a non-numeric time
		// throws NumberFormatException.
		String statTime = SystemUtils.formatDate(Long.parseLong(question.time) * 1000,
				"yyyy-MM-dd HH:mm");
		holder.time.setText(statTime);
		// The label starts empty on each bind so a recycled row never keeps the previous row's
		// label. It stays empty for any status other than "1", "2" or "3", and when there is no
		// status and answerCount is null.
		String statDesc = "";
		if(question.status != null && question.status.length() > 0) {
			// Statuses "1" and "3" use fixed labels, while status "2" appends the answer count;
			// for example, a count of "4" gives the label followed by 4.
			if(question.status.equals("1")) {
				statDesc = "\u5df2\u5b8c\u6210";
			}else if(question.status.equals("2")) {
				statDesc = "\u56de\u7b54\u6570\uff1a" + question.answerCount;
			}else if(question.status.equals("3")) {
				statDesc = "\u5f85\u56de\u7b54";
			}
		}else if(question.answerCount != null) {
			// With no status, an answer count of "0" or "" gives the same label as status "3". Any
			// other count, such as "5", gives the same count label as status "2".
			if(question.answerCount.equals("0") || question.answerCount.length() == 0) {
				statDesc = "\u5f85\u56de\u7b54";
			}else {
				statDesc = "\u56de\u7b54\u6570\uff1a" + question.answerCount;
			}			
		}
		holder.status.setText(statDesc);
		return convertView;
	}
}
