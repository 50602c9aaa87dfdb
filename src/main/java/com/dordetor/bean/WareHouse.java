/*
 * Warehouse record, like Shelves: its public ID is also returned by getWareHouseID, and name and
 * address are readable only through getters.
 */
package com.dordetor.bean;

public class WareHouse {

    //仓库编号
    public int wareHouseID;
    //仓库名称
    private String wareHouseName;
    //地址描述
    private String addressDescription;

    public int getWareHouseID() {
        return  wareHouseID;
    }

    public String getWareHouseName() {
        return  wareHouseName;
    }

    public String getAddressDescription() {
        return  addressDescription;
    }
}
