package com.dordetor.bean.Enums;

//出入库类别
public enum InOutType {
    //出库 1出库类别 2入库类别
    OutgoingCategory,
    //入库
    IncomingCategory
}
