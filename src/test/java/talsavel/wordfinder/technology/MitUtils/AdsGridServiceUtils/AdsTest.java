/*
 * Runs the ad screens, the ad fetchers, and the install and token posts under Robolectric, against
 * an HTTP server that AdServer starts in this process. The server starts once, on a free port.
 * Before each test, the ads_url property points the app at it and firstRequest marks how many
 * requests the server has seen, so posted counts only the current test's requests by their leading
 * text. Host is a screen that receives MitGridAds and MitHotApp results and records them as text.
 * Waiting goes through Screens.waitFor, which lets both the main thread and the network threads
 * make progress.
 */
package talsavel.wordfinder.technology.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;
import talsavel.wordfinder.technology.DemoActivity;
import talsavel.wordfinder.technology.MitUtils.PlayStoreGo;
import talsavel.wordfinder.technology.R;
import talsavel.wordfinder.technology.SplashExit.GCM.SendAppToken;
import talsavel.wordfinder.technology.SplashExit.Global.Globals;
import talsavel.wordfinder.technology.activity.HomeActivity;
import talsavel.wordfinder.technology.utils.Constants;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talsavel.wordfinder.technology.Screens.idle;
import static talsavel.wordfinder.technology.Screens.open;
import static talsavel.wordfinder.technology.Screens.waitFor;

