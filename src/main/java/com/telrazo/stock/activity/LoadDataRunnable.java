/*
 * Background loader for InfoMain's group list, run with a prepared Looper. States 34 and 35
 * request items with 0x10 only when items is null, and states 33, 36, 37 and 38 request lowItems
 * with 0x11. In both cases the group and child lists are rebuilt if data is present. States 31 and
 * 32 request items but build no lists here. Message 264 then goes to handler5.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * 
 * ClassName: LoadDataRunnable <br/>
 * Function: 数据加载线程
 */
final class LoadDataRunnable implements Runnable {
    private InfoMain main;
    LoadDataRunnable(InfoMain infoMain) {
        this.main = infoMain;
    }
    @Override
    public final void run() {
           // Prepares a Looper for this worker thread, which Android needs before a Handler can be
           // created on it.
           Looper.prepare();
           MyApp.config.connecting = true;
           // 状态34或35
           if ((InfoMain.returnState == 34) || (InfoMain.returnState == 35)){
               // Because && short-circuits, ensureDataLoaded runs only when items is null, and a
               // false result skips the request.
               if ((MyApp.config.items == null) && (InfoMain.ensureDataLoaded())) {
                   MyApp.config.requestPage((byte) 0x10, null, null, 0, 0, -1, -1);
               }
               // connecting is lowered once the request, if any, has returned, and before the
               // lists are built.
               MyApp.config.connecting = false;
               if (MyApp.config.items != null) {
                   this.main.dataList = new ArrayList<>();
                   this.main.dataList = this.main.buildGroupData();
                   this.main.childData = new ArrayList<>();
                   this.main.childData = this.main.buildChildData();
               }
           } else if ((InfoMain.returnState != 36) && (InfoMain.returnState != 33)
                   && (InfoMain.returnState != 37) && (InfoMain.returnState != 38)) {
               if ((InfoMain.returnState == 31) || (InfoMain.returnState == 32)) {
                   if ((MyApp.config.items == null) && (InfoMain.ensureDataLoaded())) {
                       MyApp.config.requestPage((byte) 16, null, null, 0, 0, -1, -1);
                   }
                   MyApp.config.connecting = false;
               }
           } else {
               if ((MyApp.config.lowItems == null) && (InfoMain.ensureDataLoaded())) {
                   MyApp.config.requestPage((byte) 0x11, null, null, 0, 0, -1, -1);
               }
               MyApp.config.connecting = false;
               if (MyApp.config.lowItems != null) {
                   this.main.dataList = new ArrayList<>();
                   this.main.dataList = this.main.buildGroupData();
                   this.main.childData = new ArrayList<>();
                   this.main.childData = this.main.buildChildData();
               }
           }
           // The message is sent in every state, so handler5 runs whether or not anything was
           // loaded.
           Message msg = new Message();
           msg.what = 264;
           this.main.handler5.sendMessage(msg);
       }
       
}
