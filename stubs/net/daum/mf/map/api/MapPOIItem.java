// Stand-in for the map engine: replaces the POI marker item the map view shows.
package net.daum.mf.map.api;

/**
 * Keeps a marker's settings as plain fields with getters and setters; the id stays 0 until package
 * code calls setId, and several getters are package-private.
 */
public class MapPOIItem {

    public enum MarkerType {
        CustomImage
    }

    public enum ShowAnimationType {
        SpringFromGround,
        DropFromHeaven
    }

    public static class ImageOffset {

        public final int offsetX;

        public final int offsetY;

        public ImageOffset(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    /** Marker id from the native manager; 0 until the item is added. */
    private int id;

    private int tag;

    private String itemName;

    private MapPoint mapPoint;

    private MarkerType markerType = MarkerType.CustomImage;

    private ShowAnimationType showAnimationType = ShowAnimationType.SpringFromGround;

    private int customImageResourceId;

    private ImageOffset customImageAnchorPointOffset = new ImageOffset(0, 0);

    private boolean showCalloutBalloonOnTouch;

    private boolean showDisclosureButtonOnCalloutBalloon;

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    MarkerType getMarkerType() {
        return markerType;
    }

    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    ShowAnimationType getShowAnimationType() {
        return showAnimationType;
    }

    public void setShowAnimationType(ShowAnimationType showAnimationType) {
        this.showAnimationType = showAnimationType;
    }

    public int getCustomImageResourceId() {
        return customImageResourceId;
    }

    public void setCustomImageResourceId(int customImageResourceId) {
        this.customImageResourceId = customImageResourceId;
    }

    ImageOffset getCustomImageAnchorPointOffset() {
        return customImageAnchorPointOffset;
    }

    public void setCustomImageAnchorPointOffset(ImageOffset offset) {
        this.customImageAnchorPointOffset = offset;
    }

    boolean isShowCalloutBalloonOnTouch() {
        return showCalloutBalloonOnTouch;
    }

    public void setShowCalloutBalloonOnTouch(boolean show) {
        this.showCalloutBalloonOnTouch = show;
    }

    boolean isShowDisclosureButtonOnCalloutBalloon() {
        return showDisclosureButtonOnCalloutBalloon;
    }

    public void setShowDisclosureButtonOnCalloutBalloon(boolean show) {
        this.showDisclosureButtonOnCalloutBalloon = show;
    }
}
