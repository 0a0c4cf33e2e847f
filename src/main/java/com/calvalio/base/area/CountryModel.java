package com.calvalio.base.area;

/**
 * A phone number area: its name and its calling code.
 */
public class CountryModel {
    public final String name;
    public final String countryCode;

    public CountryModel(String name, String countryCode) {
        this.name = name;
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        return name + " +" + countryCode;
    }
}
