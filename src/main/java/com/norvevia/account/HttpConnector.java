/*
 * Sends a byte payload as an HTTP POST to the address given through setUrl and hands back the
 * response body as a DataInputStream. postBytes opens the connection through openConnection, which
 * also stores it in the connection field so that closeConnection can disconnect it on each failure
 * path. setUrl must be called before postBytes.
 */
package com.norvevia.account;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnector {
	private String url = "";
	private HttpURLConnection connection = null;
	protected final int timeoutMillis = 30000;

	public HttpConnector() {
	}

	public final DataInputStream postBytes(byte[] data) {
		try {
			DataInputStream dis = null;
			HttpURLConnection connector = openConnection(this.url);
			if (connector != null) {
				connector.setRequestMethod("POST");
				connector.setDoInput(true);
				connector.setDoOutput(true);

				DataOutputStream dos = new DataOutputStream(connector.getOutputStream());
				try {
					dos.write(data, 0, data.length);
					dos.flush();
				} catch (Exception e) {
					dos.close();
					closeConnection();
					e.printStackTrace();
					throw new Exception("通信错误，请重新启动程序。");
				}

				int responseCode;
				try {
					responseCode = connector.getResponseCode();
				} catch (IOException e) {
					dos.close();
					closeConnection();
					throw e;
				}
				// Any status other than 200 is treated as failure: the output stream and the
				// connection are closed before ResponseException is raised.
				if (responseCode != 200) {
					dos.close();
					closeConnection();
					throw new ResponseException("ResposeCode:" + responseCode);
				}

				// The connection is left open here because the returned stream reads from it;
				// closeConnection disconnects it later.
				dis = new DataInputStream(connector.getInputStream());
				dos.close();
			}
			return dis;
		} catch (Throwable t) {
			// Every failure, checked or not, leaves through sneakyThrow, so it reaches the caller
			// even though postBytes declares no exceptions.
			throw sneakyThrow(t);
		}
	}

	public HttpURLConnection openConnection(String url)
			throws IOException {
		this.connection = ((HttpURLConnection) new URL(url)
				.openConnection());
		// Both the connect wait and the read wait are capped at timeoutMillis, which is 30
		// seconds.
		this.connection.setConnectTimeout(this.timeoutMillis);
		this.connection.setReadTimeout(this.timeoutMillis);
		return this.connection;
	}

	public final void closeConnection() {
		if (this.connection != null)
			this.connection.disconnect();
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
