/*
 * Signs the user in, and skips the form when a token was stored earlier. On start it reads
 * "AccessToken" from the private "user" preferences. A non-empty value is copied into
 * ApplicationData.AccessToken and the screen jumps to MainActivity. Otherwise a click checks both
 * fields, shows a progress dialog and posts the credentials asynchronously. The network callback
 * only picks an outcome and posts a message code to loginHandler, which updates the dialog or
 * navigates. A successful response stores its token in both ApplicationData and the preferences,
 * so later launches skip the form until MainActivity clears it.
 */
package com.dordetor.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.dordetor.R;
import com.dordetor.bean.ApplicationData;
import com.dordetor.bean.HandleData;
import com.dordetor.bean.PostPath;
import com.dordetor.messages.AppLogin.Msg_AppLogin;
import com.dordetor.utils.PostUtils;

import java.io.IOException;

import okhttp3.Call;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onClick before each request starts, so the handler cases that touch it find the
     * dialog of the latest attempt.
     */
    SweetAlertDialog processDialog;
    private EditText txtAccountName, txtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        Button btnLogin = (Button) findViewById(R.id.button_login);
        btnLogin.setOnClickListener(this);
        txtAccountName = (EditText) findViewById(R.id.a_login_txt_account);
        txtPassword = (EditText) findViewById(R.id.a_login_txt_password);
        //已保存登录令牌时直接进入主界面
        SharedPreferences sptemp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String accessToken = sptemp.getString("AccessToken", "");
        // An entry that is absent and one cleared to "" both read as the empty default, so either
        // case falls through to the login form.
        if (!"".equals(accessToken)) {
            ApplicationData.AccessToken = accessToken;
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            // Finishing removes this screen from the back stack, so Back from MainActivity does
            // not return to the form.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                // When either field is empty, nothing is sent and no dialog is shown; checkInput
                // marks the field instead.
                if (checkInput()) {
                    processDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                    processDialog.setTitleText("登陆中...");
                    processDialog.show();

                    // The field texts are sent as typed, with no trimming, so leading or trailing
                    // spaces become part of the account name and password.
                    Msg_AppLogin.Request myLoginData = new Msg_AppLogin.Request(txtAccountName.getText().toString(), txtPassword.getText().toString());
                    PostUtils loginPostMethod = new PostUtils(PostPath.getLoginURL(), myLoginData, ApplicationData.IgonreSSL);
                    loginPostMethod.AsyncPost(new PostUtils.MyNetCall() {
                        @Override
                        public void success(Call call, String response) throws IOException {
                            Gson gson = new Gson();
                            // Gson returns null for an empty body, and the null checks below treat
                            // that like a non-success response.
                            Msg_AppLogin.Response responseData = gson.fromJson(response, Msg_AppLogin.Response.class);
                            if (responseData != null && responseData.isSuccess()) {
                                SharedPreferences.Editor spEditor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                                ApplicationData.AccessToken = responseData.getAppAccessToken();
                                spEditor.putString("AccessToken", ApplicationData.AccessToken);
                                spEditor.apply();
                                // Only a message code leaves the callback; loginHandler handles
                                // the dialog and the navigation. The one-second delay keeps the
                                // progress dialog up before it is dismissed.
                                loginHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 1000);
                            } else {
                                // Server error code 1003 selects the credential-failure message;
                                // any other failure, or a body that parsed to null, gets the
                                // generic login-failed message.
                                if (responseData != null && responseData.getErrorCode() == 1003) {
                                    loginHandler.sendEmptyMessageDelayed(CheckFailed, 100);
                                } else
                                    loginHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_FAILED, 100);
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            // Transport errors get their own code, so the dialog points at the
                            // connection rather than the credentials.
                            loginHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 100);
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the account first, so when both fields are empty only the account field shows an
     * error. Returns true only when both fields are non-empty.
     */
    private boolean checkInput() {
        String accountName = txtAccountName.getText().toString(), password = txtPassword.getText().toString();
        if (TextUtils.isEmpty(accountName)) {
            txtAccountName.setError("请输入账号");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            txtPassword.setError("请输入密码");
            return false;
        }
        return true;
    }

    /**
     * Local message code for a rejected account or password, handled in loginHandler alongside the
     * shared HandleData codes.
     */
    private final int CheckFailed = 9;
    /**
     * Built while the activity is constructed on the main thread, so this no-argument Handler
     * binds to the main looper and every case runs on the UI thread.
     */
    final Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandleData.DATA_LOAD_SUCCESS: {
                    processDialog.dismissWithAnimation();
                    getHome();
                    break;

                }
                case HandleData.Data_LOAD_EXCEPTION:
                    // Each failure case turns the open progress dialog into an error dialog
                    // instead of opening a new one; pressing login again creates a fresh dialog.
                    processDialog.setTitleText("Ooops...")
                            .setContentText("连接异常，请查看网络连接或联系管理员！")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    break;
                case HandleData.DATA_LOAD_FAILED:
                    processDialog.setTitleText("Ooops...")
                            .setContentText("登陆失败，请联系管理员！")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    break;
                //错误处理，服务器端返回错误信息
                case CheckFailed: {
                    processDialog.setTitleText("验证失败")
                            .setContentText("账号密码验证失败，请重新输入")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    break;
                }
            }
        }
    };

    /**
     * Target of the success path; finishing keeps the login screen off the back stack.
     */
    public void getHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

}
