/*
 * Declares one callback that returns a boolean selection state for the UI.
 */
package com.dallerio.util.extend;

public interface StringValueOnUISelect {
    public boolean getUISelectValue();
}
