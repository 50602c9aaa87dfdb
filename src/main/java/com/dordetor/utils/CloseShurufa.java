/*
 * Helpers that hide or toggle the soft keyboard for an activity or a context through the system
 * InputMethodManager.
 */
package com.dordetor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * @ClassName: CloseShurufa
 * @Description: 关闭软件盘
 */
public class CloseShurufa {

    /**
     * 关闭当前焦点所在窗口的输入法
     */
    public static void closeShurufa(Activity activity) {

        View v= activity.getCurrentFocus();
        InputMethodManager m=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the manager reports itself active and a view has focus.
        // With no focused view there is no window token to pass, so the method returns without
        // doing anything.
        if(m.isActive()){
            if(v==null){
                return;
            }else{
                m.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }


    public static void changeShurufa(Context context) {

        InputMethodManager imm =
                (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
        // HIDE_NOT_ALWAYS is passed as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * @Description: 关闭输入法
     *
     * @param activity Activity
     */
    public static void allCloseShurufa(Activity activity) {
        // Sets the window's soft-input mode to always hidden, which affects how the window handles
        // the keyboard when it gains focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activity.getCurrentFocus();
    }

}
