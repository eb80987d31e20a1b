/*
 * Serves three screens from one activity, chosen by the "key" string extra of the launching
 * intent: a paged login-record list ("loginRecord"), a message center ("AllMessage") and a
 * settings page ("option"). onCreate inflates the layout and wires views only for the chosen
 * screen, so views of the other screens stay null, and onClick, onKeyedResult and onResume test
 * against them or null-check them. Requests go out through RequestLauncher with this activity as
 * ResultCallback. onResult posts news replies to one of two Handlers, and merges login-record
 * pages into loadedRecords before rebinding the list. The message center shows what
 * MessageInfoStore already holds and fetches news only when the store is empty.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AccountStore2;
import com.norvevia.account.AppSettings;
import com.norvevia.account.MessageInfoStore;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;
import norvevia.adapter.StockItemClickListener;
import norvevia.exch.request.NewsRequest;
import norvevia.exch.request.TraderLoginInfo;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * Acts as the click listener for every wired row and button, and as the callback for both request
 * types it sends.
 */
public class MoreActiv extends MainActivity implements View.OnClickListener,ResultCallback{
	/**
	 * Set in onCreate, so it refers to the most recently created instance; being static, it
	 * outlives that instance's screen.
	 */
	public static MoreActiv activity;
	
	/**
	 * Static, so it is shared by all instances; the login-record path sets it back to 20 on each
	 * onCreate.
	 */
	private static int pageSize = 20;
	// 标题
	private MTTitleRLayout titleLayout;
	//编辑
	Button editButton;
	//登陆记录
	private ListView loginRecordListView;
	
	/**
	 * Rebuilt in both handler cases; onKeyDown reads it again when leaving the detail view, which
	 * can only be open after a handler case has set it.
	 */
	MessageInfoStore messageHistory;
	 
	ListView messageListView;
	/**
	 * Must be non-null, because onCreate and onKeyDown call equals on it directly. Any value other
	 * than the three handled keys leaves onCreate without a content view.
	 */
	private String pageKey;
	
	
	// 详细布局整体
	View detailScrollView;
	 
	 /**
	  * On the message center this is replaced with whatever the store returns. On the login-record
	  * page it is only cleared, since records go into loadedRecords instead.
	  */
	 public List messageList = new ArrayList();
	 // 更多
	 private LinearLayout loadMoreLayout;
	 /**
	  * Only the login-record page assigns it, so other paths must null-check it before writing to
	  * it.
	  */
	 private TextView tipText;
	 
	 private DialogHelper dialogHelper;
	// 登录记录列表显示的key值 数组
	private String[] recordKeys = new String[] { "date", "weektime", "place" };
	
	/**
	 * Built in a field initializer, so this runs during construction, before onCreate.
	 * SimpleAdapter pairs keys and ids by position: "date" fills the first id, "weektime" the
	 * second and "place" the third.
	 */
	private int[] recordViewIds = new int[] {
			getResourceId("xct_lthj_id_loginrecord_lview_item_date", "id"),
			getResourceId("xct_lthj_id_loginrecord_lview_item_weektime", "id"),
			getResourceId("xct_lthj_id_loginrecord_lview_item_place", "id"), };
	// 消息菜单列表显示的key值 数组
	private String[] messageKeys = new String[] { "title", "updateTime",
			"isRead" };
	// 消息菜单列表显示列表项中的组件ID数组
	private int[] messageViewIds = new int[] {
			getResourceId("xct_lthj_id_more_messagecenter_titlelview_item_title", "id"),
			getResourceId("xct_lthj_id_more_messagecenter_titlelview_item_time", "id"),
			getResourceId("xct_lthj_id_more_messagecenter_titlelview_item_state", "id"), };
	 // 详细布局标题
	 TextView detailTitleText;
	// 详细布局日期
	 TextView detailDateText;
	 // 详细布局内容
	 TextView detailContentText;
	 // 当前请求页码数
	 private int pageIndex = 1;
	 // 标识查询记录的是否还有更多
	 private boolean hasMore = false;
	 // 已加载的登陆记录
	 private List loadedRecords = null;
	 
	 
	// 更多按钮所跳转页面
	private RelativeLayout refreshTimesLayout;
	/**
	 * Found only on the option page. onClick matches the clicked view by reference, and on other
	 * pages these stay null and never match.
	 */
	private RelativeLayout themeChangeLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout hotNumberLayout;
	private RelativeLayout qqLayout;
	private RelativeLayout agreementLayout;
	private RelativeLayout historyLayout;

	
	public String dataKey;

