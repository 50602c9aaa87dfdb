/*
 * Exercises the stock-in and stock-out screens against the test server. Spinners are waited on
 * until they load, an entry is chosen through the drop-down, and tags are set in the reader stub
 * and read with two trigger presses before a barcode is scanned. The listed goods are checked
 * before confirming. After each confirm the test asks the server directly where each code is
 * stocked, so stock changes build up across the steps of one test. The helpers must run in that
 * order: choose needs rows that only exist after items() returns, and listed() waits for an exact
 * count.
 */
package com.dordetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetor.activities.InOrderActivity;
import com.dordetor.activities.OutOrderActivity;
import com.dordetor.bean.ApplicationData;
import com.dordetor.bean.InOutOrderDetail;
import com.dordetor.bean.PostPath;
import com.dordetor.messages.InOrder.Msg_GetSingleInOrderList;
import com.dordetor.utils.UhfReaderAssistant;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.rscja.deviceapi.RFIDWithUHF;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6 stock in and J7 stock out, with tags from the UHF reader and a barcode. */
public class StockTest extends AppTest {

    /**
     * Waits until the spinner holds at least one item, then copies the items as strings so they
     * compare with List.of; it does not wait for a later reload, which stockIn handles itself.
     */
    private static List<String> items(Activity activity, int spinner) throws InterruptedException {
        MaterialSpinner view = activity.findViewById(spinner);
        Idle.mainLooperUntil(() -> view.getItems() != null && !view.getItems().isEmpty());
        List<String> items = new ArrayList<>();
        for (Object item : view.getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    /** Picks the spinner's entry at index as a user does in its drop-down (which hides the chosen one). */
    private static void choose(Activity activity, int spinner, int index) {
        MaterialSpinner view = activity.findViewById(spinner);
        // Entries past the selected one sit one row higher: with index 0 selected, asking for
        // index 1 clicks row 0, and asking for index 0 while 1 is selected also clicks row 0.
        int row = index > view.getSelectedIndex() ? index - 1 : index;
        ListView dropDown = view.getListView();
        dropDown.performItemClick(dropDown.getAdapter().getView(row, null, dropDown), row, row);
        // Confirms the click landed on the intended entry, which catches a wrong row mapping.
        assertEquals(index, view.getSelectedIndex());
    }

    /** Reads the tags with the UHF reader (two trigger presses), then scans the barcode. */
    private static void read(Activity activity, String barcode, String... epcs) throws InterruptedException {
        // Set before the first press, so the inventory that press starts has tags to hand out.
        RFIDWithUHF.setTagsInField(epcs);
        trigger(activity);
        // The pause lets the continuous read run; at 5 ms per read in the reader stub that is up
        // to about 20 reads, enough to go round every tag given.
        Thread.sleep(100);
        trigger(activity);
        // The barcode arrives only after the second press has ended the RFID reading.
        scanBarcode(activity, barcode);
    }

    private static List<String> listed(Activity activity, int list, int count) throws InterruptedException {
        ListView view = activity.findViewById(list);
        // Waits for exactly count rows, so a list that settles at any other size never meets the
        // condition.
        Idle.mainLooperUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = view.getAdapter().getView(i, null, view);
            // Each row is read back as code, a space and goods name, the format the expected lists
            // are written in.
            codes.add(((TextView) row.findViewById(R.id.tv_outOrder_rfidCode)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_outOrder_goodsName)).getText());
        }
        return codes;
    }

    private static void confirm(Activity activity, String button) throws InterruptedException {
        tap(activity, button);
        // The dialog is taken right after the tap, and waiting for it to close lets the confirm
        // finish before the server is queried.
        android.app.Dialog pushing = ShadowDialog.getLatestDialog();
        Idle.mainLooperUntil(() -> !pushing.isShowing());
    }

