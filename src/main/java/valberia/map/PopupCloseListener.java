/*
 * Hides the marker overlay's shared popup with GONE when the close image is clicked, so the popup
 * also stops taking layout space.
 */
package valberia.map;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
	final MarkerOverlay overlay;
	
	PopupCloseListener(MarkerOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
			overlay.activity.routeInfoView.setVisibility(View.GONE);
	}
}
