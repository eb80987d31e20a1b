/*
 * Shows a fixed disclaimer text in R.id.warnings with a back button; the hardware back key
 * finishes this screen and returns to HelpMenu with the backward transition.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telrazo.stock.base.BaseActivity;

public class MZSM extends BaseActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.disclaimer);
		
		//获得屏幕的实际分辩率
		readScreenMetrics();
		
		TextView textView = (TextView)findViewById(R.id.warnings);
        textView.setText("    本信息由示例资讯提供，仅供参考，示例资讯力求但不保证数据的完全准确，如有错漏请以中国证监会指定上市公司信息披露媒体为准，示例资讯不对因该资料全部或部分内容而引致的盈亏承担任何责任。\n    用户个人对服务的使用承担风险。示例资讯对此不作任何类型的担保。示例资讯不担保服务一定能满足用户的要求，也不担保服务不会受中断，对服务的及时性，安全性，出错发生都不作担保。示例资讯的所有文章，数据，不构成任何的投资建议，用户查看或依据这些内容所进行的任何行为造成的风险和结果都自行负责，与示例资讯无关。\n    投顾建议仅供参考，据此操作盈亏自负，投顾建议不代表示例资讯观点。");
 
        Button button = (Button)findViewById(R.id.back);
		button.setOnClickListener(new MzsmBackKeyListener(this));
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press acts; any other key, or a repeat, just returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {        	
        	finish();
        	startActivityBackward(this, HelpMenu.class);
        }
        return false;
    }
}
