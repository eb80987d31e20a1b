/*
 * Fragment-activity base that joins SkinManager's listeners and AppManager's activity set on
 * create, leaves both on destroy, and records itself as AppSettings' current activity on every
 * resume.
 */
package norvevia.skin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norvevia.account.AppSettings;
import com.norvevia.account.LoginContextListener;

import norvevia.util.AppManager;

public class RRCBFragmentActivity extends FragmentActivity implements LoginContextListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SkinManager.getInstance().addListener(this);
        //把activity添加到application集合中
    	AppManager.getInstance().addActivity(this);
    }
	
	/**
	 * Empty, so skin notifications delivered here do nothing unless a subclass overrides this
	 * method.
	 */
	@Override
	public void initialize(Context context) {
		
	}
	
    @Override
    protected void onDestroy() {
    	SkinManager.getInstance().removeListener(this);
		//把activity从application集合中移除
    	AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }
	
    @Override
    protected void onResume(){
		AppSettings.getInstance().currentActivity = this;
		super.onResume();
	}
}
