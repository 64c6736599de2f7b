/*
 * Maps a weather condition to the drawable resource for its icon. Most conditions map to one fixed
 * icon. CLEAR, PARTLY_CLOUDY and the drizzle and isolated or scattered thunderstorm groups pick a
 * sun or moon variant from isDayTime, and any condition not listed falls through to the unknown
 * icon.
 */
package com.selvetor.auge.weather;

import com.selvetor.auge.R;
import com.selvetor.auge.weather.weather.WeatherCondition;

public class WeatherIcons {
    public static int getIconResId(WeatherCondition condition, boolean isDayTime) {
        // Switching on an enum needs a non-null condition; null throws NullPointerException.
        switch (condition) {
            case CLEAR:
                // CLEAR depends on isDayTime, whereas CLEAR_NIGHT and SUNNY ignore it.
                return isDayTime ? R.drawable.ic_weather_sun : R.drawable.ic_weather_moon;
            case CLEAR_NIGHT:
                return R.drawable.ic_weather_moon;
            case SUNNY:
                return R.drawable.ic_weather_sun;
            case FAIR_NIGHT:
                return R.drawable.ic_weather_cloud_n_moon;
            case FAIR_DAY:
                return R.drawable.ic_weather_cloud_n_sun;
            // Mixed precipitation involving rain, plus hail and sleet, all share the hail icon;
            // MIXED_SHOW_AND_SLEET goes with the snow group below instead, as does COLD.
            case MIXED_RAIN_AND_HAIL:
            case MIXED_RAIN_AND_SNOW:
            case MIXED_RAIN_AND_SLEET:
            case HAIL:
            case SLEET:
                return R.drawable.ic_weather_hail;
            case MIXED_SHOW_AND_SLEET:
            case SNOW_FLURRIES:
            case LIGHT_SNOW_SHOWERS:
            case BLOWING_SNOW:
            case SNOW:
            case COLD:
            case SNOW_SHOWERS:
            case HEAVY_SNOW_1:
            case HEAVY_SNOW_2:
            case SCATTERED_SNOW_SHOWERS:
                return R.drawable.ic_weather_snow;
            case DUST:
            case FOGGY:
            case HAZE:
            case SMOKY:
                return R.drawable.ic_weather_fog;
            case BLUSTERY:
            case WINDY:
                return R.drawable.ic_weather_wind;
            case TORNADO:
            case HURRICANE:
                return R.drawable.ic_weather_hurricance;
            case THUNDERSHOWERS:
            case THUNDERSTORMS:
            case SEVERE_THUNDERSTORMS:
                return R.drawable.ic_weather_lightning;
            // Freezing rain and tropical storms use the plain rain icon, while freezing drizzle
            // below gets a sun or moon variant.
            case FREEZING_RAIN:
            case TROPICAL_STORM:
            case SHOWERS_1:
            case SHOWERS_2:
            case RAIN:
                return R.drawable.ic_weather_rain;
            case FREEZING_DRIZZLE:
            case DRIZZLE:
            case SCATTERED_SHOWERS:
                return isDayTime ? R.drawable.ic_weather_dizzle_n_sun :
                        R.drawable.ic_weather_dizzle_n_moon;
            case ISOLATED_THUNDERSTORMS:
            case ISOLATED_THUNDERSHOWERS:
            case SCATTERED_THUNDERSTORMS_1:
            case SCATTERED_THUNDERSTORMS_2:
                return isDayTime ? R.drawable.ic_weather_lightning_n_sun :
                        R.drawable.ic_weather_lightning_n_moon;
            // Mostly-cloudy conditions use the plain cloud icon for day and night alike; only the
            // partly-cloudy cases show a sun or moon.
            case CLOUDY:
            case MOSTLY_CLOUDY_DAY:
            case MOSTLY_CLOUDY_NIGHT:
                return R.drawable.ic_weather_cloud;
            case PARTLY_CLOUDY:
                return isDayTime ? R.drawable.ic_weather_cloud_n_sun :
                        R.drawable.ic_weather_cloud_n_moon;
            case PARTLY_CLOUDY_DAY:
                return R.drawable.ic_weather_cloud_n_sun;
            case PARTLY_CLOUDY_NIGHT:
                return R.drawable.ic_weather_cloud_n_moon;
            case HOT:
                return R.drawable.ic_weather_sun;
            // Any WeatherCondition constant without a case, including ones added later, lands
            // here.
            default:
                return R.drawable.ic_weather_unknown;
        }
    }
}
