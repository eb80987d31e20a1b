/*
 * Collects a name, a password and a service choice, with the service names taken from
 * MyApp.config.boards into a spinner. loadServices runs ServiceSubscribeTask on a background
 * thread behind a cancellable progress dialog. showServiceDialog shows a dialog of items with
 * update and cancel buttons, and item clicks go to itemListener. The dialog builder and the last
 * dialog are kept in fields and reused across calls.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrazo.stock.R;
import com.telrazo.stock.base.BaseActivity;

public class ServiceSubscribe extends BaseActivity {
    
    public EditText nameInput;
    public EditText passwordInput;
    public Spinner serviceSpinner;
    TextView statusView;
    String[] serviceNames;
    public int selectedService = 0;
    Handler serviceHandler = new SubscribeHandler(this);

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;    
    private DialogInterface.OnClickListener itemListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_subscribe);
        readScreenMetrics();
        loadingMessage = getResources().getString(R.string.loading_prompt);

        nameInput = (EditText)findViewById(R.id.name);
        passwordInput = (EditText)findViewById(R.id.password);
        statusView = (TextView)findViewById(R.id.status);
        
        // Without boards the spinner still gets one placeholder entry, so it is never empty.
        if (MyApp.config.boards != null && MyApp.config.boards.length > 0) {
            serviceNames = new String[MyApp.config.boards.length];
            for (int i = 0;i < serviceNames.length;i++) {
                serviceNames[i] = MyApp.config.boards[i].getName();
            }
        } else {
            serviceNames = new String[1];
            serviceNames[0] = "请选择服务";
        }
        serviceSpinner = (Spinner)findViewById(R.id.service_select);
        ArrayAdapter<String> types = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (int i = 0;i < serviceNames.length;i ++) {
            types.add(serviceNames[i]);
        }
        serviceSpinner.setAdapter(types);
        serviceSpinner.setOnTouchListener(new ServiceSubscribeTouchListener(this));
        // showServiceDialog uses this listener for its items, so it must be set before any dialog
        // is shown.
        itemListener = new ServiceSubscribeDialogClickListener(this);
        
        Button btnLogin = (Button)findViewById(R.id.login);
        btnLogin.setOnClickListener(new ServiceSubscribeClickListener(this));
        
        Button btnCancel = (Button)findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new ServiceSubscribeBackClickListener(this));
        
        Button manageAccount = (Button)findViewById(R.id.back);
        manageAccount.setOnClickListener(new ServiceSubscribeKeyClickListener(this));
    }
    
    /**
     * Returns early without a network or while MyApp.config.connecting is set, so a second load
     * cannot start during one already running.
     */
    public final void loadServices() {
        if (!checkNetwork(this, true)) {
            return;
        }
        if (MyApp.config.connecting) {
            return;
        }
        // The progress dialog is shown only while this window has focus; the task starts either
        // way.
        if (hasWindowFocus()) {
            progressDialog = ProgressDialog.show(this, "", loadingMessage, true, true);
            progressDialog.setOnCancelListener(new ServiceSubscribeCancelListener(this));
        }
        Thread t = new Thread(new ServiceSubscribeTask(this));
        t.start();
    }
    
    /**
     * The first call fixes the title; later calls keep it, replace the items only when items is
     * non-null and otherwise keep the previous items. The buttons are set again on each call and a
     * new dialog is created and shown every time; any exception is caught and ignored, so the
     * dialog may simply not appear.
     */
    public final void showServiceDialog(String message,String[] items) {
        try {
            if (items != null) {
                if (dialog == null) {
                    dialogBuilder = new AlertDialog.Builder(this).setTitle(message);
                    dialogBuilder.setItems(items, itemListener);
                } else {
                    dialogBuilder.setItems(items, itemListener);
                }
            } else {
                if (dialog == null)
                    dialogBuilder = new AlertDialog.Builder(this).setTitle(message);
            }
            dialogBuilder.setPositiveButton("更新服务", new ServiceSubscribeRetryListener(this));
            dialogBuilder.setNegativeButton("取消", new ServiceSubscribeDismissListener(this));
            dialog = dialogBuilder.create();
            dialog.show();
        } catch (Exception e) {
        }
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
