package net.daum.mf.map.api;

/**
 * Each callback fires once for every poiItems entry whose id matches.
 */
public interface MapView$POIItemEventListener {

    public void onPOIItemSelected(MapView mapView, MapPOIItem poiItem);

    public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem);

    public void onDraggablePOIItemMoved(MapView mapView, MapPOIItem poiItem, MapPoint newLocation);

}
