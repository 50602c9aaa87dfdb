/*
 * Fetches the detail lines of one inventory-count order. Besides the order code, a request can
 * also send a list of IDs in deleteID, and the response pairs the lines with a progress string.
 */
package com.dordetor.messages.InvetoryOrder;

import com.dordetor.bean.InventoryDetails;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.ArrayList;

/**
 * @Description: 获取盘存单号列表详情
 */

public class Msg_InventoryDetails
{
    public class Response extends BaseResponse
    {

        private ArrayList<InventoryDetails> inventoryDetails =new ArrayList<InventoryDetails>();
        /**
         * Nothing in this file assigns progress, so it is null unless it is set from the received
         * data.
         */
        private String progress;

        public ArrayList<InventoryDetails> getInventoryDetails() {
            return inventoryDetails;
        }
        public String getProgress() {
            return progress;
        }
    }

    public static class Request extends BaseRequest
    {
        public String inventoryOrderCode;
        public String[] deleteID;
        /**
         * This form leaves deleteID null; only the three-argument constructor fills it.
         */
        public Request(String _accessToken, String _inventoryOrderCode) {
            setAccessToken(_accessToken);
            inventoryOrderCode=_inventoryOrderCode;
        }

        public Request(String _accessToken, String _inventoryOrderCode,String[] _deleteID) {
            setAccessToken(_accessToken);
            inventoryOrderCode=_inventoryOrderCode;
            deleteID=_deleteID;
        }
    }

}
