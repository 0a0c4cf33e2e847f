package com.calvalio.base.area;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The phone number areas a player can pick; the first one is the default.
 */
public class CountryManager {
    private static final CountryManager INSTANCE = new CountryManager();

    private final List<CountryModel> countries = Collections.unmodifiableList(Arrays.asList(
            new CountryModel("中国大陆", "86"),
            new CountryModel("中国香港", "852"),
            new CountryModel("中国澳门", "853"),
            new CountryModel("中国台湾", "886")));

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    public List<CountryModel> getCountryList() {
        return countries;
    }
}
