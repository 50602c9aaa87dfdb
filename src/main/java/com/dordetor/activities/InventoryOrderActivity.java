/*
 * Lists stocktaking orders and opens one of them. On creation it requests the order list from the
 * server; the response replaces list and posts DATA_LOAD_SUCCESS, and messageHandler then binds
 * the list to the view on the main thread. A tap stores the chosen order's code in
 * PublicString.InventoryOrderCode and starts InventoryActivity, which reads that field, so the
 * code must be set before the start. A failed or unsuccessful request only shows a toast, and the
 * list stays empty.
 */
package com.dordetor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dordetor.R;
import com.dordetor.adapter.InventoryOrderAdapter;
import com.dordetor.bean.ApplicationData;
import com.dordetor.bean.HandleData;
import com.dordetor.bean.InventoryOrders;
import com.dordetor.bean.PostPath;
import com.dordetor.bean.PublicString;
import com.dordetor.messages.InvetoryOrder.Msg_GetInventoryOrderList;
import com.dordetor.utils.PostUtils;
import com.dordetor.utils.WindowToolsType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InventoryOrderActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Replaced whole by a successful response. The click handler indexes into it, so it must match
     * what the adapter shows.
     */
    private List<InventoryOrders> list = new ArrayList<InventoryOrders>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_order);
        WindowToolsType.ToolsColor(this, getColor(R.color.colorBlue));
        listView = (ListView) findViewById(R.id.list_inventory_order);
        intInventoryOrderList();
    }

    public void getInventoryList() {
        InventoryOrderAdapter adapter = new InventoryOrderAdapter(this, list);
        listView.setAdapter(adapter);
        // Set again on every refresh; position is the row index in list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PublicString.InventoryOrderCode=list.get(position).getInventoryOrderCode();
                Intent intent = new Intent(InventoryOrderActivity.this,InventoryActivity.class);
                startActivity(intent);
            }
        });
    }

    //获取盘点单列表
    public void intInventoryOrderList() {
        // Passes an empty string as the second argument, next to the access token.
        Msg_GetInventoryOrderList.Request request = new Msg_GetInventoryOrderList.Request(ApplicationData.AccessToken, "");
        PostUtils post = new PostUtils(PostPath.getInventoryOrdersURL(), request, ApplicationData.IgonreSSL);
        post.AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                Msg_GetInventoryOrderList.Response r = new Gson().fromJson(response, Msg_GetInventoryOrderList.Response.class);
                if (r != null) {
                    if (r.isSuccess()) {
                        list = r.getInventoryOrders();
                        // Views are not touched here; the 10 ms delayed message moves the update
                        // to the main thread.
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
     * Bound to the main thread that creates the activity. DATA_LOAD_SUCCESS shows the list;
     * Data_LOAD_EXCEPTION shows a toast and leaves the list as it was.
     */
    final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandleData.DATA_LOAD_SUCCESS:
                    getInventoryList();
                    break;
                case HandleData.Data_LOAD_EXCEPTION:
                    Toast.makeText(InventoryOrderActivity.this, "请求失败，请查看网络连接或联系管理员！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
