/*
 * Process-wide hub that fans out location fixes. A single BaiduLocator is created lazily, its
 * callback forwards each fix to every listener added here, and start, stop and requestLocation
 * pass straight through to it. release clears the listeners and stops the locator, but the
 * instance stays cached, so getInstance returns the same hub afterwards.
 */
package com.pritatra.easylife.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LocationHub
{
    /**
     * Guards only the first creation. Because the instance field is volatile, the double-checked
     * lock publishes a fully built hub.
     */
    private static Lock lock = new ReentrantLock();
    private static volatile LocationHub instance = null;
    private LocationService locator;
    private List<LocationCallback> listeners = new ArrayList<>();

    // Forwards each location update to every registered listener
    private LocationCallback listener = new LocationCallback()
    {
        @Override
        public void onLocationReceived(double longitude, double latitude, String city, String address, Object bdLocation)
        {
            // Listeners must not add or remove themselves inside onLocationReceived, because
            // changing the list during iteration throws ConcurrentModificationException.
            for(Iterator<LocationCallback> iterator = listeners.iterator(); iterator.hasNext();)
            {
                LocationCallback listener = iterator.next();
                listener.onLocationReceived(longitude,latitude,city,address,bdLocation);
            }
        }
    };

    public static LocationHub getInstance(Context context)
    {
        if(instance == null)
        {
            try
            {
                lock.lock();
                if(instance == null)
                {
                    instance = new LocationHub(context.getApplicationContext());
                }
            }
            finally
            {
                lock.unlock();
            }
        }
        return instance;
    }

    private LocationHub(Context context)
    {
        locator = new BaiduLocator(context);
        locator.setCallback(listener);
    }

    public void start()
    {
        locator.start();
    }

    public void stop()
    {
        locator.stop();
    }

    public void addListener(LocationCallback listener)
    {
        // Null is ignored. The same listener added twice is called twice for each fix.
        if(listener != null)
        {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationCallback listener)
    {
        listeners.remove(listener);
    }

    public void requestLocation()
    {
        locator.requestLocation();
    }

    public void release()
    {
        listeners.clear();
        stop();
    }
}
