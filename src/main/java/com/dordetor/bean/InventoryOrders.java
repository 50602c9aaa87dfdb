/*
 * Inventory order header with code, description, status, create and complete times, and executor.
 * All fields except createTime are readable only through getters.
 */
package com.dordetor.bean;

public class InventoryOrders {

    //盘点单编号
    private String inventoryOrderCode;
    //盘点单说明
    private String inventoryOrderIntroduce;
    //盘点状态
    private int inventoryStatus;
    //创建时间
    public String createTime;
    //完成时间
    private String completeTime;
    //执行人
    private Employee employee;

    public String getInventoryOrderCode() {
        return inventoryOrderCode;
    }

    public String getInventoryOrderIntroduce() {
        return inventoryOrderIntroduce;
    }

    /**
     * Raw int status; no mapping to InventoryStatus is done here.
     */
    public int getInventoryStatus() {
        return inventoryStatus;
    }

    /**
     * createTime is also a public field, so it can be changed directly.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public Employee getEmployee() {
        return employee;
    }
}
