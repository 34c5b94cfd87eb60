/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.prinonex.screens.gui;

public class ColorPickerScreen {
}
