/*
 * Shows a three-tab help screen whose lists are built from the help1.properties asset. onCreate
 * reads the "basicFun", "FAQ" and "versions" entries and splits each on "##", with the first
 * segment as intro text. It turns later segments into group/child maps with matching boolean
 * arrays, and hands them to a HelpGroupAdapter per list. The tabs share one
 * HelpTabCheckedListener, and the title's right button opens FeedbackActiv. The static instance is
 * set in onCreate and passed to each adapter.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.norvevia.account.AppSettings;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.ScrollLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

public class HelpActiv extends MainActivity implements
		View.OnClickListener {

	private ListView basicListView;
	private LinearLayout basicFunLayout;
	private LinearLayout faqLayout;
	private LinearLayout tradeQueLayout;
	private TextView basicFunText;
	private TextView faqText;

	private String basicFunIntro;
	private String faqIntro;
	private String tradeQueIntro;

	private ListView faqListView;
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static HelpActiv instance;
	private boolean[] basicFunChecked;
	/**
	 * Collects one false per FAQ map while parsing; it is then copied into faqCheckedArray for the
	 * adapter.
	 */
	private List faqChecked;
	private boolean[] faqCheckedArray;
	private boolean[] tradeQueChecked;

	private ListView tradeListView;
	private MTTitleRLayout titleLayout;
	private RadioGroup tabRadioGroup;
	public RadioButton basicTabRadio;
	public RadioButton faqTabRadio;
	public RadioButton tradeTabRadio;
	ScrollLayout scrollLayout;

	private Button feedbackButton;
	public Context skinContext;

	@Override
	public final void initialize(Context context) {
		// Skin type "0" uses the skin context. Any other value swaps both skinContext and the
		// passed-in context for the host context.
		if ("0".equals(AppSettings.getInstance().skinType)) {
			skinContext = SkinManager.getInstance().getSkinContext();
		} else {
			skinContext = SkinManager.getInstance().getHostContext();
			context = SkinManager.getInstance().getHostContext();
		}
		applySkinStyle(context, titleLayout,
				"xct_lthj_skin_draw_title_back", "drawable", 0);
		applySkinStyle(context, tabRadioGroup,
				"xct_lthj_skin_tab_back", "drawable", 0);
		applySkinStyle(context, basicTabRadio,
				"xct_lthj_skin_tab_items_back", "drawable", 0);
		applySkinStyle(context, faqTabRadio,
				"xct_lthj_skin_tab_items_back", "drawable", 0);
		applySkinStyle(context, tradeTabRadio,
				"xct_lthj_skin_tab_items_back", "drawable", 0);

		applySkinStyle(context, feedbackButton,
				"xct_lthj_skin_button", "drawable", 0);
		// The same button is styled twice, once with a drawable and once with a color; the last
		// argument is 0 for drawable entries and 1 for the color one.
		applySkinStyle(context, feedbackButton,
				"xct_lthj_skin_color_font_button_comm", "color", 1);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_help_portrait","layout"));
		instance = this;
		if ("0".equals(AppSettings.getInstance().skinType)) {
			skinContext = SkinManager.getInstance().getSkinContext();
		} else {
			skinContext = SkinManager.getInstance().getHostContext();
		}

		// 解析配置文件内容
		try {
			// The stream is closed in finally even if load fails. An IOException is only printed,
			// leaving the lists empty and the intro texts null.
			InputStream inputStream = getAssets().open("help1.properties");
			Properties properties = new Properties();
			try {
				properties.load(inputStream);
			} finally {
				inputStream.close();
			}

			String basicFun = properties.getProperty("basicFun");
			// Each segment after the first must be "title:body" and is split at its first colon.
			// "Intro##Login:How to log in" gives the intro "Intro" and the map {group "Login",
			// child "How to log in"}. A segment without a colon makes substring throw.
			String[] tempBasicFun = basicFun.split("##");
			int basicFunleng = tempBasicFun.length;
			// Holds one flag per segment, intro included, so it is one entry longer than
			// basicFunItems.
			basicFunChecked = new boolean[basicFunleng];
			for (int i = 0; i < basicFunleng; i++) {
				basicFunChecked[i] = false;
				String temp = tempBasicFun[i];
				if (i == 0) {
					basicFunIntro = temp;
				} else {
					Map map = new HashMap();
					map.put("group", temp.substring(0, temp.indexOf(":")));
					map.put("child", temp.substring(temp.indexOf(":") + 1));
					basicFunItems.add(map);
				}

			}
			faqChecked = new ArrayList();
			// Each FAQ segment after the intro is "title**lines", and each line is split at its
			// first colon. "Login**Q1:A1\nQ2:A2" adds {Login, ""}, {Q1, A1} and {Q2, A2}, with one
			// false flag per map so indices stay aligned. A line without a colon adds an empty
			// map, and a segment without "**" makes substring throw.
			String FAQstring = properties.getProperty("FAQ");
			String[] tempFAQ = FAQstring.split("##");
			int FAQleng = tempFAQ.length;
			for (int i = 0; i < FAQleng; i++) {
				String temp = tempFAQ[i];
				if (i == 0) {
					faqIntro = temp;
				} else {
					faqChecked.add(false);
					String group = temp.substring(0, temp.indexOf("**"));
					Map map = new HashMap();
					map.put("group", group);
					map.put("child", "");
					faqItems.add(map);
					temp = temp.substring(temp.indexOf("**")+2);
					String[] tempArray = temp.split("\n");
					int length = tempArray.length;
					for (int j = 0; j < length; j++) {
						faqChecked.add(false);
						Map map1 = new HashMap();
						int letter = tempArray[j].contains(":")?tempArray[j].indexOf(":"):0;
						if (tempArray[j].contains(":")) {
							map1.put("group",tempArray[j].substring(0, letter));
						}
						if (tempArray[j].contains(":")) {
							map1.put("child",tempArray[j].substring(letter + 1));
						}
						faqItems.add(map1);
					}
				}
			}
			faqCheckedArray = new boolean[faqChecked.size()];
			for (int k = 0; k < faqChecked.size(); k++) {
				faqCheckedArray[k] = (Boolean) faqChecked.get(k);
			}

			// The "versions" entry feeds the trade tab and uses the same format as basicFun.
			String tradeQue = properties.getProperty("versions");
			String[] tradeQueArray = tradeQue.split("##");
			int tradeQueleng = tradeQueArray.length;
			tradeQueChecked = new boolean[tradeQueleng];
			for (int i = 0; i < tradeQueleng; i++) {
				tradeQueChecked[i] = false;
				String temp = tradeQueArray[i];
				if (i == 0) {
					tradeQueIntro = temp;
				} else {
					Map map = new HashMap();
					map.put("group", temp.substring(0, temp.indexOf(":")));
					map.put("child", temp.substring(temp.indexOf(":") + 1));
					tradeQueItems.add(map);
				}

			}
		} catch (IOException e) {
			// 捕获读取异常
			e.printStackTrace();
		}

		// Views are found after parsing so that the intro strings and item lists are ready to
		// bind.
		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout","id"));
		titleLayout.setMainTitleText("帮助说明");
		titleLayout.showRightButton();
		feedbackButton = titleLayout.getRightButton();
		feedbackButton.setText("意见反馈");
		feedbackButton.setOnClickListener(this);

		tabRadioGroup = (RadioGroup) findViewById(getResourceId(
				"xct_lthj_tab_radio","id"));
		basicTabRadio = (RadioButton) findViewById(getResourceId(
				"xct_lthj_radio_button0","id"));
		basicTabRadio.setOnCheckedChangeListener(tabCheckListener);

		faqTabRadio = (RadioButton) findViewById(getResourceId(
				"xct_lthj_radio_button1","id"));
		faqTabRadio.setOnCheckedChangeListener(tabCheckListener);

		tradeTabRadio = (RadioButton) findViewById(getResourceId(
				"xct_lthj_radio_button2","id"));
		tradeTabRadio.setOnCheckedChangeListener(tabCheckListener);
		scrollLayout = (ScrollLayout) findViewById(getResourceId(
				"xct_lthj_MyScroll","id"));
		basicFunLayout = (LinearLayout) findViewById(getResourceId(
				"xct_lthj_basicFun","id"));
		basicFunLayout.setTag("basicFun");
		faqLayout = (LinearLayout) findViewById(getResourceId(
				"xct_lthj_FAQ","id"));
		faqLayout.setTag("FAQ");
		tradeQueLayout = (LinearLayout) findViewById(getResourceId(
				"xct_lthj_tradeQue","id"));
		tradeQueLayout.setTag("tradeQue");
		basicFunText = (TextView) findViewById(getResourceId(
				"xct_lthj_basicFunText","id"));
		basicFunText.setText(basicFunIntro);
		faqText = (TextView) findViewById(getResourceId(
				"xct_lthj_FAQText","id"));
		faqText.setText(faqIntro);
		// 基本功能
		basicListView = (ListView) findViewById(getResourceId(
				"xct_lthj_MyListView","id"));
		HelpGroupAdapter adapter = new HelpGroupAdapter(HelpActiv.this,
				HelpActiv.instance, basicFunItems, basicFunChecked);
		basicListView.setAdapter(adapter);
		basicListView.setOnItemClickListener(new HelpItemClickListener(
				HelpActiv.this, basicListView));
		// 常见问题
		faqListView = (ListView) findViewById(getResourceId(
				"xct_lthj_MyListViewR","id"));
		HelpGroupAdapter adapterFaq = new HelpGroupAdapter(HelpActiv.this,
				HelpActiv.instance, faqItems, faqCheckedArray);
		faqListView.setAdapter(adapterFaq);
		faqListView.setOnItemClickListener(new HelpItemClickListener(
				HelpActiv.this, faqListView));
		// Selects the basic tab after the first two lists have adapters; the shared listener runs
		// if this changes the radio's state.
		basicTabRadio.setChecked(true);
		// 交易说明
		tradeListView = (ListView) findViewById(getResourceId(
				"xct_lthj_ListView_tradehelp","id"));
		HelpGroupAdapter adapterTrade = new HelpGroupAdapter(HelpActiv.this,
				HelpActiv.instance, tradeQueItems, tradeQueChecked);
		tradeListView.setAdapter(adapterTrade);
		tradeListView.setOnItemClickListener(new HelpItemClickListener(
				HelpActiv.this, tradeListView));
		initialize(SkinManager.getInstance().getSkinContext());
	}

	/**
	 * Field initializers run when the object is built, before onCreate, so these lists already
	 * exist when parsing adds to them.
	 */
	private CompoundButton.OnCheckedChangeListener tabCheckListener = new HelpTabCheckedListener(
			HelpActiv.this);
	private List basicFunItems = new ArrayList(); // 基本功能
	private List faqItems = new ArrayList();// 常见问题
	private List tradeQueItems = new ArrayList();// 交易说明

	@Override
	public void onClick(View v) {
		// Only the feedback button is handled, and it opens FeedbackActiv over this screen.
		if (v == feedbackButton) {
			Intent intent = new Intent();
			intent.setClass(HelpActiv.this, FeedbackActiv.class);
			startActivity(intent);
		}
	}
}
