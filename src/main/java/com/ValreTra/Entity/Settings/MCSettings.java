/*
 * Empty base type that every settings class here extends.
 */
package com.ValreTra.Entity.Settings;

public class MCSettings {
}
