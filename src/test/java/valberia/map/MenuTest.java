/*
 * Drives the map screen's eight-item menu through AppHarness and checks what each item does to the
 * activity, the map's overlays and the saved preferences. Each test starts from a fresh activity
 * in play. The menu is opened by index, from 0 for track info to 7 for exit, and results are read
 * from the dialog shadows, mapView.getOverlays() and AppUtils preferences. Tests that fetch or
 * refresh typhoons wait on fileMap and on a typhoon's currentIndex, because that work finishes
 * after the click.
 */
package valberia.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		AppHarness.setUp();
		activity = AppHarness.startAndPlay();
	}

	@Test
	public void menuKeyOpensTheEightItemsWithTheirStatesAndClosesThem() {
		// Flag 2 is the one the push test finds set after turning push on, so item 6 should read
		// on while item 2 still reads off.
		activity.visibleFlags[2] = true;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The menu's items sit in a GridView that the dialog shows as its view.
		GridView grid = (GridView) shadowOf((AlertDialog) activity.menuDialog).getView();

		assertTrue(activity.menuDialog.isShowing());
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("图例:关", grid.getAdapter().getItem(2));
		assertEquals("消息提醒:开", grid.getAdapter().getItem(6));
		// The menu key sent to the open dialog closes it, so the same key both opens and closes
		// the menu.
		activity.menuDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(activity.menuDialog.isShowing());
	}

	@Test
	public void trackInfoRowRedrawsTheMapAsOfItsTime() {
		AppHarness.menu(activity, 0);
		ListView list = (ListView) shadowOf((AlertDialog) activity.infoDialog).getView();
		assertEquals(activity.mapController.getTyphoonName() + " 路径信息",
				shadowOf((AlertDialog) activity.infoDialog).getTitle());

		// Row 0 holds the column titles, so row 11 is the track's 11th point: 10 segments lead to it.
		list.performItemClick(null, 11, 11);
		assertFalse(activity.infoDialog.isShowing());
		// The track shown belongs to whichever of the two loaded typhoons the controller points
		// at, and its number picks that typhoon's markers.
		String number = activity.mapController == activity.fileMap.get("202625") ? "202625" : "202626";
		assertEquals(10, AppHarness.count(activity, MarkerOverlay.class, number));

		// The title row's 时间 is no track time: that typhoon keeps no center marker.
		AppHarness.menu(activity, 0);
		((ListView) shadowOf((AlertDialog) activity.infoDialog).getView()).performItemClick(null, 0, 0);
		assertEquals(1, overlays(TyphoonCenterOverlay.class));
	}

	@Test
	public void typhoonListFetchesAPastTyphoonAndHidesItAgain() throws Exception {
		AppHarness.menu(activity, 1);
		clickListRow("202618");
		// The fetch finishes after the click, so the test waits both for the entry to appear and
		// for playback to reach index 9, when all nine markers are down.
		AppHarness.waitUntil(() -> activity.fileMap.containsKey("202618")
				&& activity.fileMap.get("202618").currentIndex == 9);
		assertEquals(9, AppHarness.count(activity, MarkerOverlay.class, "202618"));

		// A second click on the same row hides the typhoon: its markers and route go, while 202625
		// keeps its 12 markers.
		AppHarness.menu(activity, 1);
		clickListRow("202618");
		assertEquals(0, AppHarness.count(activity, MarkerOverlay.class, "202618"));
		assertEquals(0, AppHarness.count(activity, RouteOverlay.class, "202618"));
		assertEquals(12, AppHarness.count(activity, MarkerOverlay.class, "202625"));
	}

	@Test
	public void aFetchedTyphoonHiddenAndShownBeforeItsPlaybackAddsNoEmptyOverlay() throws Exception {
		AppHarness.menu(activity, 1);
		clickListRow("202618");
		// Only the arrival is awaited, so hiding and showing both happen before playback starts,
		// and showing must then not put a null overlay on the map.
		AppHarness.waitUntil(() -> activity.fileMap.containsKey("202618"));
		AppHarness.menu(activity, 1);
		clickListRow("202618");
		AppHarness.menu(activity, 1);
		clickListRow("202618");
		assertFalse(activity.mapView.getOverlays().contains(null));
	}

	/**
	 * Clicks each row whose second cell holds number, starting at 1 to skip the title row; with no
	 * break, a number listed twice is clicked twice, and an unknown number clicks nothing.
	 */
	private void clickListRow(String number) {
		ListView list = (ListView) shadowOf((AlertDialog) activity.infoDialog).getView();
		TyphoonListAdapter adapter = (TyphoonListAdapter) list.getAdapter();
		for (int i = 1; i < adapter.getCount(); i++) {
			if (number.equals(adapter.getRow(i).getCell(1).value)) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
			}
		}
	}

	@Test
	public void legendShowsAndHides() {
		AppHarness.menu(activity, 2);
		assertEquals(View.VISIBLE, activity.legendView.getVisibility());
		AppHarness.menu(activity, 2);
		assertEquals(View.GONE, activity.legendView.getVisibility());
	}

	@Test
	public void warningLinesShowAndHide() {
		AppHarness.menu(activity, 3);
		// Shown warning lines add two PolylineOverlays, and hiding them removes both.
		assertEquals(2, overlays(PolylineOverlay.class));
		AppHarness.menu(activity, 3);
		assertEquals(0, overlays(PolylineOverlay.class));
	}

	/**
	 * Counts overlays of type or any subclass of it, because isInstance also matches subtypes.
	 */
	private int overlays(Class type) {
		int count = 0;
		for (Object overlay : activity.mapView.getOverlays()) {
			if (type.isInstance(overlay)) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void mapModeIsAppliedSavedAndReadAtTheNextStart() throws Exception {
		// The stub map shows its mode only as a background colour, so the colours before and after
		// stand for the mode.
		int street = activity.mapView.getBackgroundColor();
		AppHarness.menu(activity, 4);
		// The third choice, index 2, is the one expected to be saved as "2" below.
		shadowOf(AppHarness.latestDialog()).clickOnItem(2);
		AppHarness.click(DialogInterface.BUTTON_POSITIVE);

		int satellite = activity.mapView.getBackgroundColor();
		assertTrue(satellite != street);
		assertEquals("2", AppUtils.getPrefString(activity, "settMapMode"));
		// A new activity must read the saved mode and draw the same colour.
		assertEquals(satellite, AppHarness.startAndPlay().mapView.getBackgroundColor());
	}

	@Test
	public void refreshReplacesTheTyphoonsWithoutDrawingThemTwice() throws Exception {
		// Copy of the old typhoon objects, so a refreshed 202625 can be told apart by identity.
		ArrayList old = new ArrayList(activity.fileMap.values());
		AppHarness.menu(activity, 5);
		AppHarness.waitUntil(() -> !old.contains(activity.fileMap.get("202625"))
				&& activity.fileMap.get("202625").currentIndex == 12);

		assertNotSame(old.get(0), activity.fileMap.get("202625"));
		// Twelve markers, not twice that, shows the old drawing was removed before the new one
		// played.
		assertEquals(12, AppHarness.count(activity, MarkerOverlay.class, "202625"));
	}

	@Test
	public void pushReminderTurnsOnAtTheNextStartAndOff() throws Exception {
		AppHarness.menu(activity, 6);
		// Positive starts push, and the stub PushManager records this in isWorking.
		AppHarness.click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(PushManager.isWorking());

		// On restart the saved choice sets flag 2; the neutral button then stops push and saves
		// "0".
		activity = AppHarness.startAndPlay();
		assertTrue(activity.visibleFlags[2]);
		AppHarness.menu(activity, 6);
		AppHarness.click(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(PushManager.isWorking());
		assertEquals("0", AppUtils.getPrefString(activity, "settPushSvr"));
	}

	@Test
	public void exitEndsTheApp() {
		AppHarness.menu(activity, 7);
		// The positive button confirms exit, which finishes the activity.
		AppHarness.click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
