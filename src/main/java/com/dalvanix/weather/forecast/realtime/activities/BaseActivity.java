/*
 * Records in a static field whichever activity was last created or resumed, so code without an
 * activity reference can reach one through getCurrentContext. The field is null until the first
 * onCreate.
 */
package com.dalvanix.weather.forecast.realtime.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Keeps the activity in front, which the fragments use as their context.
 */
public class BaseActivity extends AppCompatActivity {

    private static BaseActivity currentContext;

    public static Context getCurrentContext() {
        return currentContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentContext = this;
    }
}
