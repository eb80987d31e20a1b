package com.telrazo.wengu.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import com.telrazo.protocol.QuestionItem;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.util.SystemUtils;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import stub.QaServer;

/** W7: ask about a stock with a camera picture; the login comes first; success opens the own questions. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest extends WenguTestSupport {
	@Test
	public void askWithPictureAfterLogin() throws Exception {
		AskQuestion ask = start(AskQuestion.class, new Intent().putExtra("stockcode", "600036").putExtra("stockname", "招商银行").putExtra("from", "StockQuote"));
		EditText edit = ask.findViewById(R.id.question_edit);
		assertEquals("#600036 招商银行#", edit.getText().toString());

		click(ask, R.id.delete_image);
		assertEquals("拍照", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1].toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// the camera writes image.jpg into the upload folder and answers request 1
		File shot = new File(SystemUtils.getCacheDirectory(ask) + AskQuestion.uploadPath, "image.jpg");
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ask.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals("删除图片", ((Button) ask.findViewById(R.id.delete_image)).getText().toString());
		assertTrue(new File(ask.attachPath).exists());

		edit.append("能否长期持有？");
		click(ask, R.id.submit);
		Dialog login = dialog();
		type(login, R.id.username, "13800000001");
		type(login, R.id.password, "123456");
		click(login, R.id.button_sure_login);
		waitFor(() -> ask.isFinishing());
		Intent next = shadowOf(ask).getNextStartedActivity();
		assertEquals(Wengu.class.getName(), next.getComponent().getClassName());
		assertEquals(0, Wengu.currentTab);

		MyApp.userSession.loadMyQuestions(MyApp.userSession.authToken, 1, "dateline");
		QuestionItem mine = MyApp.userSession.myQuestions.get(0);
		assertEquals("#600036 招商银行#能否长期持有？", mine.content);
		assertEquals("2", mine.tags);
		assertEquals("3", mine.status);
		assertTrue(QaServer.attachments.get(mine.id).length > 0);
	}

	/** W7 from the gallery on fresh storage: the picture is saved for the upload though <cache dir>/cbnstock is not there yet. */
	@Test
	public void galleryPictureOnFreshStorage() throws Exception {
		AskQuestion ask = start(AskQuestion.class, new Intent().putExtra("from", "Wengu"));
		assertFalse(new File(SystemUtils.getCacheDirectory(ask) + "/cbnstock").exists());
		File picked = new File(ask.getFilesDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
		}
		ask.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals("删除图片", ((Button) ask.findViewById(R.id.delete_image)).getText().toString());
		assertTrue(ask.attachPath != null && new File(ask.attachPath).exists());
	}
}
