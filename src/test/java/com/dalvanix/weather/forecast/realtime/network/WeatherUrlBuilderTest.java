/*
 * Checks the URL builders: all but the IP location one wrap their service URL, after a head naming
 * the request type, in the weather API's URL-safe Base64 param, and each assertion unwraps it to
 * compare just the service URL.
 */
package com.dalvanix.weather.forecast.realtime.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class WeatherUrlBuilderTest {

    private static final String API = "https://weather-api.example/api.php?param=";
    private static final String HEAD = "version=1&type=%d&app_id=YOUR_APP_ID&request=";

    /**
     * Asserts the API prefix and the head for type, then returns the service URL that follows
     * them; a wrong prefix or type fails the test here.
     */
    private static String request(int type, String url) {
        assertEquals(API, url.substring(0, API.length()));
        String param = new String(Base64.getUrlDecoder().decode(url.substring(API.length())), StandardCharsets.UTF_8);
        String head = String.format(HEAD, type);
        assertEquals(head, param.substring(0, head.length()));
        return param.substring(head.length());
    }

    @Test
    public void eachParamCarriesItsTypeAndServiceRequest() {
        // The one URL sent straight to the service, with the given key as auth.
        assertEquals("https://ipfind.co/me?auth=KEY1", WeatherUrlBuilder.buildIpLocationUrl("KEY1"));
        assertEquals("https://ipfind.co/me?auth=TOH_KEY", request(1, WeatherUrlBuilder.buildIpKeyUrl()));
        assertEquals("https://api.forecast.io/forecast/TOH_KEY/18.52,-73.85",
                request(2, WeatherUrlBuilder.buildForecastUrl(18.52, -73.85)));
        assertEquals("https://api.forecast.io/forecast/TOH_KEY/18.52,-73.85,1765800000",
                request(5, WeatherUrlBuilder.buildHistoricalForecastUrl(18.52, -73.85, 1765800000L)));
        assertEquals("https://maps.googleapis.com/maps/api/geocode/json?latlng=18.52,-73.85&key=TOH_KEY",
                request(4, WeatherUrlBuilder.buildReverseGeocodeUrl(18.52, -73.85)));

        // Comma, ampersand and accented letters must survive percent-encoding inside the inner
        // URL, so the address is cut out and decoded before comparing.
        String geocode = request(4, WeatherUrlBuilder.buildGeocodeUrl("São Paulo, Brasil & Co"));
        String address = geocode.replaceAll(".*\\?address=(.*)&key=TOH_KEY$", "$1");
        assertEquals("São Paulo, Brasil & Co", URLDecoder.decode(address, StandardCharsets.UTF_8));
    }
}
