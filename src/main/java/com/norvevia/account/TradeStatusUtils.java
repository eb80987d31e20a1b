/*
 * Interprets ":"-separated login type option strings: counting options, mapping
 * AppSettings.selectedAuthType to a code, and trying verification callbacks in option order. The
 * counting and callback methods split through splitOptions, which treats empty input as "1".
 */
package com.norvevia.account;

import android.text.TextUtils;

/**
 * 交易状态工具类，提供登录类型选项的统计、换算与逐项校验。
 */
public final class TradeStatusUtils {

    /**
     * 统计 ":" 分隔的选项数量；选项中含 "1" 时少计一个。
     */
    public static int countAllowedOptions(String authField) {
        int lockedCount = 0;
        String[] options = splitOptions(authField);
        int total = options.length;
        for (int i = 0; i < total; i++) {
            if ("1".equals(options[i])) {
                lockedCount = 1;
                break;
            }
        }
        // Example: "1:2:3" has 3 options, one of them "1", giving 2; empty input becomes "1" and
        // gives 0. Only one is subtracted even if "1" repeats.
        return lockedCount > 0 ? total - lockedCount : total;
    }

    /**
     * 根据全局 selectedAuthType 配置获取当前登录类型代码。
     */
    public static String getLoginTypeCode() {
        String authRaw = AppSettings.getInstance().selectedAuthType;
        String[] authParts = null;
        String authIdentifier = "-1";
        // selectedAuthType must split into exactly two parts; otherwise the identifier stays "-1".
        if (!TextUtils.isEmpty(authRaw) && (authParts = authRaw.split(":")).length == 2) {
            authIdentifier = authParts[0];
        }
        // Example: "3:x" splits into two parts with "3" first, giving "1"; "1:x", an unknown first
        // part, empty text or anything not splitting into exactly two parts gives "9".
        return "-1".equals(authIdentifier) ? "9"
                : "1".equals(authIdentifier) ? "9"
                : "2".equals(authIdentifier) ? "0"
                : "3".equals(authIdentifier) ? "1"
                : "4".equals(authIdentifier) ? "2"
                : "5".equals(authIdentifier) ? "3"
                : "9";
    }

    /**
     * 先调用 tryDefault()，未通过时依次按选项调用对应的校验回调。
     * 任一校验通过后停止检查；全部不通过时调用 onAllFailed() 作为兜底。
     */
    public static void requireAnyPermission(String authField, LoginTypeCallback callback) {
        String[] options = splitOptions(authField);
        int total = options.length;
        // tryDefault runs first, and its success skips every option. Example "2:4": when
        // tryVerifyCode fails and trySmsPassword passes, onAllFailed is not called. Options "1" or
        // unknown values call nothing.
        boolean cleared = callback.tryDefault();
        if (!cleared) {
            for (int i = 0; i < total; i++) {
                if ("2".equals(options[i])) {
                    cleared = callback.tryVerifyCode();
                } else if ("3".equals(options[i])) {
                    cleared = callback.tryDynamicPassword();
                } else if ("4".equals(options[i])) {
                    cleared = callback.trySmsPassword();
                } else if ("5".equals(options[i])) {
                    cleared = callback.tryCommPassword();
                }
                if (cleared) break;
            }
        }
        if (!cleared) {
            callback.onAllFailed();
        }
    }

    /** 将 ":" 分隔的权限字段拆分为选项数组；为空时默认 "1"。 */
    private static String[] splitOptions(String authField) {
        String raw = TextUtils.isEmpty(authField) ? "1" : authField;
        // Text without ":" is one option; String.split drops trailing empty parts, so "2:" gives
        // just "2".
        return raw.indexOf(":") == -1 ? new String[]{raw} : raw.split(":");
    }
}
