package com.valtavo.server.model;

import java.util.List;

/**
 * Gson target for the countries reply that ApiHandler.getBases stores.
 */
public class Countries {
    private List<Country> countries;

    public List<Country> getCountries() {
        return countries;
    }
}