/** The cross-promotion screens, ad fetchers and token post, against the stand-in server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static HttpServer server;
    private static String serverUrl;
    /**
     * Size of AdServer.requests() when the current test began.
     */
    private int firstRequest;

    /** An activity that hands itself to MitGridAds and MitHotApp as their listener, and notes each call. */
    public static class Host extends Activity implements MitGridAds.OnMitAdsLoad, MitHotApp.OnMitTrendingAdsLoad {
        final List<String> loaded = new ArrayList<>();

        @Override
        public void onMitGridLoading(ArrayList<AdsDataGetSet> apps) {
            // Records one string per call, for example "grid, A, B" for two apps, so a test can
            // compare whole strings.
            loaded.add("grid" + names(apps));
        }

        @Override
        public void onMitTrendingLoading(ArrayList<AdsDataGetSet> apps) {
            loaded.add("hot" + names(apps));
        }

        /**
         * Each name gets a leading comma and space; an empty list gives an empty string, which
         * leaves just grid or hot.
         */
        private static String names(List<AdsDataGetSet> apps) {
            StringBuilder names = new StringBuilder();
            for (AdsDataGetSet app : apps) names.append(", ").append(app.getApp_name());
            return names.toString();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the URL is built from the port it picked.
        server = AdServer.start(0);
        serverUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        // Globals reads this property in its static initializer, so it is set here, before any
        // test can load Globals.
        System.setProperty("wordfinder.gcm_url", serverUrl + "gcm/savetoken.php");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void pointAtServer() {
        // Set again for each test, because aFailedOrEmptyReplyTellsTheListenerNothing points the
        // property at its own server.
        System.setProperty("wordfinder.ads_url", serverUrl);
        firstRequest = AdServer.requests().size();
    }

    /** How many requests that begin so the server got in this test. */
    private int posted(String request) {
        int count = 0;
        for (String got : AdServer.requests().subList(firstRequest, AdServer.requests().size())) {
            // Requests are matched by how they start: getad.php adtype= matches an ad list
            // request, and an empty string matches every request.
            if (got.startsWith(request)) count++;
        }
        return count;
    }

    private static GridView shownGrid(View root, int apps) throws InterruptedException {
        GridView grid = (GridView) root.findViewById(R.id.ads_gridview);
        // Waits until the grid is visible and its adapter holds the expected number of apps.
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == apps);
        return grid;
    }

    /** Taps the first app of the grid: its store page opens and its package is posted. */
    private void tapFirstApp(Activity screen, GridView grid) throws InterruptedException {
        // performItemClick runs the grid's item listener for position 0, using a newly made item
        // view.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The started intent carries the store page of the tapped app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.puzzlequest",
                shadowOf(screen).getNextStartedActivity().getDataString());
        // The download count is posted from another thread, hence the wait, and it must arrive
        // exactly once.
        waitFor(() -> posted("updatedownloadcount.php packagename=com.example.puzzlequest&") == 1);
    }

    @Test
    public void trendingAppsShowsTheServersAppsAndATapOpensOne() throws Exception {
        TrendingAppActivity trending = open(TrendingAppActivity.class, new Intent());
        GridView grid = shownGrid(trending.getWindow().getDecorView(), 3);
        // Child views exist only after layout, and the icon drawable only after the image request
        // comes back.
        waitFor(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(2).findViewById(R.id.appicon)).getDrawable() != null);
        assertEquals("Color Notes", ((TextView) grid.getChildAt(2).findViewById(R.id.txt_grid_appname)).getText().toString());
        // Shows that the icon was fetched from the server.
        assertTrue(posted("icons/orange.png") > 0);
        assertEquals(View.GONE, trending.findViewById(R.id.no_internet_layout).getVisibility());

        tapFirstApp(trending, grid);
        // The back button finishes the screen.
        trending.findViewById(R.id.btn_Adsback).performClick();
        assertTrue(trending.isFinishing());
    }

    @Test
    public void trendingAppsOfflineShowsNoInternetAndAsksForNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TrendingAppActivity trending = open(TrendingAppActivity.class, new Intent());
        // A fixed pause, since there is no event to wait for; it gives any request that was sent
        // time to reach the server.
        Thread.sleep(300);
        assertEquals(View.VISIBLE, trending.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, trending.findViewById(R.id.ads_gridview).getVisibility());
        // An empty prefix matches every request, so this asserts that no request was made in this
        // test.
        assertEquals(0, posted(""));
    }

    @Test
    public void theBackDialogShowsAdsAndNoKeepsOrYesLeaves() throws Exception {
        DemoActivity host = open(DemoActivity.class, new Intent());
        new OnBackAdsDialog(host).showOnBackAdsDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tapFirstApp(host, shownGrid(dialog.getWindow().getDecorView(), 2));
        // No closes the dialog and leaves the host running.
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());

        // A new dialog each time, since the first one was dismissed.
        new OnBackAdsDialog(host).showOnBackAdsDialog();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void gridAndHotAppAdsReachTheirListenerAndTheInstallIsCountedOnce() throws Exception {
        Host host = open(Host.class, new Intent());
        // Each fetcher calls back the Host it is given. The two replies can arrive in either
        // order, hence containsAll.
        new MitGridAds(host);
        new MitHotApp(host);
        waitFor(() -> host.loaded.size() == 2);
        // The two lists differ, and one app appears in both.
        assertTrue(host.loaded.containsAll(Arrays.asList("grid, Puzzle Quest, Math Master", "hot, Math Master, Star Runner")));

        new OnBackAdsDialog(host).showOnBackAdsDialog();
        open(TrendingAppActivity.class, new Intent());
        // Four ad lists in all: grid, hot, the back dialog and the trending screen.
        waitFor(() -> posted("getad.php adtype=") == 4);
        // Gives any further install post time to arrive before the posts are counted.
        Thread.sleep(200);
        // Across those four fetches, this app's own package is posted to updatedownloadcount.php
        // exactly once.
        assertEquals(1, posted("updatedownloadcount.php packagename=talsavel.wordfinder.technology&"));
    }

    @Test
    public void aFailedOrEmptyReplyTellsTheListenerNothing() throws Exception {
        // A one-element array, so that the handler lambda reads whichever reply the loop has set.
        String[] reply = {""};
        // Written on the server's thread and read on the test's thread, hence a thread-safe list.
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/getad.php", exchange -> {
            asked.add(reply[0]);
            // The bodies are ASCII, so the string length equals the number of bytes sent.
            exchange.sendResponseHeaders(200, reply[0].length());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply[0].getBytes());
            }
        });
        failing.start();
        // Points the fetchers at this server; pointAtServer resets the property before the next
        // test.
        System.setProperty("wordfinder.ads_url", "http://localhost:" + failing.getAddress().getPort() + "/");
        Host host = open(Host.class, new Intent());
        // A failure flag and an empty data list; neither may call a listener.
        for (String body : new String[]{"{\"success\":0}", "{\"success\":1,\"data\":[]}"}) {
            reply[0] = body;
            new MitGridAds(host);
            new MitHotApp(host);
            // Both fetchers must have received this body before the loop changes it.
            waitFor(() -> Collections.frequency(asked, body) == 2);
        }
        Thread.sleep(300);
        // Runs the main thread for 1 s, so any callback posted by the replies would already have
        // run.
        idle(1);
        assertTrue(host.loaded.isEmpty());
        failing.stop(0);
    }

    @Test
    public void theTokenIsSavedOnlyWhenTheServerTakesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // execute runs the task off the main thread, and get waits up to 5 s for it. An empty
        // token leaves the token preference unset.
        new SendAppToken(app).execute("").get(5, TimeUnit.SECONDS);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("token", false));
        new SendAppToken(app).execute("device-token-1").get(5, TimeUnit.SECONDS);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("token", false));
        // The server saw exactly one post, carrying the app id and then the device token.
        assertEquals(1, posted("gcm/savetoken.php app_id=" + Globals.APP_ID + "&device_token=device-token-1"));
    }

    @Test
    public void storeLinksOpen() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent());
        // More apps opens Constants.MORE_APP_LINK.
        home.findViewById(R.id.moreButton).performClick();
        assertEquals(Constants.MORE_APP_LINK, shadowOf(home).getNextStartedActivity().getDataString());
        // A package opens its own store details page, and rate us opens this app's page.
        PlayStoreGo.onClickToGoPlayStore(home, "com.example.mathmaster");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.mathmaster",
                shadowOf(home).getNextStartedActivity().getDataString());
        PlayStoreGo.onClickRateUs(home);
        assertEquals("https://play.google.com/store/apps/details?id=talsavel.wordfinder.technology",
                shadowOf(home).getNextStartedActivity().getDataString());
    }
}
