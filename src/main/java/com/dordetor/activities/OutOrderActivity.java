/*
 * Builds an outgoing order on a handheld reader. It loads outgoing categories and employees into
 * two spinners, collects codes from a UHF tag read or a barcode scan, asks the server which goods
 * those codes belong to, and submits them with the chosen employee and category. Codes reach
 * listPost through checkIsExist, either from TagThread during a UHF inventory or from the scan
 * callback; getGoodsList(String[]) then posts the whole list and shows the returned details. Each
 * network reply goes through a Handler, which does the view work. outorderok sends the last loaded
 * goodsList, and a successful submit clears listPost for the next round.
 */
package com.dordetor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.dordetor.R;
import com.dordetor.adapter.OutOrderGoodsListAdapter;
import com.dordetor.bean.ApplicationData;
import com.dordetor.bean.HandleData;
import com.dordetor.bean.Employee;
import com.dordetor.bean.Enums.InOutType;
import com.dordetor.bean.InOutCategory;
import com.dordetor.bean.InOutOrderDetail;
import com.dordetor.bean.PostPath;
import com.dordetor.bean.SpinnerKeyVaule;
import com.dordetor.messages.Employee.Msg_EmployeeSelect;
import com.dordetor.messages.InOutCategory.Msg_InOutCategorySelect;
import com.dordetor.messages.OutOrder.Msg_AddOutOrder;
import com.dordetor.messages.OutOrder.Msg_GetGoodsList;
import com.dordetor.utils.CodeBarAssistant;
import com.dordetor.utils.PostUtils;
import com.dordetor.utils.SoundPlayUtils;
import com.dordetor.utils.UhfReaderAssistant;
import com.dordetor.utils.WindowToolsType;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class OutOrderActivity extends AppCompatActivity {

    /**
     * Rebuilt by each successful goods load instead of being refreshed, because each reply
     * replaces goodsList with a new list object rather than filling the old one.
     */
    OutOrderGoodsListAdapter adapter;
    RadioGroup radgroup;
    MaterialSpinner outCategories,employees;
    /**
     * Shared by the goods load and the submit. Each handler dismisses or changes whichever dialog
     * was created last.
     */
    SweetAlertDialog processDialog;
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_order);
        WindowToolsType.ToolsColor(this,getColor(R.color.colorBlue));
        intView();



    }

    /**
     * Binds the list view to the current goodsList. It runs on the main thread from
     * goodsListHandler after a successful load.
     */
    private void getGoodsList(){
        listView = (ListView)findViewById(R.id.list_outorder_details);
        adapter = new OutOrderGoodsListAdapter(this, goodsList);
        listView.setAdapter(adapter);
    }

    /**
     * Starts both spinner requests at once. They can finish in either order, and each fills only
     * its own list and spinner.
     */
    public void intView() {
        radgroup=(RadioGroup)findViewById(R.id.radioGroupOutOrder);
        getOutCategoryList();
        getEmployeeList();

    }
    /**
     * Asks for the categories of the outgoing type. The same ordinal is sent again as the order
     * type in outorderok.
     */
    public  void  getOutCategoryList(){
        final Msg_InOutCategorySelect.Request request = new Msg_InOutCategorySelect.Request(ApplicationData.AccessToken, InOutType.OutgoingCategory.ordinal());
        PostUtils post = new PostUtils(PostPath.getAppInOutCategoryURL(), request, ApplicationData.IgonreSSL);
        post.AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                Gson gson = new Gson();
                Msg_InOutCategorySelect.Response resp = gson.fromJson(response, Msg_InOutCategorySelect.Response.class);
                if (resp != null && resp.isSuccess()) {
                    // Clearing first means a repeated load replaces the entries instead of
                    // appending duplicates.
                    OutStyleList.clear();
                    for (InOutCategory category : resp.getInOutCategories()) {
                        SpinnerKeyVaule vaule = new SpinnerKeyVaule(category.getInOutCategoryID(), category.getCategoryName());
                        OutStyleList.add(vaule);
                    }
                    outCategorySpinnerHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                } else {
                    outCategorySpinnerHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                outCategorySpinnerHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }
        });
    }
    /**
     * Each entry pairs a category ID (key) with its name (value). The list order is the spinner
     * order, which outorderok relies on when it looks up the selected index.
     */
    private List<SpinnerKeyVaule> OutStyleList = new ArrayList();
    /**
     * Created when the activity is built, so it runs on the main thread. The network callbacks
     * reach the spinner only through it.
     */
    final Handler outCategorySpinnerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == HandleData.DATA_LOAD_SUCCESS) {
                getOutCategorySpinner();
            } else if (msg.what == HandleData.Data_LOAD_EXCEPTION) {
                Toast.makeText(OutOrderActivity.this, "请求失败，请查看网络连接或联系管理员！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * This is the only place the outCategories field is assigned, so it stays null until the
     * category list has loaded successfully.
     */
    private void getOutCategorySpinner() {
        outCategories = (MaterialSpinner) findViewById(R.id.spainer_outStyle);
        ArrayAdapter<SpinnerKeyVaule> arr_adapter = new ArrayAdapter<SpinnerKeyVaule>(this, android.R.layout.simple_spinner_item, OutStyleList);
        outCategories.setAdapter(arr_adapter);
    }

    /**
     * Same pattern as getOutCategoryList. Each entry pairs an employee ID (key) with the account
     * name (value).
     */
    public  void  getEmployeeList(){
        final Msg_EmployeeSelect.Request request = new Msg_EmployeeSelect.Request(ApplicationData.AccessToken);
        PostUtils post = new PostUtils(PostPath.getEmployeeURL(), request, ApplicationData.IgonreSSL);
        post.AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                Gson gson = new Gson();
                Msg_EmployeeSelect.Response resp = gson.fromJson(response, Msg_EmployeeSelect.Response.class);
                if (resp != null && resp.isSuccess()) {
                    EmployeeList.clear();
                    for (Employee employee : resp.getEmployees()) {
                        SpinnerKeyVaule vaule = new SpinnerKeyVaule(employee.getEmployeeID(), employee.getAccountName());
                        EmployeeList.add(vaule);
                    }
                    employeeSpinnerHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                } else {
                    employeeSpinnerHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                employeeSpinnerHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }
        });
    }
    /**
     * The list position matches the employees spinner position; outorderok reads the employee ID
     * by the selected index.
     */
    private List<SpinnerKeyVaule> EmployeeList = new ArrayList();
    final Handler employeeSpinnerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == HandleData.DATA_LOAD_SUCCESS) {
                getEmployeeSpinner();
            } else if (msg.what == HandleData.Data_LOAD_EXCEPTION) {
                Toast.makeText(OutOrderActivity.this, "请求失败，请查看网络连接或联系管理员！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private void getEmployeeSpinner() {
        employees = (MaterialSpinner) findViewById(R.id.spainer_user);
        ArrayAdapter<SpinnerKeyVaule> arr_adapter = new ArrayAdapter<SpinnerKeyVaule>(this, android.R.layout.simple_spinner_item, EmployeeList);
        employees.setAdapter(arr_adapter);
    }
    /**
     * Only the three listed key codes start a read. A held key repeats with a count above zero, so
     * it triggers one read per press, but those repeats are still consumed by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 139:
            case 280:
            case 293:
                if (event.getRepeatCount() == 0) {
                    readTag();
                }
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The checked radio button's label picks the read mode. The text must match one of the two
     * labels exactly, or the press does nothing.
     */
    private void readTag() {
        for (int i=0;i<radgroup.getChildCount();i++){
            RadioButton rad=(RadioButton)radgroup.getChildAt(i);
            if (rad.isChecked())
            {
               switch (rad.getText().toString())
               {
                   case "用UHF":
                       uhfRead();
                       break;
                   case "用条码":
                       codeRead();
                       break;
               }
            }
        }
    }
    /**
     * Returns silently if the scanner was never set up. Otherwise each call triggers one scan and
     * sends its result to ScanBack.
     */
    private void codeRead() {
        if (CodeBarAssistant.barcode2DWithSoft == null) {
            return;
        }
        CodeBarAssistant.barcode2DWithSoft.scan();
        CodeBarAssistant.barcode2DWithSoft.setScanCallback(ScanBack);
    }


    /**
     * An empty result plays sound 2 and adds nothing. A non-empty result is decoded from its first
     * length bytes as ASCII. If that charset is rejected, the exception is swallowed and the scan
     * is dropped.
     */
    public Barcode2DWithSoft.ScanCallback ScanBack = new Barcode2DWithSoft.ScanCallback() {
        @Override
        public void onScanComplete(int i, int length, byte[] bytes) {
            if (length < 1) {
                SoundPlayUtils.play(2);
            } else {
                try {
                    String codeString = new String(bytes, 0, length, "Ascii");
                    SoundPlayUtils.play(1);
                    checkIsExist(codeString);
                    // Every successful scan posts the full list. The displayed goods therefore
                    // cover every code collected so far, not just the new one.
                    getGoodsList(listPost.toArray(new String[listPost.size()]));
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
    };
    /**
     * Written on the main thread and read by TagThread. volatile makes a cleared flag visible to
     * the loop, so the thread ends.
     */
    private volatile boolean loopFlag = false;



    /**
     * The same trigger toggles the inventory. The first press starts it and the polling thread.
     * The next press stops it and posts every code gathered in between.
     */
    private void uhfRead() {
        if (loopFlag) {
            stopInventory();
            getGoodsList(listPost.toArray(new String[listPost.size()]));
        } else {
            // If the start fails, loopFlag stays false, so the next press tries to start again
            // instead of stopping.
            if (UhfReaderAssistant.mReader.startInventoryTag()) {
                loopFlag = true;
                new TagThread().start();
            } else//开启盘存失败
            {
                Toast.makeText(this, "开始读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //暂定线程 停止盘存
    private void stopInventory() {
        if (loopFlag) {
            loopFlag = false;
            UhfReaderAssistant.mReader.stopInventory();
        }
    }


    /**
     * Leaving the screen ends a running read, so the reader and the tag thread are not left on.
     */
    @Override
    protected void onDestroy() {
        stopInventory();
        super.onDestroy();
    }

    /**
     * Polls the reader buffer for as long as loopFlag stays set. Clearing the flag in
     * stopInventory is what ends the thread. Only the first 16 characters of each EPC are kept, so
     * tags that differ only after that point count as one; a shorter EPC is kept whole.
     */
    class TagThread extends Thread {
        public void run() {
            UHFTAGInfo res = null;
            // A null read means the buffer had nothing yet. The loop polls again at once, with no
            // pause, until the flag is cleared.
            while (loopFlag) {
                res = UhfReaderAssistant.mReader.readTagFromBuffer();
                if (res != null) {
                    SoundPlayUtils.play(1);
                    String epc = res.getEPC();
                    checkIsExist(epc.substring(0, Math.min(16, epc.length())));
                }
            }
        }
    }

    /**
     * Codes read so far, in first-seen order and without duplicates. Both the scan callback and
     * TagThread add to it. It is cleared when a submitted order is in.
     */
    List<String> listPost = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Adds strEPC only if no equal string is already present, keeping first-seen order. For
     * example, with ["A","B"], "B" leaves the list unchanged and "C" makes it ["A","B","C"]. An
     * empty list takes the first code directly.
     */
    public void checkIsExist(String strEPC) {
        if (listPost.size() != 0) {
            boolean flag = false;//表示listPost中没有当前EPC
            for (int i = 0; i < listPost.size(); i++) {
                if (strEPC.equals(listPost.get(i)))  //列表中有此数据,则不添加
                {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                listPost.add(strEPC);
            }
        } else {
            listPost.add(strEPC);
        }
    }

    /**
     * Replaced as a whole by each successful reply. outorderok submits whatever list is here at
     * that moment.
     */
    List<InOutOrderDetail> goodsList = new ArrayList<InOutOrderDetail>();
    /**
     * Opens a progress dialog, posts all collected codes in one request, and passes the outcome to
     * goodsListHandler. Even an empty array is sent.
     */
    public  void  getGoodsList(String[] epcs){
            // This dialog is dismissed by goodsListHandler once a successful reply arrives, or
            // turned into the error after a failed one.
            processDialog = new SweetAlertDialog(OutOrderActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            processDialog.setTitleText("正在拉取数据，请耐心等待...");
            processDialog.show();
            final Msg_GetGoodsList.Request request = new Msg_GetGoodsList.Request(ApplicationData.AccessToken, epcs);
            PostUtils post = new PostUtils(PostPath.getOutOrderGoodsListURL(), request, ApplicationData.IgonreSSL);
            post.AsyncPost(new PostUtils.MyNetCall() {
                @Override
                public void success(Call call, String response) {
                    Gson gson = new Gson();
                    Msg_GetGoodsList.Response resp = gson.fromJson(response, Msg_GetGoodsList.Response.class);
                    if (resp != null && resp.isSuccess()) {
                        goodsList = resp.getInOutOrderDetails();
                        goodsListHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                    } else {
                        goodsListHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    goodsListHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
                }
            });
    }
    /**
     * On success it closes the dialog and rebinds the list view. On failure the same dialog turns
     * into an error message, which the user closes.
     */
    final Handler goodsListHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
                if (msg.what == HandleData.DATA_LOAD_SUCCESS) {
                    processDialog.dismissWithAnimation();
                    getGoodsList();
            } else if (msg.what == HandleData.Data_LOAD_EXCEPTION) {
                processDialog.setTitleText("Ooops...")
                        .setContentText("请求失败，请查看网络连接或联系管理员！")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    };

    /**
     * A failed submit leaves listPost as it is, so the collected codes can be sent again.
     */
    final Handler addOutOrderHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == HandleData.DATA_LOAD_SUCCESS) {
                processDialog.dismissWithAnimation();
                //提交完EPC后清理,重新记录读标签数据
                listPost.clear();
            } else if (msg.what == HandleData.Data_LOAD_EXCEPTION) {
                processDialog.setTitleText("Ooops...")
                        .setContentText("请求失败，请查看网络连接或联系管理员！")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    };

    /**
     * Reads the selected employee and category by spinner index, then posts goodsList with them.
     * The reply goes to addOutOrderHandler.
     */
    public void outorderok(View view) {
        try {
            processDialog = new SweetAlertDialog(OutOrderActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            processDialog.setTitleText("推送数据，请等待...");
            processDialog.show();
            // If a spinner has not been set up yet because its list has not loaded, this lookup
            // throws. The catch below then closes the dialog that was just opened and shows the
            // exception message.
            int employeeID=EmployeeList.get(employees.getSelectedIndex()).GetKey();

            int categoryID=OutStyleList.get(outCategories.getSelectedIndex()).GetKey();
            String categoryName=OutStyleList.get(outCategories.getSelectedIndex()).GetValue();

            final Msg_AddOutOrder.Request request = new Msg_AddOutOrder.Request(ApplicationData.AccessToken, goodsList,
                    employeeID, InOutType.OutgoingCategory.ordinal(), categoryID, categoryName);
            PostUtils post = new PostUtils(PostPath.getAddOutOrderURL(), request, ApplicationData.IgonreSSL);
            post.AsyncPost(new PostUtils.MyNetCall() {
                @Override
                public void success(Call call, String response) {
                    Gson gson = new Gson();
                    Msg_AddOutOrder.Response resp = gson.fromJson(response, Msg_AddOutOrder.Response.class);
                    if (resp != null && resp.isSuccess()) {
                        addOutOrderHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                    } else {
                        addOutOrderHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
                    }
                }
                @Override
                public void failed(Call call, IOException e) {
                    addOutOrderHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
                }
            });
        }
        catch (Exception ex){
            // The dialog was shown before anything here could throw, so dismissing it cannot miss.
            processDialog.dismiss();
            Toast.makeText(OutOrderActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Closes the screen; onDestroy then stops any UHF inventory that is still running.
     */
    public void fanhui(View view) {
        try {
            this.finish();
        }
        catch (Exception ex){
            Toast.makeText(OutOrderActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
