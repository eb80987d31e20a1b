package norvevia.exch.ui;

import static lthj.exchangestock.TradeStartTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.telrazo.stock.activity.R;

import lthj.exchangestock.FlashGridActv;
import lthj.exchangestock.TradeStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** T10: feedback text is confirmed and reaches the feedback handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class) // MyApp.onTerminate ends the JVM at teardown
public class FeedbackTest {

	@Before
	public void setUp() throws Exception {
		TradeStartTest.servers();
	}

	@Test
	public void feedbackIsSent() {
		FlashGridActv entry = Robolectric.buildActivity(FlashGridActv.class, TradeStartTest.runTrade("13800000001")).setup().get();
		assertTrue(await(() -> shadowOf(entry).peekNextStartedActivity() != null));
		FeedbackActiv f = Robolectric.buildActivity(FeedbackActiv.class, new Intent()).setup().get();
		f.<android.widget.EditText>findViewById(R.id.xct_lthj_texthint).setText("chart is slow");
		f.<android.widget.EditText>findViewById(R.id.xct_lthj_contactway_hint).setText("13800000001");
		f.findViewById(R.id.xct_lthj_mt_id_title_rbutton).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> "提交成功，感谢您的宝贵意见".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(stub.TradeHttp.FEEDBACK.contains("chart is slow / 13800000001"));
	}
}
