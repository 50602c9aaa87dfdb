/*
 * Supplier record with contact details and one linked goods item; it declares no accessors.
 */
package com.dordetor.bean;

public class Supplier {

    //供应商ID
    private int supplierID;
    //供应商名称
    private String supplierName;
    //联系人
    private String contactName;
    //联系电话
    private String contactPhone;
    //联系地址
    private String contactAddress;
    //商品
    private Goods goods;
}
