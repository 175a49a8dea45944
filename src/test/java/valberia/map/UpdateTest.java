/*
 * Checks the update flow against the test server. A newer version found at start is offered,
 * downloaded, compared byte for byte with the served package and opened with an install intent.
 * AppHarness.writeUpdate sets the version the server advertises, and the dialogs are read through
 * Robolectric's ShadowAlertDialog.
 */
package valberia.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Before
	public void setUp() throws Exception {
		AppHarness.setUp();
		// Removes any package left by an earlier test, which would turn the offer into the
		// already-downloaded one.
		new File(UpdateManager.apkPath).delete();
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		AppHarness.writeUpdate("2.0", 2);
		MainActivity activity = AppHarness.startAndPlay();
		AppHarness.waitUntil(() -> AppHarness.latestDialog() != null);
		assertEquals("软件版本更新", shadowOf(AppHarness.latestDialog()).getTitle());

		AppHarness.click(DialogInterface.BUTTON_POSITIVE);
		// The download runs in the background, so the test waits for the finished message.
		AppHarness.waitUntil(() -> "新版本文件下载完成, 请立即安装！".equals(message()));
		assertArrayEquals(Files.readAllBytes(AppHarness.DATA.resolve("tf/TyphoonMap.apk")),
				Files.readAllBytes(new File(UpdateManager.apkPath).toPath()));

		AppHarness.click(DialogInterface.BUTTON_POSITIVE);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + UpdateManager.apkPath, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void downloadedPackageOfThatVersionIsOfferedForInstall() throws Exception {
		AppHarness.writeUpdate("2.0", 2);
		AppHarness.startAndPlay();
		// The package is put in place after start but before the dialog, so the check finds it
		// already there.
		new File(UpdateManager.savePath).mkdirs();
		Files.copy(AppHarness.DATA.resolve("tf/TyphoonMap.apk"), new File(UpdateManager.apkPath).toPath());
		AppHarness.waitUntil(() -> AppHarness.latestDialog() != null);

		AppHarness.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("新版本文件存在, 请立即安装！", message());
		// Neutral still leads to a download that ends with the finished message.
		AppHarness.click(DialogInterface.BUTTON_NEUTRAL);
		AppHarness.waitUntil(() -> "新版本文件下载完成, 请立即安装！".equals(message()));
	}

	@Test
	public void versionCheckComparesNamesThenCodes() throws Exception {
		MainActivity activity = AppHarness.startAndPlay();
		// In the expected offers, 1.0 is offered with code 2 but not with code 1, and 0.9 is not
		// offered despite code 5; so names decide first, and codes only break a tie.
		String[] names = { "1.0", "1.0", "0.9", "1.1", "10.0" };
		int[] codes = { 2, 1, 5, 1, 1 };
		boolean[] offered = { true, false, false, true, true };
		for (int i = 0; i < names.length; i++) {
			// Clears earlier dialogs so that latestDialog shows only this round's.
			ShadowAlertDialog.reset();
			AppHarness.writeUpdate(names[i], codes[i]);
			// Runs the check directly on this thread, then idles the main looper so any dialog it
			// posts appears.
			new VersionCheckTask(new UpdateManager(activity, MainActivity.baseUrl)).run();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(names[i] + "/" + codes[i], offered[i], AppHarness.latestDialog() != null);
		}
	}

	/**
	 * The shown dialog's message as text, or null when no dialog is open.
	 */
	private static String message() {
		return AppHarness.latestDialog() == null ? null : String.valueOf(shadowOf(AppHarness.latestDialog()).getMessage());
	}
}
