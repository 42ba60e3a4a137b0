/*
 * Starts the home screen with the package's launcher intent, which also confirms that HomeView is
 * the launcher activity. Its data loads on a worker thread, so tests poll with waitFor until the
 * word-game list has eight entries. The tests cover labels, entry taps and their one-second lock,
 * the admin long press, offline and sync-failure toasts, the side-menu login flow, tone colours
 * from sync preferences, turning sync off, the HSK switch, and the double back press. SyncServer
 * reachability is static, so the @After method resets it after tests that turn it off.
 */
package com.cyrodor.baselibrary.mvp.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.admin.AdminGeneralListView;
import com.cyrodor.baselibrary.mvp.view.games.WordsGameMenuView;
import com.cyrodor.baselibrary.mvp.view.profile.LoginView;
import com.cyrodor.baselibrary.mvp.view.profile.UserProfileView;
import com.cyrodor.baselibrary.mvp.view.settings.SettingsView;
import com.cyrodor.baselibrary.mvp.view.stories.StoryListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import account.AccountServer;
import data.AppComponentLocator;
import sync.SyncServer;
import textprocessing.TextProcessor;

@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void serverBackOnline() {
        // Tests that call setReachable(false) would otherwise leave the server unreachable for the
        // tests that run after them.
        SyncServer.setReachable(true);
    }

    private HomeView start() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeView.class.getName(), launcher.getComponent().getClassName());
        ActivityController<HomeView> controller = Robolectric.buildActivity(HomeView.class, launcher).setup();
        return controller.get();
    }

    /** The data loads on a worker thread, which reports back through the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for about 5 s at most (500 × 10 ms), idling the main looper each time so worker
        // results get posted, then asserts.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(HomeView home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void homeShowsItsEntriesAfterTheDataLoads() throws Exception {
        HomeView home = start();
        ViewGroup wordGames = home.findViewById(R.id.rootWordGames);
        // Eight word-game children appear only once loading has finished, so this count marks the
        // data as ready.
        waitFor(() -> wordGames.getChildCount() == 8);
        assertEquals("Words", text(home, R.id.lblWords));
        assertEquals("Story games", text(home, R.id.lblStoryGames));
        assertEquals("YCT 3 Lite", text(home, R.id.lblBanner));
        assertEquals("My \nYCT 3 course", text(home, R.id.lblCourse));
        assertEquals("Home", text(home, R.id.title));
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.rootSentenceGames)).getChildCount());
    }

    @Test
    public void entryTapsStartTheirScreens() {
        HomeView home = start();
        home.findViewById(R.id.lblWordGames).performClick();
        assertEquals(WordsGameMenuView.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.lblStories).performClick();
        // A second tap straight after the first starts nothing. After one second of idling, the
        // same tap opens the story list.
        assertEquals("a tap right after another is ignored", null, shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.lblStories).performClick();
        assertEquals(StoryListView.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Settings reacts to a touch-down event and starts its screen only after the 400 ms idle
        // below.
        home.findViewById(R.id.btnSettings).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(SettingsView.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoLongPressOpensTheAdminListForAdminsOnly() {
        HomeView home = start();
        home.findViewById(R.id.imgLogo).performLongClick();
        // Without the admin flag the long press starts nothing. The flag is set after the activity
        // started and still takes effect, so it is read at press time.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("admin", true).commit();
        home.findViewById(R.id.imgLogo).performLongClick();
        assertEquals(AdminGeneralListView.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineStartSaysSoAndStillLoadsTheLocalData() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the start offline. The toast says so, but local data still
        // fills the eight entries.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeView home = start();
        ViewGroup wordGames = home.findViewById(R.id.rootWordGames);
        waitFor(() -> wordGames.getChildCount() == 8);
        assertEquals("Offline mode", lastToast());
    }

    @Test
    public void failedSyncShowsTheSyncError() throws Exception {
        SyncServer.setReachable(false);
        HomeView home = start();
        waitFor(() -> "Sync error".equals(lastToast()));
        // When the sync server cannot be reached, the error toast appears and no word-game entries
        // are added.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.rootWordGames)).getChildCount());
    }

    @Test
    public void theBannerOpensTheSideMenuWhoseAccountEntryLogsInThenOpensTheProfile() throws Exception {
        HomeView home = start();
        home.findViewById(R.id.lblBanner).performClick();
        TextView account = home.findViewById(R.id.accountEntry);
        assertTrue(account.isShown());
        home.findViewById(R.id.closeButton).performClick();
        assertFalse(account.isShown());
        home.findViewById(R.id.lblBanner).performClick();
        // Before any login the side-menu entry reads "Log in", and tapping it closes the menu.
        assertEquals("Log in", account.getText().toString());
        account.performClick();
        assertFalse(account.isShown());
        // Robolectric records the started intent without launching it, so the login screen is
        // built from that intent here.
        LoginView login = Robolectric.buildActivity(LoginView.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Registering with the test account server first gives the email login below an account
        // that exists.
        AccountServer.register(context, "Ana", "ana@example.com", "secret");
        login.findViewById(R.id.btnShowLoginEmail).performClick();
        ((TextView) login.findViewById(R.id.txtLoginEmail)).setText("ana@example.com");
        ((TextView) login.findViewById(R.id.txtLoginPassword)).setText("secret");
        login.findViewById(R.id.btnDoLogin).performClick();
        // The login screen finishes on success, and the home screen's menu entry then shows the
        // account name.
        waitFor(login::isFinishing);
        assertEquals("Ana", account.getText().toString());
        home.findViewById(R.id.lblBanner).performClick();
        account.performClick();
        assertEquals(UserProfileView.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toneColoursASyncBringsReachTheGames() throws Exception {
        // The tone-3 colour is stored under the sync_server preferences. After loading,
        // TextProcessor returns it for a syllable with tone 3, such as "lao3".
        context.getSharedPreferences("sync_server", Context.MODE_PRIVATE).edit().putString("toneColor3", "#4CAF50").commit();
        HomeView home = start();
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.rootWordGames)).getChildCount() == 8);
        assertEquals(java.util.List.of("#4CAF50"), TextProcessor.getInstance().toneColors("lao3"));
    }

    @Test
    public void withSyncOffTheDeviceDataLoadsWithoutTheServer() throws Exception {
        // With sync toggled off, the data loads even though the server is unreachable, and no
        // toast is shown.
        AppComponentLocator.getInstance().toggleSync(context);
        SyncServer.setReachable(false);
        HomeView home = start();
        ViewGroup wordGames = home.findViewById(R.id.rootWordGames);
        waitFor(() -> wordGames.getChildCount() == 8);
        assertEquals(null, lastToast());
    }

    @Test
    public void hskVersionSwitchToggles() {
        HomeView home = start();
        assertEquals("New HSK version selected. Switch to the old version", text(home, R.id.btnSwitchHskVersion));
        home.findViewById(R.id.btnSwitchHskVersion).performClick();
        assertEquals("Old HSK version selected. Switch to the new version", text(home, R.id.btnSwitchHskVersion));
    }

    @Test
    public void backAsksToPressAgainToExit() {
        HomeView home = start();
        // The first back press only shows a toast; the second one finishes the activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Press back again to exit", lastToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
