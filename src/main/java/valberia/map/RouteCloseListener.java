/*
 * Hides the route overlay's popup with GONE when its close image is clicked.
 */
package valberia.map;

import android.view.View;

class RouteCloseListener implements View.OnClickListener {
	final RouteOverlay overlay;
	
	RouteCloseListener(RouteOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		overlay.activity.routeInfoView.setVisibility(View.GONE);
	}
}
