/*
 * Routes taps in the custom menu dialog to activity actions by position, closing the menu first.
 */
package valberia.map;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	MenuItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.menuDialog.hide();
		// Positions 0 to 7 map in order to info, typhoon list, legend, warning lines, map mode,
		// refresh, reminder and exit; any other position only hides the menu.
		switch (position) {
		case 0:
			activity.showInfoDialog();
			break;
		case 1:
			activity.showTyphoonList();
			break;
		case 2:
			activity.toggleLegend();
			break;
		case 3:
			activity.toggleWarningLines();
			break;
		case 4:
			activity.showMapModeDialog();
			break;
		case 5:
			activity.refreshData();
			break;
		case 6:
			activity.showReminderDialog();
			break;
		case 7:
			activity.showExitDialog();
			break;
		default:;
		}
	}
}
