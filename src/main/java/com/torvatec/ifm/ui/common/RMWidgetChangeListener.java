/*
 * Contract for a widget that accepts a corner style given as an int.
 */
package com.torvatec.ifm.ui.common;

public interface RMWidgetChangeListener {
    public void setCornerStyle(int cornerStyle);
}
