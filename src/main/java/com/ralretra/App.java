/*
 * Sets up process-wide state when the application starts. onCreate registers this instance as the
 * static singleton, loads the saved default city from the "config" preferences, creates the shared
 * MainService, and reads the screen size. It then uses that size to set the global drawing sizes
 * in Config. Other code reaches the city name, tab index and preferences through getInstance(),
 * which returns null until onCreate has run.
 */
package com.ralretra;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.ralretra.http.MainService;
import com.ralretra.util.Config;

public class App extends Application {
    /**
     * Set only in onCreate, so it stays null before the application is created.
     */
    private static App app;
    private int screenWidth, screenHeight;
    private String currentCityName = "成都";//当前选中的城市
    public SharedPreferences mSpConfig = null;
    private int currentTabIndex = 0;

    public static App getInstance() {
        if (app != null) {
            return app;
        } else {
            return null;
        }
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public void setCurrentTabIndex(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        mSpConfig = getSharedPreferences("config", Context.MODE_PRIVATE);//SharedPreferences用于保存配置和一些持久化的数据
        // Overwrites the field's initial city, so when "default_city" was never saved the name
        // becomes the empty fallback.
        currentCityName = mSpConfig.getString("default_city","");//获得默认城市
        // Built with the application context rather than an activity, so it can outlive any single
        // screen.
        MainService.mainService = new MainService(getApplicationContext());
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Dimensions are in pixels of the default display and are read once, not updated on
        // rotation.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        adjustFontSize(screenWidth, screenHeight);

    }

    public String getCurrentCityName() {
        return currentCityName;
    }

    public void setCurrentCityName(String currentCityName) {
        this.currentCityName = currentCityName;
    }

    /**
     * 适配分辨率
     */
    public void adjustFontSize(int screenWidth, int screenHeight) {
        // Brackets use inclusive upper bounds on width, so a width of exactly 480 takes the third
        // branch with TEXT_SIZE 15.
        if (screenWidth <= 240)
        {
            Config.TEXT_SIZE = 7.5f;
            Config.PAINT_WIDTH = 1.5f;
            Config.TEXT_MAGIN = 10.0f;
            Config.TEXT_UP_MAGIN = 4.0f;
            // The integer division happens before the float is added, so a height of 320 gives 11
            // + 1.1 = 12.1.
            Config.CUBE_HEIGHT = screenHeight / 28 + 1.1f;
        } else if (screenWidth <= 320)
        {
            Config.TEXT_SIZE = 10;
            Config.PAINT_WIDTH = 2.5f;
            Config.TEXT_MAGIN = 15.0f;
            Config.TEXT_UP_MAGIN = 5.0f;
            // Integer division truncates, so a height of 480 gives 22 rather than 22.86.
            Config.CUBE_HEIGHT = screenHeight / 21;
        } else if (screenWidth <= 480)
        {
            Config.TEXT_SIZE = 15;
            Config.PAINT_WIDTH = 4.0f;
            Config.TEXT_MAGIN = 20.0f;
            Config.TEXT_UP_MAGIN = 10.0f;
            Config.CUBE_HEIGHT = screenHeight / 19;
        } else if (screenWidth <= 540)
        {
            Config.TEXT_SIZE = 17;
            Config.PAINT_WIDTH = 5.0f;
            Config.TEXT_MAGIN = 25.0f;
            Config.TEXT_UP_MAGIN = 15.0f;
            Config.CUBE_HEIGHT = screenHeight / 18;
        } else if (screenWidth <= 800)
        {
            Config.TEXT_SIZE = 20;
            Config.PAINT_WIDTH = 8.0f;
            Config.TEXT_MAGIN = 30.0f;
            Config.TEXT_UP_MAGIN = 20.0f;
            Config.CUBE_HEIGHT = screenHeight / 18;
        } else
        {
            Config.TEXT_SIZE = 25;
            Config.PAINT_WIDTH = 10.0f;
            Config.TEXT_MAGIN = 35.0f;
            Config.TEXT_UP_MAGIN = 25.0f;
            Config.CUBE_HEIGHT = screenHeight / 18;
        }
    }
}
