/*
 * Integer status codes for data-load results, a missing-token error and a close-activity signal.
 * The values 0 to 4 are all distinct, so a receiver can switch on them without overlap.
 */
package com.dordetor.bean;

public class HandleData {

    /**
     * 数据加载成功
     */
    public static final int DATA_LOAD_SUCCESS = 1;

    /**
     * 数据加载失败
     */
    public static final int DATA_LOAD_FAILED = 0;

    /**
     * 数据加载报错
     */
    public static final int Data_LOAD_EXCEPTION = 2;

    /**
     * 获取的AccessToken无法为空错误
     */
    public static final int Data_LOAD_ACCESSTOKEN_ERROR = 3;

    /**
     * 关闭当前Activity
     */
    public static final int Activity_CLOSE = 4;

}
