package com.valtavo.server.model;

import java.util.List;

/**
 * Gson target for a configs reply; ConfigHandler checks the list for null and empty.
 */
public class Configs {
    private List<Config> config;

    public List<Config> getConfig() {
        return config;
    }
}
