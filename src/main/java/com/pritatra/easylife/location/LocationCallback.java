/*
 * Receives one location fix. bdLocation is the raw SDK object, passed as Object.
 */
package com.pritatra.easylife.location;

public interface LocationCallback
{
    void onLocationReceived(double longitude,double latitude,String city,String address,Object bdLocation);
}
