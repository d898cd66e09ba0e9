/*
 * Empty SimplifySpanBuild subclass; only its implicit no-argument constructor exists.
 */
package com.evmeno.assist.ui.widget;

import cn.iwgang.simplifyspan.SimplifySpanBuild;

public class MySimplifySpanBuild extends SimplifySpanBuild {
}
