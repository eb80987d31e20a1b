package norvevia.exch.ui;

import static norvevia.exch.ui.UiSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** U9 capital management (one-key collection of the sub fund accounts) and U11 statement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {LayoutTabActivityShadow.class, norvevia.exch.ui.margin.SandboxCheckShadow.class, norvevia.exch.ui.margin.EmbeddedParentShadow.class})
public class UiCapitalTest {

	@Test
	public void oneKeyCollectionMovesTheSubAccountsIntoTheMainOne() throws Exception {
		frame();
		double cash = account().getJSONObject("cash").getDouble("0");
		CapitalManageActiv c = Robolectric.buildActivity(CapitalManageActiv.class, new Intent()).setup().get();
		await(() -> org.robolectric.util.ReflectionHelpers.getField(c, "extraData") != null);
		assertTrue(c.radioAkey.isChecked());
		c.submitTransfer();
		await(() -> account().optJSONObject("cash").optDouble("0") == cash + 20000);
		c.submitTransfer(); // nothing left to collect: refused by the server, cash unchanged
		pause();
		assertEquals(cash + 20000, account().getJSONObject("cash").getDouble("0"), 0.001);
	}

	@Test
	public void statementListsTheCapitalFlow() throws Exception {
		frame();
		EnVReActiv e = Robolectric.buildActivity(EnVReActiv.class, new Intent()).setup().get();
		await(() -> e.capitalFlowList != null && e.capitalFlowList.getAdapter() != null && e.capitalFlowList.getAdapter().getCount() > 0);
	}
}
