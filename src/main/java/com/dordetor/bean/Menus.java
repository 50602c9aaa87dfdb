/*
 * Menu or permission entry. The getters expose only name, icon and URL under navigation-button
 * names, while ID, value, parent, status, sort and isWebMenu are held but have no accessors.
 */
package com.dordetor.bean;

public class Menus {

    /**
     * ID
     */
    private int appAuthorityID;

    /**
     * 权限编号
     */
    private int authorityValue;

    /**
     * 权限名称
     */
    private String authorityName;

    /**
     * 权限图标
     */
    private String authorityIcon;

    /**
     * 父集编号
     */
    private int parentID;

    /**
     * 启用状态 0全部状态 1启用 2禁用
     */
    private int enableStatus;

    /**
     * 权限排序
     */
    private String authoritySort;

    /**
     * RequestUrl路径
     */
    private String url;

    /**
     * 是否为Web端菜单
     */
    private boolean isWebMenu;

    public String getNavButtonName() {
        return authorityName;
    }

    public String getNavButtonIcon() {
        return authorityIcon;
    }

    public String getNavButtonUrl() {
        return url;
    }

    /**
     * Sets only the three display fields, leaving numbers at 0 and isWebMenu false. Declaring it
     * removes the implicit no-argument constructor, so code that creates a Menus must pass all
     * three values.
     */
    public Menus(String buttonName, String buttonIcon, String buttonUrl) {
        this.authorityName = buttonName;
        this.authorityIcon = buttonIcon;
        this.url = buttonUrl;
    }
}
