/*
 * Maps the five level radio buttons A to E onto the pager's level string and a star image, from
 * star5 for A down to star1 for E. It then refreshes the pager, runs onClick_SetLevel and saves
 * the level under the preference key "WxpagerLevel", passing the pager itself as the Context.
 */
package valberia.map;

import android.widget.RadioGroup;

class LevelChangeListener implements
		RadioGroup.OnCheckedChangeListener {

	final WxViewPager pager;

	LevelChangeListener(WxViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 获取变更后的选中项的ID
		if (checkedId == pager.levelA.getId()) {
			pager.level = "A";
			pager.levelImage.setImageResource(R.drawable.star5);
		}
		if (checkedId == pager.levelB.getId()) {
			pager.level = "B";
			pager.levelImage.setImageResource(R.drawable.star4);
		}
		if (checkedId == pager.levelC.getId()) {
			pager.level = "C";
			pager.levelImage.setImageResource(R.drawable.star3);
		}
		if (checkedId == pager.levelD.getId()) {
			pager.level = "D";
			pager.levelImage.setImageResource(R.drawable.star2);
		}
		if (checkedId == pager.levelE.getId()) {
			pager.level = "E";
			pager.levelImage.setImageResource(R.drawable.star1);
		}
		// These three calls run even when checkedId matches none of the five buttons, so the
		// unchanged level is saved again.
		pager.refresh();
		pager.onClick_SetLevel(null);
		AppUtils.putPrefString(pager, "WxpagerLevel", pager.level);
	}

}
