package com.lordara.pki;

/**
 *  INISAFEPKI class has the role to provide the current version of INISAFE PKI.
 */
public class INISAFEPKI
{
    // Singleton Instance
    public static INISAFEPKI instance = new INISAFEPKI();

    // Version of INISAFE PKI
    private static String version = "1.1.15";

	public boolean logEnabled;

    // Singleton
    private INISAFEPKI()
    {
        // Logging is off only when com.lordara.pkcs.log equals "off", ignoring case. Unset or any
        // other value leaves it on. The property is read once, when the eagerly created instance
        // is built.
        String logSetting = System.getProperty("com.lordara.pkcs.log", "on");
        if(logSetting.equalsIgnoreCase("on"))
		{
            logEnabled = true;
		}
        else if(logSetting.equalsIgnoreCase("off"))
		{
            logEnabled = false;
		}
        else
		{
			logEnabled = true;
		}
	}

    /**
     *  Get the singleton instance of INISAFEPKI.
     */
    public static INISAFEPKI getInstance() { return instance; }

    /**
     *  Get the current version of INISAFE PKI.
     */
    public static String getVersion() { return version; }
}
