package com.lordara.inibase.misc;

import java.util.Properties;

/**
 * Environment settings of an INISAFE component, kept as properties.
 */
public class SystemEnvProperties extends Properties {
}
