package com.evmeno.assist.network.entity;

public class InterpubData {
}
