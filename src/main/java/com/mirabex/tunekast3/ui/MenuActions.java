/*
 * Shared name constants: the lowercase ones name the weather and traffic menus, the capitalized
 * ones their analytics events.
 */
package com.mirabex.tunekast3.ui;

public class MenuActions {
    public static final String WEATHER_MENU_NAME = "weather";
    public static final String TRAFFIC_NAME = "traffic";
    public static final String EVENT_WEATHER = "Weather";
    public static final String EVENT_TRAFFIC = "Traffic";
}
