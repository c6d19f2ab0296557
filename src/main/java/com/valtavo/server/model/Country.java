package com.valtavo.server.model;

/**
 * One entry of the country list as Gson fills it: short and long country names and an image value.
 */
public class Country {
    private String countryShort;
    private String countryLong;
    private String image;

    public String getCountryShort() {
        return countryShort;
    }

    public String getCountryLong() {
        return countryLong;
    }

    public String getImage() {
        return image;
    }
}
