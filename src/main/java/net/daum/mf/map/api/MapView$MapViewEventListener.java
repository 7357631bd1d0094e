package net.daum.mf.map.api;

/**
 * Map view callbacks. The dispatching runnables build the point arguments from WCONG coordinates,
 * not latitude and longitude.
 */
public interface MapView$MapViewEventListener {

    public void onMapViewInitialized(MapView mapView);

    public void onMapViewCenterPointMoved(MapView mapView, MapPoint mapCenterPoint);

    public void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);

    public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint);

    public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint);

    public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint);

}
