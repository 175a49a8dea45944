/*
 * Shows weather images one at a time for a chosen level and count. onCreate restores the saved
 * level and number, checks the matching radio buttons and pictures, attaches the change listeners,
 * then shows a loading dialog and runs PagerRefreshTask on its own thread. refresh() downloads a
 * JSON array of image URLs from the data server in MainActivity.machineIp. It replaces pages,
 * rewinds currentIndex to 0 and sends message 2, and PagerHandler then shows the first page or
 * "0/0". pages, currentIndex, imageView, pageText and imageLoader are shared with PagerHandler.
 */
package valberia.map;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import valberia.tf.image.AsyncImageLoader;

/**
 * Weather images of one level (A to E), the newest 12, 18 or 24 of them, one at a time.
 */
public class WxViewPager extends Activity {
	RadioButton levelA;
	RadioButton levelB;
	RadioButton levelC;
	RadioButton levelD;
	RadioButton levelE;
	RadioButton option12;
	RadioButton option18;
	RadioButton option24;
	RadioGroup levelGroup;
	RadioGroup numberGroup;
	ImageView levelImage;
	ImageView numberImage;
	ImageView imageView;
	TextView pageText;
	/**
	 * Defaults used when no saved preference exists.
	 */
	String level = "A";
	String number = "12";
	/**
	 * refresh() replaces this list with a new one rather than changing it in place.
	 */
	List<String> pages = new ArrayList<String>();
	int currentIndex = 0;
	AsyncImageLoader imageLoader = new AsyncImageLoader();
	Dialog loadingDialog;
	private Handler uiHandler = new PagerHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The level and number listeners refresh on the UI thread; this policy only logs network use.
		AppUtils.enableStrictMode();
		setContentView(R.layout.wxpager);
		levelA = (RadioButton) findViewById(R.id.levelA);
		levelB = (RadioButton) findViewById(R.id.levelB);
		levelC = (RadioButton) findViewById(R.id.levelC);
		levelD = (RadioButton) findViewById(R.id.levelD);
		levelE = (RadioButton) findViewById(R.id.levelE);
		option12 = (RadioButton) findViewById(R.id.option12);
		option18 = (RadioButton) findViewById(R.id.option18);
		option24 = (RadioButton) findViewById(R.id.option24);
		levelGroup = (RadioGroup) findViewById(R.id.levelGroup);
		numberGroup = (RadioGroup) findViewById(R.id.numberGroup);
		levelImage = (ImageView) findViewById(R.id.levelImage);
		numberImage = (ImageView) findViewById(R.id.numberImage);
		imageView = (ImageView) findViewById(R.id.imageView);
		pageText = (TextView) findViewById(R.id.pageText);

		String savedLevel = AppUtils.getPrefString(this, "WxpagerLevel");
		if (!AppUtils.isBlank(savedLevel)) {
			level = savedLevel;
		}
		String savedNumber = AppUtils.getPrefString(this, "WxpagerNumber");
		if (!AppUtils.isBlank(savedNumber)) {
			number = savedNumber;
		}
		// Checked before the listeners are set, so the saved choice does not count as a change.
		int levelIndex = "ABCDE".indexOf(level);
		new RadioButton[] { levelA, levelB, levelC, levelD, levelE }[levelIndex].setChecked(true);
		levelImage.setImageResource(new int[] { R.drawable.star5, R.drawable.star4, R.drawable.star3,
				R.drawable.star2, R.drawable.star1 }[levelIndex]);
		// "12" gives 0, "18" gives 1 and "24" gives 2. Integer division maps "15" to 0, while "30"
		// gives 3, past the end, and a non-numeric value throws.
		int numberIndex = (Integer.parseInt(number) - 12) / 6;
		new RadioButton[] { option12, option18, option24 }[numberIndex].setChecked(true);
		numberImage.setImageResource(new int[] { R.drawable.photo12, R.drawable.photo18,
				R.drawable.photo24 }[numberIndex]);
		levelGroup.setOnCheckedChangeListener(new LevelChangeListener(this));
		numberGroup.setOnCheckedChangeListener(new NumberChangeListener(this));
		findViewById(R.id.nextButton).setOnClickListener(new PageAdvanceListener(this));

		loadingDialog = new LoadingDialog(this, "云图加载中");
		loadingDialog.show();
		new Thread(new PagerRefreshTask(this)).start();
	}

	Handler getUiHandler() {
		return uiHandler;
	}

	/**
	 * Reads the image URLs of the chosen level and number, then has the UI thread show the first.
	 */
	public void refresh() {
		// If MainActivity never resolved the server, machineIp is empty and the URL has no host.
		String text = AppUtils.downloadText("http://" + MainActivity.machineIp + "/wx/list?level=" + level
				+ "&number=" + number);
		List<String> urls = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				urls.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pages = urls;
		currentIndex = 0;
		uiHandler.sendEmptyMessage(2);
	}

	void showPage(int index) {
		// The label is 1-based, so index 0 of 12 pages reads "1/12"; the image itself is loaded by
		// PagerHandler.
		pageText.setText((index + 1) + "/" + pages.size());
	}

	public void onClick_SetLevel(View view) {
		toggle(levelGroup);
	}

	public void onClick_SetNum(View view) {
		toggle(numberGroup);
	}

	/**
	 * Shows or hides a choice group, alternating on each tap of its button.
	 */
	private void toggle(View choices) {
		choices.setVisibility(choices.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
