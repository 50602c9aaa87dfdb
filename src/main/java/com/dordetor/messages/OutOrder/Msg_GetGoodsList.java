/*
 * Looks up goods for stock-out by scanned RFID codes. The request carries the token and the code
 * array, and the response returns the matching detail lines in a list that starts empty.
 */
package com.dordetor.messages.OutOrder;

import com.dordetor.bean.InOutOrderDetail;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.ArrayList;

public class Msg_GetGoodsList
{
    public class Response extends BaseResponse
    {
        private ArrayList<InOutOrderDetail> inOutOrderDetails =new ArrayList<InOutOrderDetail>();

        public ArrayList<InOutOrderDetail> getInOutOrderDetails() {
            return inOutOrderDetails;
        }
    }

    public static class Request extends BaseRequest
    {
        public String[] rfidCodeList;

        /**
         * The array reference is kept as given, not copied.
         */
        public Request(String _accessToken, String[] _rfidCodeList) {
            setAccessToken(_accessToken);
            rfidCodeList = _rfidCodeList;
        }
    }
}
