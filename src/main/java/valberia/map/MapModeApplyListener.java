/*
 * Saves and applies the map mode chosen in the dialog; MapModeSelectListener must have set
 * activity.mapMode beforehand.
 */
package valberia.map;

import android.content.DialogInterface;

class MapModeApplyListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	MapModeApplyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.putPrefString(activity, "settMapMode", "" + activity.mapMode);
		// Each case sets all three layers so the previous mode is switched off, with 0 for
		// traffic, 1 for street view and 2 for satellite; any other value is saved but changes
		// nothing.
		switch (activity.mapMode) {
		case 0:
			activity.mapView.setTraffic(true);
			activity.mapView.setSatellite(false);
			activity.mapView.setStreetView(false);
			break;
		case 1:
			activity.mapView.setTraffic(false);
			activity.mapView.setSatellite(false);
			activity.mapView.setStreetView(true);
			break;
		case 2:
			activity.mapView.setTraffic(false);
			activity.mapView.setSatellite(true);
			activity.mapView.setStreetView(false);
			break;
		}
	}
}
