// Stand-in for the map SDK's Overlay: a layer that MapView draws in list order and offers taps to.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * @return true when this layer took the tap, so the layers below it do not see it
	 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
