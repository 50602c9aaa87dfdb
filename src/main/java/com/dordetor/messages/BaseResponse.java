/*
 * Holds the reply fields every message shares; Gson sets them from the keys success and errorCode,
 * and they stay false and 0 when those keys are absent.
 */
package com.dordetor.messages;

public class BaseResponse {

    /**
     * 请求是否成功
     */
    private boolean success;

    /**
     * 错误码
     */
    private int errorCode;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
