/*
 * Searches finished stocktaking results by a date range and opens one. The two date fields are
 * filled only through DateDialog, and the search button posts their text to the result list URL. A
 * successful response replaces list and posts DATA_LOAD_SUCCESS, after which messageHandler
 * rebinds the list view on the main thread. A tap stores the order code in
 * PublicString.InventoryOrderCode and starts InventoryResultDetailActivity, which loads that
 * order's details. Failures show a toast and leave the current list in place.
 */
package com.dordetor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.dordetor.messages.InvetoryOrder.Msg_GetInventoryResultList;
import com.dordetor.utils.DateDialog;
import com.dordetor.utils.PostUtils;
import com.dordetor.utils.WindowToolsType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InventoryResultActivity extends AppCompatActivity {
    ListView listView;
    EditText editText_dateBegin, editText_dateEnd;
    /**
     * Replaced whole by each successful search; the click handler reads rows from it by position.
     */
    private List<InventoryOrders> list = new ArrayList<InventoryOrders>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_result);
        WindowToolsType.ToolsColor(this, getColor(R.color.colorBlue));
        intView();
    }

    private void intView() {
        listView = (ListView) findViewById(R.id.list_inventory_result);
        editText_dateBegin = (EditText) findViewById(R.id.editText_inventoryOrderDateBegin);
        editText_dateEnd = (EditText) findViewById(R.id.editText_inventoryOrderDateEnd);
        // Dates are not typed in. A touch-down opens the date picker that writes into the field,
        // and returning true consumes every touch event, so the field's own touch handling does
        // not run.
        editText_dateBegin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DateDialog.ChoseDate(editText_dateBegin, v.getContext(), InventoryResultActivity.this);
                }
                return true;
            }
        });
        editText_dateEnd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DateDialog.ChoseDate(editText_dateEnd, v.getContext(), InventoryResultActivity.this);
                }
                return true;
            }
        });
    }

    /**
     * Any exception while the request is built becomes a toast instead of being thrown.
     */
    public void inventorySearch(View v) {
        try {
            GetInventoryOrderList();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void GetInventoryOrderList() {
        // The dates are sent as the fields' text, so a field never set sends an empty string.
        Msg_GetInventoryResultList.Request request = new Msg_GetInventoryResultList.Request(ApplicationData.AccessToken, editText_dateBegin.getText().toString(), editText_dateEnd.getText().toString());
        PostUtils post = new PostUtils(PostPath.getInventoryResultListURL(), request, ApplicationData.IgonreSSL);
        post.AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                Msg_GetInventoryResultList.Response r = new Gson().fromJson(response, Msg_GetInventoryResultList.Response.class);
                if (r != null) {
                    if (r.isSuccess()) {
                        list = r.getInventoryOrders();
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

    public void refreshInventoryList() {
        // A new adapter on every search shows the latest list, and the click listener is set again
        // each time.
        InventoryOrderAdapter adapter = new InventoryOrderAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the start, because the detail screen reads this field when it opens.
                PublicString.InventoryOrderCode = list.get(position).getInventoryOrderCode();
                Intent intent = new Intent(InventoryResultActivity.this, InventoryResultDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    public void fanhui(View v) {
        try {
            this.finish();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * DATA_LOAD_SUCCESS rebinds the list. Data_LOAD_EXCEPTION only shows a toast, so the previous
     * results stay on screen.
     */
    final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandleData.DATA_LOAD_SUCCESS:
                    refreshInventoryList();
                    break;
                case HandleData.Data_LOAD_EXCEPTION:
                    Toast.makeText(InventoryResultActivity.this, "请求失败，请查看网络连接或联系管理员！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
