/*
 * Holds the six views of one expert row; ExpertAdapter looks them up once when it inflates the row
 * and reuses them while the row is recycled.
 */
package com.telrazo.wengu.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImageItemHolder {
	private ExpertAdapter adapter;
	public ImageItemHolder(ExpertAdapter adapter) { 
		this.adapter = adapter;
	}
	public ImageView avatar;
	public TextView title;
	public TextView subtitle;
	public TextView count;
	public Button inviteButton;
	public TextView summary;
}
