/*
 * An empty class with no fields, methods or supertype declared.
 */
package com.evmeno.assist.module.main.taskmanage;

public class NetPlanDetailActivity {
}
