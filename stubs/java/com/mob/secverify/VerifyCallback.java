// Stand-in for com.mob.secverify (MobTech's one-key login, a sign-in service; not rebuilt):
// told how a one-key login ended.
package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;

public abstract class VerifyCallback {

    public abstract void onOtherLogin();

    public abstract void onUserCanceled();

    public abstract void onComplete(VerifyResult verifyResult);

    public abstract void onFailure(VerifyException e);
}
