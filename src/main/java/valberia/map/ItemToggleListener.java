/*
 * Handles taps in the typhoon list by toggling the row's checkbox and then showing, hiding or
 * fetching that typhoon's track.
 */
package valberia.map;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ItemToggleListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	ItemToggleListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.infoDialog.hide();
		ListView listView = (ListView) parent;
		TyphoonListAdapter listAdapter = (TyphoonListAdapter) listView.getAdapter();
		TyphoonRow tfRow = listAdapter.getRow(position);
		// Column 1 of the row holds the typhoon number, which keys fileMap and is what
		// DataFetchTask later loads.
		activity.selectedNumber = tfRow.getCell(1).value.toString();
		
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.checkBox.toggle();
		// The new checked state is recorded by list position in the adapter's map.
		listAdapter.getCheckedStates().put(position, holder.checkBox.isChecked());
		
		// A typhoon that is already loaded is reused: checking makes its controller current and
		// redraws it, and unchecking clears its overlays; if it is not loaded and is unchecked,
		// nothing happens.
		if (activity.fileMap.containsKey(activity.selectedNumber)) {
			if (holder.checkBox.isChecked()) {
				activity.mapController = activity.fileMap.get(activity.selectedNumber);
				activity.infoTitlePrefix = activity.mapController.getTyphoonName();
				activity.typhoonInfoAdapter = activity.mapController.getTrackAdapter();
				activity.mapController.redrawSelected();
			} else {
				activity.fileMap.get(activity.selectedNumber).clearOverlays();
			}
		} else {
			if (holder.checkBox.isChecked()) {
				// If it is not loaded yet, the file is fetched on a new thread, and MainHandler
				// message 1 then builds and stores the controller.
				activity.progressDialog =
						ProgressDialog.show(activity, "", "数据获取中... ", true);
				new Thread(new DataFetchTask(this)).start();
			}
		}
	}
}
