/*
 * Each module receives positional settings and starts its library. required casts a setting to
 * String and throws an IllegalArgumentException that names the setting when it is null or empty.
 */
package com.mirabex.tunekast3.modules;

import com.axhive.utils.StringUtils;

/**
 * An optional module that Application turns on from config.properties.
 */
public interface ApplicationModule {
    void initialize(Object... params) throws Exception;

    // Refuses a missing required setting.
    static String required(Object value, String name) {
        if (StringUtils.isEmpty((String) value)) {
            throw new IllegalArgumentException(name + " is not set");
        }
        return (String) value;
    }
}
