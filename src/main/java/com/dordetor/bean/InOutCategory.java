/*
 * In/out category record; only ID and name have getters, so type, sort order and enable status are
 * stored but cannot be read here.
 */
package com.dordetor.bean;

public class InOutCategory {

    //出入库类别ID
    private int inOutCategoryID;
    //出入库类别名称
    private String categoryName;
    //出入库类别 1出库类别 2入库类别
    private int inOutType;
    //排序
    private int sort;
    //启用状态 0全部状态 1启用 2禁用
    private int enableStatus;

    public int getInOutCategoryID() {
        return inOutCategoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

}
