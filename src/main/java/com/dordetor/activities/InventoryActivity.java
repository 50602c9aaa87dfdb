/*
 * Runs one stocktaking order on a handheld device. It loads the order's items and progress from
 * the server, then removes each item from the shown list as its code is read by the UHF reader or
 * the barcode scanner, and sends the read codes back. Network callbacks only store results in list
 * and progress and post a HandleData message; messageHandler then updates the list, progress text
 * and dialog on the main thread. The scan key toggles UHF reading: one press starts the reader and
 * TagThread, the next stops both and submits the codes in listPost, while a barcode scan matches
 * and submits at once. The order code comes from PublicString.InventoryOrderCode, which must be
 * set before this screen starts.
 */
package com.dordetor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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
import java.util.List;

import okhttp3.Call;

public class InventoryActivity extends AppCompatActivity {
    /**
     * Shared between the UI thread, which sets it, and TagThread, which polls it; volatile makes a
     * cleared flag visible to the thread so its loop ends.
     */
    private volatile boolean loopFlag = false;
    Button btn_close;
    TextView inventoryCode, inventoryProgress;
    /**
     * Progress text from the last successful response, shown as it is by getInventProgress.
     */
    String progress;
    ListView listView;
    RadioGroup radgroup;
    /**
     * Items not yet found. Each successful response replaces it whole, and checkIsExist removes
     * matched items from it.
     */
    private List<InventoryDetails> list = new ArrayList<InventoryDetails>();
    /**
     * Codes matched since this screen opened. Every update request sends all of them, not only the
     * ones read since the previous request.
     */
    List<String> listPost = new ArrayList<>();
    /**
     * Replaced by each request, so handleMessage dismisses, or turns into an error, the dialog of
     * the latest request.
     */
    SweetAlertDialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        intView();
    }

    private void intView() {
        WindowToolsType.ToolsColor(this, getColor(R.color.colorBlue));
        radgroup = (RadioGroup) findViewById(R.id.radioGroupInVentory);
        btn_close = (Button) findViewById(R.id.button_inventoryClose);
        inventoryCode = (TextView) findViewById(R.id.tv_inventoryOrderCode);
        inventoryCode.setText(PublicString.InventoryOrderCode);
        inventoryProgress = (TextView) findViewById(R.id.tv_inventoryProgress);
        listView = (ListView) findViewById(R.id.list_inventory);
        // Handler message 1 dismisses this dialog. A failed request or a non-success response
        // turns it into the error (message 2).
        processDialog =new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        processDialog.setTitleText("拉取数据，请等待...");
        processDialog.show();
        getInventoryDetailsAndProgress(PublicString.InventoryOrderCode);
    }

    private void getInventProgress() {
        inventoryProgress.setText(progress);
    }

    /**
     * A new adapter is built on every call, so the view shows whatever list currently refers to,
     * including a list replaced by a response.
     */
    private void getInventoryDetails() {
        InventoryDetailsAdapter adapter = new InventoryDetailsAdapter(this, list);
        listView.setAdapter(adapter);
    }

    //获取盘点信息
    public void getInventoryDetailsAndProgress(String code) {
        // A request with only the access token and order code asks for the current items and
        // progress without reporting any reads.
        Msg_InventoryDetails.Request request = new Msg_InventoryDetails.Request(ApplicationData.AccessToken, code);
        PostUtils post = new PostUtils(PostPath.getInventoryDetailsURL(), request, ApplicationData.IgonreSSL);
        post.AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                // Gson returns null for an empty body, and that case falls through to the error
                // message just like an unsuccessful response.
                Msg_InventoryDetails.Response r = new Gson().fromJson(response, Msg_InventoryDetails.Response.class);
                if (r != null) {
                    if (r.isSuccess()) {
                        list = r.getInventoryDetails();
                        progress = r.getProgress();
                        // Views are not touched here; the 10 ms delayed message hands the update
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 扫描按键
        if (keyCode == 139 || keyCode == 280 || keyCode == 293) {
            // Holding the key sends repeats with a higher count. Only the first press acts, so a
            // held key does not start and stop UHF reading over and over.
            if (event.getRepeatCount() == 0) {
                readTag();
            }
            // Returning true consumes the scan key, so it gets no default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class TagThread extends Thread {
        public void run() {
            while (loopFlag) {
                // Polls the reader's buffer with no pause between reads; a null result just means
                // no tag is waiting.
                UHFTAGInfo res = UhfReaderAssistant.mReader.readTagFromBuffer();
                if (res != null) {
                    SoundPlayUtils.play(1);//播放声音
                    // Only the first 16 characters of the EPC are matched; a shorter EPC whole. The
                    // list is the one the list view shows, so it is matched on the main thread.
                    String epc = res.getEPC();
                    String code = epc.substring(0, Math.min(16, epc.length()));
                    messageHandler.post(() -> checkIsExist(code));
                }
            }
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

    private void readTag() {
        // Every child of the group is cast to RadioButton, so the group must hold only radio
        // buttons. The checked button's text selects the reader, and any other text does nothing.
        for (int i = 0; i < radgroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radgroup.getChildAt(i);
            if (rb.isChecked()) {
                switch (rb.getText().toString()) {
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
        // If no barcode scanner is set up, the key press does nothing.
        if (CodeBarAssistant.barcode2DWithSoft != null) {
            CodeBarAssistant.barcode2DWithSoft.scan();
            CodeBarAssistant.barcode2DWithSoft.setScanCallback(ScanBack);
        }
    }

    private void uhfRead() {
        // On the second press, reading stops first so TagThread ends, and then the matched codes
        // are submitted. For example, three items matched during the run give a three-element code
        // array.
        if (loopFlag) {
            stopInventory();
            //提交数据
            updateAndgetInventoryDetailsAndProgress(inventoryCode.getText().toString(),listPost.toArray(new String[listPost.size()]));
        } else {
            // Only a successful start sets loopFlag, so after a failed start stopInventory has
            // nothing to stop.
            boolean result = UhfReaderAssistant.mReader.startInventoryTag();
            if (result) {
                loopFlag = true;
                new TagThread().start();
            } else {
                Toast.makeText(this, "开始读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void stopInventory() {
        if (loopFlag) {
            // The flag is cleared before the reader stops so TagThread leaves its loop. The check
            // makes a second call, or a call from onDestroy while idle, do nothing.
            loopFlag = false;
            UhfReaderAssistant.mReader.stopInventory();
        }
    }

    //2D条码读卡
    public Barcode2DWithSoft.ScanCallback ScanBack = new Barcode2DWithSoft.ScanCallback() {
        @Override
        public void onScanComplete(int i, int length, byte[] bytes) {
            // A length below one marks a scan with no data: the second sound plays and nothing is
            // matched or sent.
            if (length < 1) {
                SoundPlayUtils.play(2);
            } else {
                String result = "";
                try {
                    // Only the first length bytes are decoded. If the charset name is rejected,
                    // the exception is swallowed and nothing plays, matches or is sent.
                    result = new String(bytes, 0, length, "Ascii");
                    SoundPlayUtils.play(1);//播放声音
                    checkIsExist(result);
                    // Unlike UHF reading, each barcode scan submits at once, even when the code
                    // matched no item.
                    updateAndgetInventoryDetailsAndProgress(inventoryCode.getText().toString(),listPost.toArray(new String[listPost.size()]));
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
    };

    /**
     * 更新盘点资料
     */
    public void updateAndgetInventoryDetailsAndProgress(String code, String[] codes) {
        // Each update gets a new progress dialog, and the reference to the earlier one is dropped.
        processDialog =new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        processDialog.setTitleText("正在更新数据，请耐心等待...");
        processDialog.show();
        // This uses the same URL as the first load; the codes array is what turns it into a report
        // of read items. The response replaces list, so later scans are matched against the
        // server's updated list.
        Msg_InventoryDetails.Request request = new Msg_InventoryDetails.Request(ApplicationData.AccessToken, code, codes);
        PostUtils post = new PostUtils(PostPath.getInventoryDetailsURL(), request, ApplicationData.IgonreSSL);
        post.AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                Msg_InventoryDetails.Response r = new Gson().fromJson(response, Msg_InventoryDetails.Response.class);
                if (r != null) {
                    if (r.isSuccess()) {
                        list = r.getInventoryDetails();
                        progress = r.getProgress();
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
     * Removes the first item whose RFID code equals the scanned code, shows the list without it
     * and records that code. Unknown codes are ignored. A repeat scan adds nothing once its item is gone, unless the list
     * held that code twice.
     */
    public void checkIsExist(String code) {
        for (int i = 0; i < list.size(); i++) {
            if (code.equals(list.get(i).getRFIDCode())) {
                list.remove(i);
                getInventoryDetails();
                listPost.add(code);
                break;
            }
        }
    }

    public void fanhui(View v) {
        try {
            this.finish();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //关闭盘点
    public void inventoryClose(View v) {
        // Closes the order on the server. Only a success response sends message 4, which hides the
        // close button; a failure sends message 2.
        processDialog =new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        processDialog.setTitleText("正在关闭，请耐心等待...");
        processDialog.show();
        // The close request uses the order code shown on screen, which was set from PublicString
        // when the screen started.
        Msg_InventoryDetails.Request request = new Msg_InventoryDetails.Request(ApplicationData.AccessToken, inventoryCode.getText().toString());
        PostUtils post = new PostUtils(PostPath.closeInventoryOrderURL(), request, ApplicationData.IgonreSSL);
        post.AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                Msg_InventoryDetails.Response r = new Gson().fromJson(response, Msg_InventoryDetails.Response.class);
                if (r != null) {
                    if (r.isSuccess()) {
                        messageHandler.sendEmptyMessageDelayed(HandleData.Activity_CLOSE, 10);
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
     * Message 1 means details arrived. Message 2 means a request failed. Message 4 means the order
     * was closed.
     */
    final Handler messageHandler = new Handler() {
        // Runs on the main thread, which built the activity and this Handler, so view updates are
        // allowed here.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandleData.DATA_LOAD_SUCCESS:
                    // The progress text is set before the list, so both show the same response.
                    getInventProgress();
                    getInventoryDetails();
                    processDialog.dismissWithAnimation();
                    break;
                case HandleData.Data_LOAD_EXCEPTION:
                    // The progress dialog becomes an error dialog instead of being dismissed, so
                    // the user must close it.
                    processDialog.setTitleText("Ooops...")
                            .setContentText("请求失败，请查看网络连接或联系管理员！")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    break;
                case HandleData.Activity_CLOSE://盘点关闭
                    processDialog.dismissWithAnimation();
                    // After a successful close the button is removed, so the order cannot be
                    // closed again from this screen.
                    btn_close.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
