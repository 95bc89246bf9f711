/*
 * Gives license checks facts about the host: its non-loopback IP addresses, the running Java
 * version, a fixed time zone and bundled resources. The addresses, version and time zone are
 * computed on first use and kept in static fields. matchesAddress compares a host pattern against
 * the cached address list.
 */
package com.lordara.license;

import com.lordara.license.srt.Resource;
import com.lordara.license.textpattern.PatternUtil;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TimeZone;

public final class LocalSystem {
    private static float cachedJavaVersion = -1.0F;
    private static String[] cachedAddresses = null;
    private static String[] cachedInterfaceAddresses = null;
    private static TimeZone timeZone = null;

    public static synchronized boolean matchesAddress(String addrPattern) {
        boolean ret = false;
        // Filled once; a failed lookup leaves null, so the next call tries again, while a
        // successful list is never refreshed.
        if (cachedAddresses == null) {
            cachedAddresses = getLocalAddresses();
        }

        if (cachedAddresses == null) {
            return ret;
        } else {
            for(int i = 0; i < cachedAddresses.length; ++i) {
                // Returns true as soon as any local address matches; an empty list or a failed
                // lookup gives false.
                if (PatternUtil.matches(addrPattern, cachedAddresses[i])) {
                    return true;
                }
            }

            return ret;
        }
    }

    public static String[] getLocalAddresses() {
        String[] ret = null;

        try {
            // Below 1.4, or when the version could not be parsed, only addresses resolved from the
            // host name are used.
            if (getJavaVersion() >= 1.4F) {
                ret = getNetworkAddresses();
            } else {
                InetAddress[] all = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
                ArrayList list = new ArrayList();

                for(int i = 0; i < all.length; ++i) {
                    String ip = all[i].getHostAddress();
                    // Only this exact IPv4 loopback text is dropped.
                    if (!ip.equals("127.0.0.1")) {
                        list.add(ip);
                    }
                }

                ret = new String[list.size()];
                list.toArray(ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }

    public static float getJavaVersion() {
        if (cachedJavaVersion == -1.0F) {
            try {
                String version = System.getProperty("java.version");
                // Parses the first three characters, so 1.8.0_292 gives 1.8 and 11.0.2 gives 11.0.
                // On failure the value stays -1 and is retried on the next call.
                cachedJavaVersion = Float.parseFloat(version.substring(0, 3));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cachedJavaVersion;
    }

    public static synchronized InputStream getResource(String resourceName) {
        // Resolved relative to the package of Resource unless the name starts with a slash.
        return Resource.class.getResourceAsStream(resourceName);
    }

    static TimeZone getTimeZone() {
        if (timeZone != null) {
            return timeZone;
        } else {
            // A fixed offset nine hours ahead of GMT, with no daylight saving.
            timeZone = TimeZone.getTimeZone("GMT+09:00");
            return timeZone;
        }
    }

    private static String[] getNetworkAddresses() {
        String[] ret = null;

        try {
            ArrayList list = new ArrayList();
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();

            while(interfaces.hasMoreElements()) {
                NetworkInterface inf = (NetworkInterface)interfaces.nextElement();
                Enumeration addresses = inf.getInetAddresses();

                while(addresses.hasMoreElements()) {
                    InetAddress addr = (InetAddress)addresses.nextElement();
                    String ip = addr.getHostAddress();
                    if (!ip.equals("127.0.0.1")) {
                        list.add(ip);
                    }
                }
            }

            ret = new String[list.size()];
            list.toArray(ret);
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }
}
