/*
 * Front API response holding a list of property name and value string pairs.
 */
package com.altarix.littlecaesars.model;

import java.util.List;

public class ConfigModel extends BaseFrontApiModel {
    public List<Config> resource;

    public static class Config {
        public String propertyName;
        public String propertyValue;
    }
}
