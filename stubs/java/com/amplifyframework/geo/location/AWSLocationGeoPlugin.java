// Stand-in for Amplify's aws-geo-location plugin (not served; no AWS service is reached): searches
// by coordinates answer only with the places a test (or the start command) hands in with
// setSearchResults, else fail as unavailable; maps are unavailable; the escape hatch is a
// LocationClient whose every call fails as unavailable.
package com.amplifyframework.geo.location;

import android.content.Context;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.geo.GeoCategoryPlugin;
import com.amplifyframework.geo.GeoException;
import com.amplifyframework.geo.models.Coordinates;
import com.amplifyframework.geo.models.MapStyle;
import com.amplifyframework.geo.models.MapStyleDescriptor;
import com.amplifyframework.geo.models.Place;
import com.amplifyframework.geo.options.GeoSearchByCoordinatesOptions;
import com.amplifyframework.geo.options.GeoSearchByTextOptions;
import com.amplifyframework.geo.options.GetMapStyleDescriptorOptions;
import com.amplifyframework.geo.result.GeoSearchResult;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import aws.sdk.kotlin.services.location.LocationClient;

public final class AWSLocationGeoPlugin extends GeoCategoryPlugin<LocationClient> {

    private static final String UNAVAILABLE = "The location service is not available here.";
    private static final String SUGGESTION = "Hand places in with AWSLocationGeoPlugin.setSearchResults.";
    private static List<Place> searchResults;

    private final LocationClient escapeHatch = (LocationClient) Proxy.newProxyInstance(
            LocationClient.class.getClassLoader(), new Class<?>[]{LocationClient.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "toString":
                        return "LocationClient(unavailable)";
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    case "close":
                        return null;
                    default:
                        throw new IllegalStateException(UNAVAILABLE);
                }
            });

    /** Sets the places every later search by coordinates answers with; null makes searches fail. */
    public static synchronized void setSearchResults(List<Place> places) {
        searchResults = places == null ? null : new ArrayList<>(places);
    }

    private static synchronized List<Place> searchResults() {
        return searchResults == null ? null : new ArrayList<>(searchResults);
    }

    @Override
    public String getPluginKey() {
        return "awsLocationGeoPlugin";
    }

    /**
     * The configuration is ignored. The Amplify plugin reads its maps and search indices from it.
     */
    @Override
    public void configure(JSONObject pluginConfiguration, Context context) {
    }

    @Override
    public LocationClient getEscapeHatch() {
        return escapeHatch;
    }

    @Override
    public String getVersion() {
        // A fixed text rather than the library's version name.
        return "stand-in";
    }

    @Override
    public void getAvailableMaps(Consumer<Collection<MapStyle>> onResult, Consumer<GeoException> onError) {
        onError.accept(new GeoException(UNAVAILABLE, SUGGESTION));
    }

    @Override
    public void getDefaultMap(Consumer<MapStyle> onResult, Consumer<GeoException> onError) {
        onError.accept(new GeoException(UNAVAILABLE, SUGGESTION));
    }

    @Override
    public void getMapStyleDescriptor(Consumer<MapStyleDescriptor> onResult, Consumer<GeoException> onError) {
        onError.accept(new GeoException(UNAVAILABLE, SUGGESTION));
    }

    @Override
    public void getMapStyleDescriptor(GetMapStyleDescriptorOptions options, Consumer<MapStyleDescriptor> onResult,
                                      Consumer<GeoException> onError) {
        onError.accept(new GeoException(UNAVAILABLE, SUGGESTION));
    }

    @Override
    public void searchByText(String query, Consumer<GeoSearchResult> onResult, Consumer<GeoException> onError) {
        // Text search always fails here. In Amplify it asks the location service.
        onError.accept(new GeoException(UNAVAILABLE, SUGGESTION));
    }

    @Override
    public void searchByText(String query, GeoSearchByTextOptions options, Consumer<GeoSearchResult> onResult,
                             Consumer<GeoException> onError) {
        onError.accept(new GeoException(UNAVAILABLE, SUGGESTION));
    }

    @Override
    public void searchByCoordinates(Coordinates position, Consumer<GeoSearchResult> onResult,
                                    Consumer<GeoException> onError) {
        searchByCoordinates(position, GeoSearchByCoordinatesOptions.defaults(), onResult, onError);
    }

    @Override
    public void searchByCoordinates(Coordinates position, GeoSearchByCoordinatesOptions options,
                                    Consumer<GeoSearchResult> onResult, Consumer<GeoException> onError) {
        // The position is ignored. Every search answers with the same handed-in places, cut to
        // maxResults when that is positive: for example, 5 places and a max of 3 give the first 3.
        // Amplify looks up places near the given position.
        List<Place> places = searchResults();
        if (places == null) {
            onError.accept(new GeoException(UNAVAILABLE, SUGGESTION));
            return;
        }
        int max = options.getMaxResults();
        onResult.accept(GeoSearchResult.withPlaces(max > 0 && places.size() > max ? places.subList(0, max) : places));
    }
}
