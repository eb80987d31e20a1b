package com.telrazo.stock.info;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import com.telrazo.stock.util.ImageLoader;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.telrazo.stock.QuoteTests;
import org.robolectric.RuntimeEnvironment;

/** N19: avatars are downloaded once, cached on disk and in memory, and scaled to 66x66. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class) // MyApp.onTerminate ends the JVM at teardown
public class ImageLoaderTest extends InfoTestSupport {
	@Test
	public void avatarIsDownloadedCachedAndScaled() throws Exception {
		String url = "http://" + stub.QaServer.HOST + "/avatar/101.png?cache=imageloadertest"; // a URL that no other test has cached
		ImageLoader loader = ImageLoader.getInstance();
		loader.init(RuntimeEnvironment.getApplication());
		com.telrazo.stock.activity.About screen = start(com.telrazo.stock.activity.About.class, new android.content.Intent());
		ImageView view = new ImageView(screen);
		loader.display(url, view);
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(66, b.getWidth());
		assertEquals(66, b.getHeight());
		assertTrue(new File(new File(Environment.getExternalStorageDirectory(), ImageLoader.imageDir), String.valueOf(url.hashCode())).exists());
		ImageView again = new ImageView(screen);
		loader.display(url, again);
		assertSame(b, ((BitmapDrawable) again.getDrawable()).getBitmap());
	}

	@Test
	public void downloadCutOffLeavesNoFileInTheCache() throws Exception {
		byte[] png = java.nio.file.Files.readAllBytes(new File("stubs/data/qa/avatar/101.png").toPath());
		stub.Stubs.http.route("cutoff.example/avatar.png", ex -> { // the link drops halfway through the picture
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(png, 0, png.length / 2);
			ex.getResponseBody().flush();
			throw new java.io.IOException("link dropped");
		});
		String url = "http://cutoff.example/avatar.png";
		ImageLoader loader = ImageLoader.getInstance();
		loader.init(RuntimeEnvironment.getApplication());
		com.telrazo.stock.activity.About screen = start(com.telrazo.stock.activity.About.class, new android.content.Intent());
		ImageView view = new ImageView(screen);
		loader.display(url, view);
		waitFor(() -> view.getDrawable() != null);
		assertFalse(new File(new File(Environment.getExternalStorageDirectory(), ImageLoader.imageDir), String.valueOf(url.hashCode())).exists());
	}
}
