/*
 * Drives the login screen against a fresh WarehouseServer, checking the outcomes of pressing the
 * button and the shortcut taken when a token is already saved. Robolectric clears shared
 * preferences between tests, so storedToken starts empty and the saved-token test writes its own.
 */
package com.dordetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dordetor.activities.LoginActivity;
import com.dordetor.activities.MainActivity;
import com.dordetor.bean.ApplicationData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J3: logging in against the warehouse server stand-in. */
public class LoginTest extends AppTest {

    /**
     * Returns as soon as the click is handled; the reply arrives later on OkHttp's thread, so
     * callers wait with Idle.
     */
    private LoginActivity typeAndLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.a_login_txt_account)).setText(account);
        ((EditText) login.findViewById(R.id.a_login_txt_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    private static String storedToken() {
        // Reads the token saved under the key AccessToken in the preferences file user; an empty
        // string means no token was saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("AccessToken", "");
    }

    @Test
    public void goodLoginStoresTheTokenAndOpensTheMainMenu() throws Exception {
        LoginActivity login = typeAndLogin("admin", "123456");

        Idle.mainLooperUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ApplicationData.AccessToken, storedToken());
        assertEquals(36, storedToken().length());
    }

    @Test
    public void wrongPasswordShowsCheckFailed() throws Exception {
        typeAndLogin("admin", "wrong");

        // The progress dialog shown on click is kept and its title watched, because that same
        // dialog turns into the result.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        Idle.mainLooperUntil(() -> "验证失败".equals(dialog.getTitleText()));
        assertEquals("", storedToken());
    }

    @Test
    public void emptyFieldShowsItsErrorAndPostsNothing() {
        LoginActivity login = typeAndLogin("admin", "");

        // Validation runs before any request: the empty password field gets the error, the filled
        // account field gets none, and no dialog opens.
        assertEquals("请输入密码", ((EditText) login.findViewById(R.id.a_login_txt_password)).getError().toString());
        assertNull(((EditText) login.findViewById(R.id.a_login_txt_account)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noServerShowsConnectionError() throws Exception {
        server.stop();
        typeAndLogin("admin", "123456");

        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        Idle.mainLooperUntil(() -> "Ooops...".equals(dialog.getTitleText()));
        // A refused connection gets a different title and message from a refused login.
        assertEquals("连接异常，请查看网络连接或联系管理员！", dialog.getContentText());
        // Restarted on the same port so the @After stop finds the server running.
        server.start(port());
    }

    @Test
    public void storedTokenOpensTheMainMenuAtOnce() {
        // apply updates the in-memory preferences at once, so the screen built next sees the token
        // during setup and opens the main menu without a click.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("AccessToken", "kept").apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("kept", ApplicationData.AccessToken);
    }
}
