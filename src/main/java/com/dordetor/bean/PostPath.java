/*
 * Builds every server endpoint URL (login, menus, inventory orders and results, in/out orders, and
 * the category, warehouse, shelf and employee lists) by appending a fixed relative path to one
 * shared base. Each getter concatenates at call time and returns a new string, so all endpoints
 * change together when the base changes. Adding an endpoint means adding one more getter with its
 * path; the paths themselves are never checked here.
 */
package com.dordetor.bean;

public class PostPath {

    /**
     * The base is read once, when the class is initialized, from the warehouse.url system
     * property, falling back to the default. Setting the property later has no effect. It must end
     * with "/" because paths are appended with no separator: a base "X/" gives
     * "X/App/AppLogin/UserLogin".
     */
    private static String BaseHttpURL = System.getProperty("warehouse.url", "http://warehouse.example:8082/");

    //登录
    public static String getLoginURL() { return BaseHttpURL+ "App/AppLogin/UserLogin"; }

    //主页面的导航按钮
    public static String getHomeDataURL() { return BaseHttpURL+ "App/AppHome/LoadMenu"; }

    //获取盘点单列表
    public static String getInventoryOrdersURL() { return BaseHttpURL+ "App/AppInventOrder/GetInventoryOrderList"; }

    //获取盘点单详情列表
    public static String getInventoryDetailsURL() { return BaseHttpURL+ "App/AppInventOrder/GetSingleInventoryDetails"; }

    //完结盘点单
    public static String closeInventoryOrderURL() { return BaseHttpURL+ "App/AppInventOrder/CloseInventoryOrder"; }

    //添加盘点单获取采购单列表
    public static String getSingleInOrderListURL() { return BaseHttpURL+ "App/AppInOrder/GetSingleInOrderGoods"; }

    //添加盘点单获取商品列表
    public static String getInventoryResultListURL() { return BaseHttpURL+ "App/AppInventOrder/GetInventoryResultList"; }

    //获取单品库存详情
    public static String getSingleInventoryResultDetailsURL() { return BaseHttpURL+ "App/AppInventOrder/GetSingleInventoryResultDetails"; }

    //获取出入库类别
    public static String getAppInOutCategoryURL() { return BaseHttpURL+ "App/AppInOutCategory/GetInOutCategorySelect"; }

    //获取仓库列表
    public static String getWareHouseURL() {return BaseHttpURL+ "App/AppWareHouse/GetWareHouseSelect"; }

    //获取货架列表
    public static String getShelvesURL() {return BaseHttpURL+ "App/AppShelves/GetShelvesSelect"; }

    //获取员工列表
    public static String getEmployeeURL() {return BaseHttpURL+ "App/AppEmployee/GetEmployeeSelect"; }

    //获取出库商品列表
    public static String getOutOrderGoodsListURL() {return BaseHttpURL+ "App/AppOutOrder/GetOutOrderGoodsList"; }

    //添加出库单
    public static String getAddOutOrderURL() {return BaseHttpURL+ "App/AppOutOrder/AddOutOrder"; }

    //获取入库商品列表
    public static String getInOrderGoodsListURL() {return BaseHttpURL+ "App/AppInOrder/GetInOrderGoodsList"; }

    //添加入库单
    public static String getAddInOrderURL() {return BaseHttpURL+ "App/AppInOrder/AddInOrder"; }

}
