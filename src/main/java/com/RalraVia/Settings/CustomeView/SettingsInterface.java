/*
 * Declares an interface with no methods.
 */
package com.RalraVia.Settings.CustomeView;

public interface SettingsInterface {
}
