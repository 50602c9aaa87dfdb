/*
 * Shelf record; the ID is public and also returned by getShelvesID, while name and address are
 * read only through getters.
 */
package com.dordetor.bean;

public class Shelves {

    //货架编号
    public int shelvesID;
    //货架名称
    private String shelvesName;
    //地址描述
    private String addressDescription;

    public int getShelvesID() {
        return  shelvesID;
    }

    public String getShelvesName() {
        return  shelvesName;
    }

    public String getAddressDescription() {
        return  addressDescription;
    }
}
