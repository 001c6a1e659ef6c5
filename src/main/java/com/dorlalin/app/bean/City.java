/*
 * Immutable pair of a city name and its province short name, both set once in the constructor.
 */
package com.dorlalin.app.bean;

/**
 * 城市：名称和省份简称
 */
public class City {
    private String name;
    private String shortName;

    public City(String name, String shortName) {
        this.name = name;
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }
}
