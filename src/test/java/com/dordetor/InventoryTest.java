/*
 * Walks the stocktake screens against a fresh WarehouseServer: listing orders, reading tags and
 * barcodes until the progress reaches its total, showing error dialogs when requests fail, and
 * searching results by date. The helpers wait for a list to reach a row count, then read each
 * row's fields in a fixed order, so a whole row compares against one List.of holding an icon
 * resource id and texts. Each test sets PublicString.InventoryOrderCode before it builds the
 * screen that uses it.
 */
package com.dordetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetor.activities.InventoryActivity;
import com.dordetor.activities.InventoryOrderActivity;
import com.dordetor.activities.InventoryResultActivity;
import com.dordetor.activities.InventoryResultDetailActivity;
import com.dordetor.bean.PublicString;
import com.dordetor.utils.UhfReaderAssistant;
import com.rscja.deviceapi.RFIDWithUHF;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J8 stocktake orders, J9 a stocktake, J10 the results by date and J11 one result. */
public class InventoryTest extends AppTest {

    private static ListView loaded(Activity activity, int list, int count) throws InterruptedException {
        // Waits until the list has an adapter holding exactly count rows. A count of 0 waits for
        // the list to empty, and a count that is never reached fails after 5 s.
        ListView view = activity.findViewById(list);
        Idle.mainLooperUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        return view;
    }

