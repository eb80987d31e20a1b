package com.app.task;

public enum RetryMode {
    AT_START, /*每次尝试开始时向客户端发送消息*/

    AFTER_FIRST_TRY,  /*尝试失败后向客户端发送消息*/

    NEVER /* 不向客户端发送进度消息*/

}
