/*
 * Holds one settings section's header, footer, footer flag and cell list as public fields.
 */
package com.ValreTra.Entity.SettingsCell;

import java.util.ArrayList;

public class MCSettingsSection  {

    public String header;
    public String footer;
    public boolean hasFooter;
    public ArrayList<Object> cells;
    String footeren,footerar;
    String headeren, headerar;
}
