/*
 * Lets the user choose which page the home screen opens on: account, position or transaction,
 * stored as style "0", "1" or "2". Tapping a row writes the style straight into the shared
 * AppSettings and checks only that row's radio button. The radios also report changes to
 * HomePageStyleListener. The choice is saved to the TraderMessageDao only when Back is pressed.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TraderMessageDao;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

public class MT_HomePageStyle extends MainActivity implements View.OnClickListener {
	private MTTitleRLayout titleLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout positionLayout;
	private RelativeLayout transactionLayout;

	RadioButton accountRadio;
	RadioButton positionRadio;
	RadioButton transactionRadio;

	private TraderMessageDao tracker = null;
	// 层按钮变化监听
	private CompoundButton.OnCheckedChangeListener checkListener = new HomePageStyleListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		tracker = new TraderMessageDao(this);
		setContentView(getResourceId("xct_lthj_mt_homepage_style", "layout"));
		this.accountLayout = (RelativeLayout) findViewById(getResourceId(
				"xct_lthj_mt_more_home_style_rela_account", "id"));
		this.positionLayout = (RelativeLayout) findViewById(getResourceId(
				"xct_lthj_mt_more_home_style_rela_positions", "id"));
		this.transactionLayout = (RelativeLayout) findViewById(getResourceId(
				"xct_lthj_mt_more_home_style_rela_transaction", "id"));

		this.accountRadio = (RadioButton) findViewById(getResourceId(
				"xct_lthj_mt_more_home_style_radio_account", "id"));
		this.positionRadio = (RadioButton) findViewById(getResourceId(
				"xct_lthj_mt_more_home_style_radio_positions", "id"));
		this.transactionRadio = (RadioButton) findViewById(getResourceId(
				"xct_lthj_mt_more_home_style_radio_transaction", "id"));

		accountLayout.setOnClickListener(this);
		positionLayout.setOnClickListener(this);
		transactionLayout.setOnClickListener(this);

		accountRadio.setOnCheckedChangeListener(checkListener);
		positionRadio.setOnCheckedChangeListener(checkListener);
		transactionRadio.setOnCheckedChangeListener(checkListener);

		// 设置默认主页风格
		if (AppSettings.getInstance().indexStyle == null) {
			accountRadio.setChecked(true);// 默认选取第一个按钮
		} else if ("0".equals(AppSettings.getInstance().indexStyle)) {
			accountRadio.setChecked(true);
		} else if ("1".equals(AppSettings.getInstance().indexStyle)) {
			positionRadio.setChecked(true);
		} else if ("2".equals(AppSettings.getInstance().indexStyle)) {
			transactionRadio.setChecked(true);
		}
		// 自定义标题
		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("主页风格");
		// This must run after titleLayout is assigned, because the skin is applied to that view.
		initialize(SkinManager.getInstance().getSkinContext());
	}

	@Override
	public void onClick(View v) {
		
		// Each row sets the style and makes its own radio the only checked one, so the radios act
		// as one group.
		if(v==accountLayout){
			AppSettings.getInstance().indexStyle = "0";
			accountRadio.setChecked(true);
			positionRadio.setChecked(false);
			transactionRadio.setChecked(false);
		}else if(v==positionLayout){
			AppSettings.getInstance().indexStyle = "1";
			accountRadio.setChecked(false);
			positionRadio.setChecked(true);
			transactionRadio.setChecked(false);
		}else if(v==transactionLayout){
			AppSettings.getInstance().indexStyle = "2";
			accountRadio.setChecked(false);
			positionRadio.setChecked(false);
			transactionRadio.setChecked(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back stores the current style (null if never set) before finishing. Keys other than
		// Back and Home go to the default handling.
		case KeyEvent.KEYCODE_BACK: {
			String indextPageStyle = AppSettings.getInstance().indexStyle;
			// 持久保存主页风格
			tracker.updateCommInfo("indexPageStyle", new String[]{indextPageStyle});
			this.finish();
			break;
		}
		// The default Home handling runs but its result is dropped, and the method still reports
		// the key as consumed.
		case KeyEvent.KEYCODE_HOME: {

			super.onKeyDown(keyCode, event);
			break;
		}
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public final void initialize(Context skinContext) {

		// Applies the title background drawable, resolved from the host context, to the custom
		// title bar.
		applySkinStyle(SkinManager.getInstance().getHostContext(),
				titleLayout, "xct_lthj_skin_draw_title_back", "drawable",0);
	}

}
