/*
 * Looks up goods for stock-in by scanned RFID codes. The request carries the token and the array
 * of codes, and the response holds the matching detail lines in a list that starts empty.
 */
package com.dordetor.messages.InOrder;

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
        public String[] rfidCodeList;//扫描RFID

        /**
         * The array reference is kept as given, so edits to the caller's array also change the
         * request.
         */
        public Request(String _accessToken, String[] _rfidCodeList) {
            setAccessToken(_accessToken);
            rfidCodeList = _rfidCodeList;
        }
    }
}
