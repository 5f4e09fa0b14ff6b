/*
 * Scans network interfaces on a new thread for each call, so the address lands in SharedUtil
 * later, and a read just after the call may still see the old or empty value. The first
 * non-loopback IPv4 address in enumeration order wins; any exception is logged and nothing is
 * stored.
 */
package com.braridex.data.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 在后台线程取本机的 IPv4 地址, 存到 SharedUtil 的 Constants.IP
 */
public class IpUtil {

    public static void doAsyncNew(final Context context) {
        final SharedUtil shared = SharedUtil.getInstance(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                shared.putString(Constants.IP, address.getHostAddress());
                                // return leaves both loops after the first match, so later
                                // addresses are never stored.
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d("ip: " + e);
                }
            }
        }).start();
    }
}
