/*
 * Checked exception whose getMessage returns exactly the text given to the constructor, null
 * included.
 */
package com.norvevia.account;

public final class ResponseException extends Exception {
  private String errMsg = null;

  public ResponseException(String errMsg) {
    this.errMsg = errMsg;
  }

  @Override
  public final String getMessage() {
    return errMsg;
  }
}
