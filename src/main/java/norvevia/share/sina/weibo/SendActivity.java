/*
 * Compose screen for a Weibo post with an optional picture. onCreate fills the text from the
 * launching intent's content extra behind a fixed hashtag prefix and uses its path extra as the
 * initial picture. The image button either clears the picture or opens a chooser, whose result
 * onActivityResult turns into a bitmap and a file path. Sending builds a StatusSender from the
 * stored token and picks text-only or picture upload by whether imageView is visible.
 * ShareRequestListener posts the outcome to handler, where ShareResultHandler shows a toast and
 * closes the activity.
 */
package norvevia.share.sina.weibo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.File;
import java.io.InputStream;

import norvevia.skin.MainActivity;
import norvevia.util.DialogHelper;

public class SendActivity extends Activity implements TextWatcher,
		View.OnClickListener {

	private Button imageButton, sendButton;

	private EditText contentEdit;

	private ImageView imageView;

	/**
	 * Filesystem path of the attached picture; it is what uploadStatusWithPic receives, and a null
	 * or empty value from the intent means no picture.
	 */
	private String imagePath;

	/**
	 * Package-visible so ShareRequestListener can post results; it is created with the activity on
	 * the main thread, so its messages are handled there.
	 */
	Handler handler = new ShareResultHandler(this);

	private TextView countView;

	private DialogHelper sinaHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bit = null;
		// Any exception while reading the chosen image is caught, leaving bit null so that the
		// failure toast shows.
		try {
			Uri imageUri = data.getData();
			InputStream is = getContentResolver().openInputStream(imageUri);
			bit = BitmapFactory.decodeStream(is, null, null);
			if (is != null) {
				is.close();
			}
			data.getData().getPath();
			data.getData().getEncodedPath();
			// Queries the content provider's DATA column to turn the content Uri into a file path,
			// which the upload needs.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = managedQuery(imageUri, proj, null, null, null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			String img_path = actualimagecursor
					.getString(actual_image_column_index);
			imagePath = img_path;
		} catch (Exception e) {
			e.printStackTrace();
			bit = null;
		}
		if (bit != null && imagePath != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bit);
			imageButton.setBackgroundResource(MainActivity.getResourceId(
					"xct_lthj_share_weibo_remove_imag", "drawable"));
		} else {
			Toast.makeText(this, "图片选择失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == sendButton) { // 发送微博
			Oauth2AccessToken accessToken = AccessTokenStore
					.loadAccessToken(this);
			StatusSender statusSender = new StatusSender(accessToken);
			ShareRequestListener listener = new ShareRequestListener(this);
			// The visibility of imageView serves as the flag for whether a picture is attached.
			if (imageView.getVisibility() == View.GONE) {
				statusSender
						.updateStatus(contentEdit.getText().toString(), listener);
			} else {
				statusSender.uploadStatusWithPic(contentEdit.getText()
						.toString(), imagePath, listener);
			}
		} else if (view == imageButton) { // 设置图片按钮点击事件
			// The button toggles: with a picture shown it removes it, otherwise it opens a chooser
			// for image content with request code 123.
			if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
				imageView.setImageBitmap(null);
				imageView.setVisibility(View.GONE);
				imagePath = null;
				imageButton.setBackgroundResource(MainActivity
						.getResourceId("xct_lthj_share_weibo_add_imag",
								"drawable"));
			} else {
				Intent intentImage = new Intent();
				intentImage.setType("image/*");
				intentImage
						.setAction("android.intent.action.GET_CONTENT");
				startActivityForResult(Intent.createChooser(intentImage,
						"select image"), 123);
			}
		} else if (view == imageView && imagePath != null) {// 设置图片预览
			// Tapping the preview opens the file in an external viewer; the branch condition means
			// nothing happens without a path.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MainActivity.getResourceId("xct_lthj_weibo_content_layout", "layout"));
		sinaHelper = new DialogHelper(this);
		//获取传入的数据
		Intent intent = getIntent();
		imageButton = (Button) findViewById(MainActivity
				.getResourceId("xct_lthj_weibo_changeimg", "id"));
		contentEdit = (EditText) findViewById(MainActivity
				.getResourceId("xct_lthj_weibo_text", "id"));
		sendButton = (Button) findViewById(MainActivity
				.getResourceId("xct_lthj_weibo_send", "id"));
		imageView = (ImageView) findViewById(MainActivity
				.getResourceId("xct_lthj_weibo_pic", "id"));
		countView = (TextView) findViewById(MainActivity.getResourceId(
				"xct_lthj_weibo_contentsize", "id"));
		
		sendButton.setOnClickListener(this);
		imageView.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(this);
		// The path extra sets the initial picture; when it is absent or empty, the else branch
		// below hides imageView.
		imagePath = intent.getStringExtra("path");
		TextView username = (TextView) findViewById(MainActivity
				.getResourceId("xct_lthj_weibo_username", "id"));
		WeiboManager.getInstance();
		SharedPreferences prefs= getSharedPreferences(
				"weibo", Activity.MODE_PRIVATE);
		// User name saved by WeiboAuthCallback; it is empty when none was stored.
		final String savedUsername = prefs.getString("username", "");
		username.setText(savedUsername);
		
		contentEdit.setText("#掌上行情#"+intent.getStringExtra("content"));
		if (!TextUtils.isEmpty(imagePath)) {
			imageView.setImageBitmap(BitmapFactory
					.decodeFile(imagePath));
		} else {
			imageView.setImageBitmap(null);
			imageView.setVisibility(View.GONE);
			imageButton.setBackgroundResource(MainActivity
					.getResourceId("xct_lthj_share_weibo_add_imag",
							"drawable"));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Counts the characters left against a limit of 120: for example, 130 characters give -10,
		// shown in red, and 100 give 20, shown in black.
		int size = 120 - s.length();
		if (size < 0) {
			countView.setTextColor(Color.RED);
		} else {
			countView.setTextColor(Color.BLACK);
		}
		countView.setText(String.valueOf(size));
	}
}
