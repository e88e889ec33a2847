/*
 * Pairs one pollutant name with its value, both kept as strings.
 */
package com.ralretra.model;

public class Pollutants {
	public String pollutantName;
	public String pollutantValue;
}
