package norvevia.share.tencent.mm;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to bytes for WeChat thumbnails (JPEG keeps them under the 32 KB thumbData limit).
 */
final class BitmapUtil {

	static byte[] toByteArray(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
