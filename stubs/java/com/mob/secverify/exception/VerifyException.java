// Stand-in for com.mob.secverify (MobTech's one-key login, a sign-in service; not rebuilt):
// why a one-key login failed.
package com.mob.secverify.exception;

public class VerifyException extends Exception {

    public VerifyException(int code, String message) {
        super(message);
    }
}
