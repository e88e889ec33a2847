/*
 * Declares the Retrofit calls for both services, each answering with a Data_List: one takes a full
 * relative URL, the other fills a single path segment of the base URL.
 */
package com.ralreTra.Interface;

import com.ralreTra.POJO.Data_List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * The caller passes the path with its query string, relative to the time-zone base URL.
     */
    @GET
    Call<Data_List> getTimeZone(@Url String url);

    /**
     * latLng is "latitude,longitude", the last path segment after the key in the base URL.
     */
    @GET("{latLng}")
    Call<Data_List> getWeatherData(@Path("latLng") String latLng);
}
