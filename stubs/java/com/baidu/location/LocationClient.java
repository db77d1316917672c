// Stand-in for the Baidu location SDK's client (com.baidu.location, not served); a location device
// is not rebuilt. It reports the last location Android's LocationManager holds (GPS, else network),
// with the address and city from Android's Geocoder when it answers, to the listeners on the main
// thread: once after start() and after requestLocation(), then every scan span while started. With
// no location known the listeners get null.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        schedule();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /**
     * Asks for a fix now; only while started.
     */
    public void requestLocation() {
        if (started) {
            schedule();
        }
    }

    private void schedule() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    private BDLocation readLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // No location permission: nothing is known.
        }
        if (location == null) {
            return null;
        }
        String addrStr = null;
        String city = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                    city = address.getLocality();
                }
            } catch (IOException e) {
                // The geocoder did not answer: no address.
            }
        }
        return new BDLocation(location.getLatitude(), location.getLongitude(), addrStr, city);
    }
}
