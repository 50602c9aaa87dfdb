/*
 * One line of an in/out order: goods, quantity, RFID code, warehouse and shelf. Each location is
 * held both as an ID and as an object, and most fields are public and written directly.
 */
package com.dordetor.bean;

public class InOutOrderDetail {

    //商品ID
    private int goodsID;
    //数量
    public double quantity;
    //RFIDCode
    public String rfidCode;
    //采购单详情
    public PurchaseDetail purchaseDetail;
    //采购单详情ID
    public int purchaseDetailID;
    //出入库单
    public InOutOrder inOutOrder;
    //仓库ID
    public int wareHouseID;
    //仓库信息
    public WareHouse wareHouse;
    //批次
    public String godownTime;
    //货架ID
    public int shelvesID;
    //货架信息
    public Shelves shelves;
    //商品型号
    public Goods goods;
    //创建人
    public Employee employee;

    /**
     * Returns the WareHouse object, not wareHouseID, so it is null while only the ID has been set.
     */
    public WareHouse getWareHoses() {
        return  wareHouse;
    }


    public Goods getGoods() {
        return  goods;
    }

    public Shelves getShelves() {
        return  shelves;
    }

    public double getQuantity() {
        return  quantity;
    }

    public String getRFIDCode() {
        return  rfidCode;
    }


}