    /** Where the server has the tag in stock: "warehouse/shelf", or null when it is not in stock. */
    private static String stockPlace(String code) throws InterruptedException {
        // Queries the in-order list endpoint with the current AccessToken, an empty second
        // argument and the code; the first detail returned gives the place.
        Msg_GetSingleInOrderList.Response answer = post(PostPath.getSingleInOrderListURL(),
                new Msg_GetSingleInOrderList.Request(ApplicationData.AccessToken, "", code), Msg_GetSingleInOrderList.Response.class);
        // An empty detail list stands for not in stock, which the tests check with
        // assertEquals(null, ...).
        if (answer.getInOrderDetails().isEmpty()) {
            return null;
        }
        InOutOrderDetail detail = answer.getInOrderDetails().get(0);
        return detail.getWareHoses().getWareHouseName() + "/" + detail.getShelves().getShelvesName();
    }

    private InOrderActivity stockIn(String barcode, String... epcs) throws InterruptedException {
        InOrderActivity in = Robolectric.buildActivity(InOrderActivity.class).setup().get();
        // The shelf list starts with the first warehouse's shelves until another warehouse is
        // chosen.
        assertEquals(List.of("采购入库", "退货入库"), items(in, R.id.spainer_inStyle));
        assertEquals(List.of("一号仓库", "二号仓库"), items(in, R.id.spainer_warehouse));
        assertEquals(List.of("A-01", "A-02"), items(in, R.id.spainer_shelve));
        // Choosing the second warehouse reloads the shelves, but items() alone would return the
        // old A shelves at once, so the wait first looks for B-01.
        choose(in, R.id.spainer_warehouse, 1);
        Idle.mainLooperUntil(() -> ((MaterialSpinner) in.findViewById(R.id.spainer_shelve)).getItems().get(0).toString().equals("B-01"));
        assertEquals(List.of("B-01", "B-02"), items(in, R.id.spainer_shelve));
        // The second shelf, so every booked item must end up at 二号仓库/B-02, as the test below
        // checks.
        choose(in, R.id.spainer_shelve, 1);
        read(in, barcode, epcs);
        return in;
    }

    @Test
    public void stockInBooksTheReadGoodsOntoTheChosenShelf() throws Exception {
        signIn("admin", "123456");
        // A barcode plus four EPCs: the 24-character EPCs show up cut to their first 16
        // characters, while E2000010 is only 8 long.
        InOrderActivity in = stockIn("E200001000000009", "E2000010", "E290DF7179A76955F2C3F214", "E200001000000008FFFF0000", "E200001000000001AB12CD34");

        // the tag already in stock, and the short one that is no goods' tag, are left out by the look-up
        assertEquals(List.of("E200001000000007 笔记本电脑", "E200001000000008 投影仪", "E200001000000009 办公椅"),
                listed(in, R.id.list_inorder_details, 3));
        confirm(in, "确认");
        // Each of the three listed codes now sits on the chosen shelf, while E200001000000001,
        // left out of the order, keeps its earlier place.
        for (String code : new String[]{"E200001000000007", "E200001000000008", "E200001000000009"}) {
            assertEquals("二号仓库/B-02", stockPlace(code));
        }
        assertEquals("一号仓库/A-01", stockPlace("E200001000000001"));
    }

    @Test
    public void stockOutTakesTheReadGoodsOutOfStock() throws Exception {
        signIn("lina", "654321");
        OutOrderActivity out = Robolectric.buildActivity(OutOrderActivity.class).setup().get();
        assertEquals(List.of("领用出库", "销售出库", "报废出库"), items(out, R.id.spainer_outStyle));
        assertEquals(List.of("admin", "lina", "wangqiang"), items(out, R.id.spainer_user));
        // Index 2 of the user list is wangqiang.
        choose(out, R.id.spainer_user, 2);
        // The barcode E200001000000004 joins the read tags, so three of the five inputs make the
        // order.
        read(out, "E200001000000004", "E2000010", "E200001000000001AB12CD34", "E200001000000003AB12CD34", "E290DF7179A76955F2C3F214");

        // the tag not in stock, and the short one that is no goods' tag, are left out by the look-up
        assertEquals(List.of("E200001000000001 笔记本电脑", "E200001000000003 激光打印机", "E200001000000004 投影仪"),
                listed(out, R.id.list_outorder_details, 3));
        confirm(out, "确认");
        // Stocked-out goods no longer have a place, and E200001000000002, which was never read,
        // keeps its shelf.
        for (String code : new String[]{"E200001000000001", "E200001000000003", "E200001000000004"}) {
            assertEquals(null, stockPlace(code));
        }
        assertEquals("一号仓库/A-01", stockPlace("E200001000000002"));
    }

