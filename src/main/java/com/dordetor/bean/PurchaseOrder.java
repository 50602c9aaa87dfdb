/*
 * Purchase order header linking a supplier, a buyer and one detail object; it declares no
 * accessors.
 */
package com.dordetor.bean;

public class PurchaseOrder {

    //采购单号
    private long purchaseCode;
    //联系电话
    private String contactPhone;
    //供应商
    private Supplier supplier;
    //创建时间
    private int createTime;
    //采购人
    private Employee employee;
    //采购单详情
    private PurchaseDetail purchaseDetails;
}
