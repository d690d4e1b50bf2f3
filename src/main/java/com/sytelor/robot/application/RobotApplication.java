/*
 * Runs once per process before any activity. It initializes the music cache, toasts, screen
 * metrics and the cover loader, passing each the application context.
 */
package com.sytelor.robot.application;

import android.app.Application;

import com.sytelor.robot.util.CoverLoader;
import com.sytelor.robot.util.ScreenUtils;
import com.sytelor.robot.util.ToastUtils;

public class RobotApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MusicCache.init(this);
        ToastUtils.init(this);
        ScreenUtils.init(this);
        CoverLoader.getInstance().init(this);
    }
}
