/*
 * Converts temperatures between Celsius and Fahrenheit and formats them with a degree sign.
 */
package com.selvetor.auge.weather;

import android.content.Context;

public class WeatherUtils {
    public static float celsiusToFahrenheit(float celsius) {
        return 32 + 9 * celsius / 5;
    }

    public static float fahrenheitToCelsius(int fahrenheit) {
        return (fahrenheit - 32) * 5 / 9f;
    }

    public static String addDegreeChar(Context context, float degreeC) {
        // The cast truncates toward zero, so 21.9 gives 21 and -3.7 gives -3.
        return ((int) degreeC) + "\u00B0";
    }
}
