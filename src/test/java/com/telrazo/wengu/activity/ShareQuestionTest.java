package com.telrazo.wengu.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.umeng.socialize.controller.UMSocialService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** W12: share the question with its latest answer (at most 140 characters plus nothing else) to a platform. */
@RunWith(RobolectricTestRunner.class)
public class ShareQuestionTest extends WenguTestSupport {
	@Test
	public void shareQuestionAndLatestAnswer() throws Exception {
		QuestionDetail d = start(QuestionDetail.class, new Intent().putExtra("qid", 2));
		waitFor(() -> MyApp.userSession.currentQuestion != null && MyApp.userSession.answers != null);
		click(d, R.id.btn_share);
		int before = UMSocialService.SHARED.size();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(before + 1, UMSocialService.SHARED.size());
		String shared = UMSocialService.SHARED.get(before);
		String text = shared.substring(shared.indexOf(": ") + 2);
		assertTrue(text.startsWith("王立新回答了“大盘最近缩量震荡，后市怎么看？”，投顾建议“缩量说明观望情绪浓"));
		assertTrue(text.endsWith("更多详情见：http://m.sharesite.example/webapp/app.html。"));
		assertTrue(text.length() <= 140);
	}
}
