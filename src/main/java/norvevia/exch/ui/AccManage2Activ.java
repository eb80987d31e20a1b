package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import com.norvevia.account.AccountStore;
import com.norvevia.account.AppSettings;
import norvevia.adapter.MapListAdapter;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * 账户管理 (More → 账户管理): the account logged in now, the other stored accounts (tap switches to
 * one, a long press deletes it), the login records and message centre pages, the trade password
 * change, and log out.
 */
public class AccManage2Activ extends MainActivity implements View.OnClickListener {
	public static AccManage2Activ instance;
	DialogHelper dialogHelper;
	AccountStore accountStore;
	private MTTitleRLayout titleLayout;
	private ListView listView;
	private TextView currentName, currentType, currentNumber;
	private Button recordButton, messageButton, passwordButton, exitButton;
	// AccountStore.listAccountSummaries keys, in MapListAdapter's column order
	private String[] keys = {"qsSpash", "brokerName", "selectAccType", "accNumber", "loginTime", "loginType"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_layout_more_accmanager2", "layout"));
		instance = this;
		dialogHelper = new DialogHelper(this);
		accountStore = new AccountStore(this);
		titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("账户管理");
		currentName = (TextView) findViewById(getResourceId("xct_lthj_id_accmanager2_current_name", "id"));
		currentType = (TextView) findViewById(getResourceId("xct_lthj_id_accmanager2_current_type", "id"));
		currentNumber = (TextView) findViewById(getResourceId("xct_lthj_id_accmanager2_current_number", "id"));
		listView = (ListView) findViewById(getResourceId("xct_lthj_id_accmanager2_lview", "id"));
		listView.setOnItemClickListener(new AccManage2ItemClickListener(this));
		listView.setOnItemLongClickListener(new AccManage2ItemLongClickListener(this));
		recordButton = (Button) findViewById(getResourceId("xct_lthj_id_accmanager2_loginrecord", "id"));
		messageButton = (Button) findViewById(getResourceId("xct_lthj_id_accmanager2_messagecenter", "id"));
		passwordButton = (Button) findViewById(getResourceId("xct_lthj_id_accmanager2_changepass", "id"));
		exitButton = (Button) findViewById(getResourceId("xct_lthj_id_accmanager2_exit", "id"));
		passwordButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		List accounts = accountStore.listAccountSummaries();
		Map current = (Map) findCurrentAccount(accounts);
		if (current != null) {
			currentName.setText((CharSequence) current.get("brokerName"));
			currentType.setText((CharSequence) current.get("selectAccType"));
			currentNumber.setText((CharSequence) current.get("accNumber"));
			accounts.remove(current);
		}
		showAccountList(accounts);
		initialize(SkinManager.getInstance().getSkinContext());
	}

	@Override
	public final void initialize(Context context) {
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
	}

	static void applySkinColor(Context context, View view, String resName, String resType, int resourceType) {
		applySkinStyle(context, view, resName, resType, resourceType);
	}

	/** The stored account whose number is the one logged in now, or null. */
	static Object findCurrentAccount(List accounts) {
		for (Object account : accounts) {
			if (AppSettings.getInstance().loginUrl.equals(((Map) account).get("accNumber"))) {
				return account;
			}
		}
		return null;
	}

	void showAccountList(List accounts) {
		listView.setAdapter(new MapListAdapter(this, accounts,
				getResourceId("xct_lthj_layout_more_accmanager2_lview_item", "layout"), keys, new int[0]));
	}

	@Override
	public void onClick(View v) {
		if (v == recordButton || v == messageButton) {
			Intent intent = new Intent(this, MoreActiv.class);
			intent.putExtra("key", v == recordButton ? "loginRecord" : "AllMessage");
			startActivity(intent);
		} else if (v == passwordButton) {
			startActivity(new Intent(this, ChangePasswordActiv.class));
		} else if (v == exitButton) {
			dialogHelper.showThreeButtonDialog(this, "退出", "确定退出当前账户吗？", "取消", "确定",
					new AccManage2DeleteListener(this), new ExitConfirmListener(this));
		}
	}
}
