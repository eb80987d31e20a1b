/*
 * Runs a retrying background task that checks connectivity before each attempt, shows a progress
 * dialog and reports network failures in a shared dialog. onPreExecute calls prepareLoad and
 * creates the dialog without showing it, onProgressUpdate shows it the first time, attempt calls
 * runWithRetry only when a network is active, and onResult dismisses the dialog before passing the
 * outcome on. A missing network gets one TRY_AGAIN before it becomes a NetworkErrorException,
 * which onError turns into a dialog. A PullDownView, when given, receives empty-list hints and has
 * its loading stopped on cancel.
 */
package com.norvevia.account;

import android.accounts.NetworkErrorException;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import com.app.task.AsyncRetryTask;
import com.app.task.AttemptResult;
import com.app.task.RetryMode;
import com.app.task.net.CancelListener;
import com.app.task.net.SearchKeyListener;

import norvevia.adapter.StockListAdapter;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.util.DialogHelper;

/**
 * 带加载对话框和网络检测的异步重试任务抽象基类。
 * <p>
 * 在 {@link AsyncRetryTask} 基础上增加：网络状态检测、进度对话框生命周期管理、
 * 空状态提示、下拉刷新停止，并提供子类两个核心扩展点：
 * {@link #runWithRetry()} 执行逻辑、{@link #prepareLoad()} 加载前准备。
 * </p>
 */
public abstract class DialogLoadTask extends AsyncRetryTask {
    /** 弹框提示（如网络错误） */
    private static DialogHelper toastDialog = null;
    public static Handler uiHandler = null;

    /**
     * Created in onPreExecute, shown in onProgressUpdate and dismissed in onResult.
     */
    private AlertDialog progressDialog;
    /** 下拉刷新/上拉加载视图，可为 null */
    private PullDownView pullDownView;
    /** 网络中断后的重试计数器：仅允许重试 1 次 */
    private int retryCount = 0;

    /** 进度对话框的按键监听 */
    private DialogInterface.OnKeyListener keyListener = new SearchKeyListener(this);

    public DialogLoadTask(Context context, RetryMode retryMode, PullDownView pullDownView) {
        super(context, retryMode);
        this.pullDownView = pullDownView;
    }

    /**
     * 设置任务的取消标志。
     */
    public static boolean setCancelled(DialogLoadTask task) {
        // cancelled is inherited from AsyncRetryTask; the method returns true in every case.
        task.cancelled = true;
        return true;
    }

    /**
     * 在 onPreExecute 中、创建进度对话框之前调用的准备工作。
     */
    protected abstract void prepareLoad();

    /**
     * 子类实现的实际执行逻辑，网络可用时调用。
     */
    protected abstract AttemptResult runWithRetry();

    @Override
    protected final AttemptResult attempt() {
        // 网络是否可用：活动网络存在且正在连接/已连接
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean networkAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting();
        // Trace: offline then offline gives TRY_AGAIN and then UNEXPECTED_FAILUR; offline then
        // online gives TRY_AGAIN and then runWithRetry's result, with the counter back at 0.
        AttemptResult result;

        if (networkAvailable) {
            // 网络正常 → 执行子类实现的具体逻辑，重置重试计数
            retryCount = 0;
            result = runWithRetry();
        } else if (retryCount == 0) {
            // 网络中断且首次失败 → 允许再试一次
            retryCount++;
            result = AttemptResult.TRY_AGAIN;
        } else {
            // 网络中断且已重试过 → 报错
            retryCount = 0;

            // onError checks the exception type, not its message, so the message can stay empty.
            lastError = new NetworkErrorException("");
            result = AttemptResult.UNEXPECTED_FAILUR;
        }
        return result;
    }

    @Override
    public final void onResult(RequestOutcome outcome) {
        // The isShowing check skips a dialog that was never shown, and dismissing before
        // super.onResult clears the dialog before the result is handled.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onResult(outcome);
    }

    @Override
    public void onError(Exception e) {
        // Any other error, or null, is left alone here; only network errors get the dialog.
        if (e == null || !(e instanceof NetworkErrorException)) {
            return;
        }
        // toastDialog is static, so dismissing the previous one keeps a single network dialog on
        // screen across all tasks.
        if (toastDialog != null) {
            toastDialog.dismissDialogView();
        }
        DialogHelper helper = new DialogHelper(context);
        toastDialog = helper;
        helper.showNetworkErrorDialog("网络错误，请检查手机网络设置或尝试重启手机。", null);
    }

    /**
     * 在 PullDownView 中显示"无数据"空列表提示。
     * <p>列表为空，或仅含一条只有 content 文案的数据时触发显示。</p>
     */
    protected final void showEmptyMessage(String message) {
        // Traces: no list, no adapter or a count of 0 shows the message; a count of 2 does not; a
        // count of 1 shows it only when the adapter is a StockListAdapter whose first item has
        // exactly one entry and that "content" value is a String, i.e. a placeholder row.
        if (pullDownView != null) {
            boolean isEmpty = true;
            ListView listView = pullDownView.getListView();
            if (listView != null) {
                Adapter adapter = listView.getAdapter();
                if (adapter != null) {
                    int count = adapter.getCount();
                    if (count > 1) {
                        isEmpty = false;
                    } else if (count > 0) {
                        if (count == 1) {
                            isEmpty = false;
                            if (adapter instanceof StockListAdapter) {
                                List data = ((StockListAdapter) adapter).getData();
                                Map item = (Map) data.get(0);
                                if (item != null && item.size() == 1) {
                                    Object val = item.get("content");
                                    if (val instanceof String && val.equals((String) item.get("content"))) {
                                        isEmpty = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (isEmpty) {
                pullDownView.showNoData(context, message);
            }
        }
    }

    @Override
    public void onCancel() {
        // Stops the pull animation first, then cancels the task with true.
        stopRefresh();
        cancel(true);
    }

    /**
     * 停止下拉刷新/上拉加载动画。
     */
    protected final void stopRefresh() {
        if (pullDownView != null) {
            pullDownView.finishLoadMore();
        }
    }

    @Override
    protected void onPostExecute(Object outcome) {
        onResult((RequestOutcome) outcome);
    }

    @Override
    protected void onPreExecute() {
        // 子类可覆写的准备钩子
        prepareLoad();
        // The dialog is created but not shown here. Touching outside cannot close it, while
        // cancelling it reaches the CancelListener for this task.
        progressDialog = new AlertDialog.Builder(context).create();
        progressDialog.setCanceledOnTouchOutside(false);
        if (progressDialog != null) {
            progressDialog.setOnCancelListener(new CancelListener(this));
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // Returning while the dialog is showing makes layout inflation and window setup run only
        // once per dialog.
        if (this.progressDialog == null || this.progressDialog.isShowing()) {
            return;
        }
        try {
            this.progressDialog.show();
            LayoutInflater inflater = LayoutInflater.from(context);
            int layoutId = MainActivity.getResourceId(
                    "xct_lthj_layout_dialog_progressbar", "layout");
            View progressView = inflater.inflate(layoutId, null);
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 1.0f;
            // No dimming is drawn behind the dialog, and gravity 17 equals Gravity.CENTER.
            layoutParams.dimAmount = 0.0f;
            layoutParams.gravity = 17;
            window.setAttributes(layoutParams);
            window.setContentView(progressView);
            // Key events on the dialog go to a SearchKeyListener built with this task.
            progressDialog.setOnKeyListener(keyListener);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
