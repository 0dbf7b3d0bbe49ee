/*
 * Reports whether any network interface that is up, has at least one address, and is named tun0 or
 * ppp0 exists. It does this by scanning every interface; any error during the scan is printed and
 * treated as no match.
 */
package com.wm.period.tracker.daily.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class VpnDetector {

    public static boolean hasVpnConnection() {
        try {
            final Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces, which leads
            // straight to false.
            if (null != enumeration) {
                for (NetworkInterface networkInterface : Collections.list(enumeration)) {
                    if (networkInterface.isUp()) {
                        List lst = networkInterface.getInterfaceAddresses();
                        // An interface that is up but has no addresses is skipped, even if its
                        // name matches.
                        if (lst.size() != 0) {
                            final String s = networkInterface.getName();
                            // Typical VPN tunnel interface names
                            if ("tun0".equals(s) || "ppp0".equals(s)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable covers SocketException from getNetworkInterfaces or isUp, so the
            // caller gets false instead of an exception.
            e.printStackTrace();
        }
        return false;
    }

}
