package com.lordara.core.e2e;

/**
 * Logger of the INIplugin seed classes.
 */
public class IniPluginLogger extends SMLogger {

    public IniPluginLogger() {
        super("IniPlugin");
    }
}
