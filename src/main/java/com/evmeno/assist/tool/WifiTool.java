/*
 * Reads Wi-Fi details from the system WifiManager through the application context and returns IPv4
 * addresses as dotted strings. Each method returns null when the service is unavailable.
 */
package com.evmeno.assist.tool;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

/**
 * 获取wifi信息
 */
public class WifiTool {

    /**
     * 获取手机 Wifi Ip
     *
     * @param ctx 上下文
     * @return ip
     */
    public static String getWifiAddress(Context ctx) {
        //获取WifiManager
        WifiManager wifi_service = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null == wifi_service) {
            return null;
        }
        WifiInfo wifiinfo = wifi_service.getConnectionInfo();
        int ipAddress = wifiinfo.getIpAddress();
        String ip = Formatter.formatIpAddress(ipAddress);
        return ip;
    }

    /**
     * 获取路由器（默认）
     */
    public static String getRouterIp(Context ctx) {
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null == wifiManager) {
            return null;
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // The gateway comes from the DHCP info and is packed the same way.
        return Formatter.formatIpAddress(dhcpInfo.gateway);
    }

}
