/*
 * Static slot for handing an inventory order code between screens; it is null until assigned.
 */
package com.dordetor.bean;

public class PublicString {

    //Share传参盘点单编号跳转传参
    public static String InventoryOrderCode;
}
