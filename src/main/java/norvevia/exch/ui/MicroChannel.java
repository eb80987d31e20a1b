/*
 * Shows a follow page with a title bar and a button that saves a bundled scanning image to the
 * device photo gallery. onCreate inflates the layout, binds the button to onClick, sets the title
 * and then calls initialize, which needs the title bar already found. onClick decodes the drawable
 * into a bitmap, inserts it through MediaStore and then broadcasts a media scan of the external
 * storage root.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.account.AppSettings;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

/**
 * 微信关注页面
 */
public class MicroChannel extends MainActivity implements View.OnClickListener {
	private MTTitleRLayout titleLayout;
	private TextView tipView;
	private Button saveButton;

	@Override
	public final void initialize(Context hostContext) {
		Context skinContext;
		// With loginType "1" the skin manager's host context supplies the title background; any
		// other value, null included, uses the context passed in, which onCreate gives as the skin
		// context.
		if ("1".equals(AppSettings.getInstance().loginType)) {
			skinContext = SkinManager.getInstance().getHostContext();
		} else {
			skinContext = hostContext;
		}
		applySkinStyle(skinContext, titleLayout,
				"xct_lthj_skin_draw_title_back", "drawable", 0);
	}

	@Override
	public void onClick(View view) {
		if (view == saveButton) {
			// Decoding, inserting and broadcasting all run synchronously on the UI thread between
			// the two toasts, so a slow write delays the second toast and the button relabel.
			Toast.makeText(this, "正在保存...", Toast.LENGTH_LONG).show();
			//得到资源位图
			Bitmap weixin_scannnig = BitmapFactory.decodeResource(this
					.getResources(), getResourceId("xct_lthj_weixin_scanning",
					"drawable"));
			MediaStore.Images.Media.insertImage(this.getContentResolver(),
					weixin_scannnig, "weixin_scanning.png",
					"this is a microcheannel image!");
			//通知图库更新
			this.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
			Toast.makeText(this, "已经保存到相册", Toast.LENGTH_LONG).show();
			// The button gets this fixed label after every save, whatever insertImage returned.
			saveButton.setText("保存二维码到手机");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_microchannel_portrait",
				"layout"));

		saveButton = (Button) findViewById(getResourceId(
				"xct_lthj_more_saveweixinlogo", "id"));
		saveButton.setOnClickListener(this);

		tipView = (TextView) findViewById(getResourceId(
				"xct_lthj_microchannel_tip", "id"));

		// Looked up before initialize, which skins this view.
		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("微信关注");
		initialize(SkinManager.getInstance().getSkinContext());
	}

}
