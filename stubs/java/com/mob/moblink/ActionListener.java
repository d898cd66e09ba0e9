// Stand-in for com.mob.moblink (MobTech's MobLink, links into the app, a service; not rebuilt):
// told the result of a request.
package com.mob.moblink;

public interface ActionListener<T> {

    void onResult(T result);

    void onError(Throwable t);
}
