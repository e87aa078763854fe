/*
 * An injectable singleton holding no state and declaring no methods.
 */
package com.mirabex.tunekast3.location;

import com.google.inject.Singleton;

@Singleton
public class LocationProvider {
}
