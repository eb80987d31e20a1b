/*
 * Handles a tap on a row's watch icon in ActionListAdapter: it copies the row's stock type, code
 * and name into a TechCache entry and adds it to the app-wide watchlist in MyApp.config when it is
 * absent and the list is below the limit. It then saves settings, confirms with a toast and
 * switches the icon to the watched image.
 */
package com.telrazo.stock.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrazo.stock.quote.StockDetail;
import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.R;
import com.telrazo.stock.activity.MyApp;

final class AddToWatchlistListener implements View.OnClickListener {
	
	private final int position;
	private ActionListAdapter owner;
	
	AddToWatchlistListener(ActionListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		// The position was fixed when the listener was created, so it is checked again against the
		// adapter's current list before use.
		if (owner.vector != null
				&& owner.vector.size() > 0
				&& position >= 0
				&& position < owner.vector.size()) {
			
			TechCache entry = new TechCache();
			entry.stockType = ((StockDetail) owner.vector.get(position)).stockType;
			entry.name = ((StockDetail) owner.vector.get(position)).code;
			entry.text = ((StockDetail) owner.vector.get(position)).name;
			
			if (MyApp.config.indexOfPage(entry) < 0) {
				// A null page array counts as empty; at 100 entries the add is refused with a
				// toast.
				if (MyApp.config.pages == null
						|| MyApp.config.pages.length < 100) {
					
					MyApp.config.addPage(entry); // 加入自选股	
					
					try {
						MyApp.getInstance().saveSettings();
					}
					catch (Exception e) {
						
					}
					
					Toast.makeText(owner.context, "已添加为自选股", Toast.LENGTH_SHORT).show();
					((ImageView) view).setImageResource(R.drawable.ic_watched);
				} 
				else {
					Toast.makeText(owner.context,
							"已有100个自选股, 无法增加新自选股!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
