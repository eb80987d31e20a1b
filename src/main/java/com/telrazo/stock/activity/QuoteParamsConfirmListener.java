/*
 * Validates and saves the quote settings screen. The text field of each checked box is parsed and
 * range-checked. Any failure shows a toast and leaves the settings untouched; otherwise the values
 * go into MyApp, are saved and the screen closes.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.Toast;

final class QuoteParamsConfirmListener implements View.OnClickListener {

	private QuoteParams params;
	
	QuoteParamsConfirmListener(QuoteParams params)
	{
		this.params = params;
	}
	
	@Override
	public final void onClick(View v) {
		// The defaults are stored only if their box is checked, and in that case parsing replaces
		// them, so an unchecked box never writes its field.
		int interval = 15;
		int mode = 1;
		
		if(params.pushCheckBox.isChecked())
		{
			try
			{
				interval = Integer.parseInt(params.intervalInput.getText().toString());
			}
			catch(Exception ex)
			{
				Toast.makeText(params, "参数输入错误！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Seconds, inclusive 15 to 600: for example, 10 is rejected and 15 is accepted.
			if(interval < 15 || interval > 600)
			{
				Toast.makeText(params, "即时行情刷新间隔应在15-600秒之间", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if(params.reminderCheckBox.isChecked())
		{
			try
			{
				mode = Integer.parseInt(params.reminderInput.getText().toString());
			}
			catch(Exception ex)
			{
				Toast.makeText(params, "参数输入错误！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Minutes, inclusive 1 to 30: 0 and 31 are rejected.
			if(mode <= 0 || mode > 30)
			{
				Toast.makeText(params, "走势刷新间隔应在1-30分钟之间", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// 保存设置
		MyApp.quoteEnabled = params.pushCheckBox.isChecked();
		
		// When push is off, the interval saved earlier stays in MyApp.
		if(MyApp.quoteEnabled)
			MyApp.quoteInterval = interval;
		
		MyApp.quoteCompact = params.reminderCheckBox.isChecked();
		
		if(MyApp.quoteCompact)
			MyApp.quoteMode = mode;
		
		// A failed save is ignored; the screen still closes and MyApp keeps the new values in
		// memory.
		try
		{
			MyApp.getInstance().saveSettings();
		}
		catch(Exception ex)
		{
		}
		
		params.finish();
	}
}
