/*
 * Holds one province's sort key and name, plus the list of city names set later through setCitys;
 * CitySelectorAdapter reads the name and the cities.
 */
package com.ralretra.model;

import java.util.List;

/**
 * A province of the bundled city database; sort is its ProSort, which T_City.ProID refers to.
 */
public class Province {
	private String sort;
	private String name;
	private List<String> citys;

	public Province(String sort, String name) {
		this.sort = sort;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<String> getCitys() {
		return citys;
	}

	public void setCitys(List<String> citys) {
		this.citys = citys;
	}
}
