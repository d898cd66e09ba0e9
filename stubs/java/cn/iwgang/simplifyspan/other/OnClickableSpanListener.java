// Stand-in for cn.iwgang.simplifyspan.other.OnClickableSpanListener (SimplifySpan, which no registry
// here serves): told when a clickable span made by SimplifySpanBuild is tapped.
package cn.iwgang.simplifyspan.other;

import android.widget.TextView;

import cn.iwgang.simplifyspan.customspan.CustomClickableSpan;

public interface OnClickableSpanListener {
    void onClick(TextView tv, CustomClickableSpan clickableSpan);
}
