/*
 * Shows a full-screen welcome page and decides whether the user has already accepted the privacy
 * terms, read from the "agree" key of the "privacy" preferences. If the stored value is "ok", an
 * empty message is posted to the handler with a 5000 ms delay, and its arrival opens the login
 * screen. Otherwise a dialog that can't be dismissed by tapping outside it asks for consent first.
 * The dialog's text is built by appending plain pieces and one clickable, underlined piece that
 * opens the privacy policy screen. Accepting stores "ok" and starts the same delayed message,
 * while declining closes this screen without storing anything.
 */
package com.dordetor.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dordetor.R;
import com.dordetor.utils.WindowToolsType;

// 欢迎界面的Activity
public class WelcomActivity extends AppCompatActivity {
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * getHome runs on the main thread; any message reaching it opens the login screen, whatever
     * its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            getHome();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowToolsType.NavigationBarStatusBarHide(WelcomActivity.this); //隐藏导航栏和状态栏
        setContentView(R.layout.activity_welcom);
        intView();
    }

    //控件初始化
    private void intView() {
        //获取数据
        SharedPreferences sp = getSharedPreferences("privacy", Context.MODE_PRIVATE);
        //解析数据
        String agree = sp.getString("agree", "");
        // A first launch has no stored key, so the default empty string fails this check and the
        // dialog is shown.
        if (agree.equals("ok")) {
            //发送延时消息，进入登录页面
            handler.sendEmptyMessageDelayed(0, 5000);
        } else {
            //弹出隐私协议提示框
            privacyDialogShow();
        }
    }

    /**
     * A screen that is left before the delay is over opens no login screen.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //进入登录页面
    public void getHome() {
        Intent intent_Login = new Intent(WelcomActivity.this, LoginActivity.class);
        startActivity(intent_Login);
    }

    //进入隐私政策界面
    public void getPrivacy() {
        Intent intentPrivacy = new Intent(WelcomActivity.this, PrivacyActivity.class);
        startActivity(intentPrivacy);//跳转到隐私政策界面
    }

    //隐私协议提示框：自定义样式
    public void privacyDialogShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);//创建对象
        //点击对话框弹窗之外，界面不消失
        builder.setCancelable(false);

        //设置dialog所展示的view
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_privacy, null);
        // The layout is inflated with no parent and becomes the dialog's whole content, replacing
        // the builder's own title and buttons.
        builder.setView(view);
        //展示弹窗
        AlertDialog alertDialog = builder.show();
        //获取弹窗控件
        Button button_privacy_ok = (Button) view.findViewById(R.id.button_privacy_ok);//确定
        Button button_privacy_cancel = (Button) view.findViewById(R.id.button_privacy_cancel);//取消
        TextView tv_privacy_text = (TextView) view.findViewById(R.id.tv_privacy_text);//协议内容
        TextView title = view.findViewById(R.id.tv_privacy_title);//标题
        title.setText("温馨提示");//内容
        //面板文字内容
        setPrivacyDialogText(tv_privacy_text, "感谢您信任并使用本系统！\n");
        // Each call appends to the same TextView, so the order of these calls is the order in
        // which the text reads.
        setPrivacyDialogText(tv_privacy_text, "我们十分重视您的个人信息和隐私保护。\n");
        setPrivacyDialogText(tv_privacy_text, "为更好的保障您的个人权益，请您仔细阅读");
        //设置带下划线文字
        setPrivacyDialogUnderlineText(tv_privacy_text, "《隐私政策》。");
        setPrivacyDialogText(tv_privacy_text, "\n特别提示您：您应当在充分理解并同意上述文件后开始使用我们的产品和服务，您点击”我同意“即视为您已经阅读并接受上述所有文件，若点击”不同意“，将无法使用我们的产品和服务，并会退出本App");
        // Agreeing writes "ok" so later launches skip the dialog, then waits the same 5000 ms as a
        // returning user.
        button_privacy_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存同意状态
                SharedPreferences sp = getSharedPreferences("privacy", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();//获取编辑器
                editor.putString("agree", "ok");//存入数据
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();//提交修改

                alertDialog.dismiss();//取消
                //延时进入登录页面
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        });
        // Declining stores nothing, so the dialog appears again on the next launch.
        button_privacy_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();//关闭当前界面
            }
        });
    }

    //改变字体样式
    public void setPrivacyDialogUnderlineText(TextView tv_privacy_text, String text) {
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);//字体颜色
                ds.setUnderlineText(true);//设置下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                getPrivacy();
            }
        };
        // The span covers the whole piece, from 0 to its length; because both ends are exclusive,
        // text appended afterwards is not part of the link.
        spannableString.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight keeps a tapped link from showing a coloured background.
        tv_privacy_text.setHighlightColor(Color.TRANSPARENT);//高亮背景设置为透明
        tv_privacy_text.append(spannableString);//添加文字
        // LinkMovementMethod is what lets taps reach the ClickableSpan's onClick; without it the
        // link would be drawn but do nothing.
        tv_privacy_text.setMovementMethod(LinkMovementMethod.getInstance());//开启点击跳转
    }

    //设置隐私协议文字内容
    public void setPrivacyDialogText(TextView tv_privacy_text, String text) {
        tv_privacy_text.append(text);//加文字
    }
}
