/*
 * Main-thread handler for Regist's request results. Message 264 dismisses the progress dialog,
 * then shows either the stored error or a success summary with the expiry date and phone number,
 * saving settings before the summary. Message 0 arrives when the request throws, and it only
 * dismisses the progress dialog.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class RegistMessageHandler extends Handler {
	private Regist regist;
	
	RegistMessageHandler(Regist regist)
	{
		this.regist = regist;
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{ 
		String message;
		
		switch (msg.what) 
		{
			case 264: 
				if(MyApp.config.errorMessage != null)
				{
					
					if(regist.progressDialog != null)
						regist.progressDialog.dismiss();
					
					// The error dialog is shown only while Regist is not finishing, yet the stored
					// message is cleared in both cases.
					if(!regist.isFinishing())
						regist.showInfoDialog(regist,
							MyApp.config.errorMessage);
					MyApp.config.errorMessage = null;
				}
				else
				{
					
					if(regist.progressDialog != null)
						regist.progressDialog.dismiss();
					
					message = "登记手机号成功\n\n";
					
					// count packs year*10000 + month*100 + day, with no zero padding: 30815 gives
					// year 3, month 8, day 15. A count of 0 leaves out the expiry line.
					if(MyApp.config.count != 0)
					{
						message += "截止日期：";
						message += MyApp.config.count / 10000 + "年";
						message += MyApp.config.count % 10000 / 100 + "月";
						message += MyApp.config.count % 100 + "日\n";
					}
					
					// A null or empty resolved name prints a not-yet-registered note instead of a
					// number.
					if((MyApp.config.userNameResolved == null) || (MyApp.config.userNameResolved.length() == 0))
					{
						message += "登记手机号：";
						message += "还未登记手机号";
					}
					else
					{
						message += "登记手机号：";
						message += MyApp.config.userNameResolved;
					}
					
					// 保存配置
					try
					{
						// A failed save is ignored, and the success dialog still appears.
						MyApp.getInstance().saveSettings();
					}
					catch(Exception ex)
					{
						;
					}
					
					new AlertDialog.Builder(regist)
							.setTitle("信息")
							.setMessage(message)
							.setPositiveButton("返回",
									new RegistInfoDismissListener(this))
							.show();
				}
				break;
				
			case 0: 
				
				if(regist.progressDialog != null)
					regist.progressDialog.dismiss();
				break;
				
			default:
				break;
		}
	}
}
