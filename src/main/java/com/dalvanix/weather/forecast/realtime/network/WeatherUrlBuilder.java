/*
 * Builds request URLs. buildIpLocationUrl queries the IP lookup endpoint directly with the given
 * key. Every other builder assembles "version=1&type=N&app_id=...&request=<target URL>", encodes
 * it with WeatherParser.encodeParam and appends the result as the param value of a single proxy
 * endpoint. The type number depends on the target: 1 for the key fetch, 4 for geocoding, 2 for the
 * forecast and 5 for the time-specific forecast. The target URLs carry the literal TOH_KEY.
 */
package com.dalvanix.weather.forecast.realtime.network;

import com.dalvanix.weather.forecast.realtime.utils.WeatherParser;
import com.utility.DebugLog;

public class WeatherUrlBuilder {

    public static String buildIpLocationUrl(String key) {
        // The key is appended as given, without encoding.
        return "https://ipfind.co/me?auth=" + key;
    }

    public static String buildIpKeyUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("version=1&");
        int dataType = 1;
        sb.append("type=").append(dataType);
        sb.append("&app_id=").append("YOUR_APP_ID");
        // request= comes last, so the whole target URL, including its own ? and &, becomes that
        // one value once encodeParam wraps it.
        sb.append("&request=");
        String urlStr = "https://ipfind.co/me?auth=TOH_KEY";
        sb.append(urlStr);
        // Encoding the whole string keeps the target URL's separators from being read as
        // parameters of the proxy URL.
        String encoded = WeatherParser.encodeParam(sb.toString());
        // Logs the unencoded parameter string.
        DebugLog.loge("URL: " + sb.toString());
        urlStr = "https://weather-api.example/api.php?param=" + encoded;
        urlStr = urlStr.trim();
        return urlStr;
    }

    public static String buildReverseGeocodeUrl(double lat, double lng) {
        StringBuilder sb = new StringBuilder();
        sb.append("version=1&");
        int dataType = 4;
        sb.append("type=").append(dataType);
        sb.append("&app_id=").append("YOUR_APP_ID");
        sb.append("&request=");
        String urlStr = "https://maps.googleapis.com/maps/api/geocode/json?";
        sb.append(urlStr);
        // Coordinates use Java's default double formatting; e.g. 21.0 and 105.8 give
        // latlng=21.0,105.8.
        sb.append("latlng=").append(lat).append(",").append(lng);
        sb.append("&key=TOH_KEY");
        String encoded = WeatherParser.encodeParam(sb.toString());
        DebugLog.loge("URL: " + sb.toString());
        urlStr = "https://weather-api.example/api.php?param=" + encoded;
        urlStr = urlStr.trim();
        return urlStr;
    }

    public static String buildGeocodeUrl(String address) {
        StringBuilder sb = new StringBuilder();
        sb.append("version=1&");
        int dataType = 4;
        sb.append("type=").append(dataType);
        sb.append("&app_id=").append("YOUR_APP_ID");
        sb.append("&request=");
        String urlStr = "https://maps.googleapis.com/maps/api/geocode/json?";
        sb.append(urlStr);
        // The address is query-encoded before the outer encodeParam, so spaces or & inside it
        // cannot split the target's query.
        sb.append("address=").append(WeatherParser.encodeQuery(address));
        sb.append("&key=TOH_KEY");
        String encoded = WeatherParser.encodeParam(sb.toString());
        DebugLog.loge("URL: " + sb.toString());
        urlStr = "https://weather-api.example/api.php?param=" + encoded;
        urlStr = urlStr.trim();
        return urlStr;
    }

    public static String buildForecastUrl(double lat, double lng) {
        StringBuilder sb = new StringBuilder();
        sb.append("version=1&");
        int dataType = 2;
        sb.append("type=").append(dataType);
        sb.append("&app_id=").append("YOUR_APP_ID");
        sb.append("&request=");
        String urlStr = "https://api.forecast.io/forecast/TOH_KEY/";
        sb.append(urlStr);
        // Path form lat,lng, e.g. 21.0 and 105.8 give .../21.0,105.8.
        sb.append(lat).append(",").append(lng);
        String encoded = WeatherParser.encodeParam(sb.toString());
        DebugLog.loge("URL: " + sb.toString());
        urlStr = "https://weather-api.example/api.php?param=" + encoded;
        urlStr = urlStr.trim();
        return urlStr;
    }

    public static String buildHistoricalForecastUrl(double lat, double lng,
                                                    long timeStamp) {
        StringBuilder sb = new StringBuilder();
        sb.append("version=1&");
        int dataType = 5;
        sb.append("type=").append(dataType);
        sb.append("&app_id=").append("YOUR_APP_ID");
        sb.append("&request=");
        String urlStr = "https://api.forecast.io/forecast/TOH_KEY/";
        sb.append(urlStr);
        sb.append(lat).append(",").append(lng);
        // The timestamp is appended as given after a comma, giving lat,lng,timeStamp.
        sb.append(",").append(timeStamp);
        String encoded = WeatherParser.encodeParam(sb.toString());
        DebugLog.loge("URL: " + sb.toString());
        urlStr = "https://weather-api.example/api.php?param=" + encoded;
        urlStr = urlStr.trim();
        return urlStr;
    }
}
