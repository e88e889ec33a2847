/*
 * Holds a temperature string and an integer weather type, set through the full constructor or the
 * setters; the no-argument constructor leaves them null and zero.
 */
package com.ralretra.model;

/**
 * 天气数据
 */
public class WeatherData {

	/**
	 * 气温
	 */
	private String temperature;

	/**
	 * 天气类型
	 */
	private int weatherAction;

	public WeatherData() {
		super();
	}

	public WeatherData(String temperature, int weatherAction) {
		super();
		this.temperature = temperature;
		this.weatherAction = weatherAction;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public int getWeatherAction() {
		return weatherAction;
	}

	public void setWeatherAction(int weatherAction) {
		this.weatherAction = weatherAction;
	}

}
