package valberia.map;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.GridView;


import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Iterator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the server replacement once for all tests, on a copy of stubs/data in target/test-data, and
 * drives the app in Robolectric against it.
 */
final class AppHarness {
	/**
	 * The readiness probe only checks that something accepts connections on this port.
	 */
	static final int PORT = 18080;
	static final Path DATA = Paths.get("target/test-data").toAbsolutePath();

	/** Call first in each test: the server up, base_url pointing at it, no address resolved yet. */
	static void setUp() throws Exception {
		// A JVM-wide property marks the server as started, so it starts once per test run.
		if (System.getProperty("typhoon.server") == null) {
			startServer();
			System.setProperty("typhoon.server", "up");
		}
		// machineIp is static and would otherwise carry over from an earlier test.
		MainActivity.machineIp = "";
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"test-phone");
		setBaseUrl("http://127.0.0.1:" + PORT + "/");
		// UpdateManager keeps the download folder of the first test in a static field.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/external").toAbsolutePath());
		// Resets the file to the app's own version, undoing whatever an earlier test wrote.
		writeUpdate("1.0", 1);
	}

	/** The version that tf/update.xml offers; the app is 1.0, code 1. */
	static void writeUpdate(String versionName, int versionCode) throws IOException {
		String xml = new String(Files.readAllBytes(Paths.get("stubs/data/tf/update.xml")), StandardCharsets.UTF_8);
		// "." does not match a newline, so each tag must sit on one line.
		xml = xml.replaceAll("<versionName>.*</versionName>", "<versionName>" + versionName + "</versionName>")
				.replaceAll("<versionCode>.*</versionCode>", "<versionCode>" + versionCode + "</versionCode>");
		Files.write(DATA.resolve("tf/update.xml"), xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void startServer() throws Exception {
		if (Files.exists(DATA)) {
			try (Stream<Path> paths = Files.walk(DATA)) {
				// Sorted in descending order, children come before their parent, so each directory
				// is already empty when it is deleted.
				paths.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
			}
		}
		try (Stream<Path> paths = Files.walk(Paths.get("stubs/data"))) {
			Iterator<Path> it = paths.iterator();
			while (it.hasNext()) {
				Path from = it.next();
				// The walk starts with stubs/data itself, which relativizes to "" and creates
				// DATA. Parents come before their contents, so every target directory exists
				// before its files are copied.
				Files.copy(from, DATA.resolve(Paths.get("stubs/data").relativize(from).toString()));
			}
		}
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// Uses the running JDK to launch the server as a single source file.
		Process server = new ProcessBuilder(java, "stubs/server/TyphoonServer.java", "" + PORT, DATA.toString())
				.redirectErrorStream(true).redirectOutput(new File("target/test-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Waits up to 200 × 100 ms = 20 s for the server to accept connections.
		for (int i = 0; i < 200; i++) {
			try (Socket socket = new Socket("127.0.0.1", PORT)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		fail("the server replacement did not start; see target/test-server.log");
	}

	static void setBaseUrl(String url) {
		Context context = RuntimeEnvironment.getApplication();
		// Edits the installed package's meta-data, so it must run before the activity is built.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString("base_url", url);
	}

	/** Lets the main looper and the background threads run until the condition holds. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 rounds of 100 ms looper time and 20 ms real sleep, so at least 20 s of real
		// time pass before failing.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Starts the app and waits until each typhoon on the sea has played back to its end. */
	static MainActivity startAndPlay() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Done when the loading dialog is hidden, there is one controller per loaded file, and
		// each controller is at its last point.
		waitUntil(() -> !activity.progressDialog.isShowing() && activity.fileMap.size() == activity.typhoonFiles.size()
				&& activity.fileMap.values().stream().allMatch(c -> c.currentIndex == c.pointCount - 1));
		return activity;
	}

	static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a button of the latest dialog. */
	static void click(int which) {
		latestDialog().getButton(which).performClick();
		// idle runs the work the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the menu with the menu key and clicks its item at that position. */
	static void menu(MainActivity activity, int position) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// menuDialog only exists once the menu key has opened it.
		GridView grid = (GridView) shadowOf((AlertDialog) activity.menuDialog).getView();
		// Positions follow MENU_NAMES.
		grid.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many overlays of that class the map holds for one typhoon. */
	static int count(MainActivity activity, Class type, String number) {
		int count = 0;
		for (Object overlay : activity.mapView.getOverlays()) {
			// type must be MarkerOverlay or RouteOverlay; any other matching class would fail the
			// cast.
			if (overlay.getClass() == type && (overlay instanceof MarkerOverlay ? ((MarkerOverlay) overlay).getOverlayId()
					: ((RouteOverlay) overlay).getOverlayId()).equals(number)) {
				count++;
			}
		}
		return count;
	}
}
