/*
 * Shows a two-field form and passes this activity to the listeners of its three buttons and to
 * RegistMessageHandler. nameInput and passwordInput are public, so those classes can reach the
 * entered text.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.telrazo.stock.R;
import com.telrazo.stock.base.BaseActivity;

public class Regist extends BaseActivity {
    public EditText nameInput;
    public EditText passwordInput;
    Handler registHandler = new RegistMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_regist);
        readScreenMetrics();

        nameInput = (EditText)findViewById(R.id.mobilenumber);
        passwordInput = (EditText)findViewById(R.id.valitecode);
        
        Button btnLogin = (Button)findViewById(R.id.login);
        btnLogin.setOnClickListener(new RegistPhoneClickListener(this));
        
        Button btnCancel = (Button)findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new RegistBackKeyListener(this));
        
        Button manageAccount = (Button)findViewById(R.id.back);
        manageAccount.setOnClickListener(new RegistBackButtonListener(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes this screen; false is returned for every key, so none is reported as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
            return false;
        }
        return false;
    }

}
