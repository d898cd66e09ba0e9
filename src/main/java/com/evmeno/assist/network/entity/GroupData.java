package com.evmeno.assist.network.entity;

public class GroupData {
    private int code;

    public int getCode() {
        return code;
    }
}
