/*
 * Turns one typhoon's JSON into observed-track rows, forecast rows and TrackPoint objects, then
 * draws them on a Baidu MapView. It draws a center marker with wind circles, two-point marker
 * overlays for track segments and a colored route overlay for each country's forecast. loadData
 * must run first, because it fills track, pointCount and the adapters that every drawing method
 * reads. Drawing happens either all at once for one time (drawAtTime, redrawSelected) or step by
 * step through PlaybackTask and PlaybackHandler, which share currentIndex, centerMarker and the
 * handler with this class. The wind fields are scratch state: setWindLevel sets them and the item
 * builders read them straight after.
 */
package valberia.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valberia.tf.model.TrackPoint;

public class TyphoonMapController {
    /**
     * This tag is given to route overlays, and it is the id that drawAtTime and clearOverlays
     * match when they remove marker and route overlays.
     */
    private String overlayId = "";
    /**
     * Playback position in track. PlaybackHandler advances it, and nothing in this class resets
     * it.
     */
    int currentIndex = 0;
    MapView mapView;
    Context context;
    Drawable drawable;
    private String typhoonName = "";
    /**
     * setWindLevel sets these three fields and buildRowItem or buildTrackItem reads them right
     * after, so each item's label and color reflect the wind of the point being built.
     */
    private String windLevel = "";
    private String windName = "";
    private String windColor = "";
    /**
     * loadData overwrites this with the number of parsed track points.
     */
    int pointCount = 20;
    /**
     * The single center overlay on the map. Each draw removes the previous one before adding a new
     * one.
     */
    TyphoonCenterOverlay centerMarker = null;
    private String selectedTime = "";
    /**
     * Maps each country name to its route color. The order decides which routes drawAtTime adds
     * first, and groupRowsByCountry makes one entry per row here.
     */
    private String[][] countryColors = {
            {"中国", "#FF4050"},
            {"中国台湾", "#FFA040"},
            {"中国香港", "#FF40F5"},
            {"美国", "#4099FF"},
            {"日本", "#43FF4B"},
    };
    /**
     * TrackPoint objects in JSON order. loadData builds this list and playback walks it by index.
     */
    ArrayList track;
    /**
     * Each entry holds a JSON key, a label and a number, and all are passed to
     * AppUtils.parseJsonObjectList.
     */
    private String[][] trackFields = new String[][]{
            {"RQSJ", "时间", "195"},
            {"ZXFS", "风速", "70"},
            {"WD", "纬度", "74"},
            {"JD", "经度", "75"}
    };

    /**
     * Same layout as trackFields. The cell indices that buildRowItem reads line up with positions
     * in this array: 3 is RQSJ, 4 is WD, 5 is JD, 7 is ZXFS and 10 is RA10. filterRows is given 0
     * (YBSJ) and 1 (TM).
     */
    private String[][] forecastFields = new String[][]{
            {"YBSJ", "预报时间", "55"},
            {"TM", "预报台", "180"},
            {"TFBH", "台风编号", "180"},
            {"RQSJ", "时间", "60"},
            {"WD", "纬度", "60"},
            {"JD", "经度", "70"},
            {"ZXQY", "气压", "180"},
            {"ZXFS", "风速", "55"},
            {"YDFX", "方向", "60"},
            {"RA07", "七级风圈", "70"},
            {"RA10", "十级风圈", "55"},
    };
    private ArrayList trackRows;
    private ArrayList forecastRows;
    /**
     * Maps each country name to its forecast rows for one forecast time. groupRowsByCountry fills
     * it and drawOverlays reads it; HashMap order means routes are drawn in no fixed country
     * order.
     */
    private HashMap rowsByCountry = new HashMap();
    private TyphoonListAdapter trackAdapter;
    private TyphoonListAdapter forecastAdapter;
    private String json;

    /**
     * The constructor only stores its arguments; nothing is parsed until loadData runs.
     */
    public TyphoonMapController(Context applicationContext, MapView mapView, Drawable markerIcon, String overlayId, String data) {
        this.overlayId = overlayId;
        this.json = data;
        this.mapView = mapView;
        this.context = applicationContext;
        this.drawable = markerIcon;
    }

