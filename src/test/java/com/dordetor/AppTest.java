/*
 * Base for the screen tests. Every test gets a new WarehouseServer on a loopback port that stays
 * fixed, a signed-out app, and a reader and scanner with nothing in range. The helpers act as a
 * user would, by tapping visible text, pressing the trigger key or scanning. post reaches the
 * server through the app's PostUtils and its client choice.
 */
package com.dordetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dordetor.bean.ApplicationData;
import com.dordetor.bean.PostPath;
import com.dordetor.messages.AppLogin.Msg_AppLogin;
import com.dordetor.utils.PostUtils;
import com.google.gson.Gson;
import com.rscja.deviceapi.RFIDWithUHF;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import warehouse.WarehouseServer;

/**
 * A job test: the warehouse server stand-in runs fresh on this machine for each test, the app is
 * pointed at it (warehouse.url, one port for the whole JVM), and the device stand-ins start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WarehouseServer server;

    @Before
    public void startServer() throws IOException {
        server = new WarehouseServer();
        server.start(port());
        // Cleared so that a token from an earlier test's sign-in cannot carry into this one.
        ApplicationData.AccessToken = "";
        // With no arguments the field holds no tags, and null leaves nothing in front of the
        // scanner, so a read finds nothing until a test places something there.
        RFIDWithUHF.setTagsInField();
        Barcode2DWithSoft.setCodeInFront(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The first call binds port 0 so the system picks a free loopback port, records it in
     * warehouse.url, and closes the socket before the server binds that port. Every later call,
     * and any run where warehouse.url was set beforehand, parses the port back from the property,
     * so a server restarted after stop() reuses the same address.
     */
    protected static synchronized int port() throws IOException {
        String url = System.getProperty("warehouse.url");
        if (url != null) {
            return URI.create(url).getPort();
        }
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("warehouse.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            return socket.getLocalPort();
        }
    }

    /** Clicks the view that shows the given text, as a user taps a button wired from the layout. */
    protected static void tap(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches every view whose text contains the given text, ignoring case,
        // so the assertion fails, naming the text, when the text is missing or appears on more
        // than one view.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, views.size());
        views.get(0).performClick();
    }

    /** The screen that the activity opened last. */
    protected static String nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // one; when nothing was started, this throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Logs in as the given employee, as LoginActivity does, and keeps the token as the app does. */
    protected static void signIn(String account, String password) throws InterruptedException {
        ApplicationData.AccessToken = post(PostPath.getLoginURL(), new Msg_AppLogin.Request(account, password),
                Msg_AppLogin.Response.class).getAppAccessToken();
    }

    /** Asks the server what the app would ask it, through the app's PostUtils, and waits for the answer. */
    protected static <T> T post(String url, Object request, Class<T> answerType) throws InterruptedException {
        // The latch hands the answer from OkHttp's thread to this one. After a failure, answer[0]
        // stays null and Gson returns null for it, so the caller gets null. A wait longer than 5 s
        // fails the test.
        CountDownLatch answered = new CountDownLatch(1);
        String[] answer = new String[1];
        new PostUtils(url, request, ApplicationData.IgonreSSL).AsyncPost(new PostUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                answer[0] = response;
                answered.countDown();
            }

            @Override
            public void failed(Call call, IOException e) {
                answered.countDown();
            }
        });
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        return new Gson().fromJson(answer[0], answerType);
    }

    /** Switches the screen to barcodes and scans the code on the label in front of the scanner. */
    protected static void scanBarcode(Activity activity, String code) {
        tap(activity, "用条码");
        Barcode2DWithSoft.setCodeInFront(code);
        trigger(activity);
    }

    /** Does what the user does, then waits for the progress dialog that it shows to turn into the error. */
    protected static void showsTheError(Runnable step) throws InterruptedException {
        // The reset comes first so a dialog left by an earlier step cannot satisfy the wait; the
        // latest dialog must be a SweetAlertDialog, or the cast throws.
        ShadowDialog.reset();
        step.run();
        Idle.mainLooperUntil(() -> ShadowDialog.getLatestDialog() != null
                && "请求失败，请查看网络连接或联系管理员！".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
    }

    /** Presses the handheld's trigger key once. */
    protected static void trigger(Activity activity) {
        // onKeyDown must return true, meaning the screen consumed the key; only the down event is
        // sent.
        assertTrue(activity.onKeyDown(139, new KeyEvent(KeyEvent.ACTION_DOWN, 139)));
    }
}
