/*
 * Holds one settings row as public fields: title, key path, cell kind, two raw maps and a value.
 * It has no behaviour of its own.
 */
package com.ValreTra.Entity.SettingsCell;

import java.util.HashMap;

public class MCSettingsCell  {

    public String title;
    public String keyPath;
    public ESettingsCellType type;
    public HashMap<String,Object> rawSubLevel;
    public HashMap<String,Object> settingsInfo;
    public Object data;
}
