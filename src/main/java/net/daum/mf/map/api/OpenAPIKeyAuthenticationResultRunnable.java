/*
 * Forwards the OpenAPI key authentication result code and message, unchanged, to the
 * authentication-result listener; with no listener set, or an empty reference, the result is
 * dropped silently.
 */
package net.daum.mf.map.api;

class OpenAPIKeyAuthenticationResultRunnable implements Runnable {

    private final MapView mapView;

    private final int resultCode;

    private final String resultMessage;

    OpenAPIKeyAuthenticationResultRunnable(MapView mapView, int resultCode, String resultMessage) {
        this.mapView = mapView;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    public void run() {
        if (mapView.openAPIKeyAuthenticationResultListener != null && mapView.openAPIKeyAuthenticationResultListener.get() != null) {
            mapView.openAPIKeyAuthenticationResultListener.get().onDaumMapOpenAPIKeyAuthenticationResult(mapView, resultCode, resultMessage);
        }
    }

}
