// Stand-in for the map SDK's MapView (a map renderer, not rebuilt here): a ViewGroup over a fixed
// view of the north-west Pacific that draws a plain background whose colour shows the map mode,
// then each overlay in list order, then its child views placed at their LayoutParams.point.
// A tap goes to the overlays, topmost first.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private static final GeoPoint CENTER = new GeoPoint(31000000, 124000000);
	private static final int ZOOM = 4;
	private final List overlays = new ArrayList();
	private boolean traffic;
	private boolean satellite;
	private boolean streetView;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public List getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection(CENTER, ZOOM, getWidth(), getHeight());
	}

	public void setTraffic(boolean on) {
		traffic = on;
		invalidate();
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public void setStreetView(boolean on) {
		streetView = on;
		invalidate();
	}

	/** The plain background: sea blue, or the colour of the mode that is on. */
	public int getBackgroundColor() {
		if (satellite) {
			return Color.rgb(0x23, 0x39, 0x5B);
		}
		if (streetView) {
			return Color.rgb(0xCF, 0xE3, 0xC8);
		}
		if (traffic) {
			return Color.rgb(0xE6, 0xDC, 0xC3);
		}
		return Color.rgb(0xAF, 0xCF, 0xE8);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(getBackgroundColor());
		for (int i = 0; i < overlays.size(); i++) {
			((Overlay) overlays.get(i)).draw(canvas, this, false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/** Each child stands with its bottom centre on its point. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Projection projection = getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			Point point = params.point == null ? new Point(getWidth() / 2, getHeight() / 2)
					: projection.toPixels(params.point, null);
			int left = point.x - child.getMeasuredWidth() / 2;
			int top = point.y - child.getMeasuredHeight();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the lifting of a touch is read, as a tap. The SDK's MapView also pans and zooms on
		// drags and pinches.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (((Overlay) overlays.get(i)).onTap(point, this)) {
					break;
				}
			}
		}
		return true;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point) {
			super(width, height);
			this.point = point;
		}
	}
}
