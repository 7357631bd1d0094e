// Stand-in for the map engine: replaces the reverse geocoder; only its result callback is used.
package net.daum.mf.map.api;

public class MapReverseGeoCoder {

    public interface ReverseGeoCodingResultListener {

        public void onReverseGeoCoderFoundAddress(MapReverseGeoCoder coder, String address);

        public void onReverseGeoCoderFailedToFindAddress(MapReverseGeoCoder coder);
    }
}
