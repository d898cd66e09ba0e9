// Stand-in for com.mob.secverify (MobTech's one-key login, a sign-in service; not rebuilt):
// why a one-key login failed.
package com.mob.secverify.exception;

public class VerifyException extends Exception {

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
