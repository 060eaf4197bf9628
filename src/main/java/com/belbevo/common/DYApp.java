/*
 * Application subclass that only runs the default startup.
 */
package com.belbevo.common;

import android.app.Application;

public class DYApp extends Application
{

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

};
