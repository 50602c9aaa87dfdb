/*
 * Queries inventory-count results within a date span given by a start and an end string. The
 * response reuses the same order type as the order-list query.
 */
package com.dordetor.messages.InvetoryOrder;

import com.dordetor.bean.InventoryOrders;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.ArrayList;

/**
 * @Description: 盘点结果查询
 */

public class Msg_GetInventoryResultList
{
    public class Response extends BaseResponse
    {

        private ArrayList<InventoryOrders> inventoryOrders =new ArrayList<InventoryOrders>();


        public ArrayList<InventoryOrders> getInventoryOrders() {
            return inventoryOrders;
        }
    }

    public static class Request extends BaseRequest
    {
        public String inventoryDateBegin;
        public String inventoryDateEnd;

        /**
         * Both bounds stay plain strings; nothing here parses them, checks their format, or checks
         * that the start comes before the end.
         */
        public Request(String _accessToken, String _inventoryDateBegin, String _inventoryDateEnd) {
            setAccessToken(_accessToken);
            inventoryDateBegin=_inventoryDateBegin;
            inventoryDateEnd=_inventoryDateEnd;
        }
    }

}
