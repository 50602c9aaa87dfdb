package com.dordetor.bean.Enums;

//盘点状态
public enum InventoryStatus {
    //未开始
    Notstarted,
    //进行中
    Going,
    //已提交
    Submitted,
    //盘盈
    InventoryGain,
    //盘平
    InventoryBalance,
    //盘亏
    InventoryNo
}
