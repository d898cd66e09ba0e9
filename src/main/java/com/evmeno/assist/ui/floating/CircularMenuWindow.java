package com.evmeno.assist.ui.floating;

/**
 * The floating circular-menu window that CircularMenuFloaty's hooks are given; the app opens none.
 */
public class CircularMenuWindow {
}
