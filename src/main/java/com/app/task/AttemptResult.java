package com.app.task;

/**尝试结果类型*/
public enum AttemptResult {
    SUCCESSFUL, // 尝试成功
    TRY_AGAIN, // 尝试失败，尝试再次进行
    UNEXPECTED_FAILUR // 尝试失败，并不再次尝试
}
