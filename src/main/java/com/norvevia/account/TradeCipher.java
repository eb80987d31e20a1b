/*
 * Converts strings to and from hex text by running their bytes through the native tradeProxy call
 * EncAndDeckit, which both directions use. Null or empty input returns an empty string without
 * touching the proxy.
 */
package com.norvevia.account;

import android.text.TextUtils;

import norvevia.tradeProxy;

/**
 * Encryption and decryption through the native tradeProxy.
 */
public final class TradeCipher {

    /**
     * 加密
     * @param plainText 明文
     */
    public static String encrypt(String plainText) {
        String encryptText = "";
        if (!TextUtils.isEmpty(plainText)) {
            // getBytes uses the platform default charset, and decrypt rebuilds the String with
            // that same default, so both ends need matching charsets.
            byte[] plainBytes = plainText.getBytes();
            tradeProxy proxy = new tradeProxy();
            byte[] encryptBytes = proxy.EncAndDeckit(plainBytes, plainBytes.length);
            // Each call creates its own proxy and calls releaseResource after its single use; no
            // proxy is reused across calls.
            proxy.releaseResource();
            encryptText = new String(HexCodec.encode(encryptBytes));
        }
        return encryptText;
    }

    /**
     * 解密
     * @param encryptText 密文
     */
    public static String decrypt(String encryptText) {
        String plainText = "";
        if (!TextUtils.isEmpty(encryptText)) {
            // decrypt undoes the hex step first, then runs the same native call on the resulting
            // bytes.
            byte[] encryptBytes = HexCodec.decode(encryptText);
            tradeProxy proxy = new tradeProxy();
            byte[] plainBytes = proxy.EncAndDeckit(encryptBytes, encryptBytes.length);
            proxy.releaseResource();
            plainText = new String(plainBytes);
        }
        return plainText;
    }
}