    @Test
    public void goodsStockedInCanBeStockedOutAndIn() throws Exception {
        signIn("admin", "123456");
        InOrderActivity in = stockIn("E200001000000010", "E290DF7179A76955F2C3F214");
        // Called only to wait until both rows are there before confirming.
        listed(in, R.id.list_inorder_details, 2);
        confirm(in, "确认");

        OutOrderActivity out = Robolectric.buildActivity(OutOrderActivity.class).setup().get();
        // Waits for both spinners to load, since confirming before they load is refused, as the
        // test below shows.
        items(out, R.id.spainer_user);
        items(out, R.id.spainer_outStyle);
        read(out, "E200001000000010", "E290DF7179A76955F2C3F214");
        assertEquals(List.of("E200001000000007 笔记本电脑", "E200001000000010 激光打印机"), listed(out, R.id.list_outorder_details, 2));
        confirm(out, "确认");
        assertEquals(null, stockPlace("E200001000000007"));

        InOrderActivity again = stockIn("E200001000000010", "E290DF7179A76955F2C3F214");
        // Two rows again means neither code was left out as already in stock, so stocking out
        // really cleared them.
        assertEquals(2, listed(again, R.id.list_inorder_details, 2).size());
    }

    @Test
    public void confirmingBeforeTheSpinnersLoadShowsTheError() {
        InOrderActivity in = Robolectric.buildActivity(InOrderActivity.class).setup().get();
        // Confirming before the spinners load must give a toast and leave no dialog open.
        tap(in, "确认");
        assertNotNull(ShadowToast.getTextOfLatestToast());

        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        OutOrderActivity out = Robolectric.buildActivity(OutOrderActivity.class).setup().get();
        // Clears the toast record, so that the out screen's check cannot pass on the toast the in
        // screen left.
        ShadowToast.reset();
        tap(out, "确认");
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedOrFailedRequestShowsTheError() throws Exception {
        signIn("admin", "123456");
        InOrderActivity in = Robolectric.buildActivity(InOrderActivity.class).setup().get();
        // The spinners are loaded first, so that the taps below are turned down by the server and
        // not for unloaded spinners.
        items(in, R.id.spainer_shelve);
        OutOrderActivity out = Robolectric.buildActivity(OutOrderActivity.class).setup().get();
        items(out, R.id.spainer_user);
        items(out, R.id.spainer_outStyle);

        // nothing has been read: the server refuses an empty order
        showsTheError(() -> tap(in, "确认"));
        showsTheError(() -> tap(out, "确认"));
        // With the server stopped, the look-up that a scanned barcode starts fails; the server is
        // started again on port() for later steps.
        server.stop();
        showsTheError(() -> scanBarcode(in, "E200001000000009"));
        showsTheError(() -> scanBarcode(out, "E200001000000001"));
        server.start(port());
    }

    @Test
    public void leavingTheScreenWhileReadingStopsTheReader() {
        RFIDWithUHF.setTagsInField("E200001000000001AB12CD34");
        for (Class<? extends Activity> screen : List.of(InOrderActivity.class, OutOrderActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // Starts a continuous inventory. inventorySingleTag in the reader stub gives null
            // while one runs or while the reader is unpowered, so a non-null read after destroy
            // shows the screen stopped the inventory and left the reader on.
            trigger(controller.get());
            controller.pause().stop().destroy();
            // The simple name labels which screen failed.
            assertNotNull(screen.getSimpleName(), UhfReaderAssistant.mReader.inventorySingleTag());
        }
    }
}
