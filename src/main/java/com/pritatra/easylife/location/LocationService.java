/*
 * Abstracts a location source: one callback, start and stop control, and one-off location
 * requests.
 */
package com.pritatra.easylife.location;

public interface LocationService
{
    void setCallback(LocationCallback callback);

    void start();

    void stop();

    void requestLocation();
}
