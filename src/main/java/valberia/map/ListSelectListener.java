/*
 * Handles taps in the track list by moving the current typhoon's selection to the time of the
 * tapped row.
 */
package valberia.map;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListSelectListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	ListSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.infoDialog.hide();
		ListView listView = (ListView) parent;
		TyphoonListAdapter listAdapter = (TyphoonListAdapter) listView.getAdapter();
		// Column 0 holds the time string, which goes to whichever controller is in mapController,
		// as set by ItemToggleListener or MainHandler.
		String timeString = listAdapter.getRow(position).getCell(0).value.toString();
		activity.mapController.setSelectedTime(timeString);
	}
}
