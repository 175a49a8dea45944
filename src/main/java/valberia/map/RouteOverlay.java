/*
 * Map overlay for a typhoon's forecast route: a dashed line from an origin point through every
 * item, a black-ringed colored dot on each item, and a popup for a tapped item. Item titles are
 * JSON strings carrying a color and a display title, and the snippet is the popup body. Callers
 * set the origin and line color, then add items through addItem, whose populate call makes the
 * base ItemizedOverlay re-read them via size and createItem. Tapping reuses the activity's
 * routeInfoView, and RouteCloseListener hides it.
 */
package valberia.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MapView.LayoutParams;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteOverlay extends ItemizedOverlay {
	private String lineColor;
	/**
	 * Start of the dashed line; draw reads it and lineColor on every pass, so both must be set
	 * before the overlay is shown.
	 */
	private GeoPoint origin;
	private ArrayList items = new ArrayList();
	private String overlayId = "";
	private TextView titleView;
	private TextView contentView;
	MainActivity activity;

	public String getOverlayId() {
		return overlayId;
	}

	public RouteOverlay(Drawable marker, Context activity) {
		super(boundCenterBottom(marker));
		this.activity = (MainActivity) activity;
		populate();
	}

	public void setOrigin(GeoPoint origin) {
		this.origin = origin;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
		populate();
	}

	public void setLineColor(String color) {
		lineColor = color;
	}

	public void setOverlayId(String overlayId) {
		this.overlayId = overlayId;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView,
			boolean shadow) {
		Projection projection = mapView.getProjection();

		Paint fillPaint = new Paint();  
        fillPaint.setAntiAlias(true);  
        fillPaint.setStyle(Paint.Style.FILL);
        
        Paint ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
		Path path = new Path();
		Point startPoint;

		// Dashed line from the origin through every item.
		startPoint = projection.toPixels(origin, null);
		paint.setColor(Color.parseColor(lineColor));
		path.moveTo(startPoint.x, startPoint.y);
		for (int index = 0; index < size(); index++) {
			OverlayItem item = getItem(index);
			GeoPoint geoPoint = item.getPoint();
			startPoint = projection.toPixels(geoPoint, null);
			paint.setColor(Color.parseColor(lineColor));
			path.lineTo(startPoint.x, startPoint.y);
		}

		// This makes 10 px dashes with 10 px gaps, shifted by a 1 px phase; it is set after the
		// path is built and takes effect when the path is drawn.
		paint.setPathEffect(new DashPathEffect(new float[] { 10f, 10f, 10f,
				10f }, 1));

		canvas.drawPath(path, paint);
		
  
        Point point;  
        // Each item gets a filled circle in its JSON color and a black ring.
        for(int i=0; i<size(); i++) {  
            OverlayItem item = getItem(i);  
            String json = item.getTitle();
            String color = "";
            try {
				JSONObject obj = new JSONObject(json);
				color = obj.getString("color");
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
            point = projection.toPixels(item.getPoint(), null);
            // The filled dot is drawn first and the black stroke ring goes on top at the same 5 px
            // radius, outlining every item.
            fillPaint.setColor(Color.parseColor(color));
            ringPaint.setColor(Color.BLACK);
            canvas.drawCircle(point.x, point.y, 5, fillPaint);
            canvas.drawCircle(point.x, point.y, 5, ringPaint);
        }
	}

	@Override
	protected boolean onTap(int i) {
		LayoutParams params = (LayoutParams) activity.routeInfoView.getLayoutParams();
		params.point = ((OverlayItem) items.get(i)).getPoint();
		activity.mapView.updateViewLayout(activity.routeInfoView, params);
		activity.routeInfoView.setVisibility(View.VISIBLE);
		titleView = (TextView) activity.routeInfoView.findViewById(R.id.map_PopTitle);
		contentView = (TextView) activity.routeInfoView.findViewById(R.id.map_PopContent);
		String title = ((OverlayItem) items.get(i)).getTitle();
		// A title that is not JSON or has no title key is shown as the raw string.
		try {
			JSONObject obj = new JSONObject(title);
			title = obj.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		titleView.setText(title);
		contentView.setText(((OverlayItem) items.get(i)).getSnippet());
		
		activity.routeInfoView.setVisibility(View.VISIBLE);
		ImageView closeButton = (ImageView) activity.routeInfoView.findViewById(R.id.map_PopImage);
		// A new close listener is attached on every tap, and it sets the popup to GONE.
		closeButton.setOnClickListener(new RouteCloseListener(this));
		return true;
	}

	@Override
	public int size() {
		return items.size();
	}
}
