// Stand-in for the axhive utilities: tells whether the car screen is connected.
package com.axhive.utils;

public interface CarModeInformationProvider {
    boolean isCarMode();
}
