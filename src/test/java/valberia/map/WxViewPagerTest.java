/*
 * Tests the weather image pager and its image loader against the test server. open() presses the
 * main screen's button, starts the pager from the intent that click produced and waits until
 * loading ends with an image shown. page() reads the pager's "current/total" text. Level and count
 * choices are checked in AppUtils preferences and again after reopening.
 */
package valberia.map;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valberia.tf.image.AsyncImageLoader;
import valberia.tf.image.ImageCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WxViewPagerTest {
	@Before
	public void setUp() throws Exception {
		AppHarness.setUp();
	}

	private static WxViewPager open(MainActivity activity) throws Exception {
		activity.findViewById(R.id.wxButton).performClick();
		WxViewPager pager = Robolectric.buildActivity(WxViewPager.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		// Images load in the background, so opening waits until the loading dialog closes and a
		// drawable is set.
		AppHarness.waitUntil(() -> !pager.loadingDialog.isShowing() && pager.imageView.getDrawable() != null);
		return pager;
	}

	private static String page(WxViewPager pager) {
		return pager.pageText.getText().toString();
	}

	@Test
	public void showsTheSavedLevelStepsThroughItsImagesAndSavesAChoice() throws Exception {
		MainActivity activity = AppHarness.startAndPlay();
		WxViewPager pager = open(activity);
		assertTrue(pager.levelA.isChecked());
		assertEquals("1/3", page(pager));
		assertTrue(pager.pages.get(0).endsWith("/wx/A/202612130000.png"));

		pager.findViewById(R.id.nextButton).performClick();
		assertEquals("2/3", page(pager));
		pager.findViewById(R.id.nextButton).performClick();
		pager.findViewById(R.id.nextButton).performClick();
		// Next from the last image wraps around to the first.
		assertEquals("1/3", page(pager));

		pager.levelC.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Level C has no images, so the pager shows 0/0 and no image.
		assertEquals("0/0", page(pager));
		assertNull(pager.imageView.getDrawable());

		pager.levelB.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing a level saves it at once, and so does the count option.
		assertEquals("1/4", page(pager));
		assertEquals("B", AppUtils.getPrefString(pager, "WxpagerLevel"));
		pager.option18.performClick();
		assertEquals("18", AppUtils.getPrefString(pager, "WxpagerNumber"));

		WxViewPager again = open(activity);
		// A fresh pager restores both saved choices.
		assertTrue(again.levelB.isChecked() && again.option18.isChecked());
		assertEquals("1/4", page(again));
	}

	@Test
	public void loaderGivesACachedImageAtOnce() throws Exception {
		AsyncImageLoader loader = new AsyncImageLoader();
		Drawable[] loaded = new Drawable[1];
		ImageCallback callback = (drawable, url) -> loaded[0] = drawable;
		String url = "http://127.0.0.1:" + AppHarness.PORT + "/wx/A/202612130000.png";

		// The first call finds no cached image and returns null, delivering the image later
		// through the callback; the second call returns that same Drawable at once.
		assertNull(loader.loadImage(url, callback));
		AppHarness.waitUntil(() -> loaded[0] != null);
		assertSame(loaded[0], loader.loadImage(url, callback));
	}
}
