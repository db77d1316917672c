/*
 * Keeps one shared handle on the private "data.pref" preferences file and saves the location and
 * city there. init must run before getInstance, which returns null until then. Every save goes
 * through the single editor made in the constructor and is applied asynchronously.
 */
package com.pritatra.easylife.data;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs
{
    private static AppPrefs instance = null;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private AppPrefs(Context context)
    {
        prefs = context.getSharedPreferences("data.pref",Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static AppPrefs getInstance()
    {
        return instance;
    }

    public static void init(Context context)
    {
        instance = new AppPrefs(context);
    }

    public void saveLocation(double longitude,double latitude,String city,String address)
    {
        // The fields are joined with commas in the order longitude, latitude, city, address, for
        // example 120.1,30.2,CityName,Street 5.
        String location = longitude+","+latitude+","+city+","+address;
        // A null or empty city removes the whole stored location, even when the coordinates are
        // valid.
        if(city == null || city.length() == 0)
        {
            editor.remove("el_location");
        }
        else
        {
            editor.putString("el_location",location);
        }
        editor.apply();
    }

    public void saveCity(String city)
    {
        if(city == null || city.length() == 0)
        {
            editor.remove("el_city");
        }
        else
        {
            editor.putString("el_city",city);
        }
        editor.apply();
    }

    public String getCity()
    {
        String city = prefs.getString("el_city","杭州");
        // A missing key and a stored empty string both fall back to the same built-in default
        // city.
        return (city == null || city.length() == 0)? "杭州" : city;
    }
}
