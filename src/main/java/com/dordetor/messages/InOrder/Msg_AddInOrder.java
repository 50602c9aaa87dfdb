/*
 * Request for creating a stock-in order. It carries the caller's access token, the detail lines,
 * and the in/out type, category, warehouse and shelf IDs that the lines are filed under. The
 * response declares no fields beyond what it inherits from BaseResponse.
 */
package com.dordetor.messages.InOrder;

import com.dordetor.bean.InOutOrderDetail;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.List;

/**
 * @Description: 增加入库单
 */

public class Msg_AddInOrder
{

    public class Response extends BaseResponse
    {

    }

    public static class Request extends BaseRequest
    {
        //入库单列表
        public List<InOutOrderDetail> inOrderDetails;

        //入库出库类型
        public int inOutType;

        //入库分类
        public int inOutCategoryID;

        //仓库ID
        public int wareHouseID;

        //货架ID
        public int shelvesID;

        /**
         * Stores the token through the inherited setter. The list is assigned, not copied, so
         * later changes the caller makes to it show up in the request.
         */
        public Request(String _accessToken,List<InOutOrderDetail> _inOrderDetails,int _inOutType,int _inOutCategoryID,int _wareHouseID,int _shelvesID)
        {
            setAccessToken(_accessToken);
            inOrderDetails=_inOrderDetails;
            inOutType=_inOutType;
            inOutCategoryID=_inOutCategoryID;
            wareHouseID=_wareHouseID;
            shelvesID=_shelvesID;
        }
    }

}
