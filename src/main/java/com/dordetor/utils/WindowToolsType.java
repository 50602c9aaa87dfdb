/*
 * Applies window styles to an activity. Each setSystemUiVisibility call replaces the whole flag
 * set, so the hiding style and the see-through style undo each other rather than combine, and
 * whichever runs last wins.
 */
package com.dordetor.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口样式：全屏、沉浸式状态栏、状态栏颜色
 */
public class WindowToolsType {

    //隐藏导航栏和状态栏
    public static void NavigationBarStatusBarHide(Activity activity) {
        // With IMMERSIVE_STICKY a swipe shows the bars briefly, and they hide again without the
        // app setting the flags anew.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    //沉浸式状态栏：内容延伸到透明的状态栏下
    public static void ToolsChenjin(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when the window draws its own system bar
        // backgrounds, so the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    //状态栏颜色
    public static void ToolsColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
