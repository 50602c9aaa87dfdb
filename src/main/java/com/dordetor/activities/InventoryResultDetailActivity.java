/*
 * Shows the read details of one finished stocktaking order. On creation it posts the order code
 * from PublicString.InventoryOrderCode to the single result details URL and shows a progress
 * dialog. A successful response replaces list and posts DATA_LOAD_SUCCESS; messageHandler then
 * shows the items through InventoryDetailsAdapter and closes the dialog on the main thread. A
 * failed or unsuccessful request turns the dialog into an error.
 */
package com.dordetor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.dordetor.R;
import com.dordetor.adapter.InventoryDetailsAdapter;
import com.dordetor.bean.ApplicationData;
import com.dordetor.bean.HandleData;
import com.dordetor.bean.InventoryDetails;
import com.dordetor.bean.PostPath;
import com.dordetor.bean.PublicString;
import com.dordetor.messages.InvetoryOrder.Msg_InventoryDetails;
import com.dordetor.utils.PostUtils;
import com.dordetor.utils.WindowToolsType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InventoryResultDetailActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Empty until the response arrives, then replaced whole by it.
     */
    private List<InventoryDetails> list = new ArrayList<InventoryDetails>();
    SweetAlertDialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_result_detail);
        intView();
    }

    private void intView() {
        WindowToolsType.ToolsColor(this, getColor(R.color.colorBlue));
        listView = (ListView) findViewById(R.id.list_inventory_result_details);
        // The request goes out before the dialog exists. The handler runs on this same main
        // thread, so no message is handled until this method returns and the dialog is set.
        getInventoryDetails(PublicString.InventoryOrderCode);
        processDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        processDialog.setTitleText("拉取数据，请等待...");
        processDialog.show();
    }

    public void getInventoryDetails(String code) {
        Msg_InventoryDetails.Request request = new Msg_InventoryDetails.Request(ApplicationData.AccessToken, code);
        PostUtils post = new PostUtils(PostPath.getSingleInventoryResultDetailsURL(), request, ApplicationData.IgonreSSL);
        post.AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                // Gson returns null for an empty body, and that case falls through to the error
                // message just like an unsuccessful response.
                Msg_InventoryDetails.Response r = new Gson().fromJson(response, Msg_InventoryDetails.Response.class);
                if (r != null) {
                    if (r.isSuccess()) {
                        list = r.getInventoryDetails();
                        // The 10 ms delayed message moves the view update to the main thread.
                        messageHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                        return;
                    }
                }
                messageHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }
            @Override
            public void failed(Call call, IOException e) {
                messageHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }
        });
    }

    private void refreshInventoryDetails() {
        // A new adapter shows whatever list holds when the message is handled.
        InventoryDetailsAdapter adapter = new InventoryDetailsAdapter(this, list);
        listView.setAdapter(adapter);
    }

    /**
     * Finishes this screen; if finish throws, the message is shown as a toast instead.
     */
    public void fanhui(View v) {
        try {
            this.finish();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Message 1 shows the loaded items and closes the loading dialog. Message 2 turns the dialog
     * into the error of a failed request.
     */
    final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandleData.DATA_LOAD_SUCCESS:
                    refreshInventoryDetails();
                    processDialog.dismissWithAnimation();
                    break;
                case HandleData.Data_LOAD_EXCEPTION:
                    processDialog.setTitleText("Ooops...")
                            .setContentText("请求失败，请查看网络连接或联系管理员！")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    break;
            }
        }
    };
}
