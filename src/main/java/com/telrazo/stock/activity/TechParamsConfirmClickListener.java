/*
 * Validates each parameter field of the selected category and writes the values into paramValues.
 * It then gives that array to MyApp.config.shorts, saves the settings and closes TechParams. The
 * first invalid field shows a toast and stops the method.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.Toast;

import com.telrazo.stock.network.StockClient;

final class TechParamsConfirmClickListener implements View.OnClickListener {

		private TechParams params;

		TechParamsConfirmClickListener(TechParams params) {
			this.params = params;
		}

		@Override
		public final void onClick(View v) {
			// A category with no names has zero fields, so confirming just stores, saves and
			// finishes.
			int len = params.paramNames[params.selectedCategory] == null ? 0
					: params.paramNames[params.selectedCategory].length;
			for (int i = 0; i < len; i++) {
				try {
					int value = Integer.parseInt(params.paramInputs[i]
							.getText().toString());
					// In the category whose StockClient key is 12, the fourth field (i == 3) must
					// be 1 or 2. Every other field must be 1 to 250, so for example 0 or 251 is
					// rejected.
					if (StockClient.keys[params.selectedCategory] == 12
							&& i == 3) {
						if (value <= 0 || value > 2) {
							Toast.makeText(params, "\u53c2\u6570\u8f93\u5165\u9519\u8bef\uff1a\u5fc5\u987b\u4e3a1\u62162",
									Toast.LENGTH_SHORT).show();
							return;
						}
					} else if (value <= 0 || value > 250) {
						Toast.makeText(params, "\u53c2\u6570\u8f93\u5165\u9519\u8bef\uff1a\u5fc5\u987b\u4e3a1~250\u4e4b\u95f4\u7684\u6574\u6570",
								Toast.LENGTH_SHORT).show();
						return;
					}
					params.paramValues[params.selectedCategory][i] = (short) value;
				} catch (Exception e) {
					Toast.makeText(params, "\u53c2\u6570\u8f93\u5165\u9519\u8bef\uff01", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			// shorts is given the same array reference, not a copy.
			MyApp.config.shorts = params.paramValues;
			// A failed save is ignored, and the screen still closes.
			try {
				MyApp.getInstance().saveSettings();
			} catch (Exception e) {
			}
			params.finish();
		}

	}
