package com.evmeno.assist.ui.works;

import com.evmeno.assist.tool.Md5Util;

/**
 * MD5 digests for request tokens.
 */
public class CryptMD5 {

    /**
     * The MD5 of the UTF-8 bytes of str, as 32 lowercase hex digits.
     */
    public static String encryption(String str) {
        return Md5Util.MD5Encode(str, "UTF-8");
    }
}
