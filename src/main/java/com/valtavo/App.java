package com.valtavo;

import android.app.Application;
import android.content.Context;

import com.valtavo.tiger.FullControler;
import com.valtavo.tiger.VideoController;

/**
 * The application: holds its context and the ad controllers the screens share. The main screen
 * creates the FullControler.
 */
public class App extends Application {
    public static Context appContext;
    public static FullControler fullControler;
    public static VideoController videoController;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        videoController = new VideoController(this);
    }
}
