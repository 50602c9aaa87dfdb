/*
 * Purchase order line: ordered and received quantities, price and status, linked to its order,
 * goods and in/out detail; it declares no accessors.
 */
package com.dordetor.bean;

public class PurchaseDetail {

    //采购单明细ID
    private int purchaseDetailID;
    //采购数量
    private double purchaseQuantity;
    //入库数量
    private double putInQuantity;
    //采购价格
    private double purchasePrice;
    //采购状态
    private int purchaseStatus;
    //采购单
    private PurchaseOrder purchaseOrder;
    //出入库单
    private InOutOrderDetail inOutOrderDetail;
    //产品
    private Goods goods;
}
