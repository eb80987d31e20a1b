/*
 * A tab header that inflates its own layout into itself and then holds a title button, an
 * indicator image and an inner background. bind sets the title and click listener on the inner
 * button. setBackgroundResource is redirected to the inner layout, and setSelected swaps the text
 * colour and shows or hides the indicator.
 */
package com.telrazo.ui.component;

import com.telrazo.stock.activity.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TabButton extends RelativeLayout {

	/** The title button. */
	private Button titleButton;

	/** The indicator image. */
	private ImageView indicatorImage;

	private RelativeLayout background;

	/**
	 * Instantiates a new tab button.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attribute set
	 */
	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root and attach set to true makes the layout's views children, so
		// the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.layout_tabbutton, this, true);
		titleButton = (Button) findViewById(R.id.btn_tab_title);
		indicatorImage = (ImageView) findViewById(R.id.iv_tab_indicator);
		background = (RelativeLayout) findViewById(R.id.rl_tab_btn_bg);
	}

	public final void bind(String title, View.OnClickListener listener) {

		titleButton.setOnClickListener(listener);
		titleButton.setText(title);

	}

	/**
	 * The background goes to the inner layout, and super is not called, so this view's own
	 * background is left unchanged.
	 */
	@Override
	public void setBackgroundResource(int bg) {

		background.setBackgroundResource(bg);
	}

	/**
	 * super is not called, so isSelected() keeps its earlier value; only the text colour and the
	 * indicator's visibility change.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			titleButton.setTextColor(getResources().getColorStateList(R.color.tab_text_color_selected));
			indicatorImage.setVisibility(View.VISIBLE);
		} else {
			titleButton.setTextColor(getResources().getColorStateList(R.color.tab_text_color_normal));
			indicatorImage.setVisibility(View.INVISIBLE);
		}
	}
}