    /*
 *时间比较函数
 */
    private int compareTime(String start, String end) {


        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        // If start fails to parse, end is never parsed and both calendars hold the current time.
        // If only end fails, start is compared against the current time. A null string throws past
        // this catch.
        try {
            calendarStart.setTime(fmt.parse(start));
            calendarEnd.setTime(fmt.parse(end));
        } catch (ParseException e) {
            System.err.println("格式不正确");
        }
        // The result is negative when start is earlier, zero when the times are equal and positive
        // when start is later.
        return calendarStart.compareTo(calendarEnd);
    }

    /**
     * Builds a map item for one forecast row. Any failure is printed and null is returned, and
     * both callers skip a null item.
     */
    private OverlayItem buildRowItem(TyphoonRow row) {
        OverlayItem item = null;
        try{
            // For example, a value of 118.25 becomes 118250000 in integer millionths.
            int lat = (int) (Double.parseDouble(row.getCell(4).value.toString()) * 1E6);
            int lon = (int) (Double.parseDouble(row.getCell(5).value.toString()) * 1E6);
            GeoPoint point = new GeoPoint(lat, lon);
            String maxWind = row.getCell(7).value.toString();
            // A blank speed counts as 0 and falls into the lowest class.
            if (!AppUtils.isBlank(maxWind)) {
                setWindLevel(Integer.parseInt(maxWind));
            } else {
                setWindLevel(0);
            }

            // The title is a small JSON string that the overlay reads, carrying the label and the
            // color. typhoonName and the time are inserted without escaping, so a quote in either
            // would break the JSON.
            String title = "{\"title\":\"" + typhoonName + " " + row.getCell(3).value.toString() + "\", \"color\":\"" + windColor + "\"}";

            String snippet = "";
            snippet += "        中心位置：" + row.getCell(4).value.toString() + "°," + row.getCell(5).value.toString() + "°" + "\n";
            snippet += "        最大风力：" + windLevel + "级(" + windName + ")" + "\n";
            snippet += "        最大风速：" + row.getCell(7).value.toString() + "米/秒" + "\n";
            snippet += "        中心气压：" + row.getCell(6).value.toString() + "百帕" + "\n";
            snippet += "        移动速度：公里/小时" + "\n";
            snippet += "        移动方向：" + row.getCell(8).value.toString() + "\n";
            snippet += "七级风圈半径：" + row.getCell(9).value.toString() + "公里\n";
            snippet += "十级风圈半径：" + row.getCell(10).value.toString() + "公里";

            item = new OverlayItem(point, title, snippet);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return item;
    }

    /**
     * Builds a map item for one observed point. Unlike buildRowItem it has no catch, so a
     * malformed coordinate or speed throws to the caller. The end flag goes into the title JSON as
     * isend.
     */
    OverlayItem buildTrackItem(TrackPoint row, String end) {
        int lat = (int) (Double.parseDouble(row.getLatitude()) * 1E6);
        int lon = (int) (Double.parseDouble(row.getLongitude()) * 1E6);
        GeoPoint point = new GeoPoint(lat, lon);
        String maxWind = row.getWindSpeed();
        if (!AppUtils.isBlank(maxWind)) {
            setWindLevel(Integer.parseInt(maxWind));
        } else {
            setWindLevel(0);
        }

        String title = "{\"title\":\"" + typhoonName + " " + row.getTime() + "\", \"color\":\"" + windColor + "\", \"isend\":\"" + end + "\"}";

        String snippet = "";
        snippet += "        中心位置：" + row.getLongitude() + "°," + row.getLatitude() + "°" + "\n";
        snippet += "        最大风力：" + windLevel + "级(" + windName + ")" + "\n";
        snippet += "        最大风速：" + row.getWindSpeed() + "米/秒" + "\n";
        snippet += "        中心气压：" + row.getPressure() + "百帕" + "\n";
        snippet += "        移动速度：" + row.getMoveSpeed() + "公里/小时" + "\n";
        snippet += "        移动方向：" + row.getDirection() + "\n";
        snippet += "七级风圈半径：" + row.getRadius7() + "公里\n";
        snippet += "十级风圈半径：" + row.getRadius10() + "公里";

        return new OverlayItem(point, title, snippet);
    }

    /**
     * Maps a speed to a level, a class name and a color. Integer division makes the thresholds 61,
     * 56, 51, 46, 41, 37, 33, 29, 25, 21, 17, 14 and 11, and each test is strictly greater. So 62
     * gives "17+", 61 gives "17", 40 gives "13" and 0 gives "6-".
     */
    private void setWindLevel(int wind) {
        if (wind > 247 / 4) {
            windLevel = "17+";
            windName = "超强台风";
            windColor = "#CC0000";
        } else if (wind > 224 / 4) {
            windLevel = "17";
            windName = "超强台风";
            windColor = "#CC0000";
        } else if (wind > 204 / 4) {
            windLevel = "16";
            windName = "超强台风";
            windColor = "#CC0000";
        } else if (wind > 184 / 4) {
            windLevel = "15";
            windName = "强台风";
            windColor = "#FF3300";
        } else if (wind > 164 / 4) {
            windLevel = "14";
            windName = "强台风";
            windColor = "#FF3300";
        } else if (wind > 149 / 4) {
            windLevel = "13";
            windName = "台风";
            windColor = "#FF6600";
        } else if (wind > 134 / 4) {
            windLevel = "12";
            windName = "台风";
            windColor = "#FF6600";
        } else if (wind > 117 / 4) {
            windLevel = "11";
            windName = "强热带风暴";
            windColor = "#FF9900";
        } else if (wind > 101 / 4) {
            windLevel = "10";
            windName = "强热带风暴";
            windColor = "#FF9900";
        } else if (wind > 85 / 4) {
            windLevel = "9";
            windName = "热带风暴";
            windColor = "#FFCC00";
        } else if (wind > 70 / 4) {
            windLevel = "8";
            windName = "热带风暴";
            windColor = "#FFCC00";
        } else if (wind > 56 / 4) {
            windLevel = "7";
            windName = "热带低压";
            windColor = "#FFED00";
        } else if (wind > 45 / 4) {
            windLevel = "6";
            windName = "热带低压";
            windColor = "#FFED00";
        } else {
            windLevel = "6-";
            windName = "";
            windColor = "#FFED00";
        }
    }

    /**
     * For each country, keeps the forecast rows that share a forecast time with the matching row
     * nearest the end of forecastRows.
     */
    private void groupRowsByCountry() {
        int count = countryColors.length;
        //遍历分割预报区域，按国家生成命令
        for (int i = 0; i < count; i++) {
            ArrayList list = new ArrayList();
            String rq = "";
            //遍历预报轨迹，筛选指定国家的数据
            for (int j = forecastRows.size() - 1; j >= 0; j--) {
                // The scan runs from the end, so the first match fixes rq and the rows are
                // collected in reverse order; drawOverlays reverses them back. Rows with other
                // forecast times for the same country are skipped.
                TyphoonRow row = (TyphoonRow) forecastRows.get(j);
                Cell cell = row.getCell(0);
                //如果是指定国家，无论发预报方是谁
                if (countryColors[i][0].equals(row.getCell(1).value)) {
                    //如果是最新预报
                    if ("".equals(rq)) {
                        //赋予预报时间
                        rq = cell.value.toString();
                        list.add(row);
                    } else if (rq.equals(cell.value.toString())) {
                        list.add(row);
                    }
                }
            }
            // Every country gets an entry, even an empty list, so after this the map holds one key
            // per countryColors row.
            rowsByCountry.put(countryColors[i][0], list);
        }
    }

    /**
     * loadData must run before any draw or playback call. The same JSON is parsed twice: into
     * table rows through AppUtils, and into TrackPoint objects here with org.json.
     */
    public void loadData() {

        trackRows = new ArrayList();
        forecastRows = new ArrayList();
        AppUtils.parseJsonObjectList(json, "tflj", trackFields, trackRows);
        AppUtils.parseJsonObjectList(json, "tfyblj", forecastFields, forecastRows);
        trackAdapter = new TyphoonListAdapter(context, trackRows);
        forecastAdapter = new TyphoonListAdapter(context, forecastRows);

        track = new ArrayList();
        try {
            JSONObject typhoonJson = new JSONObject(json);
            // A missing tfbh object or TFM key throws JSONException and leaves track empty.
            typhoonName = typhoonJson.getJSONObject("tfbh").getString("TFM");
            JSONArray jrows = typhoonJson.getJSONArray("tflj");
            for (int i = 0; i < jrows.length(); i++) {
                TrackPoint point = new TrackPoint();
                JSONObject jObj = (JSONObject) jrows.opt(i);
                // getString throws when a key is absent, so a point that lacks any of these keys
                // ends the loop; points added before it are kept. The isBlank checks only skip the
                // setter for a blank value.
                if (!AppUtils.isBlank(jObj.getString("WD")))
                    point.setLatitude(jObj.getString("WD"));
                if (!AppUtils.isBlank(jObj.getString("JD")))
                    point.setLongitude(jObj.getString("JD"));
                if (!AppUtils.isBlank(jObj.getString("RA07")))
                    point.setRadius7(jObj.getString("RA07"));
                if (!AppUtils.isBlank(jObj.getString("RA10")))
                    point.setRadius10(jObj.getString("RA10"));
                if (!AppUtils.isBlank(jObj.getString("RowId")))
                    point.setRowId(jObj.getString("RowId"));
                if (!AppUtils.isBlank(jObj.getString("RQSJ")))
                    point.setTime(jObj.getString("RQSJ"));
                if (!AppUtils.isBlank(jObj.getString("TFBH")))
                    point.setTyphoonNo(jObj.getString("TFBH"));
                if (!AppUtils.isBlank(jObj.getString("YDFX")))
                    point.setDirection(jObj.getString("YDFX"));
                if (!AppUtils.isBlank(jObj.getString("YDSD")))
                    point.setMoveSpeed(jObj.getString("YDSD"));
                if (!AppUtils.isBlank(jObj.getString("ZXFS")))
                    point.setWindSpeed(jObj.getString("ZXFS"));
                if (!AppUtils.isBlank(jObj.getString("ZXQY")))
                    point.setPressure(jObj.getString("ZXQY"));

                track.add(point);
            }
        } catch (JSONException e) {
            System.out.println("Jsons parse error !");
            e.printStackTrace();
        }
        // This is set after the catch, so it counts only the points parsed before any error.
        pointCount = track.size();

        groupRowsByCountry();
    }

    /**
     * Adds one route overlay per country in rowsByCountry, anchored at point when point is not
     * null. A country with no rows still gets an empty route overlay.
     */
    public void drawOverlays(GeoPoint point) {
        if (rowsByCountry.size() >= 1) {
            Set set = rowsByCountry.keySet();
            Iterator keys = set.iterator();
            while (keys.hasNext()) {
                String country = (String) keys.next();
                ArrayList recentRows = (ArrayList) rowsByCountry.get(country);
                RouteOverlay routeLayer = new RouteOverlay(drawable, context);
                routeLayer.setOverlayId(overlayId);
                // This color is used only for a key that is not found in countryColors.
                String colorHex = "#FFA040";
                for (int k = 0; k < countryColors.length; k++) {
                    if (country.equals(countryColors[k][0])) {
                        colorHex = countryColors[k][1];
                        break;
                    }
                }
                routeLayer.setLineColor(colorHex);
                // Walking backward restores the forecastRows order that groupRowsByCountry
                // reversed.
                for (int m = recentRows.size() - 1; m >= 0; m--) {
                    OverlayItem item = buildRowItem((TyphoonRow) recentRows.get(m));
                    if (item != null) {
                        routeLayer.addItem(item);
                    }
                }
                if (point != null) {
                    routeLayer.setOrigin(point);
                }
                mapView.getOverlays().add(routeLayer);
            }
        // This call runs only when the map has at least one entry.
        mapView.invalidate();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds it. The controller
     * must therefore be created on a thread that has a Looper, such as the main thread, and
     * playback steps run on that thread.
     */
    final Handler handler = new PlaybackHandler(this);

    //实现任务
    private Runnable task = new PlaybackTask(this);

    /**
     * Stops the timed task before drawing. Only the pending task is removed, so a step message the
     * task has already sent still reaches the handler.
     */
    public void setSelectedTime(String time) {
        selectedTime = time;
        handler.removeCallbacks(task);
        drawAtTime(selectedTime);
    }

    /**
     * Returns null until loadData has run.
     */
    public TyphoonListAdapter getTrackAdapter() {
        return trackAdapter;
    }

    /**
     * Clears this controller's overlays, then redraws the map as of time. It draws the center
     * marker at the track point with exactly that time, each country's forecast routes issued at
     * that time, and the track segments that start before it.
     */
    public void drawAtTime(String time) {
        int count = countryColors.length;
        // Walking from the end means each removal leaves the unvisited indices unchanged. The
        // class-name test matches only these exact classes, not subclasses.
        for (int i = mapView.getOverlays().size() - 1; i >= 0; i--) {
            Object obj = mapView.getOverlays().get(i);
            if (MarkerOverlay.class.getName().equals(obj.getClass().getName())) {
                MarkerOverlay temp = (MarkerOverlay) obj;
                // Track segment layers are tagged with the typhoon number, so this removes them
                // only when that number equals overlayId.
                if (overlayId.equals(temp.getOverlayId()))
                    mapView.getOverlays().remove(obj);
            }
            if (RouteOverlay.class.getName().equals(obj.getClass().getName())) {
                RouteOverlay temp = (RouteOverlay) obj;
                if (overlayId.equals(temp.getOverlayId()))
                    mapView.getOverlays().remove(obj);
            }
        }
        if (centerMarker != null) {
            mapView.getOverlays().remove(centerMarker);
        }
        mapView.invalidate();

        GeoPoint point = null;
        centerMarker = null;
        for (int i = 0; i < track.size(); i++) {
            TrackPoint trackPoint = (TrackPoint) track.get(i);
            // The first point with an equal time wins, and any later point with the same time is
            // ignored.
            if (time.equals(trackPoint.getTime())) {
                int lat = (int) (Double.parseDouble(trackPoint.getLatitude()) * 1E6);
                int lon = (int) (Double.parseDouble(trackPoint.getLongitude()) * 1E6);
                point = new GeoPoint(lat, lon);
                int radius7 = 0;
                int radius10 = 0;
                if (!AppUtils.isBlank(trackPoint.getRadius7()))
                    radius7 = 1000 * Integer.parseInt(trackPoint.getRadius7());
                if (!AppUtils.isBlank(trackPoint.getRadius10()))
                    radius10 = 1000 * Integer.parseInt(trackPoint.getRadius10());
                centerMarker = new TyphoonCenterOverlay(point, radius7, radius10);
                break;
            }
        }
        // Only a track point with this time places the center marker.
        if (centerMarker != null) {
            mapView.getOverlays().add(centerMarker);
        }

        for (int i = 0; i < count; i++) {
            RouteOverlay routeLayer = new RouteOverlay(drawable, context);
            routeLayer.setOverlayId(overlayId);
            routeLayer.setLineColor(countryColors[i][1]);
            // Picks the forecast rows whose cell 0 equals time and whose cell 1 equals this
            // country. A country with no such rows adds no overlay.
            ArrayList rows = forecastAdapter.filterRows(0, time, 1, countryColors[i][0]);
            if (rows.size() >= 1) {
                for (int j = 0; j < rows.size(); j++) {
                    OverlayItem item = buildRowItem((TyphoonRow) rows.get(j));
                    if (item != null) {
                        routeLayer.addItem(item);
                    }
                }
                if (point != null) {
                    routeLayer.setOrigin(point);
                }
                mapView.getOverlays().add(routeLayer);
            }
        }
        mapView.invalidate();

        // Stops at size minus 1 because each segment also uses the next point. Segment k ends at
        // point k + 1, so only the track's last segment is flagged as its end.
        for (int k = 0; k < track.size() - 1; k++) {
            TrackPoint trackPoint = (TrackPoint) track.get(k);
            String rowTime = trackPoint.getTime();
            // Suppose the points have times t0 < t1 < t2 and time equals t1. Then only k = 0
            // passes, which draws the segment from t0 to t1; a time after every point draws all
            // segments.
            if (compareTime(rowTime, time) < 0) {
                TrackPoint start = (TrackPoint) track.get(k);
                TrackPoint end = (TrackPoint) track.get(k + 1);
                String isEnd = "false";
                if (pointCount == k + 2) {
                    isEnd = "true";
                }
                MarkerOverlay layer = new MarkerOverlay(drawable, context);

                layer.addItem(buildTrackItem(start, isEnd));
                layer.addItem(buildTrackItem(end, isEnd));
                layer.setOverlayId(start.getTyphoonNo());
                mapView.getOverlays().add(layer);
            }
        }
        mapView.invalidate();
    }

    public String getTyphoonName() {
        return typhoonName;
    }

    /**
     * The first step runs after one second. currentIndex is not reset, so a later call continues
     * from the current position, and each call posts another task.
     */
    public void startPlayback() {
        handler.postDelayed(task, 1000);
    }

    /**
     * Same drawing as drawAtTime for selectedTime, but of the old overlays it only removes the
     * center marker first; a blank selectedTime draws the whole track with the last center marker.
     */
    public void redrawSelected() {
        int count = countryColors.length;
        if (centerMarker != null) {
            mapView.getOverlays().remove(centerMarker);
        }
        GeoPoint point = null;
        for (int i = 0; i < track.size(); i++) {
            TrackPoint trackPoint = (TrackPoint) track.get(i);
            if (selectedTime.equals(trackPoint.getTime())) {
                int lat = (int) (Double.parseDouble(trackPoint.getLatitude()) * 1E6);
                int lon = (int) (Double.parseDouble(trackPoint.getLongitude()) * 1E6);
                point = new GeoPoint(lat, lon);
                int radius7 = 0;
                int radius10 = 0;
                if (!AppUtils.isBlank(trackPoint.getRadius7()))
                    radius7 = 1000 * Integer.parseInt(trackPoint.getRadius7());
                if (!AppUtils.isBlank(trackPoint.getRadius10()))
                    radius10 = 1000 * Integer.parseInt(trackPoint.getRadius10());
                centerMarker = new TyphoonCenterOverlay(point, radius7, radius10);
                break;
            }
        }
        if (centerMarker != null) {
            mapView.getOverlays().add(centerMarker);
        }

        for (int i = 0; i < count; i++) {
            RouteOverlay routeLayer = new RouteOverlay(drawable, context);
            routeLayer.setOverlayId(overlayId);
            routeLayer.setLineColor(countryColors[i][1]);
            ArrayList rows = forecastAdapter.filterRows(0, selectedTime, 1, countryColors[i][0]);
            if (rows.size() >= 1) {
                for (int j = 0; j < rows.size(); j++) {
                    OverlayItem item = buildRowItem((TyphoonRow) rows.get(j));
                    if (item != null) {
                        routeLayer.addItem(item);
                    }
                }
                if (point != null) {
                    routeLayer.setOrigin(point);
                }
                mapView.getOverlays().add(routeLayer);
            }
        }
        mapView.invalidate();

        for (int k = 0; k < track.size() - 1; k++) {
            TrackPoint trackPoint = (TrackPoint) track.get(k);
            String rowTime = trackPoint.getTime();
            // This check runs per segment. A blank selectedTime draws every segment from 0 up to
            // size minus 2; otherwise only segments that start before selectedTime are drawn, as
            // in drawAtTime.
            if (AppUtils.isBlank(selectedTime)) {
                TrackPoint start = (TrackPoint) track.get(k);
                TrackPoint end = (TrackPoint) track.get(k + 1);
                String isEnd = "false";
                if (pointCount == k + 2) {
                    isEnd = "true";
                }
                MarkerOverlay layer = new MarkerOverlay(drawable, context);

                layer.addItem(buildTrackItem(start, isEnd));
                layer.addItem(buildTrackItem(end, isEnd));
                layer.setOverlayId(start.getTyphoonNo());
                mapView.getOverlays().add(layer);
            } else {
                if (compareTime(rowTime, selectedTime) < 0) {
                    TrackPoint start = (TrackPoint) track.get(k);
                    TrackPoint end = (TrackPoint) track.get(k + 1);
                    String isEnd = "false";
                    if (pointCount == k + 2) {
                        isEnd = "true";
                    }
                    MarkerOverlay layer = new MarkerOverlay(drawable, context);

                    layer.addItem(buildTrackItem(start, isEnd));
                    layer.addItem(buildTrackItem(end, isEnd));
                    layer.setOverlayId(start.getTyphoonNo());
                    mapView.getOverlays().add(layer);
                }
            }

        }
        mapView.invalidate();
    }

    /**
     * Removes this controller's marker and route overlays and the center marker, using the same
     * exact-class and overlayId tests as drawAtTime. The centerMarker field itself stays set.
     */
    public void clearOverlays() {
        for (int i = mapView.getOverlays().size() - 1; i >= 0; i--) {
            Object obj = mapView.getOverlays().get(i);
            if (MarkerOverlay.class.getName().equals(obj.getClass().getName())) {
                MarkerOverlay temp = (MarkerOverlay) obj;
                if (overlayId.equals(temp.getOverlayId()))
                    mapView.getOverlays().remove(obj);
            }
            if (RouteOverlay.class.getName().equals(obj.getClass().getName())) {
                RouteOverlay temp = (RouteOverlay) obj;
                if (overlayId.equals(temp.getOverlayId()))
                    mapView.getOverlays().remove(obj);
            }
        }
        if (centerMarker != null) {
            mapView.getOverlays().remove(centerMarker);
        }
        mapView.invalidate();
    }

}
