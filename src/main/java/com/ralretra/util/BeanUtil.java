/*
 * Maps numeric readings to display resources: colors, labels, icons, backgrounds and description
 * strings for an index, plus up/down markers from trend codes and weather icons from numeric
 * codes. The index methods share one banding (up to 50, 51–100, 101–150, 151–200, 201–300, above
 * 300), written as chained ternaries that test upper bounds in rising order, so the first bound
 * the index falls under wins. ViewUtil passes the returned ids straight to views; every member is
 * static and no state is kept.
 */
package com.ralretra.util;

import android.graphics.Color;

import com.ralretra.R;

public class BeanUtil {
    public static int getColorByIndex(int index) {
        // Only exactly 0 passes the first test and gets gray; after that, 120 fails the green and
        // yellow bounds and gets orange rgb(255, 120, 5), and anything from 301 up ends at
        // rgb(128, 0, 0).
        return index > -1 && index <= 0 ? Color.GRAY : (index < 51 ? Color.GREEN : (index < 101 ? Color.YELLOW
                : (index < 151 ? Color.rgb(255, 120, 5) : (index < 201 ? Color.RED
                : (index < 301 ? Color.rgb(158, 0, 79) : Color.rgb(128, 0, 0))))));
    }

    public static String getStateByIndex(int index) {
        // Uses the same bounds as getColorByIndex, so label and color stay in step; 0 yields an
        // empty label and 250 yields 重度污染.
        return index > -1 && index <= 0 ? "" : (index < 51 ? "优" : (index < 101 ? "良" : (index < 151 ? "轻度污染"
                : (index < 201 ? "中度污染" : (index < 301 ? "重度污染" : "严重污染")))));
    }

    public static int getTextColorByIndex(int index) {
        // Black text for 0 through 150, the gray, green, yellow and orange fills, and white for
        // anything else.
        return index > -1 && index < 151 ? Color.BLACK : Color.WHITE;
    }

    public static int getAirIcon(int index) {
        // Unlike the color and label methods, 0 has no case of its own here and shares the first
        // icon with 1–50.
        return index > -1 && index < 51 ? R.drawable.aqi_1 : (index < 101 ? R.drawable.aqi_2 : (index < 151 ? R.drawable.aqi_3
                : (index < 201 ? R.drawable.aqi_4 : (index < 301 ? R.drawable.aqi_5 : R.drawable.aqi_6))));
    }

    public static int getWeatherDesCription(int index) {
        // Returns a string resource id, not text; ViewUtil.setImageAndTextColor resolves it
        // through TextView.setText(int).
        return index > -1 && index < 51 ? R.string.you_weather_description
                : (index < 101 ? R.string.liang_weather_description
                : (index < 151 ? R.string.qingdu_weather_description
                : (index < 201 ? R.string.zhongdu_weather_description
                : (index < 301 ? R.string.zhongdumore_weather_description : R.string.yanzhong_weather_description))));
    }

    public static int getBgIcon(int index) {
        // The 151–200 and 201–300 bands get two different drawables, zhongdu_4 and zhongdu_5.
        return index > -1 && index < 51 ? R.drawable.you_1 : (index < 101 ? R.drawable.liang_2 : (index < 151 ? R.drawable.qingdu_3
                : (index < 201 ? R.drawable.zhongdu_4 : (index < 301 ? R.drawable.zhongdu_5 : R.drawable.yanzhong_6))));
    }

    public static int getPollutantBg(int index, double value) {
        // Gray depends on value, not index: any value in (-1, 0], such as 0.0, gets the gray shape
        // whatever the index. Otherwise the index picks the band, so index 180 with value 75.5
        // gets red.
        return value > -1 && value <= 0 ? R.drawable.exponent_bg_shape_gray
                : (index > -1 && index < 51 ? R.drawable.exponent_bg_shape_green
                : (index < 101 ? R.drawable.exponent_bg_shape_yellow
                : (index < 151 ? R.drawable.exponent_bg_shape_orange
                : (index < 201 ? R.drawable.exponent_bg_shape_red : (index < 301 ? R.drawable.exponent_bg_shape_purple
                : R.drawable.exponent_bg_shape_hered)))));
    }

    public static String getIndexUpOrDown(String upOrdownIndex) {
        // Only the exact string 1 gives a plus; any other code, 2 or empty included, gives a
        // minus, and a null code throws NullPointerException.
        return upOrdownIndex.equals("1") ? "+" : "-";
    }

    public static int getImageUpOrDown(String upOrdownIndex) {
        // ViewUtil.setImageAndTextColor picks its text color from whichever of these two ids it
        // receives.
        return upOrdownIndex.equals("1") ? R.drawable.main_up_num : R.drawable.main_down_num;
    }

    public static int getSiteImageUpOrDown(String upOrdownIndex) {
        // Three-way form: 1 up, 2 down, any other code the kong drawable.
        return upOrdownIndex.equals("1") ? R.drawable.up : (upOrdownIndex.equals("2") ? R.drawable.down : R.drawable.kong);
    }

    public static int getWeatherIcon(int action){
        // Codes 1 to 26 each map to the matching numbered drawable; any other code leaves 0, which
        // Android treats as no resource, so setBackgroundResource with it clears the background.
        int weatherAction=0;
        if (action ==1) {
            weatherAction=R.drawable.weathericon_graph_01;
        }else if(action ==2){
            weatherAction= R.drawable.weathericon_graph_02;
        }else if(action ==3){
            weatherAction=R.drawable.weathericon_graph_03;
        }else if(action ==4){
            weatherAction=R.drawable.weathericon_graph_04;
        }else if(action ==5){
            weatherAction=R.drawable.weathericon_graph_05;
        }else if(action ==6){
            weatherAction=R.drawable.weathericon_graph_06;
        }else if(action ==7){
            weatherAction=R.drawable.weathericon_graph_07;
        }else if(action ==8){
            weatherAction=R.drawable.weathericon_graph_08;
        }else if(action ==9){
            weatherAction=R.drawable.weathericon_graph_09;
        }else if(action ==10){
            weatherAction=R.drawable.weathericon_graph_10;
        }else if(action ==11){
            weatherAction=R.drawable.weathericon_graph_11;
        }else if(action ==12){
            weatherAction=R.drawable.weathericon_graph_12;
        }else if(action ==13){
            weatherAction=R.drawable.weathericon_graph_13;
        }else if(action ==14){
            weatherAction=R.drawable.weathericon_graph_14;
        }else if(action ==15){
            weatherAction=R.drawable.weathericon_graph_15;
        }else if(action ==16){
            weatherAction=R.drawable.weathericon_graph_16;
        }else if(action ==17){
            weatherAction=R.drawable.weathericon_graph_17;
        }else if(action ==18){
            weatherAction=R.drawable.weathericon_graph_18;
        }else if(action ==19){
            weatherAction=R.drawable.weathericon_graph_19;
        }else if(action ==20){
            weatherAction=R.drawable.weathericon_graph_20;
        }else if(action ==21){
            weatherAction=R.drawable.weathericon_graph_21;
        }else if(action ==22){
            weatherAction=R.drawable.weathericon_graph_22;
        }else if(action ==23){
            weatherAction=R.drawable.weathericon_graph_23;
        }else if(action ==24){
            weatherAction=R.drawable.weathericon_graph_24;
        }else if(action ==25){
            weatherAction=R.drawable.weathericon_graph_25;
        }else if(action ==26){
            weatherAction=R.drawable.weathericon_graph_26;
        }
        return weatherAction;
    }
}
