/*
 * Signs request parameters. Entries are sorted by key through a TreeMap, and the "sign" key and
 * empty values are skipped. The rest are joined as key=value&, the last '&' is dropped and
 * appsecret is appended. The MD5 of that text in utf8 is returned; null params give null.
 */
package com.evmeno.assist.tool;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignUtil {

    private static String charset = "utf8";

    public static String getSign(Map<String, Object> params, String appsecret) {
        String sign = null;
        if (params == null) {
            return null;
        }
        Map<String, Object> mappingList = new TreeMap<>(params);

        StringBuilder plainText = new StringBuilder();

        Set<Map.Entry<String, Object>> set = mappingList.entrySet();
        for (Map.Entry<String, Object> entry : set) {
            if (!"sign".equals(entry.getKey()) && !BaseUtils.isEmpty(entry.getValue())) {
                plainText.append(String.format("%s=%s&", entry.getKey(), entry.getValue()));
            }
        }
        // For {b=2, a=1, c=""} this gives "a=1&b=2" before the secret is appended.
        String substring = plainText.substring(0, plainText.length() - 1);
        sign = Md5Util.MD5Encode(substring + appsecret, charset);

        return sign;
    }
}
