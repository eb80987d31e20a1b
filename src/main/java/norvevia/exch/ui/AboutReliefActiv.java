package norvevia.exch.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.norvevia.account.TradeConstants;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;

/**
 * More → 关于: key "Relief" shows the disclaimer (TradeConstants.disclaimerText), key "hisVesion" the
 * version history (string-array xct_lthj_hisversions, items "version,date|notes").
 */
public class AboutReliefActiv extends MainActivity {
	private MTTitleRLayout titleLayout;

	@Override
	public final void initialize(Context context) {
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String key = getIntent().getStringExtra("key");
		if ("hisVesion".equals(key)) {
			setContentView(getResourceId("xct_lthj_hisvesions", "layout"));
			titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
			titleLayout.setMainTitleText("历史版本");
			List list = new ArrayList();
			for (String item : getResources().getStringArray(getResourceId("xct_lthj_hisversions", "array"))) {
				Map map = new HashMap();
				map.put("group", item.substring(0, item.indexOf("|")));
				map.put("child", item.substring(item.indexOf("|") + 1));
				list.add(map);
			}
			ListView listView = (ListView) findViewById(getResourceId("xct_lthj_hisvesions_list", "id"));
			listView.setAdapter(new AboutReliefAdapter(this, this, list));
		} else {
			setContentView(getResourceId("xct_lthj_aboutrelief", "layout"));
			titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
			titleLayout.setMainTitleText("免责声明");
			((TextView) findViewById(getResourceId("xct_lthj_dialogText", "id"))).setText(TradeConstants.disclaimerText);
		}
	}
}
