/*
 * Opens HttpURLConnections along the NetRoute fixed at construction. YD_LT and DX send the request
 * to a fixed gateway address on port 80, move the original host into an X-Online-Host header and
 * set octet-stream headers. Any other route, including NET and NEVER, uses the parent
 * HttpConnector's openConnection unchanged.
 */
package com.app.task.net;

import com.norvevia.account.HttpConnector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RoutedConnection extends HttpConnector {
    private NetRoute route = NetRoute.NET;
    public RoutedConnection(NetRoute route) {
        this.route = route;
    }


    // 修改父类的基本链接方法，根据route来指定特定的链接方式
    @Override
    public final HttpURLConnection openConnection(String baseUrl) throws IOException {
        String msg = "connect type-=" + route;
        HttpURLConnection urlConn;
        if (route == NetRoute.YD_LT) {// 使用联通或移动wap代理
            int pathStart = baseUrl.indexOf('/', 7); // 得到http目录的开始地址
            if (pathStart < 0) { baseUrl = baseUrl + "/"; pathStart = baseUrl.length() - 1; }
            String realUrl = baseUrl.substring(pathStart + 1); // 得到http的内部地址
            URL url = new URL("http://10.0.0.172:80/" + realUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            // timeoutMillis comes from HttpConnector and bounds both connecting and reading.
            urlConn.setConnectTimeout(timeoutMillis);
            urlConn.setReadTimeout(timeoutMillis);
            urlConn.setRequestProperty("X-Online-Host", baseUrl.substring(7, pathStart)); // 指定服务器地址
            urlConn.setRequestProperty("Content-Language", "en-US");
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            urlConn.setRequestProperty("Content-Type", "application/octet-stream");
            urlConn.setRequestProperty("Accept", "application/octet-stream, */*");
            urlConn.setRequestProperty("User-Agent",
                    "Nokia6610/1.0 (5.52) Profile/MIDP-1.0" + " Configuration/CLDC-1.0");

        } else if (route == NetRoute.DX) { // 使用电信的代理
            // Uses the same URL split and headers as the YD_LT branch; only the gateway address
            // differs.
            int pathStart = baseUrl.indexOf('/', 7); // 得到http目录的开始地址
            if (pathStart < 0) { baseUrl = baseUrl + "/"; pathStart = baseUrl.length() - 1; }
            String realUrl = baseUrl.substring(pathStart + 1); // 得到http的内部地址
            URL url = new URL("http://10.0.0.200:80/" + realUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setConnectTimeout(timeoutMillis);
            urlConn.setReadTimeout(timeoutMillis);
            urlConn.setRequestProperty("X-Online-Host", baseUrl.substring(7, pathStart)); // 指定服务器地址
            urlConn.setRequestProperty("Content-Language", "en-US");
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            urlConn.setRequestProperty("Content-Type", "application/octet-stream");
            urlConn.setRequestProperty("Accept", "application/octet-stream, */*");
            urlConn.setRequestProperty("User-Agent", "Nokia6610/1.0 (5.52) Profile/MIDP-1.0" + " Configuration/CLDC-1.0");
        } else { // 使用默认的链接方式
            urlConn = super.openConnection(baseUrl);
        }
        return urlConn;
    }


}
