/*
 * Looks up one code at a time, from a single UHF tag read or a barcode scan, and shows it on
 * screen. The code is posted to the server, and the first goods detail returned is appended below
 * it. The radio group picks the read mode, and the hardware trigger keys start each read.
 */
package com.dordetor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class ReadTagActivity extends AppCompatActivity {
    /**
     * Holds the text currently shown. Each new read resets it to "EPC:" plus the code, so goods
     * lines from an earlier read do not pile up.
     */
    String strTagIdEpc="EPC:";

    TextView tagIdEpc;
    RadioGroup radgroup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_tag);
        WindowToolsType.ToolsColor(this,getColor(R.color.colorBlue));
        tagIdEpc =(TextView)findViewById(R.id.textView_tagIdEpc);
        radgroup=(RadioGroup)findViewById(R.id.radioGroup);
    }

    /**
     * Only the three listed key codes start a read, once per press. Repeats of a held key are
     * consumed without reading again.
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
     * The checked button's label must match one of the two texts exactly. Any other label does
     * nothing.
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
     * Takes one tag per press instead of a running inventory, so there is no thread to stop. No
     * tag plays sound 2 and leaves the display unchanged.
     */
    private void uhfRead() {
        UHFTAGInfo tag = UhfReaderAssistant.mReader.inventorySingleTag();  //按单次
        if (tag != null) {
            SoundPlayUtils.play(1);
            // Only the first 16 characters of the EPC are shown and looked up; a shorter EPC whole.
            String epc = tag.getEPC().substring(0, Math.min(16, tag.getEPC().length()));
            strTagIdEpc="EPC:"+epc;
            tagIdEpc.setText(strTagIdEpc);

            // Posts the trimmed code, the same one shown on screen.
            getTagGoodsInformation(epc);

        } else {
            SoundPlayUtils.play(2);
        }
    }

    /**
     * Returns silently if the scanner was never set up. Otherwise it scans once and sends the
     * result to ScanBack.
     */
    private void codeRead() {
        if (CodeBarAssistant.barcode2DWithSoft == null) {
            return;
        }
        CodeBarAssistant.barcode2DWithSoft.scan();
        CodeBarAssistant.barcode2DWithSoft.setScanCallback(ScanBack);
    }

    /**
     * Unlike a UHF read, a scanned code is shown and looked up whole, with no trimming. A
     * zero-length scan only plays sound 2.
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

                    strTagIdEpc="EPC:"+codeString;
                    tagIdEpc.setText(strTagIdEpc);
                    getTagGoodsInformation(codeString);
                } catch (UnsupportedEncodingException e) {
                }

            }
        }
    };

    /**
     * Set from the reply on the callback's side and read by tagInfoHandler on the main thread.
     */
    private List<InOutOrderDetail> list = new ArrayList<InOutOrderDetail>();
    private void getTagGoodsInformation(String EPC){
        // Sends an empty string as the second field and the code as the third.
        final Msg_GetSingleInOrderList.Request request = new Msg_GetSingleInOrderList.Request(ApplicationData.AccessToken, "", EPC);
        PostUtils post = new PostUtils(PostPath.getSingleInOrderListURL(), request, ApplicationData.IgonreSSL);
        post.AsyncPost(new PostUtils.MyNetCall() {
            // A reply that fails to parse or reports failure, and a network failure, all send
            // nothing to the handler. In each case only the code line stays on screen, with no
            // message.
            @Override
            public void success(Call call, String response) {
                Gson gson = new Gson();
                Msg_GetSingleInOrderList.Response resp = gson.fromJson(response, Msg_GetSingleInOrderList.Response.class);
                if (resp != null && resp.isSuccess()) {
                    list = resp.getInOrderDetails();
                    tagInfoHandler.sendEmptyMessageDelayed(HandleData.DATA_LOAD_SUCCESS, 10);
                }
            }
            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }
    /**
     * Appends to the text set when the code was read. If a second read happens before this reply
     * arrives, the goods lines follow the newer code.
     */
    final Handler tagInfoHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Only the first returned detail is shown; a code in no order has none, and only the
            // code stays shown.
            if (msg.what == HandleData.DATA_LOAD_SUCCESS && list != null && !list.isEmpty()) {
                InOutOrderDetail goods=list.get(0);
                strTagIdEpc+="\n名称:"+goods.getGoods().getGoodsName();
                strTagIdEpc+="\n规格:"+goods.getGoods().getModel();
                tagIdEpc.setText(strTagIdEpc);
            }
        }
    };

    /**
     * Closes the screen; a failure is shown as a short message.
     */
    public void fanhui(View view) {
        try {
            this.finish();
        }
        catch (Exception ex){
            Toast.makeText(ReadTagActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
