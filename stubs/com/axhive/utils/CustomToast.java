// Stand-in for the axhive toast helper: holds the car-mode provider it reads.
package com.axhive.utils;

public class CustomToast {
    public static CarModeInformationProvider carModeInformationProvider;
}
