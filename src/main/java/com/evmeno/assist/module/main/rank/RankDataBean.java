/*
 * Declares an empty public class with no fields or behavior.
 */
package com.evmeno.assist.module.main.rank;

public class RankDataBean {
}
