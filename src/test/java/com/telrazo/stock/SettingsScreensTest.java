package com.telrazo.stock;

import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.QuoteParams;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.activity.Server;
import com.telrazo.stock.activity.TechParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Q14 server choice, Q15 quote and indicator parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class)
public class SettingsScreensTest {
	@Test
	public void serverListRefreshesFromTheServerAndAChoiceIsSaved() throws Exception {
		QuoteTests.fresh();
		MyApp.config.names = new String[] { "旧服务器" };
		Server s = QuoteTests.start(Server.class, null);
		s.findViewById(R.id.refresh).performClick();
		QuoteTests.await(() -> MyApp.config.names.length == 2 && !MyApp.config.connecting);
		ListView list = (ListView) s.findViewById(R.id.serverlist);
		QuoteTests.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("本机行情二", list.getAdapter().getItem(1));
		list.setItemChecked(0, true);
		s.findViewById(R.id.login).performClick();
		assertEquals(0, MyApp.config.serverIndex);
		assertEquals("0", s.getSharedPreferences("mystock", 0).getString("serverIdx", null));
	}

	@Test
	public void quoteParamsCheckTheIntervalAndSave() throws Exception {
		QuoteParams p = QuoteTests.start(QuoteParams.class, null);
		((CheckBox) p.findViewById(R.id.refresh_enabled)).setChecked(true);
		((EditText) p.findViewById(R.id.refresh_interval)).setText("5");
		p.findViewById(R.id.params_ok).performClick();
		assertEquals("即时行情刷新间隔应在15-600秒之间", ShadowToast.getTextOfLatestToast());
		((EditText) p.findViewById(R.id.refresh_interval)).setText("30");
		p.findViewById(R.id.params_ok).performClick();
		assertTrue(MyApp.quoteEnabled);
		assertEquals(30, MyApp.quoteInterval);
		assertTrue(p.getSharedPreferences("mystock", 0).getString("quoteParams", "").startsWith("true,30,"));
	}

	@Test
	public void indicatorParamsAreSaved() throws Exception {
		TechParams t = QuoteTests.start(TechParams.class, null);
		((EditText) t.findViewById(R.id.param_1_txt)).setText("7");
		t.findViewById(R.id.confirm).performClick();
		assertEquals(7, MyApp.config.shorts[0][0]);
		assertTrue(t.getSharedPreferences("mystock", 0).getString("TECH_0", "").startsWith("7,"));
	}
}
