/*
 * Map overlay that draws a typhoon's track as one connected line through its items, marks start
 * and end points with dots, and shows a popup for a tapped item. Each item's title is a JSON
 * string holding a color, an end flag and a display title, and the snippet is the popup body.
 * Items are added through addItem, which calls populate so the base ItemizedOverlay re-reads them
 * through size and createItem. The popup is the activity's shared routeInfoView, and
 * PopupCloseListener hides it again.
 */
package valberia.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class MarkerOverlay extends ItemizedOverlay {
	/**
	 * Backing list for createItem and size; its indexes match the ones the base class passes to
	 * onTap.
	 */
	private ArrayList items = new ArrayList();
	private String overlayId = "";
	private TextView titleView;
	private TextView contentView;
	MainActivity activity;

	public String getOverlayId() {
		return overlayId;
	}

	public MarkerOverlay() {
		super(null);
	}

	public void addItem(OverlayItem item) {
		items.add(item);
		populate();
	}

	public void setOverlayId(String overlayId) {
		this.overlayId = overlayId;
	}

	public MarkerOverlay(Drawable marker, Context activity) {
		// boundCenterBottom anchors each marker so its bottom center sits on the item's point.
		super(boundCenterBottom(marker));
		this.activity = (MainActivity) activity;
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView,
			boolean shadow) {
		Projection projection = mapView.getProjection();

		Paint paint = new Paint();
		paint.setDither(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
		Path path = new Path();
		Point startPoint;
		// Each item's title is JSON that carries its color.
		for (int index = 0; index < size(); index++) {
			OverlayItem item = getItem(index);
			String title = item.getTitle();
			String color = "";
			try {
				JSONObject obj = new JSONObject(title);
				color = obj.getString("color");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The color is set once per item but the path is drawn only once afterwards, so the
			// whole line uses the last item's color: with items in red, blue and green, the line
			// is green.
			paint.setColor(Color.parseColor(color));
			GeoPoint geoPoint = item.getPoint();
			startPoint = projection.toPixels(geoPoint, null);
			// The first item starts the path and each later one extends it, which gives a single
			// polyline in item order.
			if (index == 0)
				path.moveTo(startPoint.x, startPoint.y);
			else
				path.lineTo(startPoint.x, startPoint.y);
		}

		canvas.drawPath(path, paint);
		
		paint = new Paint();  
        paint.setAntiAlias(true);  
        paint.setStyle(Paint.Style.FILL); 
        Point point;  
        // Mark the first point and every point flagged as an end.
        for(int i=0; i<size(); i++) {  
            OverlayItem item = getItem(i);  
            String title = item.getTitle();
            String color = "";
            String isEnd = "";
            try {
				JSONObject obj = new JSONObject(title);
				color = obj.getString("color");
				isEnd = obj.getString("isend");
			} catch (JSONException e) {
				e.printStackTrace();
			}
            paint.setColor(Color.parseColor(color));  
            point = projection.toPixels(item.getPoint(), null);  
            // Dots of radius 5 px go on the first item and on any item whose isend is exactly
            // "true"; with five items where only the last is flagged, two dots appear.
            if (i == 0) {
                canvas.drawCircle(point.x, point.y, 5, paint);
            } else {
            	if ("true".equals(isEnd)) {
            		canvas.drawCircle(point.x, point.y, 5, paint);
            	}
            }
        }
	}

	@Override
	protected boolean onTap(int i) {
		// The shared popup is moved to the tapped item's point before its text is filled in.
		LayoutParams params = (LayoutParams) activity.routeInfoView.getLayoutParams();
		params.point = ((OverlayItem) items.get(i)).getPoint();
		activity.mapView.updateViewLayout(activity.routeInfoView, params);
		activity.routeInfoView.setVisibility(View.VISIBLE);
		titleView = (TextView) activity.routeInfoView.findViewById(R.id.map_PopTitle);
		contentView = (TextView) activity.routeInfoView.findViewById(R.id.map_PopContent);
		String title = ((OverlayItem) items.get(i)).getTitle();
		// If the title is not JSON or has no title key, the raw title string is shown instead.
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
		// A new close listener is attached on each tap, and it hides the popup with GONE.
		closeButton.setOnClickListener(new PopupCloseListener(this));
		// Returning true marks the tap as handled.
		return true;
	}

	@Override
	public int size() {
		return items.size();
	}
}
