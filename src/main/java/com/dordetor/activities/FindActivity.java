/*
 * Locates one UHF tag by its EPC. Typing a 16-character EPC sends a POST lookup for the goods'
 * expected warehouse and shelf. Pressing a hardware trigger key then starts a scan that beeps
 * whenever a buffered read matches that EPC. The network callback stores the result in the shared
 * list and posts a message to tagInfoHandler, which formats it into tagIdEpc. Scan state lives in
 * loopFlag, which readTag and stopInventory write and TagThread polls. A second trigger press or
 * leaving the screen ends the scan.
 */
package com.dordetor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dordetor.R;
import com.dordetor.bean.ApplicationData;
import com.dordetor.bean.HandleData;
import com.dordetor.bean.InOutOrderDetail;
import com.dordetor.bean.PostPath;
import com.dordetor.messages.InOrder.Msg_GetSingleInOrderList;
import com.dordetor.utils.PostUtils;
import com.dordetor.utils.SoundPlayUtils;
import com.dordetor.utils.UhfReaderAssistant;
import com.dordetor.utils.WindowToolsType;
import com.rscja.deviceapi.entity.UHFTAGInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FindActivity extends AppCompatActivity {


    TextView isSeaching;
    TextView tagIdEpc;
    String strTagIdEpc = "";
    EditText editText_xinpianbianhao;
    /**
     * Captured when a scan is requested; TagThread compares every read against it.
     */
    String strEpcSerch;
    /**
     * Replaced by the network callback's result and read by tagInfoHandler, which shows only its
     * first entry.
     */
    private List<InOutOrderDetail> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        WindowToolsType.ToolsColor(this, getColor(R.color.colorBlue));
        initView();
    }

    public void initView()
    {
        isSeaching=findViewById(R.id.textView_isSeaching);
        tagIdEpc=findViewById(R.id.textView_FindtagIdEpc);
        editText_xinpianbianhao=findViewById(R.id.editText_xinpianbianhao);
        // At exactly 16 characters a lookup fires; above 16 the last typed character is removed
        // again.
        editText_xinpianbianhao.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//添加前的内容
            private int editStart;//光标起始位置
            private int editEnd;//光标结束位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the previous lookup result on every edit so stale location text does not
                // linger.
                tagIdEpc.setText("");
                editStart = editText_xinpianbianhao.getSelectionStart();
                editEnd = editText_xinpianbianhao.getSelectionEnd();
                // Example: typing the 16th character sends one request; shorter lengths do
                // nothing.
                if (temp.length() == 16) {
                    getTagGoodsInformation(temp.toString());
                }
                else
                if (temp.length() > 16) {
                    Toast.makeText(FindActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
                            .show();
                    // Removes the character just before the cursor, then re-sets the text and puts
                    // the cursor back at the edit start.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    editText_xinpianbianhao.setText(s);
                    editText_xinpianbianhao.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Leaving the screen ends a running scan, so the reader and the scan thread are not left on.
     */
    @Override
    protected void onDestroy() {
        stopInventory();
        super.onDestroy();
    }

    public void fanhui(View view)
    {
        try{
            finish();
        }
        catch(Exception x)
        {
            Toast.makeText(this,x.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The three listed key codes act as the scan trigger. Repeat events from a held key are
        // consumed but ignored, so holding the key toggles the scan only once.
        if (keyCode == 280 || keyCode == 139 || keyCode == 293) {
            if (event.getRepeatCount() == 0) {
                readTag();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Volatile because TagThread polls it from its own thread while the UI thread sets and clears
     * it.
     */
    private volatile boolean loopFlag = false;
    private void stopInventory() {
        // The guard means a call with no scan running, such as from onDestroy, leaves the reader
        // and views untouched.
        if (loopFlag) {
            loopFlag = false;
            UhfReaderAssistant.mReader.stopInventory();
            isSeaching.setText("状态：已停止");
            editText_xinpianbianhao.setEnabled(true);
        }
    }
    /**
     * Toggles scanning: the first valid trigger press starts inventory and TagThread, the next
     * press stops it.
     */
    private void readTag() {
        boolean result = false;
        strEpcSerch =editText_xinpianbianhao.getText().toString().trim();
        // The same 16-character length that makes the text watcher send a lookup.
        if(strEpcSerch.length()!=16)
        {
            Toast.makeText(this,"EPC号码位数不对",Toast.LENGTH_SHORT).show();
            return;
        }
        // Locked during a scan so the shown text matches strEpcSerch; stopInventory unlocks it.
        editText_xinpianbianhao.setEnabled(false);//设置为不可输入
        if (loopFlag) {
            stopInventory();
        } else {
            isSeaching.setText("状态：正在搜索，请耐心等待");
            result = UhfReaderAssistant.mReader.startInventoryTag();
            if (result) {
                // Set before the thread starts, so its while loop does not exit at once.
                loopFlag = true;
                new TagThread().start();
            } else {
                Toast.makeText(this, "开始读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    class TagThread extends Thread {
        public void run() {
            UHFTAGInfo strTid;
            // Polls the reader buffer continuously until loopFlag is cleared; a null result means
            // no tag was buffered yet.
            while (loopFlag) {

                strTid = UhfReaderAssistant.mReader.readTagFromBuffer();
                // Only the first 16 EPC characters are compared, the length readTag requires for
                // input; a shorter EPC is compared whole.
                if (strTid != null ) {
                    //校验搜索到的Tag的epc前16位字符串是否与刚才输入的字段相同
                    String epc = strTid.getEPC();
                    if(epc.substring(0, Math.min(16, epc.length())).equals(strEpcSerch))
                    {
                        // Plays on every matching read, so a tag kept in range beeps repeatedly.
                        SoundPlayUtils.play(1);
                    }
                }
            }
        }
    }


    /**
     * Sends the access token and EPC, with an empty second argument, to the single in-order list
     * endpoint.
     */
    private void getTagGoodsInformation(String epcCode)
    {
        //传递参数
        Msg_GetSingleInOrderList.Request request = new Msg_GetSingleInOrderList.Request(ApplicationData.AccessToken, "", epcCode);
        //调用请求封装类,post方式传送数据
        PostUtils postUtils = new PostUtils(PostPath.getSingleInOrderListURL(), request, ApplicationData.IgonreSSL);
        postUtils.AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {

                Gson gson = new Gson();

                Msg_GetSingleInOrderList.Response resp = gson.fromJson(response, Msg_GetSingleInOrderList.Response.class);
                // A null or unsuccessful response posts nothing, so the text stays cleared and no
                // toast appears.
                if (resp != null) {
                    if (resp.isSuccess()) {
                        list = resp.getInOrderDetails();
                        // The callback only stores data and posts a message; the view update
                        // happens in tagInfoHandler.
                        tagInfoHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);//延时发送
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure posts the exception message, which tagInfoHandler shows as a
                // toast.
                tagInfoHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }
        });
    }

    /**
     * 定义异步消息处理
     */
    final Handler tagInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            // An empty or null list leaves the text untouched even on a success message.
            if (msg.what == HandleData.DATA_LOAD_SUCCESS && list != null && !list.isEmpty()) {
                InOutOrderDetail curItem = list.get(0);
                    // Starts fresh on each success, so repeated lookups replace the text instead
                    // of appending to it.
                    strTagIdEpc="理论位置：";
                    strTagIdEpc+="\n名称:"+curItem.getGoods().getGoodsName();
                    strTagIdEpc+="\n规格:"+curItem.getGoods().getModel();
                    strTagIdEpc+="\n仓库:"+curItem.getWareHoses().getWareHouseName();
                    strTagIdEpc+="\n货架:"+curItem.getShelves().getShelvesName();
                tagIdEpc.setText(strTagIdEpc);
            } else if (msg.what == HandleData.Data_LOAD_EXCEPTION) {
                Toast.makeText(FindActivity.this, "请求失败，请查看网络连接或联系管理员！", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
