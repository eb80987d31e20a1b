/*
 * Builds the main ask screen: a bottom bar, a read-only search field and several ask entries, each
 * handing off to its own click class. A launch whose "from" extra passes isWidget first
 * initialises MyApp and restores the user session from the "userconfig" preferences. onStart
 * reloads app data whenever allTypeCodes or sortTypeCodes is null. MessageService starts when
 * MyApp.messagePush is set, and an update check runs at most once per process. Back opens the exit
 * dialog instead of closing.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.base.PreferenceStore;
import com.telrazo.stock.msg.MessageService;
import com.telrazo.stock.update.UpdateDialog;
import com.telrazo.stock.util.SystemUtils;

public class StockMain extends BaseActivity {
/**
 * Value of the "from" extra, taken in onCreate and replaced in onNewIntent.
 */
private String fromSource = null;
    private TextView headerTitle;
    /**
     * Static, so it outlives each activity instance. It is cleared only when an update check is
     * about to run, and a launch without network leaves it true for the next onCreate.
     */
    private static boolean firstLaunch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.stock_main);
        readScreenMetrics();
		
		fromSource = getIntent().getStringExtra("from");
		// Initialisation errors are swallowed, and the session fields are read from the
		// preferences whether or not initAll succeeded.
		if (isWidget(fromSource)) {
			try {
				MyApp.getInstance().initAll();
			} catch (Exception e) {
				
			}
			PreferenceStore prefs = new PreferenceStore(this, "userconfig");
	        MyApp.userSession.userId = prefs.getInt("userid");
	        MyApp.userSession.username = prefs.getStringOrEmpty("username");
	        MyApp.userSession.authToken = prefs.getStringOrEmpty("auth");
		}
		
        loadingMessage = getResources().getString(R.string.loading);

        headerTitle = (TextView) findViewById(R.id.self_stock_title);
        headerTitle.setText("问股");

        // Each bottom button gets icon_bg except infoButton, which gets orange_bg, the active text
        // colour and StockMainNoOpListener.
        Button myStockButton = (Button) findViewById(R.id.mystock_btn);
        myStockButton.setBackgroundResource(R.drawable.icon_bg);
        myStockButton.setOnClickListener(new StockMainMyStockListener(this));

        Button infoButton = (Button) findViewById(R.id.stockinformation_btn);
        infoButton.setBackgroundResource(R.drawable.orange_bg);
        ColorStateList csl = getResources().getColorStateList(
                R.color.bottom_text_color_active);
        infoButton.setTextColor(csl);
        infoButton.setOnClickListener(new StockMainNoOpListener(this));

        Button rankButton = (Button) findViewById(R.id.strategy_btn);
        rankButton.setBackgroundResource(R.drawable.icon_bg);
        rankButton.setOnClickListener(new StockMainRankListener(this));

        Button quoteButton = (Button) findViewById(R.id.bottom_fall_btn);
        quoteButton.setBackgroundResource(R.drawable.icon_bg);
        quoteButton.setOnClickListener(new StockMainInfoListener(this));

        Button moreButton = (Button) findViewById(R.id.more_btn);
        moreButton.setBackgroundResource(R.drawable.icon_bg);
        moreButton.setOnClickListener(new StockMainMoreListener(this));

        View userGuide = (View) findViewById(R.id.user_guide_stockmain);
        // The guide shows once, because lookedStockMainFlag is set before the view appears and
        // saveUserGuideSettings persists the settings, with any failure ignored. Otherwise the
        // overlay is hidden, unfocusable and disabled so it takes no taps.
        if (!MyApp.lookedUserGuide && !MyApp.lookedStockMainFlag) {
            MyApp.lookedStockMainFlag = true;
            userGuide.setVisibility(View.VISIBLE);
            userGuide.setBackgroundResource(R.drawable.user_guide_bg);
            userGuide.setFocusable(true);
            userGuide.setEnabled(true);
            userGuide.setOnClickListener(new HideViewListener2(this));

            try {
                MyApp.getInstance().saveUserGuideSettings();
            } catch (Exception e) {

            }
        } else {
            userGuide.setVisibility(View.GONE);
            userGuide.setFocusable(false);
            userGuide.setEnabled(false);
        }

        EditText findQuestion = (EditText) findViewById(R.id.find_question_input);
        // TYPE_NULL blocks text input, so the field serves only as a tap target for
        // OpenFindQuestionListener.
        findQuestion.setInputType(InputType.TYPE_NULL);
        findQuestion.setOnClickListener(new OpenFindQuestionListener(this));

        Button wengu = (Button) findViewById(R.id.open_wengu_btn);
        wengu.setOnClickListener(new OpenWenguListener(this));

        ImageView askQuestionButton = (ImageView) findViewById(R.id.btn_question);
        // If the drawable runs out of memory, a sampled bitmap sized to the view is decoded once
        // the view is laid out and set as the image instead.
        try {
            askQuestionButton
                    .setBackgroundResource(R.drawable.btn_question_icon_active);
        } catch (OutOfMemoryError e) {
            final ImageView target = askQuestionButton;
            target.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on the first layout pass, so the decode
                            // runs once, and by then getWidth and getHeight return the laid-out
                            // size rather than 0.
                            target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            final Bitmap bitmap = SystemUtils.decodeResourceSampled(
                                    getResources(), target.getWidth(),
                                    target.getHeight());
                            target.setImageBitmap(bitmap);
                        }
                    });
        }
        askQuestionButton.setOnClickListener(new AskQuestionSimpleListener(this));

        LinearLayout marketAsk1 = (LinearLayout) findViewById(R.id.market_ask_1);
        marketAsk1.setOnClickListener(new AskAboutMarketAltListener(this));
        Button marketAskButton = (Button) findViewById(R.id.market_ask_btn_1);
        marketAskButton.setOnClickListener(new AskAboutMarketListener(this));

        LinearLayout questionAsk1 = (LinearLayout) findViewById(R.id.question_ask_1);
        questionAsk1.setOnClickListener(new AskQuestionNoStockListener(this));
        Button questionAskButton1 = (Button) findViewById(R.id.question_ask_btn_1);
        questionAskButton1.setOnClickListener(new AskQuestionClickListener2(this));

        LinearLayout stockAsk2 = (LinearLayout) findViewById(R.id.stock_ask_2);
        stockAsk2.setOnClickListener(new AskAboutSectorListener(this));
        Button stockAskButton2 = (Button) findViewById(R.id.stock_ask_btn_2);
        stockAskButton2.setOnClickListener(new StockMainAskBoardListener(this));

        LinearLayout targetAsk3 = (LinearLayout) findViewById(R.id.target_ask_3);
        targetAsk3.setOnClickListener(new StockMainAskKnowledgeAltListener(this));
        Button targetAskButton3 = (Button) findViewById(R.id.target_ask_btn_3);
        targetAskButton3.setOnClickListener(new StockMainAskKnowledgeListener(this));

        // Started on every onCreate while MyApp.messagePush is set.
        if (MyApp.messagePush) {
            Intent intent = new Intent(this, MessageService.class);
            startService(intent);
        }
		if (SystemUtils.isNetworkAvailable(this)) {
			if(firstLaunch){
				// Cleared before checkUpdate runs, so a check that throws is not retried in this
				// process.
				firstLaunch = false;
				UpdateDialog updateDialog = new UpdateDialog(this);
				try {
					updateDialog.checkUpdate();
				} catch (Exception e) {
					
				}
			}
		}

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit dialog rather than finishing; the method returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog(this);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	// The new extra is stored before the intent is passed to the base class.
    	fromSource = intent.getStringExtra("from");
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible. If either code table is missing, MyApp is
        // reinitialised and its data preferences reloaded, with any exception ignored.
        try {
            if (MyApp.allTypeCodes == null || MyApp.sortTypeCodes == null) {
                MyApp.getInstance().initAll();
                MyApp.getInstance().loadDataPrefs();
            }
        } catch (Exception e) {

        }
    }
}
