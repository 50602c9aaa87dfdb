/*
 * Builds an incoming stock order on a scanning handheld. On creation it requests inbound
 * categories and warehouses. Each network callback fills a key/name list off the main thread, then
 * posts a message to a handler that binds that list to a spinner. Binding the warehouse spinner in
 * turn loads the shelves for the chosen warehouse. Hardware trigger keys start a read with either
 * the UHF reader, which toggles a background tag loop, or the barcode scanner; collected codes
 * build up without duplicates in listPost and are sent to fetch goods details for the list view.
 * The confirm button posts goodsList with the selected category, warehouse and shelf ids.
 */
package com.dordetor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dordetor.adapter.InOrderGoodsListAdapter;
import com.dordetor.bean.ApplicationData;
import com.dordetor.bean.HandleData;
import com.dordetor.bean.Enums.InOutType;
import com.dordetor.bean.InOutCategory;
import com.dordetor.bean.InOutOrderDetail;
import com.dordetor.bean.PostPath;
import com.dordetor.bean.Shelves;
import com.dordetor.bean.SpinnerKeyVaule;
import com.dordetor.bean.WareHouse;
import com.dordetor.messages.InOrder.Msg_AddInOrder;
import com.dordetor.messages.InOrder.Msg_GetGoodsList;
import com.dordetor.messages.InOutCategory.Msg_InOutCategorySelect;
import com.dordetor.messages.Shelves.Msg_ShelvesSelect;
import com.dordetor.messages.WareHouse.Msg_WareHouseSelect;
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

public class InOrderActivity extends AppCompatActivity {
    /**
     * Each of these three lists backs one spinner, and a spinner's selected index is used directly
     * as an index here, so each list must keep the same order as the adapter built from it.
     */
    private List<SpinnerKeyVaule> inStyleList = new ArrayList<>();
    private List<SpinnerKeyVaule> wareHouseList = new ArrayList<>();
    private List<SpinnerKeyVaule> shevleList = new ArrayList<>();

    /**
     * The goods lookup replaces this reference wholesale rather than filling the old list, so the
     * list view and the submitted order use whatever list the last successful lookup returned.
     */
    List<InOutOrderDetail> goodsList = new ArrayList<>();
    private ListView listView;
    InOrderGoodsListAdapter adapter;
    /**
     * Each lookup or submit creates a new dialog and stores it here, so a handler acts on the
     * dialog that is current when its message arrives.
     */
    SweetAlertDialog processDialog;

    MaterialSpinner wareHouse, shelve, inCategories;

    /**
     * Volatile because uhfRead and stopInventory write it on the main thread while TagThread reads
     * it in its loop; setting it false ends that loop after its current pass.
     */
    private volatile boolean loopFlag = false;
    /**
     * Synchronized because TagThread adds codes while the main thread copies the list to an array
     * for lookups and clears it after a submit.
     */
    List<String> listPost = Collections.synchronizedList(new ArrayList<>());


    /**
     * The text of the checked button in this group chooses which reader readTag uses.
     */
    RadioGroup radgroup;


