/*
 * Runs attempt() on an AsyncTask background thread and retries it after each TRY_AGAIN, sleeping
 * 64 ms at first and doubling the wait until the next one would exceed 10 s. The final state
 * becomes a RequestOutcome. onPostExecute then dispatches that outcome on the main thread to
 * onSuccess, onError or onCancel. RetryMode decides whether publishProgress fires before every
 * attempt, after every retryable failure, or never.
 */
package com.app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.norvevia.account.RequestOutcome;

/**
 * 在可支持取消、重试的后台任务中作出调用的基类 
 * 负责定期进行尝试(每次尝试间隔时间递增)
 * 并在主线程中提供进度信息 
 */
public abstract class AsyncRetryTask extends AsyncTask {
    protected final Context context;
    private RetryMode mode;
    // 为重试作准备
    private long timeoutMs; // 最长超时时长
    private float backoffFactor; // 每次尝试失败时，超时时长乘以的系数
    /**
     * Read only after each sleep, so a cancel during an attempt still lets that attempt finish,
     * and a SUCCESSFUL result from it wins.
     */
    protected boolean cancelled = false;
    /**
     * onResult hands this to onError only for UNEXPECTED_FAILUR; it stays null unless something
     * assigns it.
     */
    protected Exception lastError;
    /**
     * @param mode - 指定重试的方式
     */
    public AsyncRetryTask(Context c, RetryMode mode) {
        super();
        this.context = c;
        this.mode = mode;
        // The limit is compared with the next wait, not with the total time spent.
        timeoutMs = 10 * 1000;
        backoffFactor = 2f;
    }

    /**
     * 反复尝试执行attempt()方法
     * @return RequestOutcome
     */
    private RequestOutcome runWithRetry() {
        // Trace with the defaults: the waits are 64, 128, 256 and so on up to 8192 ms. After the
        // eighth failed attempt the next wait would be 16384, which is over 10000, so the loop
        // ends with TIME_UP after about 16.3 s of sleeping.
        long nextTimeOut = 64;
        RequestOutcome st;
        while (true) {
            if (mode == RetryMode.AT_START) { // 客户端状态更新
                publishProgress();
            }
            AttemptResult ar = attempt();
            switch (ar) {
                case SUCCESSFUL: // 尝试成功
                    return RequestOutcome.SUCCESSFUL;
                case UNEXPECTED_FAILUR: // 尝试失败，并不进行再次尝试
                    return RequestOutcome.UNEXPECTED_FAILUR;
                default: // AttemptResult.TRY_AGAIN
                    if (mode == RetryMode.AFTER_FIRST_TRY) { // 若重试方式为第一次尝试后，客户端状态更新
                        publishProgress();
                    }
            }
            try {
                // An interrupt is swallowed; the loop goes on and the wait still grows.
                Thread.sleep(nextTimeOut); // 等待一段时间后再次尝试
            } catch (InterruptedException e) { /* do nothing */
            }
            nextTimeOut = Math.round(nextTimeOut * backoffFactor);
            // 每次尝试失败时，超时时长乘以的系数
            if (nextTimeOut > timeoutMs || cancelled) {
                // Cancellation takes precedence when the limit is passed at the same time.
                st = cancelled ? RequestOutcome.CANCELED : RequestOutcome.TIME_UP;
                break;
            }
        }
        return st;
    }
    /**
     * 由子类实现
     * @return AttemptResult
     */
    protected abstract AttemptResult attempt();
    // 根据请求结果分派到相应的处理方法
	public void onResult(RequestOutcome outcome) {
        switch (outcome) {
            case SUCCESSFUL:
                onSuccess();
                break;
            case UNEXPECTED_FAILUR:
                onError(lastError);
                break;
            case CANCELED:
                onCancel();
                break;
            // TIME_UP lands here, so none of the handlers runs for it.
            default:
                break;
        }
    }

    protected abstract void onError(Exception e);
    protected abstract void onCancel();
    // ============================================================================
    // AsyncTask实现的方法
    @Override
    protected Object doInBackground(Object[] params) {
        // 在后台线程中运行的方法
        return runWithRetry();
    }
	@Override
    protected void onPostExecute(Object output) {
        // 在主线程中执行
        RequestOutcome status = (RequestOutcome) output;
        onResult(status);
    }
    protected abstract void onSuccess();
}
