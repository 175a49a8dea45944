// Stand-in for the map SDK's Projection: a plain linear mapping of degrees to pixels around the
// map's centre at its zoom (no map projection), and back.
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	private static final double METERS_PER_DEGREE = 111320;
	private final GeoPoint center;
	private final double pixelsPerDegree;
	private final int width;
	private final int height;

	Projection(GeoPoint center, int zoom, int width, int height) {
		this.center = center;
		this.pixelsPerDegree = 256.0 * (1 << zoom) / 360;
		this.width = width;
		this.height = height;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round(width / 2.0 + (point.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * pixelsPerDegree);
		out.y = (int) Math.round(height / 2.0 - (point.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * pixelsPerDegree);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		int lat = center.getLatitudeE6() - (int) Math.round((y - height / 2.0) / pixelsPerDegree * 1E6);
		int lon = center.getLongitudeE6() + (int) Math.round((x - width / 2.0) / pixelsPerDegree * 1E6);
		return new GeoPoint(lat, lon);
	}

	public float metersToEquatorPixels(float meters) {
		return (float) (meters / METERS_PER_DEGREE * pixelsPerDegree);
	}
}
