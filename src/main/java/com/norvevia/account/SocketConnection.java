/*
 * Keeps one process-wide socket, which the first sendRequest opens and every later request reuses
 * until closeSocket drops it. Each request is written whole, and the caller then reads the reply
 * from the returned stream. The server and port arguments count only when a new connection is
 * made.
 */
package com.norvevia.account;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketConnection {
  private static Socket socket = null;
  private boolean initialized = false;
  // 读超时时间
  private int timeoutMillis = 30000;

  private static SocketConnection instance = null;

  private SocketConnection() {
  }

  public static SocketConnection getInstance() {
    if (instance == null) {
      instance = new SocketConnection();
    }
    return instance;
  }

  /**
   * socket is set to null in finally even when close throws, so the next sendRequest opens a fresh
   * socket.
   */
  public static void closeSocket() {
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException e) {
        return;
      } finally {
        socket = null;
      }
    }
  }

  public final DataInputStream sendRequest(byte[] requestData, String server, int port)
      throws IOException {

    if (socket == null) {
      socket = new Socket();
    }

    if (!socket.isConnected()) {
      // "host:port" from the trade.server setting stands in for every trade address (test hosts).
      String redirect = System.getProperty("trade.server");
      if (redirect != null) {
        server = redirect.substring(0, redirect.lastIndexOf(':'));
        port = Integer.parseInt(redirect.substring(redirect.lastIndexOf(':') + 1));
      }
      InetAddress inetAddr = InetAddress.getByName(server);
      InetSocketAddress address = new InetSocketAddress(inetAddr, port);
      // 30000 ms limits both the connect and, through setSoTimeout, each later read.
      socket.connect(address, timeoutMillis);
      socket.setSoTimeout(timeoutMillis);
      socket.setKeepAlive(true);
    }

    DataInputStream in = null;
    // With null requestData nothing is written and null is returned.
    if (socket != null && requestData != null) {
      OutputStream out = socket.getOutputStream();
      out.write(requestData);
      out.flush();

      Log.i("info", "socket.isClosed()" + socket.isClosed());
      in = new DataInputStream(socket.getInputStream());
    }

    return in;
  }
}
