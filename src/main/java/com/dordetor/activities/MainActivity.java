/*
 * Shows the home screen: a header image, a title that fades in as the page scrolls, a spinning
 * icon and a grid of menu entries fetched from the server. onCreate sets up Fresco, asks for
 * missing runtime permissions, then builds the views. Building ends with getMenus, which shows a
 * progress dialog and posts the stored access token. The network callback only replaces the menu
 * list and posts a code to menuHandler, which on the main thread either binds the list to the grid
 * or turns the dialog into an error. Tapping a grid item opens the screen named by its key, and
 * the close entry also clears the saved token so LoginActivity shows its form again.
 */
package com.dordetor.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.dordetor.R;
import com.dordetor.adapter.MenuAdapter;
import com.dordetor.bean.ApplicationData;
import com.dordetor.bean.HandleData;
import com.dordetor.bean.MenuGridView;
import com.dordetor.bean.Menus;
import com.dordetor.bean.PostPath;
import com.dordetor.messages.AppHome.Msg_AppLoadMenus;
import com.dordetor.utils.MyScrollView;
import com.dordetor.utils.PostUtils;
import com.dordetor.utils.WindowToolsType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainActivity extends AppCompatActivity {
    /**
     * Starts empty and is replaced as a whole by the server's list. The click listener reads it at
     * click time, so positions line up with the adapter built from the same list in setMenus.
     */
    private List<Menus> list = new ArrayList<>();
    TextView MyTitile;
    MyScrollView scrollView;
    /**
     * Created at the start of getMenus and used again by menuHandler, either to dismiss it or to
     * show the error state.
     */
    SweetAlertDialog processDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the layout holds a SimpleDraweeView and Fresco
        // has to be set up before that view is inflated.
        Fresco.initialize(this);    //初始化图片库
        setContentView(R.layout.activity_main);
        requestPermission(); //申请权限
        initView();
    }

    //    请求权限
    // The missing ones go in one request: a second request while one is open is dropped.
    private void requestPermission() {
        // Holds only the permissions not yet granted, so nothing is requested when all four are
        // already held.
        List<String> missing = new ArrayList<>();
        //1.动态申请摄像头权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        //动态申请定位权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        //动态申请写内存权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        //动态申请读内存权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!missing.isEmpty()) {
            // The request code 1 is what the activity's permission-result callback receives for
            // this batch.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    private void initView() {
        WindowToolsType.ToolsChenjin(MainActivity.this);
        //利用fresco的引擎，把磁盘或者服务器上的图片加载到空间中
        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.draweeview1);
        //设置图片路径
        Uri uri = Uri.parse("res://sadf/" + R.drawable.user);
        // circleCornerImage only hands the URI to the view and applies no rounding itself.
        circleCornerImage(uri, draweeView);
        mainScroll();

        ImageView segmentImageView = (ImageView) findViewById(R.id.iv_rotate);
        setImageRotate(segmentImageView);
        // Runs after the views are wired; the grid is only filled later, when menuHandler receives
        // the success code.
        getMenus();
    }

    public void circleCornerImage(Uri uri, SimpleDraweeView draweeView) {
        draweeView.setImageURI(uri);
    }

    /**
     * 描述：初始化滑动条.
     */
    public void mainScroll() {
        MyTitile = (TextView) findViewById(R.id.tv2);
        MyTitile.setAlpha(0);
        scrollView = (MyScrollView) findViewById(R.id.MyScrollView1);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The title's own height is the fade distance. It is read on every scroll event
                // rather than once at setup.
                int h = MyTitile.getHeight();
                // At the top, or when overscrolled, the title stays hidden.
                if (scrollY <= 0) {
                    MyTitile.setAlpha(0);
                } else if (scrollY > 0 && scrollY <= h) {
                    // With a title 100 px high, scrollY 25 gives alpha 0.25 and scrollY 100 gives
                    // 1. If the height is 0, any positive scroll skips this branch and the title
                    // becomes fully opaque, so there is no division by zero.
                    float alpha = (float) scrollY / h;
                    MyTitile.setAlpha(alpha);
                } else {
                    MyTitile.setAlpha(1);
                }
            }
        });
    }

    public void setImageRotate(ImageView segmentImageView) {
        float toDegrees = 359f;
        // The pivot is the view's centre (0.5 of its own width and height), so the image spins in
        // place.
        RotateAnimation animation = new RotateAnimation(0, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(3000);
        // Infinite repeats with the linear interpolator below give a constant rate of about one
        // turn every three seconds, with no easing at each restart.
        animation.setRepeatCount(RotateAnimation.INFINITE);

        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        segmentImageView.startAnimation(animation);
    }

    public void setMenus() {
        MenuGridView mGridView = (MenuGridView) findViewById(R.id.grid_view);
        // The adapter gets the application context and the list that is current when the grid is
        // bound.
        MenuAdapter adapter = new MenuAdapter(getApplicationContext(), list);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keys must match exactly, case included; an unknown key does nothing.
                switch (list.get(position).getNavButtonUrl()) {
                    case "InOrder":
                        startActivity(new Intent(MainActivity.this, InOrderActivity.class));
                        break;
                    case "InventoryResult":
                        startActivity(new Intent(MainActivity.this, InventoryResultActivity.class));
                        break;
                    case "Find":
                        startActivity(new Intent(MainActivity.this, FindActivity.class));
                        break;
                    case "OutOrder":
                        startActivity(new Intent(MainActivity.this, OutOrderActivity.class));
                        break;
                    case "Privacy":
                        startActivity(new Intent(MainActivity.this, PrivacyActivity.class));
                        break;
                    case "Abort":
                        startActivity(new Intent(MainActivity.this, AbortActivity.class));
                        break;
                    case "AppClose":
                        // Logout clears the token in both places. The preference is cleared so
                        // LoginActivity shows its form next time, and ApplicationData so later
                        // requests in this process carry an empty token.
                        SharedPreferences.Editor spEditor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                        spEditor.putString("AccessToken", "");
                        spEditor.apply();
                        ApplicationData.AccessToken = "";
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        // Finishing drops the home screen, so Back from the login form does not
                        // return to it.
                        finish();
                        break;
                    case "ReadTag":
                        startActivity(new Intent(MainActivity.this, ReadTagActivity.class));
                        break;
                    case "AppInventOrder":
                        startActivity(new Intent(MainActivity.this, InventoryOrderActivity.class));
                        break;
                    default:
                        break;

                }
            }
        });
    }

    public void getMenus() {
        processDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        processDialog.show();
        // Sends the token that LoginActivity set, read either from the preferences or from the
        // login response.
        Msg_AppLoadMenus.Request myData = new Msg_AppLoadMenus.Request(ApplicationData.AccessToken);
        PostUtils menuPostMethod = new PostUtils(PostPath.getHomeDataURL(), myData, ApplicationData.IgonreSSL);
        menuPostMethod.AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response){
                Gson gson = new Gson();
                Msg_AppLoadMenus.Response responseData = gson.fromJson(response, Msg_AppLoadMenus.Response.class);
                if (responseData != null && responseData.isSuccess()) {
                    // Only the field is replaced here; menuHandler binds the grid later on the
                    // main thread.
                    list = responseData.getMenus();
                    menuHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                } else {
                    // A non-success response, a body that parsed to null, and a transport error
                    // all share one error message.
                    menuHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                menuHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so it runs on the UI thread;
     * it ignores any code other than the two it handles.
     */
    final Handler menuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HandleData.DATA_LOAD_SUCCESS) {
                setMenus();
                // The grid is bound first and the progress dialog is dismissed after it.
                processDialog.dismissWithAnimation();
            } else if (msg.what == HandleData.Data_LOAD_EXCEPTION) {
                processDialog.setTitleText("Ooops...")
                        .setContentText("请求失败，请查看网络连接或联系管理员！")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    };

}
