/*
 * Screen for writing a question of up to 140 characters, tagging it with one of four categories
 * and optionally attaching one picture before it is sent. onCreate reads extras that prefill the
 * text and pick the starting category. onActivityResult turns a returned picture into attach.png
 * in the cache upload folder and shows a 100x100 preview. Submitting, logging in, registering,
 * requesting codes and changing passwords each check the network, show the progress dialog and
 * then start a Runnable on a new thread, with the matching Handler fields created alongside. The
 * dialog fields, selection flags and attachPath are package-visible and reach the listener and
 * task classes through the activity passed to each of them.
 */
package com.telrazo.wengu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.R;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.StockQuote;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.util.SystemUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AskQuestion extends BaseActivity
{
	/**
	 * Relative folder appended straight to the cache directory; its leading and trailing slashes
	 * let it sit between that directory and a file name such as attach.png.
	 */
	public static String uploadPath = "/cbnstock/upload/";//上传路径
	
	private TextView titleView;
	
	EditText questionEdit;
	ImageView imageView;//图片
	CheckBox anonymousBox;//匿名
	
	private Button marketButton;
	private Button sectorButton;
	private Button boardButton;
	private Button knowledgeButton;
	
	Dialog loginDialog;
	Dialog registerDialog;
	Dialog passwordDialog;
	
	int questionType = 2;
	/**
	 * These defaults are replaced in onCreate, which clears all four flags and then sets exactly
	 * one from stockName.
	 */
	boolean marketSelected = false;
	boolean stockSelected = true;
	boolean sectorSelected = false;
	boolean knowledgeSelected = false;
	
	String invitedUids;
	
	int marketType = 0;
	String stockCode = "";
	String stockName = "";
	
	private String fromPage = null;
	
	/**
	 * Full path of the saved attach.png; assigned only after saveBitmap returns without throwing,
	 * so a failed save leaves the previous value in place.
	 */
	String attachPath;
	
	/*
	 * 保存图片到本地
	 */
	private void saveBitmap(Bitmap bitmap, String attachFileName)
	throws IOException
	{
		// mkdirs also makes the missing parent folders (<cache dir>/cbnstock on fresh storage). If the
		// folder cannot be made, opening the stream throws FileNotFoundException to the caller.
		File imageFolder = new File(SystemUtils.getCacheDirectory(AskQuestion.this) + uploadPath);
		if (!imageFolder.exists())
		{
			imageFolder.mkdirs();
		}
		File attachFile = new File(SystemUtils.getCacheDirectory(AskQuestion.this) + uploadPath + attachFileName);
		// FileOutputStream truncates an existing file, so each save replaces the previous
		// attach.png.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(attachFile));
		try
		{
			// PNG is lossless, so the quality argument 50 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
			bos.flush();
		}
		finally
		{
			// Closing in finally releases the file even when compress or flush throws; the
			// exception still reaches the caller.
			bos.close();
		}
	}//end saveBitmap
	
	/*
	 * 显示信息对话框
	 */
	static void showMessageDialog(AskQuestion question, String message)
	{
		// Built with the activity as context; its only button gets a DialogDismissListener holding
		// the same activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(question);
		builder.setTitle("信息");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogDismissListener(question));
		builder.show();
	}//end showMessageDialog
	
	//删除文件
	static void deleteAttachment(String fileName)
	{
		// File.delete reports failure through its boolean, which is ignored, not through an
		// exception; the catch covers a null name and security errors, so this method never
		// throws.
		try
		{
			File file = new File(fileName);
			file.delete();
		}
		catch (Exception ee){}
	}//end deleteAttachment
			
	/*
	 * 切换按钮样式
	 */
	final void updateMarkButtons()
	{
		// Each flag picks one button's background, with button_night marking the selected one:
		// marketSelected to marketButton, stockSelected to sectorButton, sectorSelected to
		// boardButton and knowledgeSelected to knowledgeButton. The buttons must already be found,
		// as onCreate does before calling this.
		if (marketSelected)
		{
			marketButton.setBackgroundResource(R.drawable.button_night);
		}
		else
		{
			marketButton.setBackgroundResource(R.drawable.bottombutton_bg);
		}
		
		if (stockSelected)
		{
			sectorButton.setBackgroundResource(R.drawable.button_night);
		}
		else
		{
			sectorButton.setBackgroundResource(R.drawable.bottombutton_bg);
		}
		
		if (sectorSelected)
		{
			boardButton.setBackgroundResource(R.drawable.button_night);
		}
		else
		{
			boardButton.setBackgroundResource(R.drawable.bottombutton_bg);
		}
		
		if (knowledgeSelected)
		{
			knowledgeButton.setBackgroundResource(R.drawable.button_night);
		}
		else
		{
			knowledgeButton.setBackgroundResource(R.drawable.bottombutton_bg);
		}		
	}//end updateMarkButtons
	
	/*
	 * 隐藏各对话框输入框的键盘
	 */
	static void hideDialogKeyboards(AskQuestion question)
	{
		// Only dialogs that have been shown at least once are non-null, and the fields are not
		// cleared here, so a dismissed dialog's inputs are still covered. Every listed id must
		// exist in that dialog's layout, or the cast view is null and getWindowToken throws.
		InputMethodManager imm = (InputMethodManager) question.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (question.loginDialog != null)
		{
			imm.hideSoftInputFromWindow(((EditText) question.loginDialog.findViewById(R.id.username)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(((EditText) question.loginDialog.findViewById(R.id.password)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (question.registerDialog != null)
		{
			imm.hideSoftInputFromWindow(((EditText) question.registerDialog.findViewById(R.id.username)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(((EditText) question.registerDialog.findViewById(R.id.password)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(((EditText) question.registerDialog.findViewById(R.id.password1)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(((EditText) question.registerDialog.findViewById(R.id.verifycode)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (question.passwordDialog != null)
		{
			imm.hideSoftInputFromWindow(((EditText) question.passwordDialog.findViewById(R.id.username)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(((EditText) question.passwordDialog.findViewById(R.id.oldPassword)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(((EditText) question.passwordDialog.findViewById(R.id.newPassword)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(((EditText) question.passwordDialog.findViewById(R.id.password)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(((EditText) question.passwordDialog.findViewById(R.id.verifycode)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}//end hideDialogKeyboards
	
	/**
	 * When checkNetwork returns false nothing starts and no progress dialog appears; otherwise the
	 * dialog is shown before the thread starts, so it is up before any result can arrive.
	 */
	static void startLoginTask(AskQuestion question)
	{
		if (checkNetwork(question, true))
		{
			question.showProgressDialog();
			new Thread(new LoginTask2(question)).start();
		}
	}//end startLoginTask
	
	static void startRegisterCodeTask(AskQuestion question)
	{
		if (checkNetwork(question, true))
		{
			question.showProgressDialog();
			new Thread(new SendCodeTask2(question)).start();
		}
	}//end startRegisterCodeTask
	
	/**
	 * Same body as startRegisterCodeTask, starting the same SendCodeTask2 class.
	 */
	static void startPasswordCodeTask(AskQuestion question)
	{
		if (checkNetwork(question, true))
		{
			question.showProgressDialog();
			new Thread(new SendCodeTask2(question)).start();
		}
	}//end startPasswordCodeTask
	
	static void startRegisterTask(AskQuestion question)
	{
		if (checkNetwork(question, true))
		{
			question.showProgressDialog();
			new Thread(new RegisterTask2(question)).start();
		}
	}//end startRegisterTask
	
	/**
	 * Same pattern as the static starters, but on this instance, running SubmitDetailTask.
	 */
	final void submitRegistration()
	{
		if (checkNetwork(this, true))
		{
			showProgressDialog();
			new Thread(new SubmitDetailTask(this)).start();
		}
	}//end submitRegistration
	
	Handler askResultHandler = new AskSuccessHandler(AskQuestion.this);
	
	public final void submitQuestion()
	{
		// Posts the question on a background thread. The result comes back through askResultHandler.
		if (!checkNetwork(AskQuestion.this, true))
			return;

		showProgressDialog();//显示进度对话框
		Thread uploadThread = new Thread(new PostQuestionTask(this));
		uploadThread.start();
	}//end submitQuestion
	
	Handler loginResultHandler = new LoginResultHandler(AskQuestion.this);
	
	/*
	 * 显示登陆对话框
	 */
	public final void showLoginDialog()
	{
		// Each call builds a new dialog and overwrites loginDialog, which hideDialogKeyboards then
		// reads; showRegisterDialog and showPasswordDialog do the same with their own fields.
		loginDialog = new Dialog(this, R.style.dialog);
		loginDialog.setContentView(R.layout.logindialog);
		
		TextView header = (TextView) loginDialog.findViewById(R.id.dialog_title);
		header.setText("提交前，请先登录");
		
		EditText loginPhoneEdit = (EditText) loginDialog.findViewById(R.id.username);
		// Prefills the phone field from the shared session's username.
		loginPhoneEdit.setText(MyApp.userSession.username);
		
		TextView forgotPassword = (TextView) loginDialog.findViewById(R.id.reg_account);
		// OR-ing the flag adds the underline while keeping the paint's existing flags.
		forgotPassword.getPaint().setFlags(forgotPassword.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
		TextView registerA = (TextView) loginDialog.findViewById(R.id.tv_forget_password);
		registerA.getPaint().setFlags(registerA.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
		
		final CheckBox rememberPasswordBox = (CheckBox) loginDialog.findViewById(R.id.checkBox);
		rememberPasswordBox.setButtonDrawable(R.drawable.checkbox2);
		rememberPasswordBox.setOnCheckedChangeListener(new CheckBoxDrawableListener3(AskQuestion.this));
		
		forgotPassword.setOnClickListener(new ConfirmDialogCListener(AskQuestion.this));
		registerA.setOnClickListener(new ConfirmDialogDListener(AskQuestion.this));
		
		Button loginButton = (Button) loginDialog.findViewById(R.id.button_sure_login);
		loginButton.setOnClickListener(new LoginClickListener(AskQuestion.this));

		Button closeButton = (Button) loginDialog.findViewById(R.id.button_cancel_login);
		closeButton.setSingleLine(true);
		closeButton.setOnClickListener(new DismissDialogXListener(AskQuestion.this));
		
		loginDialog.show();//显示登陆对话框
	}//end showLoginDialog
	
	Handler registerResultHandler = new RegisterResultHandler2(AskQuestion.this);
	
	/*
	 * 显示注册对话框
	 */
	public final void showRegisterDialog()
	{
		registerDialog = new Dialog(this, R.style.dialog);
		registerDialog.setContentView(R.layout.userregistdialog);
		
		TextView header = (TextView) registerDialog.findViewById(R.id.dialog_title);
		header.setText("注册");
		
		Button verifyButton = (Button) registerDialog.findViewById(R.id.button_verify_code);
		verifyButton.setOnClickListener(new RequestCodeClickListener(AskQuestion.this));
		
		Button registerButton = (Button) registerDialog.findViewById(R.id.button_sure_login);
		registerButton.setOnClickListener(new RegisterClickListener2(AskQuestion.this));
		
		Button closeButton = (Button) registerDialog.findViewById(R.id.button_cancel_login);
		closeButton.setSingleLine(true);
		closeButton.setOnClickListener(new DismissDialogYListener(AskQuestion.this));
		
		registerDialog.show();//显示注册对话框
	}//end showRegisterDialog
	
	Handler codeResultHandler = new VerifyCodeHandler(AskQuestion.this);
	
	/*
	 * 显示修改密码对话框
	 */
	public final void showPasswordDialog()
	{
		passwordDialog = new Dialog(this, R.style.dialog);
		passwordDialog.setContentView(R.layout.modifypassworddialog);
		
		TextView header = (TextView) passwordDialog.findViewById(R.id.dialog_title);
		header.setText("修改密码");
		
		EditText changePhoneEdit = (EditText) passwordDialog.findViewById(R.id.username);
		changePhoneEdit.setText(MyApp.userSession.username);
		
		Button verifyButton = (Button) passwordDialog.findViewById(R.id.button_verify_code);
		verifyButton.setOnClickListener(new VerifyPhoneClick(AskQuestion.this));
		
		Button changeButton = (Button) passwordDialog.findViewById(R.id.button_sure_login);
		changeButton.setOnClickListener(new RegisterClick(AskQuestion.this));
		
		Button closeButton = (Button) passwordDialog.findViewById(R.id.button_cancel_login);
		closeButton.setSingleLine(true);
		closeButton.setOnClickListener(new DismissDialogZListener(AskQuestion.this));
		
		passwordDialog.show();//显示修改密码对话框
	}//end showPasswordDialog
	
	Handler passwordChangeHandler = new PasswordChangeHandler(AskQuestion.this);
	
	String registerTag = "reg";//注册标志
	
	@Override
	protected void onActivityResult(
			int requestCode,//识别是从哪个Activity返回的结果
			int resultCode,//处理结果
			Intent data)//携带返回数据
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancelled pick, is ignored.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// Request code 0 delivers a content Uri in data, read through MediaStore; data
				// must be non-null here.
				case 0:
		        	ContentResolver resolver = AskQuestion.this.getContentResolver();
		            /* 获得图片的uri */ 
		            Uri originalUri = data.getData(); 
		            try
					{
						/* 读取图片 */
						Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
						if (originalBitmap != null)
						{
			            	/* 缩放并保存图片 */
							int width = 320;
							int height = width;
							// getHeight times getRowBytes is the pixel buffer size in bytes, and
							// from 300000 up the picture is scaled so its shorter side becomes
							// 320. Example: a 400x300 ARGB_8888 bitmap has 1600 bytes per row, and
							// 1600*300 = 480000, so it is scaled.
							if (originalBitmap.getHeight() * originalBitmap.getRowBytes() >= 300000)
							{
								// ratio is height over width. At or below 1 the height stays 320
								// and the width grows, so 400x300 gives ratio 0.75 and width
								// (int)(320/0.75) = 426. Above 1 the width stays 320 and the
								// height grows, so 300x400 gives height 426.
								float ratio = (float)originalBitmap.getHeight() / (float)originalBitmap.getWidth();
								if (ratio <= 1)
									width = (int)(width / ratio);
								else
									height = (int)(width * ratio);
								Bitmap scaledBitmap = SystemUtils.scaleBitmap(originalBitmap, width, height);
								// A failed save is swallowed: the preview is still shown, but
								// attachPath is left unchanged.
								try
								{
									saveBitmap(scaledBitmap, "attach.png");
									attachPath = SystemUtils.getCacheDirectory(AskQuestion.this) + uploadPath + "attach.png";
								}
								catch (Exception ee)
								{
								}
								// The 100x100 preview is made before recycle, since recycle frees
								// the original's pixels.
								Bitmap resultBitmap = SystemUtils.scaleBitmap(scaledBitmap, 100, 100);
						    	originalBitmap.recycle();
						        
						        imageView.setImageBitmap(resultBitmap);
							}
							else
							{
								// Under the threshold the original is saved at full size.
								try
								{
									saveBitmap(originalBitmap, "attach.png");
									attachPath = SystemUtils.getCacheDirectory(AskQuestion.this) + uploadPath + "attach.png";
								}
								catch (Exception ee)
								{
								}
								Bitmap resultBitmap = SystemUtils.scaleBitmap(originalBitmap, 100, 100);
						    	originalBitmap.recycle();
						    	
						        imageView.setImageBitmap(resultBitmap);
							}
					        imageView.setVisibility(View.VISIBLE);
					        
					        // Relabels the image button (id delete_image) to its delete state now
					        // that a picture is shown.
					        Button submitButton = (Button) findViewById(R.id.delete_image);
					    	submitButton.setText("删除图片");
						}
					}
		            catch (FileNotFoundException e)
					{
						// Failures reading the Uri are only logged; the preview, the button label
						// and attachPath stay as they were.
						e.printStackTrace();
					}
		            catch (IOException e)
					{
						e.printStackTrace();
					}
					break;
				case 1:
					// Request code 1 ignores data and decodes image.jpg from the same upload
					// folder; decodeFile returns null when the file is missing or unreadable, and
					// then nothing changes.
					Bitmap originalBitmap = BitmapFactory.decodeFile(SystemUtils.getCacheDirectory(AskQuestion.this) + uploadPath + "image.jpg");
					if (originalBitmap != null)
					{
						int width = 320;
						int height = width;
						// Same size rule and 320 target as case 0.
						if (originalBitmap.getHeight() * originalBitmap.getRowBytes() >= 300000)
						{
							float ratio = (float)originalBitmap.getHeight() / (float)originalBitmap.getWidth();
							if (ratio <= 1)
								width = (int)(width / ratio);
							else
								height = (int)(width * ratio);
							Bitmap scaledBitmap = SystemUtils.scaleBitmap(originalBitmap, width, height);
							try
							{
								saveBitmap(scaledBitmap, "attach.png");
								attachPath = SystemUtils.getCacheDirectory(AskQuestion.this) + uploadPath + "attach.png";
							}
							catch (Exception ee)
							{
							}
							Bitmap resultBitmap = SystemUtils.scaleBitmap(scaledBitmap, 100, 100);
					    	originalBitmap.recycle();
					        
					        imageView.setImageBitmap(resultBitmap);
						}
						else
						{
							try
							{
								saveBitmap(originalBitmap, "attach.png");
								attachPath = SystemUtils.getCacheDirectory(AskQuestion.this) + uploadPath + "attach.png";
							}
							catch (Exception ee)
							{
							}
					    	Bitmap resultBitmap = SystemUtils.scaleBitmap(originalBitmap, 100, 100);
					    	originalBitmap.recycle();
					    	// After an unscaled save, the copy in attach.png replaces image.jpg,
					    	// which is then deleted.
					    	deleteAttachment(SystemUtils.getCacheDirectory(AskQuestion.this) + uploadPath + "image.jpg");
					    	
				            imageView.setImageBitmap(resultBitmap);
						}
				        imageView.setVisibility(View.VISIBLE);
				        
				        Button submitButton = (Button) findViewById(R.id.delete_image);
				    	submitButton.setText("删除图片");
					}
			        break;
			}
	    }
	}
       
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ask);
	    readScreenMetrics();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Each extra is read only when its key is present, so stockCode and stockName keep their
		// empty defaults when absent and the equals calls below do not run on null from a missing
		// key.
		if (bundle != null)
		{
			if (bundle.containsKey("invited_uids"))
				invitedUids = bundle.getString("invited_uids");
			if (bundle.containsKey("markettype"))
				marketType = bundle.getInt("markettype");
			if (bundle.containsKey("stockcode"))
				stockCode = bundle.getString("stockcode");
			if (bundle.containsKey("stockname"))
				stockName = bundle.getString("stockname");
			if (bundle.containsKey("from"))
				fromPage = bundle.getString("from");
		}
		loadingMessage = getResources().getString(R.string.loading);
		
		titleView = (TextView) findViewById(R.id.text);
		titleView.setText("我要提问");
		
		questionEdit = (EditText) findViewById(R.id.question_edit);
		questionEdit.setHint("请输入您的问题，仅限140字");
		InputFilter[] filters = {new InputFilter.LengthFilter(140)};//限制格式
		// The filter is set before the prefix below. With stockCode 600000 and an empty stockName
		// the text starts as #600000#, and with both set it is #600000 name#.
		questionEdit.setFilters(filters);
		//股票代码、名称自动带出前缀
		if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(stockName))
			questionEdit.setText("#" + stockCode + " " + stockName + "#");
		else if (!TextUtils.isEmpty(stockCode))
			questionEdit.setText("#" + stockCode + "#");
		else if (!TextUtils.isEmpty(stockName))
			questionEdit.setText("#" + stockName + "#");
		questionEdit.setFocusable(true);//弹出键盘
		questionEdit.setFocusableInTouchMode(true);
		questionEdit.requestFocus();
		
		// All four flags are cleared, then exactly one is set from stockName; any other name,
		// including the empty default, selects the stock category.
		marketSelected = false;
		stockSelected = false;
		sectorSelected = false;
		knowledgeSelected = false;
		if (stockName.equals("大盘"))
			marketSelected = true;
		else if (stockName.equals("板块"))
			sectorSelected = true;
		else if (stockName.equals("证券知识"))
			knowledgeSelected = true;
		else
			stockSelected = true;
		
		marketButton = (Button) findViewById(R.id.market_button);
		sectorButton = (Button) findViewById(R.id.sector_button);
		boardButton = (Button) findViewById(R.id.board_button);
		knowledgeButton = (Button) findViewById(R.id.knowledge_button);
		anonymousBox = (CheckBox) findViewById(R.id.checkbox);
		anonymousBox.setVisibility(View.VISIBLE);
		anonymousBox.setOnCheckedChangeListener(new CheckBoxDrawableListener2(AskQuestion.this));
		
		marketButton.setOnClickListener(new ToggleThirdOptionClick(AskQuestion.this));
		sectorButton.setOnClickListener(new ToggleFirstOptionClick(AskQuestion.this));
		boardButton.setOnClickListener(new ToggleSecondOptionClick(AskQuestion.this));
		knowledgeButton.setOnClickListener(new ToggleOptionListener(AskQuestion.this));
		
		// Must run after the four buttons are found, since it dereferences each of them.
		updateMarkButtons();
		
		Button backQuestion = (Button) findViewById(R.id.back);
		backQuestion.setOnClickListener(new AskBackKeyListener(AskQuestion.this));
		
		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new SubmitQuestionListener(AskQuestion.this));
		
		imageView = (ImageView) findViewById(R.id.image);
		ImageView borderImage = (ImageView) findViewById(R.id.border);
		borderImage.setVisibility(View.VISIBLE);
		
		Button deleteButton = (Button) findViewById(R.id.delete_image);
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setOnClickListener(new InsertImageButtonListener(AskQuestion.this));
		
		if (imageView.getDrawable() == null)
			deleteButton.setText("插入图片");
		else
			deleteButton.setText("删除图片");
		
		//输入框已定位到文本框，再次调整，以便强制弹出键盘
		final Timer timer = new Timer();
		// The task runs once after 500 ms on the Timer's own thread; calling cancel inside run
		// ends that thread after the single run.
		timer.schedule(
			new TimerTask()
			{
				public void run()
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(questionEdit, InputMethodManager.SHOW_FORCED); 
					timer.cancel();
				}
			},
			500
		);
	}//end onCreate
	
	/*
	 * 回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press (repeat count 0) finishes the screen; when it was opened from
		// StockQuote, a fresh StockQuote is started. The method returns false for every key,
		// including this handled back.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			finish();//结束当前Activity
			if ((fromPage != null) && fromPage.equals("StockQuote"))
			{
				Intent intent = new Intent();
				intent.setClass(AskQuestion.this, StockQuote.class);
				startActivity(intent);//启动Activity
			}
			overridePendingTransition(R.anim.hold, R.anim.sub_to_main_exit_anim);//动画
		}
		return false;
	}//end onKeyDown
	
	/*
	 * 埋点
	 */
	@Override
	public void onPause()
	{
		// Each pause is paired with the resume call below so the analytics library can time this
		// screen.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}//end AskQuestion
