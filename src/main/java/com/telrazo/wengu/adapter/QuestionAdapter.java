/*
 * Binds each answer, a QuestionItem2, to a question_item row with a numbered header of author and
 * time, an accepted badge, the answer text, vote counts and buttons, and a best-answer button.
 * Rows are reused through a QuestionHolder stored as the view tag. The vote and best-answer
 * listeners cast the adapter's activity to QuestionDetail and call into it, so those buttons need
 * that activity.
 */
package com.telrazo.wengu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrazo.protocol.QuestionItem2;
import com.telrazo.protocol.QuestionItem;
import com.telrazo.stock.R;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.util.SystemUtils;

import java.util.List;

/**
 * Lists QuestionItem2 rows for one question; user is the QuestionItem whose userId decides whether
 * the submit button may appear.
 */
public final class QuestionAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * This list must be non-null and hold QuestionItem2 objects, since getCount sizes it and
	 * getView casts each element.
	 */
	private List items = null;
	private int layoutId;
	private Context context = null;
	BaseActivity activity;
	QuestionItem user;

	public QuestionAdapter(Context context, BaseActivity activity, QuestionItem user,
			List items) {
		this.user = user;
		this.items = items;
		this.context = context;
		this.layoutId = R.layout.question_item;
		this.activity = activity;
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
		QuestionHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			// The row layout is shared with the quote screens' adviser rows: show the answer views instead.
			convertView.findViewById(R.id.quote_fields).setVisibility(View.GONE);
			convertView.findViewById(R.id.answer_fields).setVisibility(View.VISIBLE);
			holder = new QuestionHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.badge = (TextView) convertView.findViewById(R.id.badge);
			holder.body = (TextView) convertView.findViewById(R.id.body);
			holder.voteUpButton = (ImageButton) convertView
					.findViewById(R.id.delete);
			holder.upCountText = (TextView) convertView.findViewById(R.id.reason);
			holder.voteDownButton = (ImageButton) convertView.findViewById(R.id.edit);
			holder.downCountText = (TextView) convertView.findViewById(R.id.detail);
			holder.bestAnswerButton = (Button) convertView.findViewById(R.id.submit_question);
			convertView.setTag(holder);
		} else {
			holder = (QuestionHolder) convertView.getTag();
		}
		QuestionItem2 question = (QuestionItem2) items.get(position);
		// question.time is in seconds and is multiplied by 1000 for the formatter; for example,
		// "90" becomes 90000 ms. An empty or non-numeric time throws NumberFormatException.
		String statTime = SystemUtils.formatDate(Long.parseLong(question.time) * 1000,
				"yyyy-MM-dd HH:mm");
		// Numbering starts from position + 1, so the first row is numbered 1, followed by the
		// author and the formatted time with separators between them.
		holder.title.setText((position+1) +"\u3001" + question.author + "\uff1a" + statTime);
		// accepted must be non-null, and only the exact string "1" shows the badge.
		if(question.accepted.equals("1")) {
			holder.badge.setVisibility(View.VISIBLE);
		}else {
			holder.badge.setVisibility(View.GONE);
		}
		holder.body.setText(question.answer);
		holder.upCountText.setText(question.upCount);
		holder.downCountText.setText(question.downCount);
		holder.voteUpButton.setOnClickListener(new VoteUpListener(this, question));
		holder.voteDownButton.setOnClickListener(new VoteDownListener(this, question));
		// Only the asker sees the button, and only while no answer has been accepted
		boolean gone = false;
		// user.uid must parse as an int. On each bind the loop scans the whole list, so one
		// accepted answer anywhere hides the button on every row. For example, with three answers
		// where only the third has accepted "1", rows one and two hide it too.
		if (Integer.parseInt(user.uid) == MyApp.userSession.userId) {
			for (int i = 0; i < items.size(); i++) {
				if (((QuestionItem2) items.get(i)).accepted.equals("1")) {
					gone = true;
					break;
				}
			}
			if (gone == false) {
				holder.bestAnswerButton.setVisibility(View.VISIBLE);
			} else {
				holder.bestAnswerButton.setVisibility(View.GONE);
			}
		} else {
			holder.bestAnswerButton.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden, so the button already has one
		// if a later bind makes it visible.
		holder.bestAnswerButton.setOnClickListener(new ReplyListener(this, question));
		return convertView;
	}
}
