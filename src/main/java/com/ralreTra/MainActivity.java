/*
 * Runs the main weather screen: it takes a position from GPS or from a city the user types,
 * geocodes it, requests a time zone and a forecast over Retrofit, and shows current conditions, a
 * five-hour list and a static map, saving each value in shared preferences. Without a network at
 * launch it fills the same views from those saved values. The field count switches lookups between
 * GPS mode (0) and city-search mode (1), while networkType tells the unit dialogs to read live
 * fields ("0") or saved ones ("1"). Geocoder messages, Retrofit callbacks and the refresh spinner
 * hand control back and forth on the main thread.
 */
package com.ralreTra;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralreTra.Interface.ApiInterface;
import com.ralreTra.POJO.DailyData;
import com.ralreTra.POJO.DataArray;
import com.ralreTra.POJO.Data_List;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as its own map callback, drawer-menu listener and pull-to-refresh listener, so the map, the
 * navigation drawer and the swipe gesture all call back into methods of this class.
 */
public class MainActivity extends AppCompatActivity
        implements OnMapReadyCallback, NavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "MainActivity";

    ImageView add_city, icon_type;
    /**
     * Current-condition labels; setValues fills them, and the unit dialogs rewrite single labels
     * in place without refetching.
     */
    TextView gps_area, last_update, main_clock,
            temp, summary, precip, visi, pressure, dp, humid, cc, uv, ws;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    Hour_Data_Adapter data_adapter;
    LatLng_Address locationAddress = new LatLng_Address();
    /**
     * Turns a typed city into coordinates; the answer arrives as a message to GeocoderHandler, not
     * as a return value.
     */
    Address_LatLng location = new Address_LatLng();
    Converters converters = new Converters();
    TimeUtil timeUtil = new TimeUtil();
    /**
     * Holds the hourly forecast as a JSON string; getWorldWeather writes it and setAdapter reads
     * it back, so the hourly list can also be built offline.
     */
    Hour_Shared_Preference hour_shared_preference;
    Gps_LatLng gps_latLng;
    SupportMapFragment mapFragment;

    /**
     * count is 0 while the GPS fix drives lookups and becomes 1 once a city is searched; nothing
     * in this class sets it back to 0, so later refreshes look up the typed city again.
     */
    int speed, point, celsiusTemp, cloud, humidity, uvIndex, precipintensity,
        visib, press, pres, save_visib, count = 0;
    /**
     * Raw values from the latest reply, kept so the unit dialogs can convert from them while
     * networkType is "0".
     */
    double temperature, windSpeed, visibility, save_press;
    /**
     * networkType is "0" when a network was active at creation and "1" when the screen runs only
     * from saved values; every unit dialog branches on it.
     */
    String summ, icon, timeZone, time_period, networkType, city;
    long epoch_time;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SwipeRefreshLayout main_swipe;
    private ProgressDialog pDialog;

    FirebaseAnalytics mFirebaseAnalytics;
    Handler handler;

    /**
     * Coordinates used by every request, by the map camera and by the saved-location keys; they
     * come from GPS, from a city lookup or from preferences.
     */
    double lat, lng;
    /**
     * Saved raw values and rounded integers filled by setValues("1"), which the unit dialogs read
     * when networkType is "1".
     */
    float double_temp, double_wind, double_visi;
    int tempe, save_speed;
    Gson gson = new Gson();
    /**
     * Shared by all four unit dialogs; each option method overwrites it before showing, so a click
     * dismisses the dialog it came from.
     */
    AlertDialog alertDialog;
    List<DataArray> arrayList = new ArrayList<>();
    /**
     * Dialog labels; their positions are the which indexes that the matching option methods switch
     * on.
     */
    CharSequence[] temperatureValues = {"°C", "°F"};
    CharSequence[] windValues = {"km/h", "m/s", "knots", "mph"};
    CharSequence[] visibilityValues = {"km", "mi"};
    CharSequence[] pressureValues = {"hPa","mb","atm","mmHg","psi"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_layout);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        add_city = (ImageView)findViewById(R.id.add_city);
        icon_type = (ImageView)findViewById(R.id.icon_type);
        gps_area = (TextView)findViewById(R.id.gps_area);
        last_update = (TextView)findViewById(R.id.last_update);
        main_clock = (TextView)findViewById(R.id.main_clock);
        temp = (TextView)findViewById(R.id.temp);

        summary = (TextView)findViewById(R.id.summary);
        precip = (TextView)findViewById(R.id.precip);
        visi = (TextView)findViewById(R.id.visi);
        pressure = (TextView)findViewById(R.id.pressure);
        dp = (TextView)findViewById(R.id.dp);
        humid = (TextView)findViewById(R.id.humid);
        cc = (TextView)findViewById(R.id.cc);
        uv = (TextView)findViewById(R.id.uv);
        ws = (TextView)findViewById(R.id.ws);

        recyclerView = (RecyclerView) findViewById(R.id.hours_recycler);
        // Lets the list skip re-measuring its own size when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(MainActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        main_swipe = (SwipeRefreshLayout) findViewById(R.id.main_swipe);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Current_Weather holds the last fetched conditions and location; one editor is reused, so
        // puts made in different callbacks are written by whichever apply() runs next.
        preferences = getApplicationContext().getSharedPreferences(
                "Current_Weather", Context.MODE_PRIVATE);
        editor = preferences.edit();

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        hour_shared_preference = new Hour_Shared_Preference(getApplicationContext());

        // Converted to seconds and back to milliseconds, which drops the sub-second part; the
        // 12-hour pattern gives text such as "09:05 PM", and the clock is set only here.
        long cur_time = Calendar.getInstance().getTimeInMillis()/1000;
        SimpleDateFormat dailySR = new SimpleDateFormat("hh:mm a");
        String daily_sr = dailySR.format(new Date(cur_time *1000));
        main_clock.setText(daily_sr);

        ConnectivityManager c =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo n = c.getActiveNetworkInfo();

        // A null active network means offline at launch; the swipe listener and the GPS helper are
        // set up only in the connected branch.
        if (n != null) {
            networkType = "0";
            // Gps_LatLng is created only here, and getGpsInfo is called only from this branch or
            // from onRefresh, which is registered just below, so it always finds this object.
            gps_latLng = new Gps_LatLng(MainActivity.this);

            main_swipe.setOnRefreshListener(this);
            main_swipe.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);

            // Posted rather than set directly, so the spinner takes effect once the layout is
            // attached.
            main_swipe.post(new Runnable() {
                @Override
                public void run() {
                    main_swipe.setRefreshing(true);
                }
            });
            // "s" marks the launch call; only "m", from a pull-to-refresh, redraws saved values
            // first when GPS has no fix.
            getGpsInfo("s");

            // apply() updates the in-memory values at once, so the read-back sees the increment;
            // on the first launch the missing key yields the field's 0, which becomes 1.
            defaultValue = getPreferences(MODE_PRIVATE).getInt("count_key",rate_count);
            defaultValue += 1;
            getPreferences(MODE_PRIVATE).edit().putInt("count_key",defaultValue).apply();
            rate_count = getPreferences(MODE_PRIVATE).getInt("count_key",rate_count);

            // Counts connected launches the same way under its own key, independent of the rating
            // counter.
            adDefaultValue = getPreferences(MODE_PRIVATE).getInt("ad_count_key",ad_count);
            adDefaultValue += 1;
            getPreferences(MODE_PRIVATE).edit().putInt("ad_count_key",adDefaultValue).apply();
            ad_count = getPreferences(MODE_PRIVATE).getInt("ad_count_key",ad_count);

            // Prompts on the fifth connected launch, then on every launch from 13 on, until the
            // user has chosen to rate ("Thanks"). "Later" resets the count to 6, so the next prompt
            // comes seven launches later, at 13.
            boolean thanked = getPreferences(MODE_PRIVATE).contains("Thanks");
            if (rate_count == 5 && !thanked) {
                rate();
            }

            if (rate_count >= 13 && !thanked) {
                rate();
            }
        }else {
            // Offline, the city search is hidden and the last saved coordinates are used; both at
            // 0 is read as nothing ever saved.
            add_city.setVisibility(View.INVISIBLE);
            networkType = "1";
            lat = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE).getFloat("latitude", 0);
            lng = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE).getFloat("longitude", 0);
            if (lat == 0 && lng == 0) {
                Toast.makeText(this, "Unable to connect to service.", Toast.LENGTH_SHORT).show();
            } else {
                // Refills the labels and the float fields the unit dialogs need, rebuilds the
                // hourly list from its saved JSON in Celsius, and centres the map on the saved
                // spot.
                setValues("1");
                setAdapter("C");
                mapFragment.getMapAsync(this);
            }
        }

        // A click opens the city dialog.
        add_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer button to the drawer, and syncState makes the icon
        // match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        Menu menu = navigationView.getMenu();
        MenuItem nav_units = menu.findItem(R.id.nav_units);
        // The section title gets the Nav_Title appearance through a span that covers the whole
        // title; the settings title below is styled the same way.
        SpannableString s = new SpannableString(nav_units.getTitle());
        s.setSpan(new TextAppearanceSpan(this, R.style.Nav_Title), 0, s.length(), 0);
        nav_units.setTitle(s);

        MenuItem nav_settings = menu.findItem(R.id.nav_settings);
        SpannableString ss = new SpannableString(nav_settings.getTitle());
        ss.setSpan(new TextAppearanceSpan(this, R.style.Nav_Title), 0, ss.length(), 0);
        nav_settings.setTitle(ss);

        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Launch counters for the rating prompt and for ad_count; declared here but initialised at
     * construction, before onCreate reads them as defaults.
     */
    int defaultValue,rate_count = 0,adDefaultValue, ad_count = 0;
    @Override
    public void onRefresh() {
        // Connectivity is checked again on each pull; with no network the spinner is stopped here,
        // since no request will be made to stop it.
        ConnectivityManager c =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo n = c.getActiveNetworkInfo();
        if (n != null) {
            getGpsInfo("m");
        } else {
            Toast.makeText(this, "Unable to connect to service.", Toast.LENGTH_SHORT).show();
            main_swipe.setRefreshing(false);
        }
    }

    /**
     * type is "s" from onCreate and "m" from a pull-to-refresh. With a real fix the GPS position
     * is used in GPS mode, while after a city search the typed city is geocoded again instead.
     */
    private void getGpsInfo(String type) {
        if (gps_latLng.canGetLocation) {
            // A 0,0 fix counts as no location. The city button is hidden and lat/lng take the last
            // stored coordinates; with none stored, nothing is fetched.
            if (gps_latLng.getLatitude()==0.0 && gps_latLng.getLongitude() == 0.0) {
                add_city.setVisibility(View.INVISIBLE);
                lat = preferences.getFloat("latitude", 0);
                lng = preferences.getFloat("longitude", 0);

                // On a manual refresh the saved values are shown first, so the screen is filled
                // even if the fetch below fails.
                if (type.equals("m")) {
                    setValues("1");
                    setAdapter("C");
                    mapFragment.getMapAsync(this);
                    main_swipe.setRefreshing(false);
                }
                mapFragment.getMapAsync(this);
                if (lat == 0 && lng == 0) {
                    stopRefreshing();
                } else {
                    getWorldWeather();
                }
                Toast.makeText(MainActivity.this, "Failed to find location.", Toast.LENGTH_SHORT).show();
            } else {
                lat = gps_latLng.getLatitude();
                lng = gps_latLng.getLongitude();
                add_city.setVisibility(View.VISIBLE);

            // In GPS mode a reverse lookup names the place while the time zone and forecast are
            // requested; the two Retrofit calls are enqueued and may finish in either order.
            if (count == 0) {

                LatLng_Address.getAddressFromLocation(lat, lng,
                        getApplicationContext(), new GeocoderHandler());
                mapFragment.getMapAsync(this);
                getTimeZone();
                getWorldWeather();
            } else if (count == 1) {
                // The handler then sets lat and lng from the lookup and starts the map, time-zone
                // and forecast steps, so the GPS fix read above is not used.
                location.getLatLngFromAddress(city, getApplicationContext(),new GeocoderHandler());
            }
            }
        } else {
            // Location services are off: the spinner stops and the user is told.
            stopRefreshing();
            Toast.makeText(MainActivity.this, "Failed to find location.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the spinner from a post, so that it comes after the one that onCreate posts.
     */
    private void stopRefreshing() {
        main_swipe.post(new Runnable() {
            @Override
            public void run() {
                main_swipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                    this, R.raw.map_style));
            // setMapStyle returns false when the style cannot be applied; the map still shows with
            // its default look.
            if (!success) {
                Log.e(TAG, "onMapReady: Style Parsing Failed.");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        googleMap.animateCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(lat, lng), 15));
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    /**
     * The system property lets the base address be replaced at run time; Retrofit requires a base
     * address ending in a slash.
     */
    private ApiInterface getTimeZoneInterfaceService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ralreTra.timezone.url", "http://api.geonames.org/"))
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        return apiInterface;
    }

    /**
     * The query string is built by hand and passed as the relative path, with the account name
     * taken from a string resource; for lat 51.5 and lng -0.12 it starts
     * "timezoneJSON?lat=51.5&lng=-0.12".
     */
    private void getTimeZone() {
        ApiInterface anInterface = getTimeZoneInterfaceService();
        Call<Data_List> data_listCall = anInterface.getTimeZone("timezoneJSON?lat=" + lat +
                "&lng=" + lng + "&username=" + getString(R.string.uName));

        data_listCall.enqueue(new Callback<Data_List>() {
            @Override
            public void onResponse(Call<Data_List> call, Response<Data_List> response) {
                Data_List list = response.body();
                // An error status has no body, and the stored time zone stays.
                if (list == null) {
                    return;
                }
                // The zone id replaces "timeZone" in Current_Weather; apply() writes it without
                // waiting.
                timeZone = list.timezoneId;

                editor.putString("timeZone",timeZone);
                editor.apply();
            }

            // A failed request leaves the stored zone as it was and shows nothing to the user.
            @Override
            public void onFailure(Call<Data_List> call, Throwable t) {

            }
        });
    }

    /**
     * The API key from a string resource becomes a path segment of the base, and the closing slash
     * makes Retrofit append relative paths after the key instead of replacing it.
     */
    private ApiInterface getInterfaceService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ralreTra.forecast.url", "https://api.darksky.net/forecast/") +
                        getString(R.string.dark_sky_api) + "/")
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        return apiInterface;
    }

    /**
     * Each service gets a new client with 60-second connect and read timeouts.
     */
    private OkHttpClient getHttpClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        return httpClient;
    }

    /**
     * Requests the forecast for "lat,lng", for example "51.5,-0.12", behind a spinner dialog. On
     * success it saves, shows and caches the current, hourly and daily data; on failure or an
     * error status it reports the problem and clears both spinners.
     */
    private void getWorldWeather() {
        ApiInterface anInterface = getInterfaceService();
        Call<Data_List> data_listCall = anInterface.getWeatherData(lat + "," + lng);

        // show() already displays the dialog; its content is then replaced by a tinted spinner on
        // a transparent window, and setCancelable(false) keeps a back press from closing it before
        // the reply.
        final ProgressDialog weatherDialog = ProgressDialog.show(this, null, null);
        ProgressBar spinner = new ProgressBar(this, null,
                android.R.attr.progressBarStyle);

        spinner.getIndeterminateDrawable().setColorFilter(
                        Color.parseColor("#3F51B5"), PorterDuff.Mode.SRC_IN);

        weatherDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        weatherDialog.setContentView(spinner);
        weatherDialog.setCancelable(false);
        weatherDialog.show();

        data_listCall.enqueue(new Callback<Data_List>() {
            @Override
            public void onResponse(Call<Data_List> call, Response<Data_List> response) {
                // An error status has no body and is handled as a failure. Every step below
                // assumes currently, hourly and daily blocks present. The values go into the shared
                // editor and are written by the apply() further down.
                Data_List list = response.body();
                if (list == null) {
                    onFailure(call, null);
                    return;
                }

                // The coordinates are saved with the data, so an offline launch can centre the map
                // and tell whether anything was saved.
                editor.putFloat("latitude", (float) lat);
                editor.putFloat("longitude", (float) lng);

                epoch_time = list.currently.time;
                // timeAgo turns the reply's time into relative text for the label; the raw time is
                // stored so the offline path can recompute that text later.
                time_period = timeUtil.timeAgo(epoch_time);
                editor.putLong("time_period", epoch_time);

                temperature = list.currently.temperature;
                // Celsius is rounded to an int for the default label, and the raw value is kept as
                // a float for the °F option.
                celsiusTemp = converters.tempConversions("Celsius", temperature);
                editor.putInt("celsiusTemp", celsiusTemp);
                editor.putFloat("double_temp", (float) temperature);

                summ = list.currently.summary;
                editor.putString("summary", summ);

                icon = list.currently.icon;
                editor.putString("icon", icon);
                setIcon(icon);

                double dewPoint = list.currently.dewPoint;
                point = converters.tempConversions("Celsius", dewPoint);
                editor.putInt("dewPoint", point);

                save_press = list.currently.pressure;
                // The hPa integer feeds the default label; the raw value goes into double_pressure
                // so the other units can convert from it.
                pres = converters.pressureConversion("hPa", save_press);
                editor.putInt("pressure", pres);
                editor.putFloat("double_pressure", (float) save_press);

                uvIndex = list.currently.uvIndex;
                editor.putInt("uv", uvIndex);

                // Cloud cover and humidity arrive as fractions: 0.437 × 100 = 43.7, which rounds
                // to 44 and is shown with a percent sign.
                double cloudCover = list.currently.cloudCover * 100;
                cloud = (int) Math.round(cloudCover);
                editor.putInt("cloudCover", cloud);

                double humi = list.currently.humidity * 100;
                humidity = (int) Math.round(humi);
                editor.putInt("humidity", humidity);

                windSpeed = list.currently.windSpeed;

                // speedConversion with "kmh" gives the default label's integer; the raw speed is
                // kept for the other units, and the online mph option prints it unconverted.
                speed = converters.speedConversion("kmh", windSpeed);
                editor.putInt("speed", speed);
                editor.putFloat("double_wind", (float) windSpeed);


                double precipIntensity = list.currently.precipIntensity;
                // Inches per hour to millimetres: 0.04 × 25.4 = 1.016, which rounds to 1 and is
                // shown with the mm label.
                double newPrecip = precipIntensity * 25.4;
                precipintensity = (int) Math.round(newPrecip);
                editor.putInt("precip", precipintensity);

                // Miles to kilometres, the unit shown and the one the "mi" option converts from.
                visibility = list.currently.visibility * 1.609344;
                visib = (int) Math.round(visibility);
                editor.putInt("visibility", visib);
                editor.putFloat("double_visi", (float) visibility);

                // Fills the labels from the fields just set; the place name is left to the
                // geocoder handler.
                setValues("0");

                weatherDialog.dismiss();
                // Persists every value put above, which is what the offline branch of onCreate
                // later reads back.
                editor.apply();

                // The hourly list goes through its JSON store before the adapter is built, because
                // setAdapter reads only from that store.
                arrayList = list.hourly.data;
                String json_hour_data = gson.toJson(arrayList);
                hour_shared_preference.savedHourData(json_hour_data);
                setAdapter("C");

                List<DailyData> dailyDatas = new ArrayList<>();

                dailyDatas = list.daily.data;
                String json_daily_data = gson.toJson(dailyDatas);

                // The daily forecast is saved as JSON in a separate file, Daily_Weather, under
                // daily_data; nothing in this class reads it back.
                SharedPreferences dailyPreference = getSharedPreferences(
                        "Daily_Weather", Context.MODE_PRIVATE);
                SharedPreferences.Editor dailyEditor = dailyPreference.edit();
                dailyEditor.putString("daily_data", json_daily_data);
                dailyEditor.apply();

                stopRefreshing();
            }

            // Also reached for error statuses through the direct call above, with a null Throwable
            // that is never read here.
            @Override
            public void onFailure(Call<Data_List> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Unable to connect to service.", Toast.LENGTH_SHORT).show();
                weatherDialog.dismiss();
                stopRefreshing();
            }
        });
    }

    /**
     * Names not listed, including the empty string an offline launch gets when no icon was saved,
     * leave the previous image in place.
     */
    public void setIcon(String iconType)
    {
        if (iconType.equals("clear-day")){icon_type.setImageResource(R.drawable.sun);}
        else if (iconType.equals("clear-night")){icon_type.setImageResource(R.drawable.moon);}
        else if (iconType.equals("rain")){icon_type.setImageResource(R.drawable.cloud_shower);}
        else if (iconType.equals("snow")){icon_type.setImageResource(R.drawable.snow);}
        else if (iconType.equals("sleet")){icon_type.setImageResource(R.drawable.sleet);}
        else if (iconType.equals("wind")){icon_type.setImageResource(R.drawable.wind);}
        else if (iconType.equals("fog")){icon_type.setImageResource(R.drawable.fog);}
        else if (iconType.equals("cloudy")){icon_type.setImageResource(R.drawable.cloudy);}
        else if (iconType.equals("partly-cloudy-day")){icon_type.setImageResource(R.drawable.cloud_sun);}
        else if (iconType.equals("partly-cloudy-night")){icon_type.setImageResource(R.drawable.cloud_moon);}
        else if (iconType.equals("hail")){icon_type.setImageResource(R.drawable.hail);}
    }

    /**
     * "0" shows the fields set by the last reply; "1" reads every value back from Current_Weather,
     * with 0 or an empty string for missing keys, and also fills the fields the unit dialogs use
     * offline. Any other string changes nothing.
     */
    public void setValues(String networkType)
    {
        if (networkType.equals("0")) {
            last_update.setText(time_period);
            temp.setText(celsiusTemp + "°C");
            summary.setText(summ);
            dp.setText(point + "°C");
            pressure.setText(pres + " " + getString(R.string.hPa));
            uv.setText(String.valueOf(this.uvIndex));
            cc.setText(cloud + getString(R.string.percenatge));
            humid.setText(humidity + getString(R.string.percenatge));
            ws.setText(speed + " " + getString(R.string.kmh));
            precip.setText(precipintensity+" "+getString(R.string.mm));
            visi.setText(visib+" "+getString(R.string.km));
        } else if (networkType.equals("1")) {
            String saved_address = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getString("city", "");
            gps_area.setText(saved_address);

            long saved_time = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getLong("time_period", 0);
            time_period = timeUtil.timeAgo(saved_time);
            last_update.setText(time_period);

            tempe = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getInt("celsiusTemp", 0);
            double_temp = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getFloat("double_temp", 0);
            temp.setText(tempe + "°C");

            // summ, icon, point, uvIndex and precipintensity here are locals that shadow the
            // fields of the same names, so those fields keep their live values.
            String summ = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getString("summary", "");
            summary.setText(summ);

            String icon = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getString("icon", "");
            setIcon(icon);

            int point = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getInt("dewPoint", 0);
            dp.setText(point + "°C");

            press = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getInt("pressure", 0);
            pressure.setText(press + " " + getString(R.string.hPa));

            int uvIndex = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getInt("uv", 0);
            uv.setText(String.valueOf(uvIndex));

            int cloudCover = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getInt("cloudCover", 0);
            cc.setText(cloudCover + getString(R.string.percenatge));

            int humi = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getInt("humidity", 0);
            humid.setText(humi + getString(R.string.percenatge));

            // save_speed and double_wind are fields, read later by windOption while networkType is
            // "1".
            save_speed = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getInt("speed", 0);
            double_wind = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getFloat("double_wind", 0);
            ws.setText(save_speed + " " + getString(R.string.kmh));

            int precipintensity = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getInt("precip", 0);
            precip.setText(String.valueOf(precipintensity) +" "+getString(R.string.mm));

            save_visib = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getInt("visibility", 0);
            double_visi = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                    .getFloat("double_visi", 0);
            visi.setText(String.valueOf(save_visib) + " " + getString(R.string.km));
        }
    }

    /**
     * Both buttons close the dialog, so an empty entry only shows a toast and the user has to open
     * the dialog again.
     */
    public void openDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.dialog_edittext,null);
        builder.setView(v);

        final EditText editText = (EditText)v.findViewById(R.id.city_add);
        builder.setMessage("Enter Your City");
        builder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                city = editText.getText().toString();

                // Text made only of spaces is not empty and goes on to the lookup.
                if (city.isEmpty() || city.equals("")) {
                    Toast.makeText(MainActivity.this,
                            "Please enter a valid keyword.", Toast.LENGTH_SHORT).show();
                } else {
                    // From here on every refresh geocodes this city instead of using GPS.
                    count = 1;
                    // pDialog stays up until GeocoderHandler answers, and that handler dismisses
                    // it on either outcome.
                    pDialog = ProgressDialog.show(MainActivity.this,null,null);
                    ProgressBar spinner = new ProgressBar(MainActivity.this, null,
                            android.R.attr.progressBarStyle);

                    spinner.getIndeterminateDrawable().setColorFilter(
                            Color.parseColor("#3F51B5"), PorterDuff.Mode.SRC_IN);

                    pDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    pDialog.setContentView(spinner);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    location.getLatLngFromAddress(city,getApplicationContext(),
                            new MainActivity.GeocoderHandler());
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Built on the main thread without a Looper argument, so geocoder messages are handled on the
     * main thread, where the views can be changed. A what of 1 carries the result string under
     * "address".
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String address_latlng;
            switch (message.what) {
                case 1: address_latlng = message.getData().getString("address");
                    break;
                default: address_latlng = null;
            }

            // count decides how the string is read: as a place name after a reverse lookup, or as
            // comma-separated coordinates after a city lookup.
            if (count == 0) {
                // On the lookup's failure text, the place name stays as it is and the user is told.
                if (address_latlng.equals("Unable to get address for this lat-long.")) {
                    Toast.makeText(MainActivity.this, address_latlng, Toast.LENGTH_SHORT).show();
                } else {
                    editor.putString("city", address_latlng);
                    editor.apply();
                    gps_area.setText(address_latlng);
                }
            } else if (count == 1) {
                    if (address_latlng.equals("Unable to get LatLng for this location")) {
                        // A city the geocoder cannot resolve ends the search and the refresh.
                        pDialog.dismiss();
                        stopRefreshing();
                        Toast.makeText(MainActivity.this, address_latlng, Toast.LENGTH_SHORT).show();
                    } else {
                        pDialog.dismiss();
                        // Fields 0 and 1 become latitude and longitude and field 2, trimmed, is
                        // appended to the typed city; "12.5,77.6, X" gives lat 12.5, lng 77.6 and
                        // a label ending in ", X".
                        String [] lat_lng = address_latlng.split(",");
                        lat =  Double.parseDouble(lat_lng[0]);
                        lng =  Double.parseDouble(lat_lng[1]);
                        gps_area.setText(city + ", "+ lat_lng[2].trim());
                        // Put without its own apply; it reaches disk with the apply in
                        // getWorldWeather's success path.
                        editor.putString("city", city + ", "+ lat_lng[2].trim());
                        // The map, time zone and forecast now follow the new coordinates, and the
                        // forecast's success path also stops any refresh spinner.
                        mapFragment.getMapAsync(MainActivity.this);
                        getTimeZone();
                        getWorldWeather();
                    }
                }
        }
    }

    List<DataArray> dataArrays = new ArrayList<>();

    /**
     * Always rebuilds from the stored JSON rather than from arrayList, copying elements 1 to 5, so
     * the first entry is skipped and at least six entries must be stored. tempType is handed to
     * the adapter unchanged; temperatureOption passes "C" or "F".
     */
    public void setAdapter(String tempType) {
        String hour_data = hour_shared_preference.getHourData();
        // The anonymous TypeToken subclass keeps the generic List<DataArray> type for Gson, which
        // a plain class literal would lose.
        Type type = new TypeToken<List<DataArray>>() {
        }.getType();
        dataArrays = gson.fromJson(hour_data, type);
        List<DataArray> list = new ArrayList<>();
        list.clear();
        for (int i = 1; i< 6; i++){
            DataArray array = dataArrays.get(i);
            list.add(array);
        }
        data_adapter = new Hour_Data_Adapter(this, list, tempType);
        recyclerView.setAdapter(data_adapter);
        data_adapter.notifyDataSetChanged();
    }

    /**
     * Rate Now stores a "Thanks" key before opening the store page; onCreate only checks that the
     * key exists, so its value does not matter. Closing the dialog without a button leaves the
     * count rising.
     */
    public void  rate(){
        new AlertDialog.Builder(this)
                .setMessage("Do you have a moment to rate the app?")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // commit() writes synchronously, so the key is on disk before the store
                        // app takes over.
                        getPreferences(MODE_PRIVATE).edit().putString("Thanks","No").commit();
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        rate_count = 6;
                        getPreferences(MODE_PRIVATE).edit().
                                putInt("count_key", rate_count).apply();
                    }
                })
                 .create().show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the screen once the drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_hour) {
            Intent hour_intent = new Intent(this,Hour_Activity.class);
            hour_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(hour_intent);

        } else if (id == R.id.nav_calendar) {
            Intent daily_intent = new Intent(this,Daily_Activity.class);
            daily_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(daily_intent);

        } else if (id == R.id.nav_temperature) {
            temperatureOption();
        } else if (id == R.id.nav_wind) {
            windOption();
        }
        else if (id == R.id.nav_visibility) {
            visibilityOption();
        } else if (id == R.id.nav_pressure) {
            pressureOption();
        } else if (id == R.id.nav_rate) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Rating from the menu sets the same key, which also ends the launch prompts.
            getPreferences(MODE_PRIVATE).edit().putString("Thanks","No").commit();
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_share) {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            // Shares the store page address built from the package name as plain text through a
            // chooser.
            i.putExtra(android.content.Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" +
                            getPackageName());
            startActivity(Intent.createChooser(i,"Share via"));
        } else if (id == R.id.nav_feedback) {
            String mailto = "feedback@mail.example";
            // ACTION_SENDTO with a mailto URI limits the targets to mail apps; the subject is
            // preset and the body is empty.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailto));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, " Feedback for World Weather Android App");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "There is no email client installed.",
                        Toast.LENGTH_SHORT).show();
            }
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * No item is preselected (-1), so a choice applies on the first tap and the click closes the
     * dialog. Celsius shows the rounded integer; Fahrenheit shows the raw temperature rounded, a
     * value the code treats as already Fahrenheit, and the hourly list is rebuilt in the same
     * unit.
     */
    public void temperatureOption() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Temperature Unit");
        builder.setSingleChoiceItems(temperatureValues, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (networkType.equals("0")) {
                            temp.setText(celsiusTemp + "°C");
                        } else if (networkType.equals("1")) {
                            temp.setText(tempe + "°C");
                        }
                        setAdapter("C");
                        break;
                    case 1:
                        if (networkType.equals("0")) {
                            // A raw 71.6 rounds to 72 and is shown as "72°F".
                            temp.setText((int) Math.round(temperature) + "°F");
                        } else if (networkType.equals("1")) {
                            temp.setText(Math.round(double_temp) + "°F");
                        }
                        setAdapter("F");
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void windOption() {
        // save_wind is read from Current_Weather when the dialog opens and serves the offline
        // branches; the online branches use windSpeed from the last reply.
        double save_wind = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                .getFloat("double_wind",0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Wind Speed Unit");
        builder.setSingleChoiceItems(windValues, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (networkType.equals("0")) {
                            ws.setText(speed + " " + getString(R.string.kmh));
                        } else if (networkType.equals("1")) {
                            ws.setText(save_speed + " " + getString(R.string.kmh));
                        }
                        break;
                    case 1:
                        if (networkType.equals("0")) {
                            ws.setText(converters.speedConversion("ms", windSpeed) +
                                    " " + getString(R.string.ms));
                        } else if (networkType.equals("1")) {
                            ws.setText(converters.speedConversion("ms", save_wind) +
                                    " " + getString(R.string.ms));
                        }
                        break;
                    case 2:
                        if (networkType.equals("0")) {
                            ws.setText(converters.speedConversion("kts", windSpeed) +
                                    " " + getString(R.string.kts));
                        } else if (networkType.equals("1")) {
                            ws.setText(converters.speedConversion("kts", save_wind) +
                                    " " + getString(R.string.kts));
                        }
                        break;
                    case 3:
                        if (networkType.equals("0")) {
                            // Online, mph prints the raw double as it is, with all its decimals.
                            ws.setText(windSpeed +" "+ getString(R.string.mph));
                        } else if (networkType.equals("1")) {
                            // ".##" keeps at most two decimals and no required integer digit:
                            // 5.678 becomes "5.68" and 0.5 becomes ".5".
                            DecimalFormat decimalFormat = new DecimalFormat(".##");
                            ws.setText(decimalFormat.format(save_wind) +
                                    " " + getString(R.string.mph));
                        }
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void visibilityOption() {
        // This local shadows the field and holds the saved kilometre value, so both branches of
        // the mile option convert the stored figure, not the live one.
        double double_visi = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                .getFloat("double_visi",0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Visibility Unit");
        builder.setSingleChoiceItems(visibilityValues, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (networkType.equals("0")) {
                            visi.setText(visib + " " + getString(R.string.km));
                        } else if (networkType.equals("1")) {
                            visi.setText(save_visib + " " + getString(R.string.km));
                        }
                        break;
                    case 1:
                        if (networkType.equals("0")) {
                            visi.setText(converters.visibilityConversion(double_visi) +
                                    " " + getString(R.string.mi));
                        } else if (networkType.equals("1")) {
                            visi.setText(converters.visibilityConversion(double_visi) +
                                    " " + getString(R.string.mi));
                        }
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void pressureOption() {
        // Online the conversions start from save_press of the last reply and offline from
        // double_pressure read when the dialog opens; hPa shows the stored integer in both cases.
        double double_pressure = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE)
                .getFloat("double_pressure",0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pressure Unit");
        builder.setSingleChoiceItems(pressureValues, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (networkType.equals("0")) {
                            pressure.setText(pres + " " + getString(R.string.hPa));
                        } else if (networkType.equals("1")) {
                            pressure.setText(press + " " + getString(R.string.hPa));
                        }
                        break;
                    case 1:
                        if (networkType.equals("0")) {
                            pressure.setText(converters.pressureConversion("mb",save_press) +
                                    " " + getString(R.string.mb));
                        } else if (networkType.equals("1")) {
                            pressure.setText(converters.pressureConversion("mb",double_pressure) +
                                    " " + getString(R.string.mb));
                        }
                        break;
                    case 2:
                        if (networkType.equals("0")) {
                            pressure.setText(converters.pressureConversion("atm",save_press) +
                                    " " + getString(R.string.atm));
                        } else if (networkType.equals("1")) {
                            pressure.setText(converters.pressureConversion("atm",double_pressure) +
                                    " " + getString(R.string.atm));
                        }
                        break;
                    case 3:
                        if (networkType.equals("0")) {
                            pressure.setText(converters.pressureConversion("mmHg",save_press) +
                                    " " + getString(R.string.mmHg));
                        } else if (networkType.equals("1")) {
                            pressure.setText(converters.pressureConversion("mmHg",double_pressure) +
                                    " " + getString(R.string.mmHg));
                        }
                        break;
                    case 4:
                        if (networkType.equals("0")) {
                            pressure.setText(converters.pressureConversion("psi",save_press) +
                                    " " + getString(R.string.psi));
                        } else if (networkType.equals("1")) {
                            pressure.setText(converters.pressureConversion("psi",double_pressure) +
                                    " " + getString(R.string.psi));
                        }
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }
}
