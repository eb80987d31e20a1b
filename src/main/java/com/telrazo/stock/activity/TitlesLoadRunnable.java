/*
 * Background loader for InfoTitles that ends by posting message 264 to messageHandler. With no
 * lines cached, it uses request 0x10 for states 34 and 35 and 0x11 otherwise. With lines present,
 * it requests only while loading is set. After clearTitleState, the title list is rebuilt if lines
 * exist.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * 
 * ClassName: TitlesLoadRunnable <br/>
 * Function: 标题加载
 */
final class TitlesLoadRunnable implements Runnable {

    private InfoTitles titles;

    TitlesLoadRunnable(InfoTitles infoTitles) {
        this.titles = infoTitles;
    }

    public final void run() {
        Looper.prepare();
        MyApp.config.connecting = true;
        if (MyApp.config.lines == null) {
            if (InfoTitles.ensureDataLoaded()) {
                if ((this.titles.returnState == 34) || (this.titles.returnState == 35)) {
                    MyApp.config.requestPage((byte) 0x10, null, null, 1, 0, -1, -1);
                } else if (this.titles.returnState == 33) {
                    // State 33 passes 3 and 1 in the positions where the other states pass 1 and
                    // -1.
                    MyApp.config.requestPage((byte) 0x11, null, null, 3, 0, 1, -1);
                } else {
                    MyApp.config.requestPage((byte) 0x11, null, null, 1, 0, -1, -1);
                }
            }
        } else if ((this.titles.loading) && (InfoTitles.ensureDataLoaded())) {
            if ((this.titles.returnState == 34) || (this.titles.returnState == 35)) {
                // This branch runs only when loading is true, so the ternary yields 1.
                MyApp.config.requestPage((byte) 0x10, null, null, 1, this.titles.loading ? 1 : 0, -1, -1);
            } else if (this.titles.returnState == 33) {
                MyApp.config.requestPage((byte) 0x11, null, null, 3, this.titles.loading ? 1 : 0, 1, -1);
            } else {
                MyApp.config.requestPage((byte) 0x11, null, null, 1, this.titles.loading ? 1 : 0, -1, -1);
            }
        }
        MyApp.config.connecting = false;
        InfoTitles.clearTitleState(this.titles);
        if (MyApp.config.lines != null) {
            this.titles.items = new ArrayList<>();
            this.titles.items = InfoTitles.buildTitleList();
        }
        // The message is sent even when nothing was loaded, so the UI always gets a completion
        // message.
        Message message = new Message();
        message.what = 264;
        this.titles.messageHandler.sendMessage(message);
    }
}
