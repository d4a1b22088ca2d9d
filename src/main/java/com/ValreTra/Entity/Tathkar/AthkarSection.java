package com.ValreTra.Entity.Tathkar;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Athkar section loaded through ORMLite: its id and its title in Arabic and English.
 */
@DatabaseTable(tableName = "athkarSection")
public class AthkarSection {

    @DatabaseField
    private int sid;
    @DatabaseField
    private String title_ar;
    @DatabaseField
    private String title_en;

    // ORMLite needs a no-arg constructor
    AthkarSection() {
    }

    public int getSid() {
        // This is the key that each MCTheker row points to with its own sid.
        return sid;
    }

    public String getTitle_ar() {
        return title_ar;
    }

    public String getTitle_en() {
        return title_en;
    }
}
