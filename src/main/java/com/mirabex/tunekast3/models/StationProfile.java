/*
 * An immutable pair of weather and traffic URLs that MainActivity fills from config; either may be
 * null when its setting is absent.
 */
package com.mirabex.tunekast3.models;

public class StationProfile {
    private final String weatherUrl;
    private final String trafficUrl;

    public StationProfile(String weatherUrl, String trafficUrl) {
        this.weatherUrl = weatherUrl;
        this.trafficUrl = trafficUrl;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public String getTrafficUrl() {
        return trafficUrl;
    }
}
