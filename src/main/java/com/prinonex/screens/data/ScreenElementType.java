/*
 * Kinds of screen element, stored and loaded by constant name.
 */
package com.prinonex.screens.data;

public enum ScreenElementType {
    TEXT,
    CLOSE_BUTTON,
    COMMAND_BUTTON,
    TAB_BUTTON,
    TAB_CONTAINER,
    IMAGE
}
