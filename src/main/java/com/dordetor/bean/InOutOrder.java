/*
 * In/out stock order header linking a category, a creator and a detail object; it declares no
 * accessors.
 */
package com.dordetor.bean;

public class InOutOrder {

    //出入库单编号
    private String inOutOrderCode;
    //出入库类别 1出库类别 2入库类别
    private int inOutType;
    //出入库类别
    private InOutCategory inOutCategory;
    //创建人
    private Employee employee;
    //创建时间
    private String createTime;
    //出入库订单详情
    private InOutOrderDetail inOutOrderDetails;
    

}
