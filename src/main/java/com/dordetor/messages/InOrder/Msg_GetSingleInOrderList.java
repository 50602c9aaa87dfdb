/*
 * Fetches stock-in orders by order number, with an RFID code sent alongside it. The response
 * carries two separate lists, the order headers and their detail lines, and each starts empty.
 */
package com.dordetor.messages.InOrder;

import com.dordetor.bean.InOutOrder;
import com.dordetor.bean.InOutOrderDetail;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.ArrayList;

/**
 * @Description: 根据入库单号获取入库单列表信息
 */

public class Msg_GetSingleInOrderList
{
    public class Response extends BaseResponse
    {

        //列表
        private ArrayList<InOutOrder> inOutOrders =new ArrayList<InOutOrder>();
        //列表详情
        private ArrayList<InOutOrderDetail> inOutOrderDetails =new ArrayList<InOutOrderDetail>();


        /**
         * The getter names say InOrder while the fields say inOutOrder. Both getters return the
         * lists held by the response itself, not copies.
         */
        public ArrayList<InOutOrder> getInOrders() {
            return inOutOrders;
        }
        public ArrayList<InOutOrderDetail> getInOrderDetails() {
            return inOutOrderDetails;
        }
    }

    public static class Request extends BaseRequest
    {
        //入库单号
        public String inOrderCode;
        public String rFIDCode;

        /**
         * Neither code is checked, so a null for either is stored as is.
         */
        public Request(String _accessToken,String _inOrderCode,String _rFIDCode)
        {
            setAccessToken(_accessToken);
            inOrderCode=_inOrderCode;
            rFIDCode=_rFIDCode;
        }
    }

}
