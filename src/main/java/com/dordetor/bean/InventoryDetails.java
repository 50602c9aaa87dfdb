/*
 * One inventory count record: the goods, RFID code, warehouse, shelf, status, time and the
 * employee who did the count. All fields are private and read-only through getters.
 */
package com.dordetor.bean;

public class InventoryDetails {

    //商品型号
    private Goods goods;
    //RFID标码
    private String rfidCode;
    //仓库
    private WareHouse wareHouse;
    //货架
    private Shelves shelves;
    //盘点状态
    private int inventoryStatus;
    //盘点时间
    private String inventoryTime;
    //执行人
    private Employee employee;

    public Goods getGoods() {
        return goods;
    }

    public String getRFIDCode() {
        return rfidCode;
    }

    public WareHouse getWareHouse() {
        return wareHouse;
    }

    public Shelves getShelves() {
        return shelves;
    }

    /**
     * Returns the raw int code; nothing here converts it to the InventoryStatus enum.
     */
    public int getInventoryStatus() {
        return inventoryStatus;
    }

    /**
     * Time is kept as the string received, with no parsing or format check.
     */
    public String getInventoryTime() {
        return inventoryTime;
    }

    public Employee getEmployee() {
        return employee;
    }
}
