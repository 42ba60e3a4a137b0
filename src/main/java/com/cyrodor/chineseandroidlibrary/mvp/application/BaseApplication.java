package com.cyrodor.chineseandroidlibrary.mvp.application;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import data.AppComponentLocator;
import textprocessing.TextProcessor;

/** The Application base of the maker's apps: each app sets its edition's values before onCreate. */
public class BaseApplication extends Application {

    /** The course level the app teaches (1-6). */
    private static int level;
    /** The exam the course prepares for. */
    private static String exam;
    /** Lite edition (false) or pro (true). */
    private static boolean pro;
    /** The application id of the edition. */
    private static String appPackageName;
    private static BaseApplication instance;

    /** Level 3 of the YCT exam, lite edition. */
    public void setLevel3YctLiteValues() {
        level = 3;
        exam = "YCT";
        pro = false;
        appPackageName = "es.cyrodor.yct3lite";
    }

    /** The stored theme mode and tone colours apply to the whole app from its start. */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppComponentLocator locator = AppComponentLocator.getInstance();
        AppCompatDelegate.setDefaultNightMode(locator.getThemeMode(this).getNightMode());
        TextProcessor.getInstance().setToneColors(locator.getToneColors(this));
    }

    /** The running application, for the edition's settings read without a screen at hand. */
    public static BaseApplication getInstance() {
        return instance;
    }

    public static int getLevel() {
        return level;
    }

    public static String getExam() {
        return exam;
    }

    public static boolean isPro() {
        return pro;
    }

    public static String getAppPackageName() {
        return appPackageName;
    }
}
