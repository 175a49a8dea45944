/*
 * Advances typhoon playback by one track segment each time message 1 arrives, reading and writing
 * the controller's track, currentIndex, centerMarker and map overlays. Each step moves the center
 * marker and its wind circles to the segment's end point and adds a two-point marker overlay for
 * the segment. On the final step it also draws the forecast routes.
 */
package valberia.map;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.GeoPoint;

import valberia.tf.model.TrackPoint;

class PlaybackHandler extends Handler {
    final TyphoonMapController controller;

    PlaybackHandler(TyphoonMapController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                TrackPoint start = (TrackPoint) this.controller.track.get(this.controller.currentIndex);
                TrackPoint end = (TrackPoint) this.controller.track.get(this.controller.currentIndex + 1);
                // currentIndex is incremented before the end check below, so from here on it is
                // the index of end. The track must hold at least currentIndex + 2 points when the
                // message arrives.
                this.controller.currentIndex = this.controller.currentIndex + 1;
                if(this.controller.centerMarker != null){
                    this.controller.mapView.getOverlays().remove(this.controller.centerMarker);
                }
                // Degrees are scaled to integer millionths for GeoPoint, so "22.5" becomes
                // 22500000.
                int lat = (int) (Double.parseDouble(end.getLatitude()) * 1E6);
                int lon = (int) (Double.parseDouble(end.getLongitude()) * 1E6);
                GeoPoint point = new GeoPoint(lat, lon);
                int radius7 = 0;
                int radius10 = 0;
                // Each radius is multiplied by 1000, so "300" becomes 300000; a blank radius stays
                // 0.
                if(!AppUtils.isBlank(end.getRadius7()))
                    radius7 = 1000 * Integer.parseInt(end.getRadius7());
                if(!AppUtils.isBlank(end.getRadius10()))
                    radius10 = 1000 * Integer.parseInt(end.getRadius10());
                this.controller.centerMarker = new TyphoonCenterOverlay(point, radius7, radius10);
                this.controller.mapView.getOverlays().add(this.controller.centerMarker);
                this.controller.mapView.invalidate();

                String isEnd = "false";
                // With pointCount 5, this holds once currentIndex reaches 4, the last index. Both
                // items then carry isend "true", and the forecast routes are anchored at this
                // point.
                if(this.controller.pointCount == this.controller.currentIndex + 1){
                    isEnd = "true";
                    this.controller.drawOverlays(point);
                }
                MarkerOverlay layer = new MarkerOverlay(this.controller.drawable, this.controller.context);

                layer.addItem(this.controller.buildTrackItem(start, isEnd));
                layer.addItem(this.controller.buildTrackItem(end, isEnd));
                // The layer is tagged with the start point's typhoon number, not with the
                // controller's overlayId.
                layer.setOverlayId(start.getTyphoonNo());
                this.controller.mapView.getOverlays().add(layer);
                this.controller.mapView.invalidate();
                break;
        }
        super.handleMessage(message);
    }
}
