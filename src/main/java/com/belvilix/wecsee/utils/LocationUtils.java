package com.belvilix.wecsee.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    /**
     * True when GPS or network location is on; Android needs it to read Wi-Fi names.
     */
    public static boolean isLocationEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as off, and either provider being on is enough.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
