package com.evmeno.assist.network.entity;

public class InterpubData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
