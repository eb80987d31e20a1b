/*
 * Stand-in servers for the program's outside hosts (this file: the one place that starts them).
 * Started in-process on loopback by the start command and by the tests. HTTP requests to the code's
 * example hosts and fixed addresses reach HttpStub through the JVM's standard proxy setting.
 */
package stub;

public final class Stubs {
	public static final int HTTP_PORT = 18080;
	public static HttpStub http;
	private static boolean started;

	public static synchronized void startAll() throws Exception {
		if (started) return;
		http = new HttpStub(HTTP_PORT);
		// each part's server registers here
		QaServer.install(http);
		NewsHttp.install(http);
		QuoteServer.start();
		TradeServer.start(); System.setProperty("trade.server", "127.0.0.1:" + TradeServer.PORT);
		MarginCommands.install();
		TradeHttp.install(http);
		TradeUiCommands.install(); // after TradeHttp: replaces its quote types 101-103
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(HTTP_PORT));
		System.setProperty("http.nonProxyHosts", "");
		started = true;
	}
}
