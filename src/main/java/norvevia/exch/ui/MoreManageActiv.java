/*
 * Builds a "more" menu screen whose rows and buttons each open another screen through the shared
 * FrameActiv instance, show a not-supported dialog, or open a logout confirmation. onCreate sets
 * the static instance and creates the dialog helper and account store. onResume then inflates one
 * of two layouts depending on TradeConstants.pageIndex, finds the views, registers this object as
 * their click listener and applies the skin. onClick matches the clicked view against the stored
 * fields by identity. Two small prompt markers are driven by boolean flags in a private
 * preferences file: each is shown until its row is tapped, then hidden on later visits.
 */
package norvevia.exch.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvevia.account.AccountStore;
import com.norvevia.account.AppSettings;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class MoreManageActiv extends MainActivity implements
		View.OnClickListener, ResultCallback {

	/**
	 * Row views are assigned only in the non-"1" branch of onResume, so onClick can match them
	 * only after that layout has been shown.
	 */
	private RelativeLayout accManageLayout;
	private RelativeLayout marketLayout;
	private RelativeLayout capitalLayout;
	private RelativeLayout enVReLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout newSharesLayout;
	private RelativeLayout loanLayout;
	private RelativeLayout idleTreasureLayout;
	private Button fullVersionButton;
	/**
	 * Keys of the two prompt flags in the "shared_pre" preferences file; promptKey belongs to the
	 * loan row and idlePromptKey to the idle-treasure row.
	 */
	private String idlePromptKey = "isFirstIdlePrompt";
	private String promptKey = "isFirstPrompt";
	private String prefsName = "shared_pre";

	private AccountStore settings;
	public DialogHelper dialog;
	/**
	 * Set in onCreate and used as the Context for intents, dialogs and listener registration, so
	 * it refers to the most recently created instance of this screen.
	 */
	public static MoreManageActiv instance;

	private MTTitleRLayout titleLayout;

	/**
	 * 清除(小图标)提示标志
	 */
	private void clearPromptFlag(String prompt) {
		// 先清空标志
		SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Stores false under the given key; commit writes synchronously, so a following
		// applyPromptVisibility read already sees false.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(prompt, false);
		editor.commit();
	}

	/**
	 * 应用提示显示/隐藏
	 */
	private void applyPromptVisibility(String prompt) {

		View promptView = null;
		String tagId = "";
		// Only the two prompt keys map to a marker view, matched ignoring case: the loan key
		// selects xct_lthj_prompt, the idle key xct_lthj_idleTreasureprompt.
		if (promptKey.equalsIgnoreCase(prompt)) {
			tagId = "xct_lthj_prompt";
			promptView = findViewById(getResourceId(tagId, "id"));
		} else if (idlePromptKey.equalsIgnoreCase(prompt)) {
			tagId = "xct_lthj_idleTreasureprompt";
			promptView = findViewById(getResourceId(tagId, "id"));
		}

		SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// 读取prompt对应的配置值,默认是true
		Boolean isFirstPrompt = prefs.getBoolean(prompt, true);

		// A missing key reads as true, so a fresh install shows the marker; once clearPromptFlag
		// has stored false it is GONE on every later resume.
		if (isFirstPrompt) {
			promptView.setVisibility(View.VISIBLE);
		} else {
			promptView.setVisibility(View.GONE);
		}

	}

	/**
	 * Copies the current quote refresh rate from AppSettings into the account store's
	 * "quotRefreshRate" field; any exception is printed and swallowed, so callers get no failure
	 * signal.
	 */
	public final void saveRefreshRate() {
		try {
			settings.updateField("quotRefreshRate",
					AppSettings.getInstance().quoteRefreshRate);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private Button logoutButton;

	@Override
	public final void initialize(Context mContext) {
		// Skins the title bar background; in the full layout branch onResume assigns titleLayout
		// before calling this.
		applySkinStyle(mContext, titleLayout,
				"xct_lthj_skin_draw_title_back", "drawable", 0);
	}

	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage baseMsg) {
		Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onResult(BaseMessage baseMessage) {
		Toast.makeText(this, "xcsdcsd", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {

		// Each intent is started through FrameActiv.instance rather than this activity, so
		// launched screens are opened from that host.
		Intent intent = new Intent();
		// 账户管理
		if (v == accManageLayout) {
			intent.setClass(instance, AccManage2Activ.class);
			FrameActiv.instance.startActivity(intent);
			return;
		}
		// 交易市场
		if (v == marketLayout) {
			intent.setClass(instance, MyMarket.class);
			FrameActiv.instance.startActivity(intent);
			return;
		}
		// 资金管理
		if (v == capitalLayout) {
			intent.setClass(instance, CapitalManageActiv.class);
			FrameActiv.instance.startActivity(intent);
			return;
		}
		if (v == enVReLayout) {
			intent.setClass(instance, EnVReActiv.class);
			FrameActiv.instance.startActivity(intent);
			return;
		}
		// 关于
		if (v == aboutLayout) {
			intent.setClass(instance, MoreActiv.class);
			intent.putExtra("key", "option");
			FrameActiv.instance.startActivity(intent);
			return;
		}
		/**
		 * 在线申购
		 */
		if (v == newSharesLayout) {
			intent.setClass(instance, NewSharesSubActiv.class);
			FrameActiv.instance.startActivity(intent);
			return;
		}

		/**
		 * 跳转到完整版
		 */
		if (v == fullVersionButton) {
			// No return here; execution continues through the remaining identity checks, none of
			// which can match the same view.
			FrameActiv.instance.showMoreManage();
		}

		/**
		 * 融资借款
		 */
		if (v == loanLayout) {
			// The flag is cleared and the marker hidden on every tap, before the availability
			// check, so it disappears even when the dialog is shown.
			clearPromptFlag(promptKey);
			applyPromptVisibility(promptKey);
			// The loan screen opens only when needRelogin is true; otherwise a not-supported
			// dialog appears.
			if (AppSettings.getInstance().needRelogin) {
				intent.setClass(this, LoanFrameActvity.class);
				FrameActiv.instance.startActivity(intent);
			} else {
				new AlertDialog.Builder(this).setTitle("提示").setCancelable(true)
						.setMessage("您的券商暂不支持此功能，敬请期待！")
						.setPositiveButton("确定", null).show();
			}
			return;
		}
		/**
		 * 闲钱理财
		 */
		if (v == idleTreasureLayout) {

			// Unlike the loan row, the idle marker is cleared only when tradeLevel is 1, so it
			// stays visible while the feature is unavailable.
			if (AppSettings.getInstance().tradeLevel == 1) {
				clearPromptFlag(idlePromptKey);
				applyPromptVisibility(idlePromptKey);
				intent.setClass(this, IdleFrameActivity.class);
				FrameActiv.instance.startActivity(intent);
			} else {
				new AlertDialog.Builder(this).setTitle("提示").setCancelable(true)
						.setMessage("您的券商暂不支持此功能，敬请期待！")
						.setPositiveButton("确定", null).show();
			}
			return;
		}
		// 注销用户
		if (v == logoutButton) {
			// The two listeners receive this activity; what the cancel and confirm buttons do is
			// decided inside them.
			dialog.showThreeButtonDialog(instance, "注销", "确定注销当前账号", "取消",
					"确定", new ClearCacheDialogListener(this),
					new LogoutDialogListener(this));
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which onResume calls later, because window features
		// cannot be requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;

		dialog = new DialogHelper(instance);
		settings = new AccountStore(instance);

	}

	@Override
	protected void onResume() {

		// pageIndex "1" selects a reduced layout holding only the full-version button; any other
		// value builds the full menu.
		if (TradeConstants.pageIndex.equals("1")) {
			// setContentView runs on every resume and replaces the previous views, so all lookups
			// and listener registrations are redone each time.
			setContentView(getResourceId("xct_lthj_apk_more_portrait", "layout"));// 显示布局

			fullVersionButton = (Button) findViewById(getResourceId(
					"xct_lthj_goFullVersion_Btn", "id"));
			fullVersionButton.setOnClickListener(instance);
		} else {
			setContentView(getResourceId("xct_lthj_more_portrait", "layout"));// 显示布局
			titleLayout = (MTTitleRLayout) findViewById(getResourceId(
					"xct_lthj_mt_id_title_rlayout", "id"));
			titleLayout.setMainTitleText("更多");

			accManageLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_historyUsers", "id"));
			accManageLayout.setOnClickListener(instance);
			marketLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_MarketOrder", "id"));
			marketLayout.setOnClickListener(instance);
			capitalLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_capitalManage", "id"));
			capitalLayout.setOnClickListener(instance);
			enVReLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_EnVRe", "id"));
			enVReLayout.setOnClickListener(instance);
			aboutLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_AboutSet", "id"));
			aboutLayout.setOnClickListener(instance);

			newSharesLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_NewSharesSub", "id"));
			newSharesLayout.setOnClickListener(instance);

			loanLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_iwantloan", "id"));
			loanLayout.setOnClickListener(instance);

			idleTreasureLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_idleTreasure", "id"));
			idleTreasureLayout.setOnClickListener(instance);

			// Re-reads both stored flags so the markers match their current state whenever the
			// screen reappears.
			applyPromptVisibility(idlePromptKey);
			applyPromptVisibility(promptKey);

			logoutButton = (Button) findViewById(getResourceId(
					"xct_lthj_security_confirm", "id"));
			logoutButton.setOnClickListener(this);
		}

		// Runs after the layout is inflated so the skin reaches the freshly created title view.
		initialize(SkinManager.getInstance().getSkinContext());
		super.onResume();
	}

}
