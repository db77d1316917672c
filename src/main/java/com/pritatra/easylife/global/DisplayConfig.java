/*
 * Global static screen metrics. Each value stays 0 until some code assigns it.
 */
package com.pritatra.easylife.global;

public class DisplayConfig {
    public static float density;

    public static int screenWidth;

    public static int screenHeight;
}
