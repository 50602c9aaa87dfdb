/*
 * Drives the main menu activity under Robolectric, where each test signs in or not, builds
 * MainActivity and waits until its grid has an adapter. Each test then renders cells from that
 * adapter and taps them, checking which activity nextScreen reports. The menu order is fixed by
 * the screens array, whose last entry goes to LoginActivity, and the logout test relies on that
 * position. The failure test stops server and starts it again on port() before it returns, so
 * later steps find it listening.
 */
package com.dordetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetor.activities.AbortActivity;
import com.dordetor.activities.FindActivity;
import com.dordetor.activities.InOrderActivity;
import com.dordetor.activities.InventoryOrderActivity;
import com.dordetor.activities.InventoryResultActivity;
import com.dordetor.activities.LoginActivity;
import com.dordetor.activities.MainActivity;
import com.dordetor.activities.OutOrderActivity;
import com.dordetor.activities.PrivacyActivity;
import com.dordetor.activities.ReadTagActivity;
import com.dordetor.bean.ApplicationData;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J4 the main menu from the server and J5 logging out. */
public class MainTest extends AppTest {

    /** The main menu of a handheld whose user has granted the permissions it asks for. */
    private static MainActivity openMain() {
        // Granted before the activity is built, so onCreate already finds them granted; the
        // permission test below builds MainActivity without this call so that it can see the
        // request itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() drives the activity through create, start, post-create, resume and visible
        // before get() hands it back.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the grid only once it has an adapter, so callers can count and render its cells; the
     * condition is checked again each time Idle.mainLooperUntil tries it.
     */
    private GridView loadedMenu(MainActivity main) throws InterruptedException {
        GridView grid = main.findViewById(R.id.grid_view);
        Idle.mainLooperUntil(() -> grid.getAdapter() != null);
        return grid;
    }

    /**
     * Renders the cell from the adapter and passes it to performItemClick, which calls the grid's
     * OnItemClickListener as a real tap does; the position also serves as the row id.
     */
    private static void tapEntry(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }

    @Test
    public void menuEntriesFillTheGridAndOpenTheirScreens() throws Exception {
        signIn("admin", "123456");
        MainActivity main = openMain();
        GridView grid = loadedMenu(main);

        // The expected screen for each grid position, in order; its length is also the expected
        // item count, so a new menu entry needs its screen added here at the same index.
        Class<?>[] screens = {InOrderActivity.class, OutOrderActivity.class, InventoryOrderActivity.class,
                InventoryResultActivity.class, ReadTagActivity.class, FindActivity.class, PrivacyActivity.class,
                AbortActivity.class, LoginActivity.class};
        assertEquals(screens.length, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        // Cell 0 must carry the stock-in label and the menu_inorder icon; getCreatedFromResId
        // reports which drawable resource the ImageView was given.
        assertEquals("入库", ((TextView) cell.findViewById(R.id.tv_menu_name)).getText().toString());
        assertEquals(R.drawable.menu_inorder, shadowOf(((ImageView) cell.findViewById(R.id.iv_menu_icon)).getDrawable()).getCreatedFromResId());
        // Every tap is checked against nextScreen, so each entry, the last one included, must
        // start exactly the screen at its index.
        for (int i = 0; i < screens.length; i++) {
            tapEntry(grid, i);
            assertEquals(screens[i].getName(), nextScreen(main));
        }
    }

    @Test
    public void logOutClearsTheTokenAndTheNextLoginAsks() throws Exception {
        signIn("lina", "654321");
        // A stored token is written before the activity opens, so the test can see logout blank it
        // in preferences as well as in memory.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("AccessToken", "kept").apply();
        MainActivity main = openMain();
        GridView grid = loadedMenu(main);

        // The last grid entry is the logout one, matching LoginActivity at the end of the screens
        // array.
        tapEntry(grid, grid.getAdapter().getCount() - 1);
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        // Logging out must finish the menu and blank the token in ApplicationData and in the user
        // preferences; if the key were removed instead of set to empty, getString would give the
        // default x and the check would fail.
        assertTrue(main.isFinishing());
        assertEquals("", ApplicationData.AccessToken);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("AccessToken", "x"));
        // A fresh LoginActivity that starts no further screen shows the app stays on the login
        // screen after logout.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theFirstLaunchAsksForAllPermissionsAtOnceAndARefusedOrFailedMenuShowsTheError() throws Exception {
        // no one has logged in: the server refuses the menu
        MainActivity[] main = new MainActivity[1];
        // The one-slot array lets the lambda hand the built activity back, since a lambda cannot
        // assign a local variable.
        showsTheError(() -> main[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
        // Compared as lists, so order counts: all four permissions must be asked for in one
        // request, with WRITE before READ, which is not the order openMain grants them in.
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                List.of(shadowOf(main[0]).getLastRequestedPermission().requestedPermissions));

        // With the server stopped the menu request fails outright instead of being refused; it is
        // started again on port() so the following steps have it.
        server.stop();
        showsTheError(MainTest::openMain);
        server.start(port());
    }
}
