/*
 * Declares an empty class with no fields or methods.
 */
package com.evmeno.assist.module.main.editins;

public class BorderTextUnit {
}