    /**
     * This handler is created with the no-argument constructor while the activity is constructed,
     * so it handles messages on the main thread's looper. Network callbacks refill the list and
     * post what == 1 here, and only the handler touches the view; what == 2 tells of a failed
     * request.
     */
    final Handler wareHouseHandler = new Handler() {
        public void handleMessage(Message m) {
            if (m.what == HandleData.DATA_LOAD_SUCCESS) {
                // Binding the warehouse spinner also starts the shelf request for the warehouse
                // selected at that moment.
                getWareHouseSpinner();
            } else if (m.what == HandleData.Data_LOAD_EXCEPTION) {
                Toast.makeText(InOrderActivity.this, "请求失败，请查看网络连接或联系管理员！", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Same pattern as the warehouse handler: it binds the category spinner on success; on failure
     * it only shows a toast, so the spinner field stays unset until a later load succeeds.
     */
    final Handler inCategoryHandler = new Handler() {
        public void handleMessage(Message m) {
            if (m.what == HandleData.DATA_LOAD_SUCCESS) {
                getInCategorySpinner();
            } else if (m.what == HandleData.Data_LOAD_EXCEPTION) {
                Toast.makeText(InOrderActivity.this, "请求失败，请查看网络连接或联系管理员！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * On failure the progress dialog is not dismissed; it is turned in place into an error dialog,
     * which the user closes.
     */
    final Handler goodsListHandler = new Handler() {
        public void handleMessage(Message m) {
            if (m.what == HandleData.DATA_LOAD_SUCCESS) {
                processDialog.dismissWithAnimation();
                // A new adapter is built each time because the callback replaced the goodsList
                // reference, so an adapter over the old list would not show the new rows.
                getGoodsListView();
            } else if (m.what == HandleData.Data_LOAD_EXCEPTION) {
                processDialog.setTitleText("Ooops...")
                        .setContentText("请求失败，请查看网络连接或联系管理员！")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    };
    /**
     * On failure listPost is kept, so the same collected codes remain for another attempt. On
     * success goodsList and the shown list are left as they are.
     */
    final Handler orderSubmitHandler = new Handler() {
        public void handleMessage(Message m) {
            if (m.what == HandleData.DATA_LOAD_SUCCESS) {
                processDialog.dismissWithAnimation();
                // The codes read are cleared only once the order is in, so the next read session
                // starts empty.
                listPost.clear();
            } else if (m.what == HandleData.Data_LOAD_EXCEPTION) {
                processDialog.setTitleText("Ooops...")
                        .setContentText("请求失败，请查看网络连接或联系管理员！")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    };

    /**
     * Runs after every shelf load, including each warehouse change, and rebinds the shelf spinner
     * over the refreshed shevleList.
     */
    final Handler shelvesHandler = new Handler() {
        public void handleMessage(Message m) {
            if (m.what == HandleData.DATA_LOAD_SUCCESS) {
                getShelvesSpinner();
            } else if (m.what == HandleData.Data_LOAD_EXCEPTION) {
                Toast.makeText(InOrderActivity.this, "请求失败，请查看网络连接或联系管理员！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_order);
        WindowToolsType.ToolsColor(InOrderActivity.this, getColor(R.color.colorBlue));

        // Starts the data loads only after the layout is set, since the handlers later look up
        // spinners in that layout.
        intView();
    }

    public void intView() {
        radgroup = findViewById(R.id.radioGroupInOrder);
        // The two requests run at the same time and finish independently, so the category and
        // warehouse spinners may fill in either order.
        getInCategoryList();
        getWareHouseList();

    }

    public void getInCategoryList() {

        // The type sent is the ordinal of IncomingCategory, so it depends on the declaration order
        // of that enum, and inOrderOk sends the same value.
        Msg_InOutCategorySelect.Request postRequest = new Msg_InOutCategorySelect.Request(ApplicationData.AccessToken, InOutType.IncomingCategory.ordinal());
        PostUtils postUtils = new PostUtils(PostPath.getAppInOutCategoryURL(), postRequest, ApplicationData.IgonreSSL);
        postUtils.AsyncPost(new PostUtils.MyNetCall() {

            @Override
            public void success(Call call, String response) {

                Gson gson = new Gson();
                // Gson yields null for an empty body, which falls through to the failure message
                // below, as does a response whose success flag is false.
                Msg_InOutCategorySelect.Response postResponse = gson.fromJson(response, Msg_InOutCategorySelect.Response.class);
                if (postResponse != null) {
                    if (postResponse.isSuccess()) {
                        // Cleared before refilling so a repeated request does not add duplicate
                        // entries.
                        inStyleList.clear();
                        for (InOutCategory wh : postResponse.getInOutCategories()) {
                            SpinnerKeyVaule temp = new SpinnerKeyVaule(wh.getInOutCategoryID(), wh.getCategoryName());
                            inStyleList.add(temp);
                        }
                        // The list is filled completely before the message is posted, so the
                        // handler always binds a finished list.
                        inCategoryHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                        return;
                    }
                }
                inCategoryHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }

            @Override
            public void failed(Call call, IOException e) {
                inCategoryHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }
        });
    }

    private void getInCategorySpinner() {
        inCategories = (MaterialSpinner) findViewById(R.id.spainer_inStyle);
        // ArrayAdapter shows each entry through its toString, so the text shown comes from
        // SpinnerKeyVaule.
        ArrayAdapter<SpinnerKeyVaule> inAdapter = new ArrayAdapter<SpinnerKeyVaule>(this, android.R.layout.simple_spinner_item, inStyleList);
        inCategories.setAdapter(inAdapter);
    }


    public void getWareHouseList() {

        // Same request and callback pattern as the category load, with only the access token sent.
        Msg_WareHouseSelect.Request postRequest = new Msg_WareHouseSelect.Request(ApplicationData.AccessToken);
        PostUtils postUtils = new PostUtils(PostPath.getWareHouseURL(), postRequest, ApplicationData.IgonreSSL);
        postUtils.AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {

                Gson gson = new Gson();
                Msg_WareHouseSelect.Response postResponse = gson.fromJson(response, Msg_WareHouseSelect.Response.class);
                if (postResponse != null) {
                    if (postResponse.isSuccess()) {
                        wareHouseList.clear();
                        for (WareHouse wh : postResponse.getWareHouses()) {
                            SpinnerKeyVaule temp = new SpinnerKeyVaule(wh.getWareHouseID(), wh.getWareHouseName());
                            wareHouseList.add(temp);
                        }
                        wareHouseHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                        return;
                    }
                }
                wareHouseHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }

            @Override
            public void failed(Call call, IOException e) {
                wareHouseHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }
        });
    }

    private void getWareHouseSpinner() {
        wareHouse = (MaterialSpinner) findViewById(R.id.spainer_warehouse);

        ArrayAdapter<SpinnerKeyVaule> adapter = new ArrayAdapter<SpinnerKeyVaule>(this, android.R.layout.simple_spinner_item, wareHouseList);
        // The listener maps the picked position to a warehouse and reloads shevleList for it, so
        // every warehouse change triggers a new shelf request and spinner rebind.
        wareHouse.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<SpinnerKeyVaule>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, SpinnerKeyVaule item) {
                // The position indexes wareHouseList directly; the key read is the warehouse id
                // that the shelf request expects.
                int id_shelve = wareHouseList.get(position).GetKey();
                getShelvesList(id_shelve);
            }
        });
        wareHouse.setAdapter(adapter);
        // This loads shelves for the initially selected warehouse, because the listener above only
        // runs when an item is selected. With no warehouse there are no shelves to load.
        if (wareHouseList.isEmpty()) {
            return;
        }
        int id = wareHouseList.get(wareHouse.getSelectedIndex()).GetKey();
        getShelvesList(id);
    }

    private void getShelvesList(int id) {

        // Asks for the shelves of the warehouse whose id is passed in, then hands off to
        // shelvesHandler like the other loads.
        Msg_ShelvesSelect.Request postRequest = new Msg_ShelvesSelect.Request(ApplicationData.AccessToken, id);
        PostUtils postUtils = new PostUtils(PostPath.getShelvesURL(), postRequest, ApplicationData.IgonreSSL);
        postUtils.AsyncPost(new PostUtils.MyNetCall() {

            @Override
            public void success(Call call, String response) {
                Gson gson = new Gson();
                Msg_ShelvesSelect.Response postResponse = gson.fromJson(response, Msg_ShelvesSelect.Response.class);
                if (postResponse != null) {
                    if (postResponse.isSuccess()) {
                        // Cleared first so the shelves of a previously selected warehouse are not
                        // mixed into the new list.
                        shevleList.clear();
                        for (Shelves s : postResponse.getShelves()) {
                            SpinnerKeyVaule sv = new SpinnerKeyVaule(s.getShelvesID(), s.getShelvesName());
                            shevleList.add(sv);
                        }
                        shelvesHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                        return;
                    }
                }
                shelvesHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }

            @Override
            public void failed(Call call, IOException e) {
                shelvesHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }
        });
    }

    private void getShelvesSpinner() {
        // The spinner is looked up again on each call, and the new adapter replaces the shelves
        // shown for the last warehouse.
        shelve = (MaterialSpinner) findViewById(R.id.spainer_shelve);
        ArrayAdapter<SpinnerKeyVaule> shevleAdapter = new ArrayAdapter<SpinnerKeyVaule>(this, android.R.layout.simple_spinner_item, shevleList);
        shelve.setAdapter(shevleAdapter);
    }

    // device trigger keys start a read
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 139
                || keyCode == 280
                || keyCode == 293) {
            // Only the first key-down event triggers a read, so holding the key does not toggle
            // the UHF loop repeatedly; repeats are still consumed by returning true.
            if (event.getRepeatCount() == 0) {
                readTag();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readTag() {
        // Every child of the group is cast to RadioButton, so the group may hold only radio
        // buttons, and the reader is matched by button text, so a changed label falls to the
        // default branch and reads nothing.
        for (int i = 0; i < radgroup.getChildCount(); i++) {
            RadioButton rdb = (RadioButton) radgroup.getChildAt(i);
            if (rdb.isChecked()) {
                switch (rdb.getText().toString()) {
                    case "用UHF":
                        uhfRead();
                        break;
                    case "用条码":
                        codeRead();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void codeRead() {
        // Nothing happens if the shared scanner object has not been created; the scanned code
        // arrives later in ScanBack, not from this call.
        if (CodeBarAssistant.barcode2DWithSoft != null) {
            CodeBarAssistant.barcode2DWithSoft.scan();
            CodeBarAssistant.barcode2DWithSoft.setScanCallback(ScanBack);
        }
    }

    private void uhfRead() {
        // The same trigger toggles the UHF read: the first press starts inventory and the tag
        // thread, and the next press stops it and looks up every code collected so far.
        if (loopFlag) {
            this.stopInventory();
            getGoodsList(listPost.toArray(new String[listPost.size()]));
        } else {
            // If the reader refuses to start, loopFlag stays false, so the next press tries to
            // start again.
            if (UhfReaderAssistant.mReader.startInventoryTag()) {
                loopFlag = true;
                new TagThread().start();
            } else {
                Toast.makeText(InOrderActivity.this, "开始读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Adds the code only if an equal string is not already present, comparing exactly and
     * case-sensitively; for example with ["A","B"], adding "B" changes nothing and adding "C"
     * appends it. The empty-list branch gives the same result as the loop.
     */
    public void checkIsExist(String strEPC) {
        if (listPost.size() != 0) {
            boolean flag = false;
            for (int i = 0; i < listPost.size(); i++) {
                if (strEPC.equals(listPost.get(i))) {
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

    private void getGoodsListView() {
        listView = (ListView) findViewById(R.id.list_inorder_details);
        // The adapter is bound to the goodsList reference current at this moment, which the lookup
        // callback has just replaced.
        adapter = new InOrderGoodsListAdapter(InOrderActivity.this, goodsList);
        listView.setAdapter(adapter);
    }

    /**
     * Sends all collected codes, not only the newest, so every barcode scan looks up the full set
     * again and the response replaces goodsList entirely.
     */
    public void getGoodsList(final String[] str) {
        // Every lookup shows a new progress dialog, which goodsListHandler dismisses after a
        // successful response, or turns into the error after a failed one.
        processDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        processDialog.setTitleText("正在拉取数据，请耐心等待...");
        processDialog.show();
        Msg_GetGoodsList.Request postRequest = new Msg_GetGoodsList.Request(ApplicationData.AccessToken, str);
        PostUtils postUtils = new PostUtils(PostPath.getInOrderGoodsListURL(), postRequest, ApplicationData.IgonreSSL);
        postUtils.AsyncPost(new PostUtils.MyNetCall() {

            @Override
            public void success(Call call, String response) {
                Gson gson = new Gson();
                Msg_GetGoodsList.Response postResponse = gson.fromJson(response, Msg_GetGoodsList.Response.class);
                if (postResponse != null) {
                    if (postResponse.isSuccess()) {
                        // Assigned on the callback's thread before the success message is posted,
                        // and the handler then builds the list view from it on the main thread.
                        goodsList = postResponse.getInOutOrderDetails();
                        goodsListHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                        return;
                    }
                }
                goodsListHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }

            @Override
            public void failed(Call call, IOException e) {
                goodsListHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
            }
        });
    }

    //ScanCallBack接口 监听回调获取条码数据
    public Barcode2DWithSoft.ScanCallback ScanBack = new Barcode2DWithSoft.ScanCallback() {
        @Override
        public void onScanComplete(int i, int length, byte[] bytes) {

            // A length below one means no code was read, so only the alternate sound plays and
            // nothing is looked up.
            if (length < 1) {
                SoundPlayUtils.play(2);
            } else {

                try {
                    // Only the first length bytes of the buffer are decoded, so bytes past the
                    // scan length are ignored.
                    String barCode = new String(bytes, 0, length, "Ascii");
                    SoundPlayUtils.play(1);
                    checkIsExist(barCode);
                    // A barcode scan triggers its lookup at once, unlike UHF reading, which waits
                    // for the stop press.
                    getGoodsList(listPost.toArray(new String[listPost.size()]));
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
    };

    /**
     * Polls the reader buffer in a tight loop for as long as loopFlag stays true; a null result
     * means no tag is waiting and the loop simply polls again. A tag seen many times passes
     * through checkIsExist each time but is stored once.
     */
    class TagThread extends Thread {
        public void run() {
            while (loopFlag) {
                UHFTAGInfo tagInfo = UhfReaderAssistant.mReader.readTagFromBuffer();
                if (tagInfo != null) {
                    SoundPlayUtils.play(1);
                    // Only the first 16 characters of the EPC are kept, so a 24-character EPC is
                    // stored as its first 16 characters. Tags that share those 16 characters count
                    // as one entry, and an EPC shorter than 16 characters is kept whole.
                    String epc = tagInfo.getEPC();
                    checkIsExist(epc.substring(0, Math.min(16, epc.length())));
                }
            }
        }
    }

    private void stopInventory() {
        // The flag guard makes this a no-op when no read is running, so onDestroy can call it at
        // any time; clearing the flag first lets TagThread leave its loop.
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

    //入库确认
    public void inOrderOk(View view) {

        try {
            // The dialog is shown before the ids are read, which is why the catch block below has
            // to dismiss it.
            processDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            processDialog.setTitleText("推送数据，请等待...");
            processDialog.show();
            // goodsList is sent by the request below; orderSubmitHandler clears the collected codes
            // once the order is in.
            // The spinner fields stay null until their lists have loaded. The resulting exception
            // is caught below and shown as a toast.
            int wareHouseId = wareHouseList.get(wareHouse.getSelectedIndex()).GetKey();
            // The shelf id is taken from the list that backs the shelf spinner, which was loaded
            // for the warehouse chosen most recently.
            int shelvesId = shevleList.get(shelve.getSelectedIndex()).GetKey();
            int inCategoryId = inStyleList.get(inCategories.getSelectedIndex()).GetKey();
            // The order carries goodsList from the last lookup, not the raw codes in listPost,
            // together with the IncomingCategory ordinal and the three selected ids.
            Msg_AddInOrder.Request msg_addInOrder_request = new Msg_AddInOrder.Request(ApplicationData.AccessToken,
                    goodsList, InOutType.IncomingCategory.ordinal(), inCategoryId, wareHouseId, shelvesId);
            PostUtils postUtils = new PostUtils(PostPath.getAddInOrderURL(), msg_addInOrder_request, ApplicationData.IgonreSSL);
            postUtils.AsyncPost(new PostUtils.MyNetCall() {
                @Override
                public void success(Call call, String response) {
                    Gson gson = new Gson();
                    Msg_AddInOrder.Response postResponse = gson.fromJson(response, Msg_AddInOrder.Response.class);
                    if (postResponse != null) {
                        if (postResponse.isSuccess()) {
                            // The dialog is dismissed through orderSubmitHandler after a
                            // successful response.
                            orderSubmitHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                            return;
                        }
                    }
                    orderSubmitHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
                }

                @Override
                public void failed(Call call, IOException e) {
                    orderSubmitHandler.sendEmptyMessageDelayed(HandleData.Data_LOAD_EXCEPTION, 10);
                }
            });
        } catch (Exception e) {
            // Dismisses the progress dialog shown above so it does not stay on screen after a
            // submit that never started, and shows the exception's message instead.
            processDialog.dismiss();
            Toast.makeText(InOrderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //返回
    public void fanhui(View view) {
        try {
            // Finishing the activity leads to onDestroy, which stops any UHF read that is still
            // running.
            finish();
        } catch (Exception e) {
            Toast.makeText(InOrderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
