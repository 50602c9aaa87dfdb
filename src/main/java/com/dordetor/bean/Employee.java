/*
 * Employee record exposing ID, name and account name through getters only; nothing in the class
 * assigns these fields, so they keep their defaults unless set from outside by reflection.
 */
package com.dordetor.bean;

public class Employee {
    //员工ID
    private int employeeID;
    //员工名称
    private String name;
    //员工账号
    private String accountName;

    public int getEmployeeID() {
        return employeeID;
    }

    public String getName() {
        return name;
    }

    public String getAccountName() {
        return accountName;
    }

}
