/*
 * Lists the configured server names as a single-choice list with the current one checked. It wires
 * back, refresh, confirm and close buttons to listeners that receive this activity, as
 * ServerHandler does. showServerList is public and reads its data from MyApp.config each time, so
 * calling it again redraws the list with the current names and selection.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.telrazo.stock.R;
import com.telrazo.stock.base.BaseActivity;

public class Server extends BaseActivity {
    
    ListView serverList;
    Handler serverHandler = new ServerHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_server);
        readScreenMetrics();
        loadingMessage = getResources().getString(R.string.loading_prompt);
        
        serverList = (ListView)findViewById(R.id.serverlist);
        showServerList();
        
        Button back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new ServerBackClickListener(this));
        
        Button refresh = (Button)findViewById(R.id.refresh);
        refresh.setOnClickListener(new ServerRefreshClickListener(this));
        
        Button btnLogin = (Button)findViewById(R.id.login);
        btnLogin.setOnClickListener(new ServerConfirmClickListener(this));
        
        Button btnCancel = (Button)findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new ServerCloseClickListener(this));
    }
    
    /**
     * Shows MyApp.config.names as a single-choice list with the current selection checked.
     * selectedServer must be a valid index into serverNames. Uses serverList, so it must run after
     * that field is found in onCreate.
     */
    public final void showServerList() {
        serverList.setItemsCanFocus(false);
        serverList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        serverList.setAdapter(new ArrayAdapter<String>(this, R.layout.single_choice_item, MyApp.config.names));
        // setItemChecked only marks a row because single-choice mode was set above; the index
        // comes from MyApp.config.serverIndex and has to fall within MyApp.config.names.
        serverList.setItemChecked(MyApp.config.serverIndex, true);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes this screen; every key returns false, so none is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
            return false;
        }
        return false;
    }
}
