package com.valtavo.server.model;

/**
 * One server config as Gson fills it: the country it belongs to in short and long form, and the
 * encoded tunnel config.
 */
public class Config {
    private String countryShort;
    private String countryLong;
    /**
     * The tunnel config, Base64 encoded; Prefrences.decodeBase64 decodes it.
     */
    private String configDatas;

    public String getCountryShort() {
        return countryShort;
    }

    public String getCountryLong() {
        return countryLong;
    }

    public String getConfigDatas() {
        return configDatas;
    }
}
