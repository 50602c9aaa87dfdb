/*
 * Asks for the warehouse list. The request carries only the access token, and the response holds
 * the list, which starts empty.
 */
package com.dordetor.messages.WareHouse;

import com.dordetor.bean.WareHouse;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.ArrayList;

/**
 * @Description: 查询仓库
 */

public class Msg_WareHouseSelect {

    public class Response extends BaseResponse
    {

        //仓库
        private ArrayList<WareHouse> wareHouses =new ArrayList<WareHouse>();


        public ArrayList<WareHouse> getWareHouses() {
            return wareHouses;
        }
    }

    public static class Request extends  BaseRequest
    {
        /**
         * Only the token is set, through the inherited setter.
         */
        public Request(String _accessToken)
        {
            setAccessToken(_accessToken);
        }
    }


}
