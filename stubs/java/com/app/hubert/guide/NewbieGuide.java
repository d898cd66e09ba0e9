// Stand-in for com.app.hubert.guide (NewbieGuide, a first-use guide overlay; not served by any
// registry here): the entry that starts building a guide for a screen.
package com.app.hubert.guide;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }
}
