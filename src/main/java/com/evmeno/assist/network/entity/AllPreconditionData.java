package com.evmeno.assist.network.entity;

public class AllPreconditionData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
