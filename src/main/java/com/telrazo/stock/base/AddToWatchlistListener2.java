/*
 * Click handler for one row of an ImageActionAdapter. It builds a TechCache from the readPages
 * entry at that row's position and adds it to MyApp.config's pages if indexOfPage does not find it
 * and fewer than 100 exist. It then saves settings, shows a toast and switches the clicked image
 * to the in-list icon.
 */
package com.telrazo.stock.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.stock.activity.R;

final class AddToWatchlistListener2
	implements android.view.View.OnClickListener
{
	
	AddToWatchlistListener2(ImageActionAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	public final void onClick(View view)
	{
		// A null readPages or an out-of-range position makes the click do nothing; for example,
		// position 5 with 5 entries returns here.
		if (MyApp.config.readPages == null || this.position < 0 || this.position >= MyApp.config.readPages.length)
		{
			return;
		}
		
		UmengEvents.trackSearchAddOptional(this.adapter.context);
		
		TechCache record = new TechCache();
        record.stockType = MyApp.config.readPages[this.position].stockType;
        // The mapping crosses over: record.name takes the entry's code and record.text takes its
        // name.
        record.name = MyApp.config.readPages[this.position].code;
        record.text = MyApp.config.readPages[this.position].name;

		int idx = MyApp.config.indexOfPage(record);
		// A record that is already present changes nothing and shows no message.
		if (idx < 0)
		{
			// The cap is 100 pages, and a null pages array counts as having room.
			if (MyApp.config.pages != null && MyApp.config.pages.length >= 100)
			{
				Toast.makeText(this.adapter.context, "已有100个自选股, 无法增加新自选股!", Toast.LENGTH_SHORT).show();
			}
			else
			{
				MyApp.config.addPage(record);
				try
				{
					// Saved immediately. If the save fails, the user is warned.
					MyApp.getInstance().saveSettings();
					Toast.makeText(this.adapter.context, "已添加为自选股", Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					Toast.makeText(this.adapter.context, "已添加为自选股, 但保存失败, 重启后将丢失", Toast.LENGTH_LONG).show();
				}

				((ImageView) view).setImageResource(R.drawable.ismystock);
			}
		}
	}

	private final int position;
	private ImageActionAdapter adapter;
}
