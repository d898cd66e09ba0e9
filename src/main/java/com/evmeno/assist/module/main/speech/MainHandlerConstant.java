/*
 * Integer codes that handler messages carry in their what field.
 */
package com.evmeno.assist.module.main.speech;

public interface MainHandlerConstant {
    int PRINT = 0;
    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    int INIT_SUCCESS = 2;
}
