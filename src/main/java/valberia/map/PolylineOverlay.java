/*
 * Overlay that draws a thin, single-color line through a list of map points, projecting them to
 * screen pixels on every draw.
 */
package valberia.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;

public class PolylineOverlay extends Overlay {
	private String color = "";
	private ArrayList points = new ArrayList();
	
	public PolylineOverlay(ArrayList points, String color) {
		// The caller's list object itself is kept, so points added to it later appear on the next
		// draw.
		this.points = points;
		this.color = color;
		
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		Projection projection = mapView.getProjection();

		Paint paint = new Paint();
		paint.setColor(Color.parseColor(color));
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		Point start = null;
		Path path = new Path();
		// Index 0 starts the path and each later point extends it; an empty list yields an empty
		// path and nothing visible, and a single point gives no segment.
		for (int index = 0; index < points.size(); index++) {
			GeoPoint startGeoPoint = (GeoPoint) points.get(index);
			start = new Point();
			projection.toPixels(startGeoPoint, start);
			if(index == 0) {
				path.moveTo(start.x, start.y);
			} else {
				path.lineTo(start.x, start.y);
			}
		}
		canvas.drawPath(path, paint);
	}
}
