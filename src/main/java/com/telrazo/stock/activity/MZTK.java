/*
 * Shows the disclaimer text on the exit-variant layout with home and back buttons; Main opens this
 * screen on a first run. The hardware back key ends the whole app. It finishes this activity and,
 * if one is installed, notifies an external activity for a fixed action. It then asks the
 * ActivityManager to restart the package and exits the process.
 */
package com.telrazo.stock.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telrazo.stock.base.BaseActivity;

public class MZTK extends BaseActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.disclaimerexit);
		
		//获得屏幕的实际分辩率
		readScreenMetrics();
		
		TextView textView = (TextView)findViewById(R.id.exit_warnings);
        textView.setText("    本信息由示例资讯提供，仅供参考，示例资讯力求但不保证数据的完全准确，如有错漏请以中国证监会指定上市公司信息披露媒体为准，示例资讯不对因该资料全部或部分内容而引致的盈亏承担任何责任。\n    用户个人对服务的使用承担风险。示例资讯对此不作任何类型的担保。示例资讯不担保服务一定能满足用户的要求，也不担保服务不会受中断，对服务的及时性，安全性，出错发生都不作担保。示例资讯的所有文章，数据，不构成任何的投资建议，用户查看或依据这些内容所进行的任何行为造成的风险和结果都自行负责，与示例资讯无关。\n    投顾建议仅供参考，据此操作盈亏自负，投顾建议不代表示例资讯观点。");
 
        Button button = (Button)findViewById(R.id.exit_home);
		button.setOnClickListener(new MZTKHomeClickListener(this));
		
        button = (Button)findViewById(R.id.exit_back);
		button.setOnClickListener(new MZTKBackKeyClickListener(this));
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {        	
        	finish();
        	        	
        	Intent newIntent = new Intent("com.lthjxct.android.appstock.stock.2nd.cps");
			PackageManager packageManager = getPackageManager();
			// resolveActivity guards startActivity, which would throw if no installed activity
			// handled the action.
			if (packageManager.resolveActivity(newIntent, 0) != null)
			{
				// "action_cmd" is the same extra key Main.handleIntent reads for its own commands.
				newIntent.putExtra("action_cmd", "cmd_stop_trade");
				
				//执行启动动作
				startActivity(newIntent);
			}
			
			ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(this.getPackageName());
			// The process ends here, so the return below is reached only for other keys or
			// repeats.
			System.exit(0);
        }
        return false;
    }
}
