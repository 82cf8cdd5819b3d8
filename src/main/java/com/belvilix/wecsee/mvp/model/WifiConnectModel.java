/*
 * Holds no state and makes no requests; the constructor ignores the activity passed in.
 */
package com.belvilix.wecsee.mvp.model;

import com.belvilix.wecsee.activities.equipment.WiFiConnectActivity;

public class WifiConnectModel
{

    public WifiConnectModel(WiFiConnectActivity wiFiConnectActivity)
    {

    }
}
