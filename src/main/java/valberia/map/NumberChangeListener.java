/*
 * Picture-count version of the level listener: the 12, 18 and 24 buttons set pager.number and its
 * matching image, then the pager refreshes, runs onClick_SetNum and stores the number under
 * "WxpagerNumber".
 */
package valberia.map;

import android.widget.RadioGroup;

class NumberChangeListener implements
		RadioGroup.OnCheckedChangeListener {

	final WxViewPager pager;

	NumberChangeListener(WxViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 获取变更后的选中项的ID
		if (checkedId == pager.option12.getId()) {
			pager.number = "12";
			pager.numberImage.setImageResource(R.drawable.photo12);
		}
		if (checkedId == pager.option18.getId()) {
			pager.number = "18";
			pager.numberImage.setImageResource(R.drawable.photo18);
		}
		if (checkedId == pager.option24.getId()) {
			pager.number = "24";
			pager.numberImage.setImageResource(R.drawable.photo24);
		}
		// Runs even when no button matched, so the previous number is saved again.
		pager.refresh();
		pager.onClick_SetNum(null);
		AppUtils.putPrefString(pager, "WxpagerNumber", pager.number);
	}

}
