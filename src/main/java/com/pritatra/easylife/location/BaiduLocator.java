/*
 * Adapts the Baidu location SDK to LocationService. The constructor configures one LocationClient
 * and registers this object as its listener, and start, stop and requestLocation drive that
 * client. Each fix is reduced to longitude, latitude, formatted city and address, then passed to
 * the single callback. A null fix is logged and dropped, and fixes that arrive before setCallback
 * are discarded.
 */
package com.pritatra.easylife.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pritatra.easylife.utils.LogUtils;
import com.pritatra.easylife.utils.StringUtils;

public class BaiduLocator implements BDLocationListener,LocationService
{
    private Context context;
    private LocationClient client = null;
    private LocationCallback callback = null;

    public BaiduLocator(Context context)
    {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // retained.
        this.context = context.getApplicationContext();
        initClient(this.context);
    }

    private void initClient(Context context)
    {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for Baidu's own latitude/longitude coordinates. The scan span of 5000 ms
        // asks for a fix every 5 seconds.
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(this);
    }

    @Override
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start()
    {
        // The isStarted check keeps a repeated start call from restarting a client that is already
        // running.
        if(client != null && !client.isStarted())
        {
            client.start();
        }
    }

    @Override
    public void stop()
    {
        if(client != null)
        {
            client.stop();
        }
    }

    @Override
    public void requestLocation()
    {
        if(client != null)
        {
            client.requestLocation();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation)
    {
        if(bdLocation == null)
        {
            LogUtils.log("BaiduLocation","bdLocation = null");
        }
        else
        {
            double longitude = bdLocation.getLongitude();
            double latitude = bdLocation.getLatitude();
            String address = bdLocation.getAddrStr();
            String city = StringUtils.formatCity(bdLocation.getCity());

            if(callback != null)
            {
                callback.onLocationReceived(longitude,latitude,city,address,bdLocation);
            }
        }
    }
}
