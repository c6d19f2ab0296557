package com.valtavo;

import com.android.Constant;
import com.valtavo.server.ApiHandler;
import com.valtavo.server.model.Config;
import com.valtavo.server.model.Configs;
import com.valtavo.tiger.Prefrences;

/**
 * The configs of the selected country, as the app's server gave them. The first stored one is
 * the config in use.
 */
public class ConfigHandler {

    /**
     * With none stored, they are fetched and null is returned; EventSync follows the fetch.
     */
    public static Config getConfig() {
        Configs configs = Prefrences.getConfigs();
        if (configs == null || configs.getConfig() == null || configs.getConfig().isEmpty()) {
            ApiHandler.getInstance().getConfigs(countryKey());
            return null;
        }
        return configs.getConfig().get(0);
    }

    /**
     * Drops the config in use and returns the next. A cancelled attempt keeps its config, at the
     * end of the list. After a country change the caller drops that country's configs itself.
     */
    public static Config removeCurrent(boolean isCancel, boolean isCountryChanged) {
        Configs configs = Prefrences.getConfigs();
        if (isCountryChanged || configs == null || configs.getConfig() == null || configs.getConfig().isEmpty()) {
            return null;
        }

        Config current = configs.getConfig().remove(0);
        if (isCancel) {
            configs.getConfig().add(current);
        }

        if (configs.getConfig().isEmpty()) {
            Prefrences.resetConfigs(countryKey());
            return getConfig();
        }
        Prefrences.setConfigs(configs, countryKey());
        return configs.getConfig().get(0);
    }

    private static String countryKey() {
        return Prefrences.getString(Constant.PRE_COUNTRY, "AUTO");
    }
}
