/*
 * Carries one forecast day as five public strings and flattens them to a Parcel and back. The
 * public no-argument constructor lets ObjectBuilder create it by reflection.
 */
package com.ralretra.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of a city's forecast, named as in the API's "Weathers" array: Date (yyyy-MM-dd), Wea
 * ("low℃/high℃"), day and Night (icon codes) and wind. Parcelable so the list can travel in an
 * Intent to WeatherActivity.
 */
public class Weathers implements Parcelable {
	public String Date;
	public String Wea;
	public String day;
	public String Night;
	public String wind;

	public Weathers() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; changing one order without the other swaps
	 * the fields.
	 */
	private Weathers(Parcel in) {
		Date = in.readString();
		Wea = in.readString();
		day = in.readString();
		Night = in.readString();
		wind = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Date);
		dest.writeString(Wea);
		dest.writeString(day);
		dest.writeString(Night);
		dest.writeString(wind);
	}

	/**
	 * Android finds the factory through this public static field named CREATOR.
	 */
	public static final Parcelable.Creator<Weathers> CREATOR = new Parcelable.Creator<Weathers>() {
		public Weathers createFromParcel(Parcel in) {
			return new Weathers(in);
		}

		public Weathers[] newArray(int size) {
			return new Weathers[size];
		}
	};
}
