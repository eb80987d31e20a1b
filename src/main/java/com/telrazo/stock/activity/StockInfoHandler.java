/*
 * Handles StockInfo's load results on the thread that created it. Codes 264 and 265 first check
 * MyApp.config.errorMessage: a login failure resets the connection and retries through
 * refreshData, any other error is shown if the window has focus, and the error is then cleared.
 * Code 264 binds config.lines or reports no data. Code 265 also adopts the low items and picks the
 * tab's stock. Code 272 rebuilds the view without loading.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 信息百宝箱消息处理类
 */
final class StockInfoHandler extends Handler {

    /**
     * 信息百宝箱界面
     */
    private StockInfo info;

    /**
     * 构造信息百宝箱消息处理类
     * @param info 信息百宝箱界面
     */
    StockInfoHandler(StockInfo info) {
        super();
        this.info = info;
    }

    /**
     * 处理消息
     * @param message Message
     */
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 264://数据加载完成
            if (MyApp.config.errorMessage != null) {
                Thread.currentThread().interrupt();
                //关闭进度提示框
                info.dismissProgress();
                // Only this exact message triggers a silent retry: connected is cleared, lastType
                // is reset to 0 and refreshData runs again instead of showing a dialog.
                if (MyApp.config.errorMessage.equals("用户登录失败，请退出后重新进入!")) {
                    MyApp.config.connected = false;
                    MyApp.config.errorMessage = null;
                    MyApp.config.lastType = 0;
                    info.refreshData();
                    break;
                }
                //显示提示信息
                if (info.windowFocused) {
                    // The dialog needs window focus; without focus the message is lost, since it
                    // is cleared either way.
                    info.showInfoDialog(info, MyApp.config.errorMessage);
                }
                //清除错误
                MyApp.config.errorMessage = null;
                break;
            }
            // When lastType is 1, nothing is bound: lastType goes back to 0 and refreshData loads
            // again.
            if (MyApp.config.lastType == 1) {
                Thread.currentThread().interrupt();
                info.dismissProgress();
                MyApp.config.lastType = 0;
                info.refreshData();
                break;
            }
            if (MyApp.config.lines != null) {
                //绑定数据
                info.bindStockList();
                info.setLoadMoreVisible(MyApp.config.lineFlag);
                Thread.currentThread().interrupt();
                info.dismissProgress();
                break;
            }
            Thread.currentThread().interrupt();
            info.dismissProgress();
            // Reached when there is no error, lastType is not 1 and lines is null.
            Toast.makeText(info, "未取到数据！", Toast.LENGTH_SHORT).show();
            break;
        case 265:
            // Error handling matches code 264.
            if (MyApp.config.errorMessage != null) {
                Thread.currentThread().interrupt();
                //关闭进度提示框
                info.dismissProgress();
                if (MyApp.config.errorMessage.equals("用户登录失败，请退出后重新进入!")) {
                    MyApp.config.connected = false;
                    MyApp.config.errorMessage = null;
                    MyApp.config.lastType = 0;
                    info.refreshData();
                    break;
                }
                //显示提示信息
                if (info.windowFocused) {
                    info.showInfoDialog(info, MyApp.config.errorMessage);
                }
                //清除错误
                MyApp.config.errorMessage = null;
                break;
            }
            if (MyApp.config.lowItems != null) {
                Thread.currentThread().interrupt();
                info.dismissProgress();
                MyApp.config.lastType = 0;
                //更新股票信息
                info.stocks = MyApp.config.getLowItemsById(-2);
                int index = info.findTabStockIndex();
                //如果切换了股票，清空数据
                if (MyApp.config.selectedLowIndex != index) {
                    MyApp.config.lineFlag = false;
                    MyApp.config.lines = null;
                    MyApp.config.lineText = null;
                    MyApp.config.lineName = null;
                    MyApp.config.lineSymbol = null;
                    MyApp.config.lineMarket = null;
                }
                MyApp.config.selectedLowIndex = index;
                //更新动态列表
                info.updateTabs();
                //重新加载数据
                if (MyApp.config.lines == null) {
                    info.refreshData();
                    break;
                }
            }
            // Also reached when lowItems is null, which binds any cached lines without updating
            // the stock.
            if (MyApp.config.lines != null) {
                //绑定数据
                info.bindStockList();
                info.setLoadMoreVisible(MyApp.config.lineFlag);
            }
            Thread.currentThread().interrupt();
            info.dismissProgress();
            break;
        // 272 rebuilds title, quick buttons and tabs, then calls showList.
        case 272:
            //刷新动态列表区域
            info.updateTitle();
            info.bindQuickButtons();
            info.updateTabs();
            //刷新数据
            info.showList();
            break;
        }
    }

}
