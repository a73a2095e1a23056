/*
 * Collects client details from a servlet request into a map: the device IP, the system part of the
 * User-Agent, the remote host and the deviceMark header.
 */
package com.garraro.util;

import javax.servlet.http.HttpServletRequest;
import java.util.HashMap;
import java.util.Map;

public class IpUtil {

    public static Map<String, String> getDeviceInformation(HttpServletRequest request) {
        Map<String, String> map = new HashMap<>();
        String ip = request.getHeader("X-Forwarded-For");
        // Only the first comma-separated entry of X-Forwarded-For is kept, trimmed; a missing or
        // blank header falls back to the socket's remote address.
        map.put("deviceIp", ip == null || ip.isBlank() ? request.getRemoteAddr() : ip.split(",")[0].trim());
        String agent = request.getHeader("User-Agent");
        // the system part of the User-Agent, e.g. "Windows NT 10.0; Win64; x64"
        int start = agent == null ? -1 : agent.indexOf('('), end = start < 0 ? -1 : agent.indexOf(')', start);
        // If the User-Agent has no parenthesised part, the whole header is stored, and that value
        // is null when the header is absent.
        map.put("systemVersion", end > start ? agent.substring(start + 1, end) : agent);
        map.put("computerName", request.getRemoteHost());
        map.put("deviceMark", request.getHeader("deviceMark"));
        return map;
    }
}
