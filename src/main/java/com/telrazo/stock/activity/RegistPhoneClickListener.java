package com.telrazo.stock.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/** Checks the phone input and starts the request. */
final class RegistPhoneClickListener implements View.OnClickListener
{
	/** The activity. */
	private Regist activity;
	
	/**
	 * Constructor.
	 * @param activity the activity
	 */
	RegistPhoneClickListener(Regist activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		String phone = activity.nameInput.getText().toString();
		// Only the length is checked here: empty first, then exactly 11 characters. checkPhone
		// does the rest.
		if (phone == null || phone.length() <= 0)
			Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		else if (phone.length() != 11)
			Toast.makeText(activity, "手机号码不正确", Toast.LENGTH_SHORT).show();
		else
		{
			// No new request starts while config.requesting is set.
			if (Regist.checkNetwork(activity, true) && !MyApp.config.connecting)
			{
				// The dialog is created only while the window has focus. The request thread starts
				// either way.
				if (activity.hasWindowFocus())
				{
					// Show the progress dialog box when loading data.
					activity.progressDialog = ProgressDialog.show(activity,
							"", activity.loadingMessage, true, true);
					activity.progressDialog.setOnCancelListener(
							new RegistCancelListener(activity));
				}
				// Send the request in a thread.
				MyApp.config.connecting = true;
				Thread newThread = new Thread(new RegistRequestRunnable(activity));
				newThread.start();
			}
		}
	}
}
