package com.evmeno.assist.network.entity;

public class AllFavoriteData {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
