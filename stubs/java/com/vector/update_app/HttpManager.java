// Stand-in for com.vector.update_app (UpdateAppManager, an in-app update checker; not served by any
// registry here): the app's own network access, through which the update is checked.
package com.vector.update_app;

import java.util.Map;

public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
