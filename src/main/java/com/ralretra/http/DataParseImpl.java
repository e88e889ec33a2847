/*
 * Fetches air-quality and weather JSON through HttpRequestService, caches the raw responses in the
 * private SharedPreferences file "cache", and turns them into model objects with JsonUtil.
 * Requests send CnToSpellUtils.getFirstPinYin of a city under the key u, while responses are
 * cached under the full city name; the city ranking is cached under "top". Methods that take a
 * type parameter go to the network only when type equals "internet", and afterwards they always
 * read from the cache, so a failed request falls back to the last stored response. MainService
 * calls these methods on worker threads.
 */
package com.ralretra.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralretra.data.util.JsonUtil;
import com.ralretra.model.AQICurve;
import com.ralretra.model.CityAir;
import com.ralretra.model.CityModel;
import com.ralretra.model.SiteModel;
import com.ralretra.model.TopModel;
import com.ralretra.model.Weathers;
import com.ralretra.util.CnToSpellUtils;
import com.ralretra.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataParseImpl {
    /**
     * Holds one raw JSON response per full city name, plus the ranking response under "top".
     */
    private SharedPreferences mSpCache;


    public DataParseImpl(Context context){
        mSpCache = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /**
     * 获取城市空气质量排名
     *
     * @param params
     * @return
     */
    public List getCityRank(Map params) {
        // A non-empty response overwrites the cached copy, and an empty or null response falls
        // back to it. With no cached copy the method returns null rather than an empty list.
        ArrayList list = null;
        String data = HttpRequestService.httpRequestGet(params);// 调用API

        if (data != null && !"".equals(data)) {
            SharedPreferences.Editor editor = mSpCache.edit();
            editor.putString("top", data);
            editor.commit();
        } else {
            if (mSpCache.getString("top", null) != null) {      //查询缓存
                data = mSpCache.getString("top", "");
            } else {
                return list;
            }
        }

        // The ranking response is a top-level array, which is why attr is null here.
        list = (ArrayList) JsonUtil.getAttributeObjectificationListByName(data, null, TopModel.class);
        return list;
    }

    /**
     * 获取某城市污染趋势
     *
     * @param params
     * @return
     */
    public Map<String, Object> getTrendData(Map params) {

        Map<String, Object> datas = new HashMap<String, Object>();

        // Callers must supply a "type" entry. Any value other than "internet" skips the network
        // and uses whatever is already cached for the city.
        if(params.get("type").equals("internet")){   //判定是使用网络数据 还是  缓存数据   type=internet：网络数据    其他：缓存数据
            loadDataByCity((String) params.get("cityname"));  //更新数据库 （参数是  城市名称）
        }
        // The cache is read after the refresh attempt, so a failed refresh leaves the city's
        // previous response in use; a city that was never cached yields "".
        String json = mSpCache.getString((String) params.get("cityname"), "");
        String type = JsonUtil.getAttributeByName(json, "CityType");//城市类型判定
        AQICurve aqiCurve = (AQICurve) JsonUtil.getAttributeObjectificationByName(json, "Tread", AQICurve.class);//获取是AQI的趋势值的对象

        datas.put("days", DateUtil.getValues(aqiCurve.Date30days, "yyyy-MM-dd", "MM月dd日")); //获取日期
        datas.put("daysValues", DateUtil.getValues(aqiCurve.AQI30days));   //获取AQI（相应日期对应的AQI值）
        // The 24-hour series is added only when CityType is "1", so readers of the map must check
        // cityType before looking for the hours keys.
        if (type.equals("1")) {    //1:实时站城市
            datas.put("hours", DateUtil.getValues(aqiCurve.Date24hours, "yyyy-MM-dd HH:mm", "dd日HH时"));
            datas.put("hoursValues", DateUtil.getValues(aqiCurve.AQI24hours));
        }
        datas.put("cityType", type);			//城市类型（1:实时站城市）

        return datas;
    }

    /**
     * 获取一组城市的天气数据
     *
     * @param  params
     *            type=internet("type") 网络数据   其他 缓存数据
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<CityAir> getForecastData(Map params) {
        // cityNames is a semicolon-separated list; "A;B" gives two names, and each name is also
        // its cache key.
        String cityNames = (String) params.get("cityNames");
        String[] cityname = cityNames.split(";");
        String data = "";

        if(params.get("type").equals("internet")){  //type=internet：网络数据    其他：缓存数据
            // One params map is reused, and each pass overwrites u before its request. A failed
            // request keeps that city's earlier cache entry.
            Map<String, String> cityParams=new HashMap<String, String>();
            for (String city : cityname) {
                cityParams.put("u",CnToSpellUtils.getFirstPinYin(city));
                String jsondata=HttpRequestService.httpRequestGet(cityParams);   //调用API
                if(jsondata!=null && !"".equals(jsondata)){ //存储缓存数据
                    SharedPreferences.Editor editor = mSpCache.edit();
                    editor.putString(city, jsondata);
                    editor.commit();
                }
            }
        }

        for (String s : cityname) {
            // A city with no cache entry contributes an empty string to the joined text.
            data += mSpCache.getString(s, "") + ",";  //从缓存数据中取数据
        }
        // Cached values X and Y become "X,Y," in the loop, and dropping the last comma and adding
        // brackets gives "[X,Y]".
        data = "[" + data.substring(0, data.length() - 1) + "]";

        ArrayList<CityAir> airs = (ArrayList<CityAir>) JsonUtil.getAttributeObjectificationListByName(data, null, CityAir.class); //得到城市天气数据的对象
        // The same array is also split into per-city strings so that each city's nested Weathers
        // array can be parsed on its own; index i in both lists refers to the same city.
        ArrayList<String> array = JsonUtil.getStringJsonArray(data);
        for (int i = 0; i < airs.size(); i++) {
            String jsonweather = JsonUtil.getArrayAttributeByName(array.get(i), "Weathers");
            airs.get(i).weathers = (ArrayList<Weathers>) JsonUtil.getAttributeObjectificationListByName(jsonweather, null, Weathers.class);   //获取对应城市的天气数据
        }
        return airs;
    }

    /**
     * 获取某城市的天气
     *
     * @param params
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<Weathers> getWeatherChartData(Map params) {
        // Unlike the other per-city methods, this one passes the caller's params straight to the
        // request and neither reads nor writes the cache. An empty response returns an empty list.
        String data = HttpRequestService.httpRequestGet(params);// 调用API
        List<Weathers> list = new ArrayList<Weathers>();
        if (data != null && !"".equals(data)) {
            String weathersJson = JsonUtil.getArrayAttributeByName(data, "Weathers");//获取该城市的所有天气的数据（json数组类型）
            list = (ArrayList<Weathers>) JsonUtil.getAttributeObjectificationListByName(weathersJson, null, Weathers.class);//得到城市天气数据的对象
        }
        return list;
    }

    /**
     * 获取某城市实时站点信息
     *
     * @param  params
     *            type=internet("type") 网络数据   其他 缓存数据
     * @return
     */
    public ArrayList<SiteModel> getSiteData(Map params) {
        ArrayList<SiteModel> list = null;

        if(params.get("type").equals("internet")){   //type=internet：网络数据    其他：缓存数据
            loadDataByCity((String) params.get("cityname"));
        }

        String json = mSpCache.getString((String)params.get("cityname"), "");
        String type = JsonUtil.getAttributeByName(json, "CityType");

        // Only real-time station cities (CityType "1") have their MonPoint array read; for any
        // other city the method returns null.
        if (type.equals("1")) {          //是实时站城市（“CityType”:”1”表示实时站城市）
            list = (ArrayList<SiteModel>) JsonUtil.getAttributeObjectificationListByName(json, "MonPoint", SiteModel.class);  //获取对应城市实时站信息
        }
        return list;
    }

    /**
     * 调用API请求天气数据，并保存至sharepreference数据库中
     * @param cityname 城市名称（请求用其简拼，缓存用其全称）
     */
    public void loadDataByCity(String cityname) {
        // A thrown exception and an empty response are both swallowed, and either way the existing
        // cache entry for cityname is left untouched.
        try {
            HashMap<String, String> params = new HashMap<String, String>(); //其中key：u（城市名称简拼）
            params.put("u", CnToSpellUtils.getFirstPinYin(cityname));

            String data = HttpRequestService.httpRequestGet(params);//调用API
            if (data != null && !"".equals(data)) {//不为空存储数据
                SharedPreferences.Editor editor = mSpCache.edit();
                editor.putString(cityname, data);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取对应城市的天气数据
     * @param params
     * @return
     */
    public Map<String, String> getCityWeather(Map params) {
        Map<String, String> datas = new HashMap<String, String>();
        // The incoming u holds the full city name. It is replaced in the caller's own map by its
        // getFirstPinYin value before the request, while the original name stays the cache key.
        String cityname = (String) params.get("u");

        params.put("u", CnToSpellUtils.getFirstPinYin(cityname));
        String data = HttpRequestService.httpRequestGet(params);// 调用API
        if (data != null && !"".equals(data)) {
            CityAir airs = (CityAir) JsonUtil.getAttributeObjectificationByName(data, null, CityAir.class);        //得到城市天气数据的对象
            String weathersJson = JsonUtil.getArrayAttributeByName(data, "Weathers");                                 //“Weathers”：[]
            airs.weathers = (ArrayList<Weathers>) JsonUtil.getAttributeObjectificationListByName(weathersJson, null, Weathers.class);           //获取一个对应天气数据

            datas.put("aqi", airs.AQI);
            // With no weather entries, placeholder text and icon "1" are used, so the caller
            // always finds temp and icon.
            if(airs.weathers.size()>0){
                datas.put("temp", airs.weathers.get(0).Wea);
                datas.put("icon", airs.weathers.get(0).day);
            }else{
                datas.put("temp", "   0°/ 0°");
                datas.put("icon", "1");
            }
            SharedPreferences.Editor editor = mSpCache.edit();
            editor.putString(cityname, data);
            editor.commit();
        } else {
            // On an empty response nothing is cached and null is returned; this method does not
            // fall back to the cache.
            datas = null;
        }
        return datas;
    }


    /**
     * 获取一组城市的天气数据
     * @param params
     *            type=internet("type") 网络数据   其他 缓存数据
     * @return
     */
    public List<CityModel> getAllCitysWeather(Map params) {

        String cityNames = (String) params.get("cityNames");
        String[] citynames = cityNames.split(";");

        // Same refresh as getForecastData: each city is fetched and cached under its full name,
        // and failed requests keep the old entry.
        if(params.get("type").equals("internet")){   //type=internet：网络数据    其他：缓存数据
            Map<String, String> cityParams=new HashMap<String, String>();
            for (String city : citynames) {
                cityParams.put("u",CnToSpellUtils.getFirstPinYin(city));
                String jsondata=HttpRequestService.httpRequestGet(cityParams);
                if(jsondata!=null && !"".equals(jsondata)){
                    SharedPreferences.Editor editor = mSpCache.edit();
                    editor.putString(city, jsondata);
                    editor.commit();
                }
            }
        }

        List<CityModel> citymodels = new ArrayList<CityModel>();
        for (String cityname : citynames) {
            // Cities are read back in the order given, so the returned models follow the order of
            // cityNames.
            String data = mSpCache.getString(cityname, "");    //从缓存数据中取数据
            CityAir city = (CityAir) JsonUtil.getAttributeObjectificationByName(data, null, CityAir.class);//得到城市天气数据的对象
            String weathersJson = JsonUtil.getArrayAttributeByName(data, "Weathers");                           //“Weathers”：[]
            city.weathers = (ArrayList<Weathers>) JsonUtil.getAttributeObjectificationListByName(weathersJson, null, Weathers.class);   //获取对应城市的天气数据

            CityModel model = new CityModel();
            model.cityName = cityname;
            model.aqi = city.AQI;
            // Same placeholder rule as getCityWeather, so every model has both temp and
            // weatherIcon set.
            if(city.weathers.size()>0){
                model.temp = city.weathers.get(0).Wea;
                model.weatherIcon = city.weathers.get(0).day;
            }else{
                model.temp = "   0°/ 0°";
                model.weatherIcon = "1";
            }
            citymodels.add(model);
        }
        return citymodels;
    }

}
