/*
 * Pairs the login request with its reply. Gson writes Request's accountName and password as JSON
 * keys of the same names, and fills Response's appAccessToken along with the success and errorCode
 * it inherits from BaseResponse.
 */
package com.dordetor.messages.AppLogin;

import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

/**
 * @Description: 用户登录
 */

public class Msg_AppLogin {

    public class Response extends BaseResponse
    {
        //登录令牌
        private String appAccessToken;

        public String getAppAccessToken() {
            return appAccessToken;
        }
    }

    public static class Request extends BaseRequest
    {
        //账号
        public String accountName;

        //密码
        public String password;

        public Request(String _accountName, String _password)
        {
            accountName=_accountName;
            password=_password;
        }
    }

}
