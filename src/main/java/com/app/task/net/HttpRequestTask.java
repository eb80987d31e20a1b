/*
 * Sends one DataPacket over HTTP per runWithRetry call and reports an AttemptResult. It picks a
 * NetRoute from the active network and mobile access point, writes and optionally encrypts the
 * packet, and posts it through a RoutedConnection. It then reads the reply, optionally decrypts
 * it, and parses it back into the same packet. The static lastRoute and the per-instance retryFlag
 * carry state between calls, so a failure can be retried once, possibly on another route.
 * onSuccess and onError stop the pull-down refresh and pass the packet or a user message to the
 * ResultCallback, or else show it as an empty-state message.
 */
package com.app.task.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.app.task.AttemptResult;
import com.app.task.RetryMode;
import com.norvevia.account.AccountException;
import com.norvevia.account.DataPacket;
import com.norvevia.account.DialogLoadTask;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.TradeRequestImpl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import norvevia.exch.request.AuthInitRequest;
import norvevia.exch.request.FeedbackRequest;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.tradeProxy;

public final class HttpRequestTask extends DialogLoadTask {
    public HttpRequestTask(Context c, DataPacket request, ResultCallback pg, RetryMode mode, PullDownView down) {
        super(c, mode, down);
        this.request = request;
        this.pg = pg;
    }

    // ============================================================================
    // 后台任务
    // ============================================================================
    private DataPacket request; // 请求数据包

    private ResultCallback pg;// 收到应答后的回调函数

    /**
     * Static, so every instance shares it: the route chosen by the last call of any task steers
     * the next choice on ctwap or #777 access points. NEVER makes the first such call go direct.
     */
    private static NetRoute lastRoute = NetRoute.NEVER; // 上次使用的网络连接方式

