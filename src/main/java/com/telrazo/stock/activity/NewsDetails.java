/*
 * Shows one news article. onCreate reads the category id, article id, headline and publish text
 * from the launching intent's extras and shows the headline and publish text at once. When the
 * network check passes, it starts a NewsDetailsLoadTask on a new thread, with a cancellable
 * progress dialog if the window already has focus. fetchArticle and showFirstSegment share state
 * only through MyApp.config.favorites, so a fetch must finish before showFirstSegment can show
 * anything new.
 */
package com.telrazo.stock.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.data.Article;
import com.telrazo.stock.data.ArticleParser;
import com.telrazo.stock.data.FeedParser;

import java.io.IOException;

public class NewsDetails extends BaseActivity {

	private String newsId;
	private String categoryId; 
	private TextView titleText;
	private TextView sourceText;
	TextView bodyText;
	private TextView headlineText;
	
	Handler handler = new NewsDetailsMessageHandler(this);

	/**
	 * The URL is the resource prefix, then categoryId, "/", newsId and "/segment/0", passed
	 * through buildUrl with the server name. For example, category "12" and article "345" give
	 * prefix + "12/345/segment/0", so only segment 0 is ever requested.
	 */
	public final void fetchArticle() {
		String url = this.buildUrl(String.valueOf(super.getResources().getString(R.string.news_article_url)) + this.categoryId + "/" + this.newsId + "/segment/" + 0, MyApp.config.serverName);
		FeedParser parser = new ArticleParser(url);
		try {
			// The parsed list replaces the shared list outright, so any earlier content is dropped
			// even when the new list is empty.
			MyApp.config.favorites = parser.parse();
		}
		catch(IOException e) {
			// the article list is cleared when loading fails
			MyApp.config.favorites = null;
		}
	}

	/**
	 * Uses only element 0, and does nothing while the list is null. A non-null list is expected to
	 * hold at least one article.
	 */
	public final void showFirstSegment() {
		if(MyApp.config.favorites != null) {
			this.titleText.setText(((Article) MyApp.config.favorites.get(0)).getTitle());
			// The publish time overwrites the intent's "publisht" text only when it is non-null
			// and non-empty; otherwise the text set in onCreate stays.
			if(((Article) MyApp.config.favorites.get(0)).getPublishTime() != null) {
				if(((Article) MyApp.config.favorites.get(0)).getPublishTime().length() > 0) {
					this.sourceText.setText(((Article) MyApp.config.favorites.get(0)).getPublishTime());
				}
			}

			this.bodyText.setText(((Article) MyApp.config.favorites.get(0)).getContent());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.details);
		super.readScreenMetrics();
		super.loadingMessage = super.getResources().getString(R.string.loadingmessage);
		this.headlineText = TextView.class.cast(super.findViewById(R.id.news_headline));
		this.titleText = TextView.class.cast(super.findViewById(R.id.news_detail_title));
		this.sourceText = TextView.class.cast(super.findViewById(R.id.news_detail_time));
		this.bodyText = TextView.class.cast(super.findViewById(R.id.news_detail_body));
		// The launching intent must carry extras, since they are read without a null check; the
		// key "catgoryid" must match the sender's spelling exactly.
		Bundle extras = this.getIntent().getExtras();
		this.categoryId = extras.getString("catgoryid");
		this.newsId = extras.getString("newsid");
		this.headlineText.setText(extras.getString("title"));
		this.sourceText.setText(extras.getString("publisht"));
		// If the network check fails, nothing is loaded. The dialog appears only when
		// windowFocused is already true, but the load thread starts either way.
		if(super.checkNetwork(this, true)) {
			if(super.windowFocused) {
				super.progressDialog = ProgressDialog.show(this, "", super.loadingMessage, true, true);
				super.progressDialog.setOnCancelListener(new NewsDetailsCancelListener(this));
			}

			new Thread(new NewsDetailsLoadTask(this)).start();
		}

		Button button = Button.class.cast(super.findViewById(R.id.news_zoomin));
		button.setOnClickListener(new NewsDetailsZoomInListener(this));
		button = Button.class.cast(super.findViewById(R.id.news_zoomout));
		button.setOnClickListener(new NewsDetailsZoomOutListener(this));
		button = Button.class.cast(super.findViewById(R.id.params_back));
		button.setOnClickListener(new NewsDetailsBackClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false reports the key as unhandled even after this activity finishes and
		// FindNews is started.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Thread.currentThread().interrupt();
			this.finish();
			super.startActivityBackward(this, FindNews.class);
		}

		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards the pause and resume calls to the analytics agent so it can track the session.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
