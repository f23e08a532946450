// Stand-in for Amplify's aws-geo-location module (not served): a place found by a location search.
package com.amplifyframework.geo.location.models;

import com.amplifyframework.geo.models.Coordinates;
import com.amplifyframework.geo.models.Place;

public class AmazonLocationPlace extends Place {

    private final Coordinates coordinates;
    private final String label;
    private final String country;
    private final String region;
    private final String municipality;

    public AmazonLocationPlace(Coordinates coordinates, String label, String country, String region,
                               String municipality) {
        super(coordinates);
        this.coordinates = coordinates;
        this.label = label;
        this.country = country;
        this.region = region;
        this.municipality = municipality;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public String getLabel() {
        return label;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getMunicipality() {
        return municipality;
    }
}
