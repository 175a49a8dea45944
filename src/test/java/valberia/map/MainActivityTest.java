/*
 * Runs MainActivity in Robolectric against the stub server that AppHarness.setUp starts once per
 * run, with base_url, machineIp and the device id reset before each test. The tests check which
 * typhoons are played back and how many overlays each gets, one-time registration, the empty-sea
 * toast, the Err10 and Err31 dialogs, and the tap popup. The data folder is shared by all tests,
 * so any test that edits it restores the original bytes.
 */
package valberia.map;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.OverlayItem;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() throws Exception {
		AppHarness.setUp();
	}

	@Test
	public void startPlaysBackEachTyphoonOnTheSeaToItsForecasts() throws Exception {
		MainActivity activity = AppHarness.startAndPlay();

		// Only the two typhoons flagged on the sea in the stub data get a controller.
		assertEquals(new HashSet(Arrays.asList("202625", "202626")), activity.fileMap.keySet());
		assertEquals(12, AppHarness.count(activity, MarkerOverlay.class, "202625"));
		assertEquals(11, AppHarness.count(activity, MarkerOverlay.class, "202626"));
		// The latest forecasts of 202625 come from four forecasters, of 202626 from three.
		assertEquals(4, nonEmptyRoutes(activity, "202625"));
		assertEquals(3, nonEmptyRoutes(activity, "202626"));
		assertEquals("http://127.0.0.1:" + AppHarness.PORT + "/", MainActivity.baseUrl);
		assertEquals("1.0", MainActivity.versionName);
	}

	private int nonEmptyRoutes(MainActivity activity, String number) {
		int count = 0;
		for (Object overlay : activity.mapView.getOverlays()) {
			if (overlay instanceof RouteOverlay && ((RouteOverlay) overlay).getOverlayId().equals(number)
					&& ((RouteOverlay) overlay).size() > 0) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void registersTheDeviceOnlyOnce() throws Exception {
		// The server appends each registered id to this file. The file outlives earlier tests, so
		// the test counts its existing lines first.
		Path registered = AppHarness.DATA.resolve("registered.txt");
		long before = Files.exists(registered) ? Files.readAllLines(registered).size() : 0;
		// The second start finds settDevRegi set to "1" and skips registering, so exactly one
		// line, "test-phone", is added.
		AppHarness.startAndPlay();
		assertEquals("1", AppUtils.getPrefString(AppHarness.startAndPlay(), "settDevRegi"));
		assertEquals(before + 1, Files.readAllLines(registered).size());
		assertEquals("test-phone", Files.readAllLines(registered).get((int) before));
	}

	@Test
	public void noTyphoonOnTheSeaShowsTheToast() throws Exception {
		Path[] files = { AppHarness.DATA.resolve("tf/202625.json"), AppHarness.DATA.resolve("tf/202626.json") };
		byte[][] saved = { Files.readAllBytes(files[0]), Files.readAllBytes(files[1]) };
		try {
			for (int i = 0; i < files.length; i++) {
				// Flipping every "SHOW": "1" to "0" leaves no typhoon on the sea; the finally
				// block restores both files for later tests.
				Files.write(files[i], new String(saved[i], StandardCharsets.UTF_8).replace("\"SHOW\": \"1\"", "\"SHOW\": \"0\"")
						.getBytes(StandardCharsets.UTF_8));
			}
			MainActivity activity = AppHarness.startAndPlay();
			assertEquals(0, activity.fileMap.size());
			assertEquals("当前洋面暂无台风", ShadowToast.getTextOfLatestToast());
		} finally {
			Files.write(files[0], saved[0]);
			Files.write(files[1], saved[1]);
		}
	}

	@Test
	public void withoutNetworkErr10EndsTheApp() throws Exception {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// A null active network makes isNetworkAvailable false, which should end in an "Err10"
		// dialog whose OK button finishes the activity.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHarness.waitUntil(() -> AppHarness.latestDialog() != null);

		assertTrue(shadowOf(AppHarness.latestDialog()).getMessage().toString().startsWith("Err10"));
		AppHarness.click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aServerHostThatDoesNotResolveGivesErr31() throws Exception {
		// The .invalid top-level domain never resolves, so fetchMachineIpFallback sets 31 and
		// machineIp stays empty.
		AppHarness.setBaseUrl("http://nohost.invalid:" + AppHarness.PORT + "/");
		Robolectric.buildActivity(MainActivity.class).setup();
		AppHarness.waitUntil(() -> AppHarness.latestDialog() != null);

		assertTrue(shadowOf(AppHarness.latestDialog()).getMessage().toString().startsWith("Err31"));
		assertEquals("", MainActivity.machineIp);
	}

	@Test
	public void tapOnATrackOrForecastPointShowsItsDetailsUntilClosed() throws Exception {
		MainActivity activity = AppHarness.startAndPlay();
		RouteOverlay route = null;
		MarkerOverlay marker = null;
		// Takes the last route overlay that has items and the first marker overlay.
		for (Object overlay : activity.mapView.getOverlays()) {
			if (overlay instanceof RouteOverlay && ((RouteOverlay) overlay).size() > 0) {
				route = (RouteOverlay) overlay;
			} else if (overlay instanceof MarkerOverlay && marker == null) {
				marker = (MarkerOverlay) overlay;
			}
		}
		// For the marker's first point and the route's last point, a tap shows the popup with that
		// item's JSON title and snippet, and a tap on the popup image hides it again.
		for (OverlayItem item : new OverlayItem[] { marker.getItem(0), route.getItem(route.size() - 1) }) {
			tap(activity, item.getPoint());
			assertEquals(View.VISIBLE, activity.routeInfoView.getVisibility());
			assertEquals(new JSONObject(item.getTitle()).getString("title"), text(activity, R.id.map_PopTitle));
			assertEquals(item.getSnippet(), text(activity, R.id.map_PopContent));
			activity.routeInfoView.findViewById(R.id.map_PopImage).performClick();
			assertEquals(View.GONE, activity.routeInfoView.getVisibility());
		}
	}

	private static void tap(MainActivity activity, GeoPoint point) {
		// Projects the point to screen pixels and sends a down and an up with the same time and
		// position, so the map sees a tap.
		Point pixel = activity.mapView.getProjection().toPixels(point, null);
		long now = SystemClock.uptimeMillis();
		activity.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pixel.x, pixel.y, 0));
		activity.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pixel.x, pixel.y, 0));
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.routeInfoView.findViewById(id)).getText().toString();
	}
}
