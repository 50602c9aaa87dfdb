/*
 * Asks for inventory-count orders matching a given order code. The response returns them in a list
 * that starts empty.
 */
package com.dordetor.messages.InvetoryOrder;

import com.dordetor.bean.InventoryOrders;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.ArrayList;

/**
 * @Description: 获取盘存单号列表
 */

public class Msg_GetInventoryOrderList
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
        public String inventoryOrderCode;

        /**
         * The code is stored unchecked, so a null or empty code is sent as is.
         */
        public Request(String _accessToken, String _inventoryOrderCode) {
            setAccessToken(_accessToken);
            inventoryOrderCode=_inventoryOrderCode;
        }
    }

}
