/*
 * Card header data; color holds a color resource id.
 */
package com.evmeno.assist.module.main.insmarket;

public class SubjectInfo {
    public String title;
    public String des;
    public int color;
}
