/*
 * Declares one callback that returns the string an implementer wants shown in the UI.
 */
package com.dallerio.util.extend;

public interface StringValueOnUIShow {
    public String getUIStringValue();
}
