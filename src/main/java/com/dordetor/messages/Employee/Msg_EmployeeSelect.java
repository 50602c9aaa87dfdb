/*
 * Pairs a request that carries only an access token with a response that holds the returned list
 * of employees (handlers).
 */
package com.dordetor.messages.Employee;

import com.dordetor.bean.Employee;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.ArrayList;

/**
 * @Description: 查询经手人
 */

public class Msg_EmployeeSelect {

    /**
     * Response is an inner class, not static, so an instance needs an enclosing
     * Msg_EmployeeSelect; its list starts empty and the getter hands out that same list object.
     */
    public class Response extends BaseResponse
    {

        //经手人列表
        private ArrayList<Employee> employees =new ArrayList<Employee>();


        public ArrayList<Employee> getEmployees() {
            return employees;
        }
    }

    public static class Request extends  BaseRequest
    {
        public Request()
        {
        }
        public Request(String _accessToken)
        {
            setAccessToken(_accessToken);
        }
    }


}
