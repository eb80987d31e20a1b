/*
 * Lets the user pick how often quotes refresh from four options, each a TextView label paired with
 * a RadioButton, and stores the choice as the label's text in
 * AppSettings.getInstance().quoteRefreshRate. onCreate binds the views, makes this activity the
 * click listener of the labels and gives all radios one shared check listener. It then checks the
 * radio matching the stored value and skins the title bar through initialize. Tapping a label in
 * onClick writes its text as the new rate and leaves only its radio checked.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

/**
 * 行情刷新设置类
 * 
 */
public  class QuotRefreshActiv extends MainActivity implements View.OnClickListener
{
	/**
	 * onClick tells the labels apart by identity, and each label's text is the value saved for the
	 * setting.
	 */
	public TextView noRefreshText;//不刷新
	public RadioButton noRefreshRadio;//不刷新选择
	public TextView fifteenSecText;
	public RadioButton fifteenSecRadio;
	public TextView thirtySecText;
	public RadioButton thirtySecRadio;
	public TextView sixtySecText;
	public RadioButton sixtySecRadio;
	
	private MTTitleRLayout titleLayout;
 
	/**
	 * One listener instance serves all four radios, so it also sees the state changes made by
	 * setChecked in onClick and onCreate.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new RefreshIntervalCheckedListener2(this);
	
	@Override
	public final void initialize(Context skinContext) {
		// Applies the skinned title background from the given context to the title bar, so
		// titleLayout must already be bound when this runs.
		applySkinStyle(skinContext, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
	}
	
	@Override
	public void onClick(View v)
	{
		// Each branch unchecks the other three radios itself before checking its own, so exactly
		// one stays checked after a tap; a click on any other view changes nothing.
		if(v == noRefreshText){
			AppSettings.getInstance().quoteRefreshRate = noRefreshText.getText().toString();
			fifteenSecRadio.setChecked(false);
			thirtySecRadio.setChecked(false);
			sixtySecRadio.setChecked(false);
			noRefreshRadio.setChecked(true);
		}else if(v == fifteenSecText){
			AppSettings.getInstance().quoteRefreshRate = fifteenSecText.getText().toString();
			noRefreshRadio.setChecked(false);
			thirtySecRadio.setChecked(false);
			sixtySecRadio.setChecked(false);
			fifteenSecRadio.setChecked(true);
		}else if(v == thirtySecText){
			AppSettings.getInstance().quoteRefreshRate = thirtySecText.getText().toString();
			noRefreshRadio.setChecked(false);
			fifteenSecRadio.setChecked(false);
			sixtySecRadio.setChecked(false);
			thirtySecRadio.setChecked(true);
		}else if(v == sixtySecText){
			AppSettings.getInstance().quoteRefreshRate = sixtySecText.getText().toString();
			noRefreshRadio.setChecked(false);
			fifteenSecRadio.setChecked(false);
			thirtySecRadio.setChecked(false);
			sixtySecRadio.setChecked(true);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState ) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws; the
		// custom title layout replaces the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_quotrefreshrate_portrait", "layout"));
		
		titleLayout = (MTTitleRLayout) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("行情刷新设置");
		noRefreshText = (TextView)findViewById(MainActivity.getResourceId("xct_lthj_noRefresh", "id"));
		noRefreshText.setOnClickListener(this);
		noRefreshRadio = (RadioButton)findViewById(MainActivity.getResourceId("xct_lthj_noRefreshRa", "id"));
		noRefreshRadio.setOnCheckedChangeListener(checkListener);
		fifteenSecText = (TextView)findViewById(MainActivity.getResourceId("xct_lthj_fifteenSec", "id"));
		fifteenSecText.setOnClickListener(this);
		fifteenSecRadio = (RadioButton)findViewById(MainActivity.getResourceId("xct_lthj_fifteenSecRa", "id"));
		fifteenSecRadio.setOnCheckedChangeListener(checkListener);
		thirtySecText = (TextView)findViewById(MainActivity.getResourceId("xct_lthj_thirtySec", "id"));
		thirtySecText.setOnClickListener(this);
		thirtySecRadio = (RadioButton)findViewById(MainActivity.getResourceId("xct_lthj_thirtySecRa", "id"));
		thirtySecRadio.setOnCheckedChangeListener(checkListener);
		sixtySecText = (TextView)findViewById(MainActivity.getResourceId("xct_lthj_sixtySec", "id"));
		sixtySecText.setOnClickListener(this);
		sixtySecRadio =  (RadioButton)findViewById(MainActivity.getResourceId("xct_lthj_sixtySecRa", "id"));
		sixtySecRadio.setOnCheckedChangeListener(checkListener);
		// First pass matches the stored rate against the current label texts; a null rate skips
		// it.
		if(AppSettings.getInstance().quoteRefreshRate != null){
			if(AppSettings.getInstance().quoteRefreshRate.equals(noRefreshText.getText().toString())){
				noRefreshRadio.setChecked(true);
			}else if(AppSettings.getInstance().quoteRefreshRate.equals(fifteenSecText.getText().toString())){
				fifteenSecRadio.setChecked(true);
			}else if(AppSettings.getInstance().quoteRefreshRate.equals(thirtySecText.getText().toString())){
				thirtySecRadio.setChecked(true);
			}else if(AppSettings.getInstance().quoteRefreshRate.equals(sixtySecText.getText().toString())){
				sixtySecRadio.setChecked(true);
			}
		}
		noRefreshText.setOnClickListener(this);
		fifteenSecText.setOnClickListener(this);
		thirtySecText.setOnClickListener(this);
		sixtySecText.setOnClickListener(this);
		// Second pass, after the first: a null or empty rate checks fifteenSecRadio by default,
		// and the literals 不刷新, 06秒, 12秒 and 18秒 map in that order to the four radios. For
		// example, a stored 12秒 checks thirtySecRadio, and a value matching neither pass checks
		// nothing here.
		if (AppSettings.getInstance().quoteRefreshRate == null||"".equals(AppSettings.getInstance().quoteRefreshRate)) {
			fifteenSecRadio.setChecked(true);
		}else {
			if("不刷新".equals(AppSettings.getInstance().quoteRefreshRate)){
				noRefreshRadio.setChecked(true);
			}else if("06秒".equals(AppSettings.getInstance().quoteRefreshRate)){
				fifteenSecRadio.setChecked(true);
			}else if("12秒".equals(AppSettings.getInstance().quoteRefreshRate)){
				thirtySecRadio.setChecked(true);
			}else if("18秒".equals(AppSettings.getInstance().quoteRefreshRate)){
				sixtySecRadio.setChecked(true);
			}
		}
		// Skinning comes last, once titleLayout is bound.
		initialize(SkinManager.getInstance().getSkinContext());
	}
}