    /**
     * Set by the first caught failure that is not an AccountException, and cleared on success or
     * on the next caught failure, so a run of such failures yields at most one TRY_AGAIN.
     */
    private boolean retryFlag = false;// 标志用于已经尝试过使用过代理进行访问了
    @Override
    protected final AttemptResult runWithRetry() {
        // 创建网络连接
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo aNet = connMgr.getActiveNetworkInfo();
        // This is -1 when there is no active network. It matches no case, so the route stays NET
        // and accessPoint keeps its previous value.
        int netType = aNet != null ? aNet.getType() : -1;
        String extraInfo = aNet != null ? aNet.getExtraInfo() : null;
        NetRoute theNetRoute = NetRoute.NET;
        switch (netType) {
            case ConnectivityManager.TYPE_WIFI:
                TradeConstants.accessPoint = "wifi";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile with null extra info keeps NET, as do Wi-Fi and every other network type.
                if (extraInfo != null) { // 判断使用的接入点
                    extraInfo = extraInfo.toLowerCase(); // 得到小写
                    TradeConstants.accessPoint = extraInfo;
                    // 根据当前的接入点状况 确定切换的NetRoute状况
                    if (extraInfo.startsWith("cmwap") || extraInfo.startsWith("3gwap")
                        || extraInfo.startsWith("uniwap")) // 使用wap接入点 
                    {
                        theNetRoute = NetRoute.YD_LT; // 使用联通和移动的wap专用代理
                    } else if (extraInfo.startsWith("ctwap") || extraInfo.startsWith("#777")) {
                        // 使用电信的wap接入点
                        switch (lastRoute) {
                            // Trace on a telecom wap point: the first call (lastRoute NEVER) goes
                            // NET. It fails, retryFlag becomes true, and the retry goes DX. A DX
                            // failure clears the flag and gives up. The next request then starts
                            // on DX and, after one failure, retries on NET.
                            case NET:
                                theNetRoute = retryFlag ? NetRoute.DX : NetRoute.NET;
                                break;
                            case DX:
                                if (retryFlag) { // 已经在使用电信的代理后获得失败了，使用直连试试看
                                    theNetRoute = NetRoute.NET;
                                } else {
                                    theNetRoute = NetRoute.DX;
                                }
                                break;
                            default:
                                theNetRoute = NetRoute.NET; // 第一次链接使用原始连接
                                break;
                        }
                    }
                }
                break;
        }
        // Recorded before the attempt, so a failed attempt still steers the next call's route
        // choice.
        lastRoute = theNetRoute; // 更新用户的网络访问设置
        // 创建RoutedConnection
        RoutedConnection connection = null;
        AttemptResult retryStatus = AttemptResult.UNEXPECTED_FAILUR;
        connection = new RoutedConnection(lastRoute);
        DataOutputStream dos = null;
        ByteArrayOutputStream byteStream = null;

        try {
            byteStream = new ByteArrayOutputStream();
            dos = new DataOutputStream(byteStream);
            // writeBody fills byteStream before execute runs; the bytes are taken only after both.
            request.writeBody(dos); // 将数据流写入byteStream中
            request.execute(); // 来自网络请求前的预处理或者准备
            // toString decodes the buffer with the platform default charset, and the text is then
            // re-encoded as UTF-8.
            byte[] bytes = byteStream.toString().getBytes("UTF-8");
            String reqstr = "HttpAsync-----" + new String(bytes);
            // ----------------------------------------------------------------------------
            // 将数据包加密
            if (request.isEncrypted()) {
                tradeProxy proxy = new tradeProxy();
                // The encrypted output replaces bytes, so both the URL form and the posted body
                // below use it.
                bytes = proxy.encodeData(bytes, bytes.length);
            }

            // ----------------------------------------------------------------------------
            // 执行HTTP连接
            if (request.isDataInUrl()) {
                // In URL mode the payload is appended to the request name as UTF-8 text, yet the
                // same bytes are still passed to postBytes.
                String str = new String(bytes, "UTF-8");
                String url = request.getName() + str;
                connection.setUrl(url);
            } else {
                connection.setUrl(request.getName());
            }

            DataInputStream dis = connection.postBytes(bytes);

            // A null stream gives UNEXPECTED_FAILUR without setting lastError or touching
            // retryFlag.
            if (dis != null) {
                bytes = readAllBytes(dis);
                // FeedbackRequest and AuthInitRequest replies are read as they arrive, even when
                // the request was encrypted.
                if (request.isEncrypted() && !(request instanceof FeedbackRequest) && !(request instanceof AuthInitRequest)) {
                    tradeProxy proxy = new tradeProxy();
                    bytes = proxy.Deciphering(bytes, bytes.length); // 解密
                }
                // ------------------------------------------------------------
                if (bytes == null) {
                    // Thrown here so the catch below handles it like any other failure.
                    throw new TradeRequestImpl("网络连接已断开，请重新登录。");
                }
                // ----------------------------------------------------------------------------
                // 解析返回的信息
                loadResponse(bytes);
                retryFlag = false; // 这里得到这个消息说明获取成功,
                // 解析出错时会抛出异常，不会执行到这里
                retryStatus = AttemptResult.SUCCESSFUL;
                
            } else {
                // 网络异常
                retryStatus = AttemptResult.UNEXPECTED_FAILUR;
            }
        } catch (Exception e) {
            
            connection.closeConnection();
            lastError = e;
            // An AccountException ends the attempts at once, with no route switch.
            if (e instanceof AccountException) {
                retryStatus = AttemptResult.UNEXPECTED_FAILUR;
            } else if (!retryFlag) {
                // This is the first caught failure, so one more try is requested; the route logic
                // above reads the flag on that call.
                retryFlag = true;
                // 尝试当前网络上的代理连接
                retryStatus = AttemptResult.TRY_AGAIN; // 下次进入的时候再次尝试使用代理
            } else {
                retryFlag = false;// 准备下次在使用新的连接
                retryStatus = AttemptResult.UNEXPECTED_FAILUR; // 两种出错不在尝试了
            }
    } finally {
        	// http链接关闭
        connection.closeConnection();

        if (dos != null) {
            try {
                dos.close();
            } catch (IOException closeEx) { /* do nothing */
            }
        }
        if (byteStream != null) {
            try {
                byteStream.close();
            } catch (IOException closeEx) { /* do nothing */
            }
        }
    }
        return retryStatus;
    }

