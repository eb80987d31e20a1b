/*
 * Shows a menu screen of entry rows and an experience button. Only the button gets a listener,
 * which is handed this activity. onCreate stores the running screen in the public static instance
 * field.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import norvevia.skin.MainActivity;
import norvevia.util.DialogHelper;

public class SimpleMoreManageActiv extends MainActivity {
	/**
	 * Set in onCreate to the most recently created screen; nothing in this class clears it.
	 */
	public static SimpleMoreManageActiv instance;

	private DialogHelper toastHelper;

	//Historical users
	private RelativeLayout historyUsersLayout;
	//Market order
	private RelativeLayout marketOrderLayout;
	//capital manage
	private RelativeLayout capitalManageLayout;
	//Environm & science
	private RelativeLayout envReLayout;
	//Set up Manage
	private RelativeLayout aboutSetLayout;
	//新股申购
	private RelativeLayout newSharesSubLayout;
	//参入完整版体验账号
	private Button experienceButton;
		
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removed title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set after the no-title request, which Android accepts only before content
        // exists.
        setContentView(getResourceId("xct_lthj_simplemore_portrait", "layout"));
        
        // Assigned before DialogHelper is built, because the helper takes it as its context.
        instance = this;
        
		toastHelper = new DialogHelper(instance);
		
        historyUsersLayout = (RelativeLayout)findViewById(getResourceId("xct_lthj_historyUsers", "id"));
        marketOrderLayout = (RelativeLayout)findViewById(getResourceId("xct_lthj_MarketOrder", "id"));
        capitalManageLayout = (RelativeLayout)findViewById(getResourceId("xct_lthj_capitalManage", "id"));
        envReLayout = (RelativeLayout)findViewById(getResourceId("xct_lthj_EnVRe", "id"));
        aboutSetLayout = (RelativeLayout)findViewById(getResourceId("xct_lthj_AboutSet", "id"));
        newSharesSubLayout=(RelativeLayout)findViewById(getResourceId("xct_lthj_NewSharesSub", "id"));
        experienceButton=(Button)findViewById(getResourceId("xct_lthj_id_experience_full_version_btn", "id"));
        experienceButton.setOnClickListener(new ReturnHomeClickListener(SimpleMoreManageActiv.this));
	}
	
	@Override
	public final void initialize(Context homeContext) {
	}
}
