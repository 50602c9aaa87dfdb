/*
 * Asks for the shelves that belong to one warehouse. The response returns them in a list that
 * starts empty.
 */
package com.dordetor.messages.Shelves;

import com.dordetor.bean.Shelves;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.ArrayList;

/**
 * @Description: 查询货架
 */

public class Msg_ShelvesSelect {

    public class Response extends BaseResponse
    {

        //货架
        private ArrayList<Shelves> shelves =new ArrayList<Shelves>();


        public ArrayList<Shelves> getShelves() {
            return shelves;
        }
    }

    public static class Request extends  BaseRequest
    {
        /**
         * Unlike most of the requests here, the warehouse ID is a private field, and this class
         * gives it no getter.
         */
        private int wareHouseId;
        public Request(String _accessToken,int _wareHouseId)
        {
            setAccessToken(_accessToken);
            wareHouseId=_wareHouseId;
        }
    }


}