    /**
     * Reads the stream as UTF-8 lines, joins them without line terminators, then re-encodes with
     * the platform default charset. For example, a reply of the two lines ab and cd becomes the
     * bytes of abcd.
     */
    private static byte[] readAllBytes(DataInputStream input) throws IOException {
        byte[] bytes = null;
        StringBuffer sb = new StringBuffer();

        BufferedReader bfr = new BufferedReader(new InputStreamReader(input, "utf-8"));
        for (String temp; (temp = bfr.readLine()) != null;) {
            sb.append(temp);
        }
        String data = sb.toString();
        bytes = data.getBytes();

        return bytes;

    }
    /**
     * readBody fills the request object itself from the reply. A nonzero resCode then throws
     * TradeRequestImpl with the server's errMsg, which the catch in runWithRetry handles, so
     * SUCCESSFUL is reached only for resCode 0.
     */
    private void loadResponse(byte[] bytes) throws Exception {
        DataInputStream input = new DataInputStream(new ByteArrayInputStream(bytes, 0, bytes.length));
        // 解析这个数据 然后写回到request中
        request.readBody(input);

        if (request.resCode != 0) { // 检查后台的应答是否错误消息
            throw new TradeRequestImpl(request.errMsg);
        }
    }
    /**
     * Nothing to prepare here; route choice and serialization all happen inside runWithRetry.
     */
    @Override
	protected final void prepareLoad() {
    }

    /**
     * Shows the undo message before the parent's cancel handling runs.
     */
    @Override
    public final void onCancel() {
        showEmptyMessage("操作已撤销");
        super.onCancel();
    }
 

    /**
     * With no callback or no request the refresh is still stopped, but nothing else happens.
     */
    @Override
 	protected final void onSuccess() {
    	stopRefresh();
        if (pg != null && request != null)
            pg.onResult(request);

    }


	/**
	 * With a null exception only the parent handler runs, and the refresh is not stopped.
	 */
	@Override
	public final void onError(Exception ex) {
		
		super.onError(ex);

		if (ex != null) {

			ex.printStackTrace();
			String msg = null;
			
							
			// A null or empty server message leaves msg empty, so neither the callback nor the
			// empty message below fires.
			if (ex instanceof AccountException) {
				// 来自服务器返回的帐号异常
				msg = ex.getMessage();
			} else if (ex instanceof SocketTimeoutException) {
				// Login requests get a login-specific timeout message; all other requests are told
				// to fetch again.
				if (request instanceof AuthInitRequest) {
					msg = "网络不佳， 请重新尝试登录";
				} else {
					msg = "网络不佳，请重新尝试获取";
				}
		
			} else if (ex instanceof ConnectException) {

				msg = "服务器正忙，请稍后尝试。[400]";
			} else if (ex instanceof NoRouteToHostException) {
				msg = "服务器正忙，请稍后尝试。[400]";
			} else if (ex instanceof SocketException) {
				// Reached only by SocketException types not matched above. ConnectException and
				// NoRouteToHostException extend SocketException, so testing this earlier would
				// swallow them.
				msg = "网络不佳，请重新尝试获取";
			} else if (ex instanceof UnknownHostException) {
				// UnknownHostException is not a SocketException, so its place after that branch
				// does not change the result.
				msg = "服务器正忙，请稍后尝试。[400]";
			} else {
				msg = "网络不佳，请重新尝试获取";
			}
			
			
			// 停止下拉刷新控件
			stopRefresh();
			// The callback gets the message only when pg and request exist; otherwise
			// showEmptyMessage shows a non-empty msg.
			if (pg != null && request != null && !TextUtils.isEmpty(msg) ) {			
				pg.onKeyedResult(msg, request);
			}
			else if(!TextUtils.isEmpty(msg)){
				
				showEmptyMessage(msg);
			}
		}
	}

}
