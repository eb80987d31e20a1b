package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;


/**
 * 
 * ClassName: RefreshDataRunnable <br/>
 * Function: 数据更新线程
 */
final class RefreshDataRunnable implements Runnable {
    private InfoMain main;
    
    RefreshDataRunnable(InfoMain infoMain) {
        this.main = infoMain;
    }
    public final void run() {
        // Looper.prepare lets handlers be created on this worker thread. Calling it twice on one
        // thread throws.
        Looper.prepare();
        // requestRunning is set around the network call. PayClickListener checks it and refuses to
        // start another request meanwhile.
        MyApp.config.connecting = true;
        if (MyApp.config.lines == null) {
            if (InfoMain.ensureDataLoaded()) {
                if (InfoMain.returnState == 36) {
                    MyApp.config.requestPage((byte) 17, null, null, 1, 0, -1, -1);
                } else if (InfoMain.returnState == 37) {
                    MyApp.config.requestPage((byte) 17, null, null, 1, 0, -1, -1);
                } else if (InfoMain.returnState == 38) {
                    MyApp.config.requestPage((byte) 17, null, null, 1, 0, -1, -1);
                } else if (InfoMain.returnState == 33) {
                    MyApp.config.requestPage((byte) 17, null, null, 3, 0, 1, -1);
                } else {
                    MyApp.config.requestPage((byte) 16, null, null, 1, 0, -1, -1);
                }
            }
        } else if ((this.main.loading) && (InfoMain.ensureDataLoaded())) {
            // Loading a further page is only done for states 31 and 32.
            if ((InfoMain.returnState == 31) || (InfoMain.returnState == 32)) {
                MyApp.config.requestPage((byte) 16, null, null, 1, this.main.loading ? 1 : 0, 0, -1);
            }
        }
        MyApp.config.connecting = false;
        InfoMain.resetInfoMainState(this.main);
        // Lists are rebuilt only if data is present. The message is sent either way, so the
        // handler always runs. Each list is assigned once built: the UI thread may be making its
        // adapter from the field meanwhile (InfoMain.onCreate starts this before showList).
        if (MyApp.config.lines != null) {
            if ((InfoMain.returnState == 31) || (InfoMain.returnState == 32)) {
                this.main.dataList = InfoMain.buildNewsList();
            } else {
                this.main.childData = this.main.buildChildData();
            }
        }
        Message message = new Message();
        message.what = 265;
        this.main.handler5.sendMessage(message);
    }
}
