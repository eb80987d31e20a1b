package com.app.task.net;

/** 用户网络选择 */
public enum NetRoute {
    /**
     * HttpRequestTask only uses this as its starting remembered route.
     */
    NEVER,/* 初始状态，表示从未使用过*/
    NET,// 直接连接
    YD_LT, // 连接到代理的http
    DX// 电信 
}
