// Stand-in for the map engine: replaces the rendered map view with a plain View that keeps the map state.
package net.daum.mf.map.api;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import net.daum.android.map.MapEngineManager;
import net.daum.android.map.coord.MapCoord;
import net.daum.mf.map.n.api.NativeMapCoord;
import net.daum.mf.map.task.MapTaskManager;

public class MapView extends View {

    /**
     * Map view callbacks. The dispatching runnables build the point arguments from WCONG coordinates,
     * not latitude and longitude.
     */
    public interface MapViewEventListener {

        public void onMapViewInitialized(MapView mapView);

        public void onMapViewCenterPointMoved(MapView mapView, MapPoint mapCenterPoint);

        public void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);

        public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint);

        public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint);

        public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint);

    }

    /**
     * Each callback fires once for every poiItems entry whose id matches.
     */
    public interface POIItemEventListener {

        public void onPOIItemSelected(MapView mapView, MapPOIItem poiItem);

        public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem);

        public void onDraggablePOIItemMoved(MapView mapView, MapPOIItem poiItem, MapPoint newLocation);

    }

    /**
     * Three tracking states. Declaration order fixes each constant's ordinal.
     */
    public enum CurrentLocationTrackingMode {

        TrackingModeOff,
        TrackingModeOnWithoutHeading,
        TrackingModeOnWithHeading

    }

    public enum MapType {
        Standard,
        Satellite,
        Hybrid
    }

    public interface CurrentLocationEventListener {

        public void onCurrentLocationUpdate(MapView mapView, MapPoint currentLocation, float accuracy);

        public void onCurrentLocationDeviceHeadingUpdate(MapView mapView, float headingAngle);

        public void onCurrentLocationUpdateFailed(MapView mapView);

        public void onCurrentLocationUpdateCancelled(MapView mapView);
    }

    public interface OpenAPIKeyAuthenticationResultListener {

        public void onDaumMapOpenAPIKeyAuthenticationResult(MapView mapView, int resultCode, String resultMessage);
    }

    WeakReference<MapViewEventListener> mapViewEventListener;

    WeakReference<POIItemEventListener> poiItemEventListener;

    WeakReference<CurrentLocationEventListener> currentLocationEventListener;

    WeakReference<OpenAPIKeyAuthenticationResultListener> openAPIKeyAuthenticationResultListener;

    final ArrayList<MapPOIItem> poiItems = new ArrayList<MapPOIItem>();

    private final ArrayList<MapPolyline> polylines = new ArrayList<MapPolyline>();

    /** Kept only; there is no key server to check it with. */
    private String daumMapApiKey;

    private MapPoint mapCenterPoint = MapPoint.mapPointWithGeoCoord(0.0, 0.0);

    private int zoomLevel = 0;

    private float mapRotationAngle = 0.0f;

    private MapType mapType = MapType.Standard;

    private final GestureDetector gestureDetector;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The map follows the finger, so the centre moves against it (WCONG y points north).
                double scale = getWCONGPerPixel();
                mapCenterPoint = MapPoint.mapPointWithWCONGCoord(mapCenterPoint.getWCONGX() + distanceX * scale, mapCenterPoint.getWCONGY() - distanceY * scale);
                invalidate();
                post(new CenterPointMovedRunnable(MapView.this, mapCenterPoint.getWCONGX(), mapCenterPoint.getWCONGY()));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                double scale = getWCONGPerPixel();
                post(new LongPressedRunnable(MapView.this, mapCenterPoint.getWCONGX() + (e.getX() - getWidth() / 2.0) * scale, mapCenterPoint.getWCONGY() - (e.getY() - getHeight() / 2.0) * scale));
            }
        });
    }

    /** One WCONG unit per pixel at zoom level 0, doubling with each level up. */
    private double getWCONGPerPixel() {
        return Math.pow(2, zoomLevel);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new MapViewInitializedRunnable(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mapType) {
            case Satellite:
                canvas.drawColor(0xFF2F4F2F);
                break;
            case Hybrid:
                canvas.drawColor(0xFF5F7F4F);
                break;
            default:
                canvas.drawColor(0xFFE0E8D0);
                break;
        }
    }

    public void setDaumMapApiKey(String apiKey) {
        this.daumMapApiKey = apiKey;
    }

    public void setMapViewEventListener(MapViewEventListener listener) {
        this.mapViewEventListener = new WeakReference<MapViewEventListener>(listener);
    }

    public void setPOIItemEventListener(POIItemEventListener listener) {
        this.poiItemEventListener = new WeakReference<POIItemEventListener>(listener);
    }

    public void setCurrentLocationEventListener(CurrentLocationEventListener listener) {
        this.currentLocationEventListener = new WeakReference<CurrentLocationEventListener>(listener);
    }

    public void setOpenAPIKeyAuthenticationResultListener(OpenAPIKeyAuthenticationResultListener listener) {
        this.openAPIKeyAuthenticationResultListener = new WeakReference<OpenAPIKeyAuthenticationResultListener>(listener);
    }

    public MapType getMapType() {
        return mapType;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
        invalidate();
    }

    public MapPoint getMapCenterPoint() {
        return mapCenterPoint;
    }

    /**
     * The animated flag is ignored and the centre jumps at once, while the SDK pans smoothly when
     * animated is true.
     */
    public void setMapCenterPoint(MapPoint mapPoint, boolean animated) {
        this.mapCenterPoint = mapPoint;
        invalidate();
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * The animated flag is ignored and no redraw is asked for; the new level only changes the
     * scale used for later scroll and long-press points, while the SDK animates the zoom when
     * animated is true.
     */
    public void setZoomLevel(int zoomLevel, boolean animated) {
        this.zoomLevel = zoomLevel;
    }

    public void setMapCenterPointAndZoomLevel(MapPoint mapPoint, int zoomLevel, boolean animated) {
        setMapCenterPoint(mapPoint, animated);
        setZoomLevel(zoomLevel, animated);
    }

    public float getMapRotationAngle() {
        return mapRotationAngle;
    }

    /**
     * The angle is only stored and animated is ignored, so the plain background never turns,
     * unlike the SDK, which rotates the drawn map.
     */
    public void setMapRotationAngle(float angle, boolean animated) {
        this.mapRotationAngle = angle;
    }

    /** Centres on the mean of the items' points; the zoom level stays. */
    public void fitMapViewAreaToShowAllPOIItems() {
        if (poiItems.isEmpty()) {
            return;
        }
        double latitude = 0.0;
        double longitude = 0.0;
        for (MapPOIItem item : poiItems) {
            latitude += item.getMapPoint().getMapPointGeoCoord().latitude;
            longitude += item.getMapPoint().getMapPointGeoCoord().longitude;
        }
        setMapCenterPoint(MapPoint.mapPointWithGeoCoord(latitude / poiItems.size(), longitude / poiItems.size()), true);
    }

    public void addPOIItem(MapPOIItem poiItem) {
        MapPoint point = poiItem.getMapPoint();
        MapPOIItem.ImageOffset offset = poiItem.getCustomImageAnchorPointOffset();
        // Items are never draggable here: nothing sets it.
        MapTaskManager.getInstance().queueTask(new AddPOIItemMarkerRunnable(poiItem.getItemName(),
                new NativeMapCoord(new MapCoord(point.getWCONGX(), point.getWCONGY())),
                poiItem.getMarkerType().ordinal(), poiItem.getShowAnimationType().ordinal(),
                poiItem.isShowCalloutBalloonOnTouch(), poiItem.isShowDisclosureButtonOnCalloutBalloon(), false,
                String.format("res:%d", poiItem.getCustomImageResourceId()), offset.offsetX, offset.offsetY, poiItem),
                MapEngineManager.getInstance().getStopGlSwap());
        poiItems.add(poiItem);
    }

    public void removePOIItem(MapPOIItem poiItem) {
        MapTaskManager.getInstance().queueTask(new RemovePOIItemMarkerRunnable(poiItem),
                MapEngineManager.getInstance().getStopGlSwap());
        poiItems.remove(poiItem);
    }

    public void removeAllPOIItems() {
        MapTaskManager.getInstance().queueTask(new RemoveAllPOIItemMarkersRunnable(),
                MapEngineManager.getInstance().getStopGlSwap());
        poiItems.clear();
    }

    public MapPOIItem findPOIItemByTag(int tag) {
        for (MapPOIItem item : poiItems) {
            if (item.getTag() == tag) {
                return item;
            }
        }
        return null;
    }

    public MapPOIItem[] getPOIItems() {
        return poiItems.toArray(new MapPOIItem[poiItems.size()]);
    }

    public void addPolyline(MapPolyline polyline) {
        MapTaskManager.getInstance().queueTask(new AddPolylineRunnable(polyline),
                MapEngineManager.getInstance().getStopGlSwap());
        polylines.add(polyline);
    }

    public void removePolyline(MapPolyline polyline) {
        MapTaskManager.getInstance().queueTask(new RemovePolylineRunnable(polyline),
                MapEngineManager.getInstance().getStopGlSwap());
        polylines.remove(polyline);
    }

    public void removeAllPolylines() {
        MapTaskManager.getInstance().queueTask(new RemoveAllPolylinesRunnable(),
                MapEngineManager.getInstance().getStopGlSwap());
        polylines.clear();
    }

    public MapPolyline findPolylineByTag(int tag) {
        for (MapPolyline polyline : polylines) {
            if (polyline.getTag() == tag) {
                return polyline;
            }
        }
        return null;
    }
}