	// 关于更多意见或建议
	private TextView supportText;
	// 手机号码或其他客服电话
	private TextView phoneText;
	private TextView websiteRow;
	private TextView groupRow;

	private TextView websiteRow2;
	private TextView reliefText;
	// 历届版本
	private TextView hisVersionText;
	/**
	 * onClick checks the radio paired with a tapped label, so tapping a label has the same effect
	 * as tapping its radio.
	 */
	public TextView option1Label;
	public RadioButton option1Radio;
	public TextView option2Label;
	public RadioButton option2Radio;
	public TextView option3Label;
	public RadioButton option3Radio;
	public TextView option4Label;
	public RadioButton option4Radio;

	private TextView refreshTimesText;
	// 报价刷新时间
	private TextView quotRefreshText;
	// 换肤
	private TextView themeChangeTitleText;

	// 皮肤名称
	private TextView themeChangeText;

	// 微频道
	private Button channelButton;
	// 官方微博
	private Button blogButton;
	// 官方网站
	private Button websiteButton;
	private TextView replaceSkinText;

	/**
	 * Dismisses the confirm dialog before placing the call; it is passed to a dialog only from the
	 * hot-number row.
	 */
	private DialogInterface.OnClickListener callListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
			// ACTION_CALL places the call right away without showing the dialer, and Android
			// requires the CALL_PHONE permission for it; without that permission startActivity
			// throws a SecurityException.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + "0000-0000000"));
			startActivity(intent);
		}
	};

	/**
	 * Created in a field initializer with this, before onCreate has run. websiteRow and
	 * websiteButton use this listener, while websiteRow2 and blogButton share weiboListener.
	 */
	private DialogInterface.OnClickListener websiteListener = new MoreWebsiteClickListener(this);
	
	private DialogInterface.OnClickListener weiboListener = new MoreWeiboClickListener(this);

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (option1Radio.isChecked()) {
			} else if (option2Radio.isChecked()) {
			} else if (option3Radio.isChecked()) {
			} else if (option4Radio.isChecked()) {
			}
		}
	};
	
	
	/**
	 * Sends one TraderLoginInfo request for the current pageIndex. The stored account from
	 * AccountStore2 supplies the id and password; with no stored account, the request falls back
	 * to TradeConstants.phoneNumber and an empty password. The reply comes back through onResult,
	 * which appends it to loadedRecords.
	 */
	private void loadLoginRecords() {
		TraderLoginInfo request = new TraderLoginInfo();
		// 查询历史登录记录
		request.pageIndex = "" + pageIndex;
		AccountStore2 accountStore = new AccountStore2(this);
		try {
			Map<String, String> accInfoMap = accountStore.getXctAccount();
			if (accInfoMap != null) {
				request.xctId = accInfoMap.get("xctAcc");
				request.pwd = accInfoMap.get("xctPass");
			} else {
				// 游客身份登录
				request.xctId = TradeConstants.phoneNumber;
				request.pwd = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			RequestLauncher.startRequest(this, request, this,
					RetryMode.AT_START, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 请求一条消息的内容，回复由detailHandler显示
	void getMessageContent(String infoId) {
		// Setting a non-empty infoId is what makes onResult route the reply to detailHandler
		// instead of handler.
		NewsRequest request = new NewsRequest(this);
		request.infoId = infoId;
		RequestLauncher.startRequest(this, request, this,
				RetryMode.AT_START, false);
	}

	// 请求消息中心数据
	private void requestNews(String reverse) {
		// No infoId is set here, so onResult sends the reply to handler as message 1, which stores
		// the fetched sections.
		NewsRequest request = new NewsRequest(this);
		request.enabled = false;
		RequestLauncher.startRequest(this, request, this,
				RetryMode.AT_START, false);
	}
	
	// 按日期分组登录记录
	private void groupRecordsByDate(List records) {
		// Sorts each record map into one of four buckets by its "date" field, comparing local
		// midnights against today's midnight. It then binds the list view to records itself, one
		// row per map.
		List heads = new ArrayList();
		// 上周，上月，2个月前记录
		List groups = new ArrayList();
		Calendar c = Calendar.getInstance();

		Date curDate = c.getTime();

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		String today = dayFormat.format(curDate);

		String nowDate = today + " 00:00:00";
		try {
			// Formatting today's date and parsing it back with " 00:00:00" gives the epoch
			// milliseconds of local midnight today, so both sides of each comparison below are
			// midnight values.
			long todayMidnight = dateFormat.parse(nowDate).getTime();

			List days = new ArrayList();
			List weeks = new ArrayList();
			List months = new ArrayList();
			List bigs = new ArrayList();

			for (Object recordObj : records) {
				Map record = (Map) recordObj;
				// Each "date" must be in "yyyy-MM-dd" form. A value that fails to parse throws
				// ParseException, which ends the whole loop, but the adapter below is still set
				// with all records.
				long recordDate = dateFormat.parse(
						record.get("date") + " 00:00:00").getTime();

				// Buckets are tested in order: today's exact date string first, then a gap under
				// 604800000 ms (7 days), then a gap under 2592000000 ms (30 days), else the last
				// bucket. For example, a record 3 days old has a gap of 259200000 and lands in the
				// week bucket, and 10 days gives 864000000 and the month bucket. A future date
				// gives a negative gap and falls through to the last bucket.
				if (today.equals(record.get("date"))) {
					// 今天
					days.add(record);
				} else if (todayMidnight - recordDate > 0
						&& todayMidnight - recordDate < 604800000) {
					// 一周前
					weeks.add(record);
				} else if (todayMidnight - recordDate > 0
						&& todayMidnight - recordDate < 2592000000L) {
					// 一个月前
					months.add(record);
				} else {
					// 2月前
					bigs.add(record);
				}
			}
			Map headMap = new HashMap();

			headMap.put("week", "登录时间");
			heads.add(headMap);
			if (days.size() > 0)
				groups.add(days);
			if (weeks.size() > 0)
				groups.add(weeks);
			if (months.size() > 0)
				groups.add(months);
			if (bigs.size() > 0)
				groups.add(bigs);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Uses the static activity as context and rebuilds the adapter on each call, so the list
		// shows every record loaded so far, not only the newest page.
		SimpleAdapter adapter = new SimpleAdapter(activity, records,
				getResourceId("xct_lthj_layout_more_accmanager2_loginrecord_item_content",
						"layout"), recordKeys, recordViewIds);
		loginRecordListView.setAdapter(adapter);

	}
	
	@Override
	public final void initialize(Context context) {
		// When loginType is "1", skin resources are resolved through SkinManager's host context
		// instead of the context passed in.
		String loginType = AppSettings.getInstance().loginType;
		context = "1".equals(loginType) ? SkinManager.getInstance().getHostContext()
				: context;
		// The message-center branch styles editButton, which showMessageList assigns. Within this
		// class, initialize is called only from the login-record and option branches of onCreate.
		if (!pageKey.equals("loginRecord")) {

			if (pageKey.equals("AllMessage")) {
				applySkinStyle(context, editButton,
						"xct_lthj_skin_button", "drawable", 0);
				applySkinStyle(context, editButton,
						"xct_lthj_skin_color_font_button_comm", "color", 1);

			} else if ("option".equals(pageKey)) {
			}
		}
		applySkinStyle(context, this.titleLayout,
				"xct_lthj_skin_draw_title_back", "drawable", 0);
	}
	
	/**
	 * errorMessage must be non-null, since contains is called on it directly. tipText is
	 * null-checked because only the login-record page assigns it.
	 */
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage result) {
		// A message containing "408" gets the network error dialog. Any other message is shown to the user
		// as a toast.
		if (errorMessage.contains("408")) {
			dialogHelper.showNetworkErrorDialog(errorMessage, null);
		} else {
			DialogHelper.showToast(activity, errorMessage);
			if (tipText != null) {
				tipText.setText("无更多记录");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String intet = "" + getIntent();
		// requestWindowFeature must come before setContentView, because Android throws an
		// AndroidRuntimeException when a feature is requested after content is added. That is why
		// it runs ahead of every branch below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Assigned before any view work, because MessageInfoStore, the login-record adapter and
		// the toasts later take it as their context.
		activity = this;
		dialogHelper = new DialogHelper(this);
		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so the intent must carry the
		// "key" extra or this line throws.
		pageKey = (String) bundle.get("key");

		if (pageKey.equals("loginRecord")) { // 登录记录
			pageSize = 20;
			setContentView(getResourceId(
					"xct_lthj_layout_more_accmanager2_loginrecord", "layout"));
			// 标题
			titleLayout = (MTTitleRLayout) findViewById(getResourceId(
					"xct_lthj_mt_id_title_rlayout", "id"));
			titleLayout.setMainTitleText("登录记录");
			
			// 标题提示
			tipText = (TextView) findViewById(getResourceId(
					"xct_lthj_more_loginrecord_tip", "id"));
			messageList.clear();

			// 更多
			loadMoreLayout = (LinearLayout) findViewById(getResourceId(
					"xct_lthj_id_loginrecord_llayout_more", "id"));
			// The load-more row sends another request only once a reply has set hasMore; see
			// onClick.
			loadMoreLayout.setOnClickListener(this);
			loginRecordListView = (ListView) findViewById(getResourceId(
					"xct_lthj_MyListView", "id"));

			loadLoginRecords();
			Log.i("info", "len:" + this.messageList.size());
			// messageList was just cleared and loadLoginRecords does not fill it, so this compares
			// 0 < 20 and sets the no-more text. onResult overwrites tipText when the reply
			// arrives.
			if (messageList.size() < pageSize) {
				tipText.setText("没有更多记录");
			} else {
				tipText.setText("查看更多");
			}
			
			initialize(SkinManager.getInstance().getSkinContext());
		} else if (pageKey.equals("AllMessage")) { // 消息中心

			setContentView(getResourceId(
					"xct_lthj_layout_more_accmanager2_messagecenter_titlelview", "layout"));

			// handler processes message 0 on the main looper after onCreate returns, so the store
			// is read once the layout is in place.
			handler.sendEmptyMessage(0);
		} else if ("option".equals(pageKey)) {
			setContentView(getResourceId("xct_lthj_myoption_portrait",
					"layout"));
			titleLayout = (MTTitleRLayout) findViewById(getResourceId(
					"xct_lthj_mt_id_title_rlayout", "id"));
			titleLayout.setMainTitleText("更多");

			reliefText = (TextView) findViewById(getResourceId("xct_lthj_relief",
					"id"));
			hisVersionText = (TextView) findViewById(getResourceId(
					"xct_lthj_hisVesion", "id"));

			phoneText = (TextView) findViewById(getResourceId(
					"xct_lthj_userPhone", "id"));

			groupRow = (TextView) findViewById(getResourceId("xct_lthj_OGroup",
					"id"));
			groupRow.setOnClickListener(this);


			supportText = (TextView) findViewById(getResourceId(
					"xct_lthj_more_supportAndAdvices", "id"));


			this.refreshTimesText = (TextView) findViewById(getResourceId(
					"xct_lthj_more_hangqingRefreshTimes", "id"));

			this.quotRefreshText = (TextView) findViewById(getResourceId(
					"xct_lthj_more_quotrefreshtext", "id"));
			if (AppSettings.getInstance().quoteRefreshRate == null
					|| "".equals(AppSettings.getInstance().quoteRefreshRate)) {
				// 默认值
				quotRefreshText.setText("12秒");
			} else {
				// A value starting with "0" loses that single character, so "06秒" shows as "6秒",
				// while "10秒" is shown unchanged; an empty or null rate shows the "12秒" default.
				if (AppSettings.getInstance().quoteRefreshRate.indexOf("0") == 0) {
					quotRefreshText.setText(AppSettings.getInstance().quoteRefreshRate
							.substring(1, AppSettings.getInstance().quoteRefreshRate.length()));
				} else {
					quotRefreshText.setText(AppSettings.getInstance().quoteRefreshRate);
				}

			}

			// 修改皮肤
			themeChangeTitleText = (TextView) findViewById(getResourceId(
					"xct_lthj_more_theme_change", "id"));
			themeChangeText = (TextView) findViewById(getResourceId(
					"xct_lthj_more_theme_changeText", "id"));

			channelButton = (Button) findViewById(getResourceId(
					"xct_lthj_more_mChannel", "id"));
			blogButton = (Button) findViewById(getResourceId("xct_lthj_more_mBlog",
					"id"));
			websiteButton = (Button) findViewById(getResourceId(
					"xct_lthj_more_oWebsite", "id"));
			channelButton.setOnClickListener(this);
			blogButton.setOnClickListener(this);
			websiteButton.setOnClickListener(this);
			replaceSkinText = (TextView) findViewById(getResourceId(
					"xct_lthj_replaceskin", "id"));
			replaceSkinText.setOnClickListener(this);

			refreshTimesLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_id_more_optioni_rela_refreshtimes", "id"));
			themeChangeLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_id_more_optioni_rela_themechange", "id"));
			helpLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_id_more_optioni_rela_help", "id"));
			hotNumberLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_id_more_optioni_rela_hotnumber", "id"));
			qqLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_id_more_optioni_rela_qq", "id"));
			agreementLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_id_more_optioni_rela_useragreement", "id"));
			historyLayout = (RelativeLayout) findViewById(getResourceId(
					"xct_lthj_id_more_optioni_rela_history", "id"));

			// Each row routes to onClick, which opens the matching activity or confirm dialog.
			refreshTimesLayout.setOnClickListener(this);
			themeChangeLayout.setOnClickListener(this);
			helpLayout.setOnClickListener(this);
			hotNumberLayout.setOnClickListener(this);
			qqLayout.setOnClickListener(this);
			agreementLayout.setOnClickListener(this);
			historyLayout.setOnClickListener(this);
			
			initialize(SkinManager.getInstance().getSkinContext());
		}
	}
	
	// 加载消息中心显示列表
	public final void showMessageList(List messageList) {
		
		// Rebuilds the message-center list on every call. It looks up its views again, keeps the
		// given list as messageList, creates a new StockItemClickListener adapter and flips edit
		// mode. The detail views are found here too, so once messageListView is set, onKeyDown can
		// rely on detailScrollView.
		titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout",
				"id"));
		titleLayout.setMainTitleText("消息中心");
		titleLayout.showRightButton();
		//编辑
		editButton = titleLayout.getRightButton();
		editButton.setText("编辑");
		 // 详细布局标题
		detailTitleText = (TextView) findViewById(getResourceId(
				"xct_lthj_id_more_messagecenter_detailinfo_title", "id"));
		// 详细布局日期
		detailDateText = (TextView) findViewById(getResourceId(
				"xct_lthj_id_more_messagecenter_detailinfo_date", "id"));
		// 详细布局内容
		detailContentText = (TextView) findViewById(getResourceId(
				"xct_lthj_id_more_messagecenter_detailinfo_content", "id"));
		detailScrollView = findViewById(getResourceId(
				"xct_lthj_id_more_messagecenter_detailinfo_sView", "id"));
		this.messageList = messageList;
		messageListView = (ListView) findViewById(getResourceId("xct_lthj_MyListView",
				"id"));
		// The adapter takes a list of maps, each from a view id to its click listener; here the
		// row's edit view gets MoreDeleteClickListener.
		List eventList = new ArrayList();
		Map eventMap = new HashMap();
		eventMap.put(
				getResourceId("xct_lthj_id_more_messagecenter_titlelview_item_edite", "id"),
				new MoreDeleteClickListener(this));
		eventList.add(eventMap);
		StockItemClickListener messageListAdapter = new StockItemClickListener(this, messageList,
				getResourceId("xct_lthj_layout_more_accmanager2_messagecenter_titlelview_item", "layout"),
				messageKeys, messageViewIds, (ArrayList) eventList);

		if( messageList != null && messageList.size() > 0 ){
			
			editButton.setEnabled(true);
		} else{
			editButton.setEnabled(false);
			// For an empty list the edit button is disabled. A no-data header with the empty
			// prompt is added only when the list has no header yet, so repeated calls do not stack
			// prompts.
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View nodataView = inflater.inflate(
					getResourceId("xct_lthj_layout_pulldown_nodata", "layout"),
					null);
			if(messageListView.getHeaderViewsCount()>0){
				messageListView.removeView(nodataView);
			}else{
				((TextView)nodataView.findViewById(getResourceId("xct_lthj_id_pulldown_nodata_prompt", "id"))).setText("抱歉,当前消息为空!");
				messageListView.addHeaderView(nodataView);
			}
			
		}
		
		
		
		// The Boolean tag holds edit mode, and each call after the first flips it: null becomes
		// false, then true, then false. So the first display hides the edit column and shows "编辑",
		// and the next call shows the column and "完成".
		editButton.setTag( editButton.getTag() == null ? false : !(Boolean)editButton.getTag() );
		if((Boolean)editButton.getTag()){
			messageListAdapter.setVisibilityColumn(getResourceId(
					"xct_lthj_id_more_messagecenter_titlelview_item_edite", "id"), View.VISIBLE);
			editButton.setText("完成");
		} else{
			messageListAdapter.setVisibilityColumn(getResourceId(
					"xct_lthj_id_more_messagecenter_titlelview_item_edite", "id"), View.GONE);
			editButton.setText("编辑");
		}
		
		messageListView.setAdapter(messageListAdapter);
		messageListView.setOnItemClickListener(new MoreItemClickListener(this));
		
		editButton.setOnClickListener(new MoreEditClickListener(this));
	}
	
	
	/**
	 * NewsRequest replies go to a Handler as message 1. An empty infoId marks a list request from
	 * requestNews and goes to handler; a set infoId marks a detail request from getMessageContent
	 * and goes to detailHandler.
	 */
	@Override
	public void onResult(BaseMessage request) {
		if (request instanceof NewsRequest) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = request;
			(TextUtils.isEmpty(((NewsRequest) request).infoId) ? handler : detailHandler).sendMessage(msg);
		} else {
			if (request instanceof TraderLoginInfo) {
				// 登录记录
				TraderLoginInfo r = (TraderLoginInfo) request;
				// resCode 0 means the query succeeded. Any other code only shows an error toast
				// and leaves the loaded records as they were.
				if (r.resCode == 0) {
					if (r.loginLocations != null) {
						// hasMore becomes true for any non-null page, whatever its size, so the
						// load-more click keeps sending requests; only a null loginLocations
						// clears it.
						hasMore = true;
						// Exactly 10 rows shows the see-more text; any other count, including 0,
						// shows the no-more text.
						if (r.loginLocations.size() == 10) {
							tipText.setText("查看更多记录");

						} else {
							tipText.setText("无更多记录");
						}
						// Pages accumulate: the first reply creates loadedRecords, later ones
						// append to it, and the whole list is regrouped and rebound each time.
						if (loadedRecords != null) {
							loadedRecords.addAll(r.loginLocations);
							groupRecordsByDate(loadedRecords);
						} else {
							loadedRecords = new ArrayList();
							loadedRecords.addAll(r.loginLocations);
							groupRecordsByDate(loadedRecords);
						}
					} else {
						hasMore = false;
						Toast.makeText(this, "无登录记录", Toast.LENGTH_LONG).show();
						tipText.setText("无更多记录");
					}
				} else {
					Toast.makeText(this, "查数据异常", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference, and fields not found on the current page are null, so
		// they never equal the clicked view. The confirm prompts pass null for the cancel action,
		// so only the confirming label carries a listener.
		if( v == hotNumberLayout ){
			dialogHelper.showThreeButtonDialog(this, "提示",
					"是否拨打客服电话", "取消", "确定",
							null, callListener);
		}else if( v == websiteRow ){
			dialogHelper.showThreeButtonDialog(this, "提示",
					"是否进入官方网站", "确定", "取消",
							websiteListener, null);
		} else if (v == groupRow) {
			// 不做处理
		} else if( v == websiteRow2 ){
			dialogHelper.showThreeButtonDialog(this, "提示",
					"是否进入官方网站", "确定", "取消",
							weiboListener, null);
		}else if( v == agreementLayout ){
			// Both rows open AboutReliefActiv and differ only in the "key" extra they pass,
			// "Relief" or "hisVesion".
			Intent intent =new Intent(MoreActiv.activity, AboutReliefActiv.class); 
			intent.putExtra("key", "Relief"); 
			startActivity(intent); 

		}else if( v == historyLayout ){
			Intent intent =new Intent(MoreActiv.activity, AboutReliefActiv.class); 
			intent.putExtra("key", "hisVesion"); 
			startActivity(intent); 
		}else if (v == option1Label) {
			option1Radio.setChecked(true);
		} else if (v == option2Label) {
			option2Radio.setChecked(true);
		} else if (v == option3Label) {
			option3Radio.setChecked(true);
		} else if (v == option4Label) {
			option4Radio.setChecked(true);
		} else if (v == helpLayout) {
			Intent intent = new Intent(MoreActiv.activity,
					HelpActiv.class);
			startActivity(intent);
		} else if (v == refreshTimesLayout) {
			Intent intent = new Intent();
			intent.setClass(this, QuotRefreshActiv.class);
			startActivity(intent);
		} else if (v == themeChangeLayout) {
			Intent intent = new Intent();
			intent.setClass(this, ThemeChangeActiv.class);
			startActivity(intent);
		} else if (v == blogButton) {
			dialogHelper.showThreeButtonDialog(this, "提示",
					"是否进入微博收听", "取消", "确定",
							null, weiboListener);
			
		} else if (v == channelButton) {
			Intent intent = new Intent();
			intent.setClass(this, MicroChannel.class);
			startActivity(intent);

		} else if (v == websiteButton) {
			dialogHelper.showThreeButtonDialog(this, "提示",
					"是否进入官方网站", "取消", "确定",
							null, websiteListener);
			
		}else if( v == loadMoreLayout ){
			
			if( hasMore){
				pageIndex++;
				 
				loadLoginRecords();
			} else {
				DialogHelper.showToast(activity, "没有更多的记录了");
			}
			
		}
	}
	
	/**
	 * Receives replies to detail requests made through getMessageContent.
	 */
	private Handler detailHandler = new MoreHandler(this);
	/**
	 * Created on the main thread in a field initializer, so it runs its messages on the main
	 * looper. Message 0 is the first load posted from onCreate; message 1 carries a NewsRequest
	 * reply from onResult.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
					EditText newsEt = (EditText) findViewById(getResourceId(
							"xct_lthj_id_moreactiv_messagecenter_news_et", "id"));
					messageHistory = new MessageInfoStore(MoreActiv.activity);
					messageList = messageHistory.getInfoList();
					// Stored messages are shown without any network request. Only an empty or
					// missing store result shows the placeholder field and calls requestNews.
					if (messageList != null && messageList.size() > 0) {
						showMessageList(messageList);
					} else {
						newsEt.setVisibility(View.VISIBLE);
	
						newsEt.setFocusable(false);
						newsEt.setFocusableInTouchMode(true);
						newsEt.requestFocus();
	
						// A failure to send is only printed, and the placeholder stays visible.
						try {
							requestNews("0");
						} catch (Exception exc) {
							exc.printStackTrace();
						}
					}
				break;
			case 1:
				// msg.obj is the NewsRequest that onResult put there.
				NewsRequest newsRequest = (NewsRequest) msg.obj;
				EditText newsEt1 = (EditText) findViewById(getResourceId(
						"xct_lthj_id_moreactiv_messagecenter_news_et", "id"));
	
				newsEt1.setVisibility(View.GONE);
				messageHistory = new MessageInfoStore(MoreActiv.activity);
				// The fetched messages are saved first. The list shown is then re-read from the
				// store, so it includes earlier messages too.
				messageHistory.insertInfos(newsRequest.sections);
				messageList = messageHistory.getInfoList();
				if (messageList != null && messageList.size() > 0) {
					showMessageList(messageList);
				} else {
					// An empty or missing store result still goes to showMessageList, with a
					// non-null list, so the no-data header and the disabled edit button appear.
					if( messageList == null){
						messageList = new ArrayList();
					}
					if (editButton != null) {
						editButton.setEnabled(false);
					}
					showMessageList(messageList);
				}
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Always returns true, so the system's default key handling never runs and each case here
		// decides for itself whether to finish.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_BACK:
			// On the message center, back first closes an open detail view: the list is shown
			// again, re-read from the store so it reflects its current contents, and the edit
			// button returns. Back from the list itself finishes, and so does back before the list
			// is built. Any other visibility mix does nothing.
			if(pageKey.equals("AllMessage")){
			  if(messageListView!=null){
				if(messageListView.getVisibility()==View.GONE&&this.detailScrollView.getVisibility()==View.VISIBLE){
					
					 messageListView.setVisibility(View.VISIBLE);
					 this.detailScrollView.setVisibility(View.GONE);
					 StockItemClickListener messageListAdapter = (StockItemClickListener)messageListView.getAdapter();
					 messageList = messageHistory.getInfoList();
					 messageListAdapter.setData(messageList);
					 messageListAdapter.notifyDataSetChanged();

					 editButton.setVisibility(View.VISIBLE);
				  } else if(messageListView.getVisibility()==View.VISIBLE&&this.detailScrollView.getVisibility()==View.GONE){
					this.finish();
				}
				
			}else{  
				finish();
			}
		}
		else{
				finish();
			}
		
		// The BACK case has no break and falls into this case, which ends the switch. Keys without
		// a case are consumed with no action.
		case KeyEvent.KEYCODE_MENU:
			break;
	
		}
		return true;
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // quotRefreshText exists only on the option page. onResume also runs right after onCreate,
        // so this text replaces the one onCreate set: the stored rate is shown as stored, and the
        // default here is "06秒".
        if(this.quotRefreshText!=null){
            if (AppSettings.getInstance().quoteRefreshRate == null
                    || "".equals(AppSettings.getInstance().quoteRefreshRate)) {
                // 默认值
                quotRefreshText.setText("06秒");
            } else {
                quotRefreshText.setText(AppSettings.getInstance().quoteRefreshRate);
            }
                     }
        // The skin name is read from the skin context's own package. getIdentifier returns 0 when
        // the name is missing, and getString(0) then throws Resources.NotFoundException.
        Context ctx = SkinManager.getInstance().getSkinContext();
        
	if(this.themeChangeText!=null){
          //换肤名称  string/xct_lthj_skin_string_skinname
	    Resources resources = ctx.getResources();
	    int rid = resources.getIdentifier(
		    "xct_lthj_skin_string_skinname",
		    "string",
		    ctx.getPackageName());
	    String skinName = ctx.getResources().getString(rid);
	    this.themeChangeText.setText(skinName);
	}
	
      }
}
