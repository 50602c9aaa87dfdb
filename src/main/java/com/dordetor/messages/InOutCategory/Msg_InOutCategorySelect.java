/*
 * Asks for the in/out categories that belong to one in/out type. The response returns them in a
 * list that starts empty.
 */
package com.dordetor.messages.InOutCategory;

import com.dordetor.bean.InOutCategory;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.ArrayList;

/**
 * @Description: 查询入库出库分类
 */

public class Msg_InOutCategorySelect {

    public class Response extends BaseResponse
    {

        //入库出库分类
        private ArrayList<InOutCategory> inOutCategories =new ArrayList<InOutCategory>();


        public ArrayList<InOutCategory> getInOutCategories() {
            return inOutCategories;
        }
    }

    public static class Request extends  BaseRequest
    {

        //InOutType
        public int inOutType;


        /**
         * The no-argument form sets no token and leaves inOutType at the int default of 0.
         */
        public Request()
        {
        }
        /**
         * The token goes through the inherited setter, and the type number is stored unchanged.
         */
        public Request(String _accessToken,int _inOutType)
        {
            setAccessToken(_accessToken);
            inOutType=_inOutType;
        }
    }


}
