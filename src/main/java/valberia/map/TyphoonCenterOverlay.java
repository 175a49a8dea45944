/*
 * Draws one typhoon centre each time the map redraws. The centre is projected to screen pixels,
 * and both radii are converted from metres to pixels through the projection. The 7-level circle is
 * drawn in gold, then the 10-level circle in orange-red over it. Last comes a 6-pixel red dot with
 * a black rim, so the centre always stays on top.
 */
package valberia.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;

/**
 * The typhoon's centre with its 7- and 10-level wind circles; radii in metres, 0 draws no circle.
 */
public class TyphoonCenterOverlay extends Overlay {
	private GeoPoint center;
	private int radius7;
	private int radius10;

	public TyphoonCenterOverlay(GeoPoint center, int radius7, int radius10) {
		this.center = center;
		this.radius7 = radius7;
		this.radius10 = radius10;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		Point point = projection.toPixels(center, null);
		drawCircle(canvas, point, projection.metersToEquatorPixels(radius7), "#FFD700");
		drawCircle(canvas, point, projection.metersToEquatorPixels(radius10), "#FF4500");

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		canvas.drawCircle(point.x, point.y, 6, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		canvas.drawCircle(point.x, point.y, 6, paint);
	}

	/**
	 * A translucent disc with a solid rim.
	 */
	private void drawCircle(Canvas canvas, Point point, float radius, String color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor(color));
		// setAlpha must follow setColor, because the parsed colour is opaque and would replace the
		// alpha. The fill is 70 of 255, and the rim is reset to fully opaque.
		paint.setAlpha(70);
		canvas.drawCircle(point.x, point.y, radius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		paint.setAlpha(255);
		canvas.drawCircle(point.x, point.y, radius, paint);
	}
}
