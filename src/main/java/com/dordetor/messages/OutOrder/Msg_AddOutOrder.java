/*
 * Request for creating a stock-out order. It carries the token, the detail lines, the handler's
 * employee ID, the in/out type, the category ID and the category name. The response adds no fields
 * of its own.
 */
package com.dordetor.messages.OutOrder;

import com.dordetor.bean.InOutOrderDetail;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.List;

/**
 * @Description: 增加出库单
 */

public class Msg_AddOutOrder
{

    public class Response extends BaseResponse
    {

    }

    public static class Request extends BaseRequest
    {
        public List<InOutOrderDetail> outOrderDetails;

        public int employeeID;

        public int inOutType;

        public int inOutCategoryID;

        public String categoryName;

        /**
         * The detail list is assigned by reference, not copied. The category ID and name are
         * stored separately, with no check that they agree.
         */
        public Request(String _accessToken,List<InOutOrderDetail> _outOrderDetails,int _employeeID,int _inOutType,int _inOutCategoryID,String _categoryName)
        {
            setAccessToken(_accessToken);
            outOrderDetails=_outOrderDetails;
            employeeID=_employeeID;
            inOutType=_inOutType;
            inOutCategoryID=_inOutCategoryID;
            categoryName=_categoryName;
        }
    }

}
