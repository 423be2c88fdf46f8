/*
 * Holds one city name read from the XML name attribute.
 */
package com.example.fadan;

/**
 * 市
 */
public class CityModel {
	private String name;

	public CityModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
