/*
 * Empty class with no fields or methods, extending only Object.
 */
package com.evmeno.assist.ui.widget;

public class OpeninsAdapter
{
}
