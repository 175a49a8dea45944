// Stand-in for the map SDK's ItemizedOverlay: a layer of items that a subclass creates; a tap near
// an item's point calls onTap(index) for it.
package com.baidu.mapapi;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay extends Overlay {
	/** How far from an item's point, in pixels, a tap still hits it. */
	private static final int TAP_RADIUS = 6;
	private final ArrayList items = new ArrayList();

	/** The app's overlays draw their items themselves, so the marker is not drawn here. */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Anchors the marker's bottom centre on the item's point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		marker.setBounds(-width / 2, -marker.getIntrinsicHeight(), width - width / 2, 0);
		return marker;
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	/** Reads every item again through createItem. */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final OverlayItem getItem(int position) {
		return (OverlayItem) items.get(position);
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(point, null);
		for (int i = 0; i < items.size(); i++) {
			Point itemPoint = projection.toPixels(getItem(i).getPoint(), null);
			if (Math.abs(itemPoint.x - tap.x) <= TAP_RADIUS && Math.abs(itemPoint.y - tap.y) <= TAP_RADIUS) {
				return onTap(i);
			}
		}
		return false;
	}
}