    /** The texts of a row's views, and its status icon's drawable, in the given order. */
    private static List<Object> row(ListView list, int position, int icon, int... texts) {
        // Builds a fresh row from the adapter with no recycled view, so the values do not depend
        // on which rows are on screen. The first element is the resource id the icon's drawable
        // was created from.
        View row = list.getAdapter().getView(position, null, list);
        List<Object> shown = new ArrayList<>();
        shown.add(shadowOf(((ImageView) row.findViewById(icon)).getDrawable()).getCreatedFromResId());
        for (int id : texts) {
            shown.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return shown;
    }

    private static List<Object> orderRow(ListView list, int position) {
        // Order rows read as icon, status, code, description, employee, created date and completed
        // date, the last one empty while an order is still open.
        return row(list, position, R.id.iv_InventoryStatus, R.id.tv_inventoryStatus, R.id.tv_inventoryOrderCode,
                R.id.tv_inventoryOrderIntroduce, R.id.tv_inventoryEmployeeName, R.id.tv_createTime, R.id.tv_completeTime);
    }

    private static List<Object> itemRow(ListView list, int position) {
        // Item rows read as icon, status, RFID code, goods name, employee, warehouse, shelf and
        // time, so index 2 is the RFID code.
        return row(list, position, R.id.iv_InventoryDetailStatus, R.id.tv_inventoryDetailsStatus,
                R.id.tv_inventoryDetails_rfidCode, R.id.tv_inventoryDetailsgoodsName, R.id.tv_inventoryDetails_employee,
                R.id.tv_inventoryDetailsWareHouse, R.id.tv_inventoryDetailsShelve, R.id.tv_inventoryDetailsTime);
    }

    private static void tapRow(ListView list, int position) {
        // Goes through the list's item click listener, just as a tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String progress(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_inventoryProgress)).getText().toString();
    }

    /** Touches the date field and picks the date in the picker that opens. */
    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        EditText text = activity.findViewById(field);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is what opens the picker, and the latest dialog is then taken to be
        // that picker.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 11 is passed as 10.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted, so the field holds the date before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String today() {
        // Uses the default locale and time zone; it is the date expected on an order closed during
        // the test.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    @Test
    public void ordersAreListedAndOneOpensItsStocktake() throws Exception {
        signIn("admin", "123456");
        // Four orders come back, but only the first three rows are checked, one per status.
        InventoryOrderActivity orders = Robolectric.buildActivity(InventoryOrderActivity.class).setup().get();
        ListView list = loaded(orders, R.id.list_inventory_order, 4);

        assertEquals(List.of(R.drawable.status_notstarted, "未开始", "PD20261201001", "一号仓库月度盘点", "张伟", "2026-12-01", ""), orderRow(list, 0));
        assertEquals(List.of(R.drawable.status_going, "盘点中", "PD20261205001", "二号仓库周盘点", "李娜", "2026-12-05", ""), orderRow(list, 1));
        assertEquals(List.of(R.drawable.status_submitted, "已提交", "PD20261120001", "十一月全库盘点", "张伟", "2026-11-20", "2026-11-21"), orderRow(list, 2));
        tapRow(list, 1);
        assertEquals("PD20261205001", PublicString.InventoryOrderCode);
        assertEquals(InventoryActivity.class.getName(), nextScreen(orders));
    }

    @Test
    public void readingMarksItemsFoundAndMovesTheProgress() throws Exception {
        signIn("admin", "123456");
        PublicString.InventoryOrderCode = "PD20261201001";
        ActivityController<InventoryActivity> screen = Robolectric.buildActivity(InventoryActivity.class).setup();
        InventoryActivity stocktake = screen.get();
        loaded(stocktake, R.id.list_inventory, 3);
        assertEquals("PD20261201001", ((TextView) stocktake.findViewById(R.id.tv_inventoryOrderCode)).getText().toString());
        // Progress reads as found over total, and none of this order's three items has been found
        // yet.
        assertEquals("0/3", progress(stocktake));

        // Two of the four tags begin with item codes of this order, and the later 2/3 shows that
        // only those two are counted.
        RFIDWithUHF.setTagsInField("E2000010", "E200001000000001AB12CD34", "E200001000000002AB12CD34", "E200001000000009AB12CD34");
        trigger(stocktake);
        // the items found leave the list while it reads, and the list view lays the rest out
        ListView reading = loaded(stocktake, R.id.list_inventory, 1);
        reading.layout(0, 0, reading.getWidth() + 1, reading.getHeight() + 1);
        // The first press starts reading and this one stops it; progress is checked only after the
        // stop.
        trigger(stocktake);
        Idle.mainLooperUntil(() -> progress(stocktake).equals("2/3"));
        ListView list = loaded(stocktake, R.id.list_inventory, 1);
        // The one row left is the item that no tag in the field matched.
        assertEquals("E200001000000003", itemRow(list, 0).get(2));

        // The barcode path finds the last item, which brings progress to its total and empties the
        // list.
        scanBarcode(stocktake, "E200001000000003");
        Idle.mainLooperUntil(() -> progress(stocktake).equals("3/3"));
        loaded(stocktake, R.id.list_inventory, 0);

        // leaving the screen while it reads stops the reader
        tap(stocktake, "用UHF");
        trigger(stocktake);
        screen.pause().stop().destroy();
        assertNotNull(UhfReaderAssistant.mReader.inventorySingleTag());
    }

    @Test
    public void aRefusedOrFailedRequestShowsTheError() throws Exception {
        signIn("admin", "123456");
        // The server does not know this order code, and the screen reports that refusal with the
        // same error it shows for a dropped connection.
        PublicString.InventoryOrderCode = "PD00000000000";
        showsTheError(() -> Robolectric.buildActivity(InventoryActivity.class).setup());

        PublicString.InventoryOrderCode = "PD20261201001";
        InventoryActivity stocktake = Robolectric.buildActivity(InventoryActivity.class).setup().get();
        loaded(stocktake, R.id.list_inventory, 3);
        // With the server down, each following step fails to connect, so each one must end in that
        // error dialog.
        server.stop();
        showsTheError(() -> scanBarcode(stocktake, "E200001000000003"));
        showsTheError(() -> stocktake.findViewById(R.id.button_inventoryClose).performClick());
        showsTheError(() -> Robolectric.buildActivity(InventoryResultDetailActivity.class).setup());
        // Restarted on the same port so the @After stop finds a running server, as every other
        // test leaves it.
        server.start(port());
    }

    @Test
    public void resultsBetweenPickedDatesOpenTheirItems() throws Exception {
        signIn("admin", "123456");
        InventoryResultActivity results = Robolectric.buildActivity(InventoryResultActivity.class).setup().get();
        pickDate(results, R.id.editText_inventoryOrderDateBegin, 2026, 11, 1);
        pickDate(results, R.id.editText_inventoryOrderDateEnd, 2026, 11, 30);
        assertEquals("2026-11-01", ((EditText) results.findViewById(R.id.editText_inventoryOrderDateBegin)).getText().toString());
        assertEquals("2026-11-30", ((EditText) results.findViewById(R.id.editText_inventoryOrderDateEnd)).getText().toString());

        tap(results, "查询");
        ListView list = loaded(results, R.id.list_inventory_result, 1);
        assertEquals("PD20261120001", orderRow(list, 0).get(2));
        tapRow(list, 0);
        assertEquals("PD20261120001", PublicString.InventoryOrderCode);
        assertEquals(InventoryResultDetailActivity.class.getName(), nextScreen(results));

        // Robolectric only records the started intent, so the detail screen is built by hand; it
        // reads the order code that the tap stored.
        InventoryResultDetailActivity detail = Robolectric.buildActivity(InventoryResultDetailActivity.class).setup().get();
        ListView items = loaded(detail, R.id.list_inventory_result_details, 3);
        assertEquals(List.of(R.drawable.status_balance, "正好", "E200001000000001", "笔记本电脑", "张伟", "一号仓库", "A-01", "2026-11-20"), itemRow(items, 0));
        // A lost item has no time because it was never read.
        assertEquals(List.of(R.drawable.status_loss, "盘亏", "E200001000000004", "投影仪", "张伟", "二号仓库", "B-01", ""), itemRow(items, 1));
        assertEquals(List.of(R.drawable.status_gain, "盘盈", "E200001000000008", "投影仪", "王强", "二号仓库", "B-02", "2026-11-21"), itemRow(items, 2));
    }

    @Test
    public void closingHidesTheButtonAndTheOrderShowsAmongTheResultsWithItsLosses() throws Exception {
        signIn("wangqiang", "111111");
        PublicString.InventoryOrderCode = "PD20261205001";
        InventoryActivity stocktake = Robolectric.buildActivity(InventoryActivity.class).setup().get();
        loaded(stocktake, R.id.list_inventory, 2);
        // This order starts partly done, with one of three items found and two left in the list.
        assertEquals("1/3", progress(stocktake));
        scanBarcode(stocktake, "E200001000000005");
        Idle.mainLooperUntil(() -> progress(stocktake).equals("2/3"));
        loaded(stocktake, R.id.list_inventory, 1);
        View close = stocktake.findViewById(R.id.button_inventoryClose);
        close.performClick();
        // Closing submits the order, and the button hides only once the reply arrives.
        Idle.mainLooperUntil(() -> close.getVisibility() == View.GONE);

        InventoryResultActivity results = Robolectric.buildActivity(InventoryResultActivity.class).setup().get();
        // Only the begin date is picked; each test gets a fresh server, so the order closed above
        // is the one result from then on.
        pickDate(results, R.id.editText_inventoryOrderDateBegin, 2026, 12, 1);
        tap(results, "查询");
        ListView list = loaded(results, R.id.list_inventory_result, 1);
        assertEquals(List.of(R.drawable.status_submitted, "已提交", "PD20261205001", "二号仓库周盘点", "李娜", "2026-12-05", today()), orderRow(list, 0));

        PublicString.InventoryOrderCode = "PD20261205001";
        InventoryResultDetailActivity detail = Robolectric.buildActivity(InventoryResultDetailActivity.class).setup().get();
        ListView items = loaded(detail, R.id.list_inventory_result_details, 3);
        // Row 1 is the item just scanned, stamped with today's date and the signed-in employee;
        // row 2 was never found, so it shows as a loss with no time.
        assertEquals(List.of(R.drawable.status_balance, "正好", "E200001000000005", "办公椅", "王强", "二号仓库", "B-02", today()), itemRow(items, 1));
        assertEquals(List.of(R.drawable.status_loss, "盘亏", "E200001000000006", "激光打印机", "李娜", "二号仓库", "B-01", ""), itemRow(items, 2));
    }
}
