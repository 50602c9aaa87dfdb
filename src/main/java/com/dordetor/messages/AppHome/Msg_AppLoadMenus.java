/*
 * Request and response pair for loading the home-screen menus. The Request carries the access
 * token, and the Response holds the returned Menus list.
 */
package com.dordetor.messages.AppHome;

import com.dordetor.bean.Menus;
import com.dordetor.messages.BaseRequest;
import com.dordetor.messages.BaseResponse;

import java.util.ArrayList;

public class Msg_AppLoadMenus {

    public static class Request extends BaseRequest
    {
        public Request() {}

        public Request(String accessToken) {
            setAccessToken(accessToken);
        }
    }

    /**
     * A non-static inner class, so building one directly needs an enclosing Msg_AppLoadMenus
     * instance.
     */
    public class Response extends BaseResponse {
        /**
         * 显示的导航按钮
         */
        private ArrayList<Menus> menus = new ArrayList<>();

        /**
         * Replaces the list reference. The field starts as an empty list, so getMenus returns an
         * empty list, not null, unless null is passed here.
         */
        public void setNavButton(ArrayList<Menus> menus) {
            this.menus = menus;
        }

        public ArrayList<Menus> getMenus() {
            return menus;
        }
    }

}
