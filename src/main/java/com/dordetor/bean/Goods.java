/*
 * Goods record holding code, model, name and unit name. It has only getters and no constructor
 * arguments, so values stay null unless set by reflection.
 */
package com.dordetor.bean;

public class Goods {

    //商品编号
    private String goodsCode;
    //商品型号
    private String model;
    //商品名称
    private String goodsName;
    //商品单位名称
    private String goodsUnitName;

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getModel() {
        return model;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsUnitName() {
        return goodsUnitName;
    }
}
