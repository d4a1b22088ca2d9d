package com.ValreTra.Entity.Tathkar;

import com.ValreTra.MCConst;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One thikr loaded through ORMLite, in Arabic and English, with the id of its section. The
 * section titles are not columns; the model copies them in from the section.
 */
@DatabaseTable(tableName = "athkarContent")
public class MCTheker {

    @DatabaseField
    private int sid;
    @DatabaseField
    private String ar;
    @DatabaseField
    private String en;
    @DatabaseField
    private String soundLink;
    /**
     * These are not annotated, so ORMLite leaves them null. Only the six-argument constructor
     * fills them.
     */
    private String title_ar;
    private String title_en;

    // ORMLite needs a no-arg constructor
    MCTheker() {
    }

    public MCTheker(int sid, String title_ar, String title_en, String ar, String en, String soundLink) {
        this.sid = sid;
        this.title_ar = title_ar;
        this.title_en = title_en;
        this.ar = ar;
        this.en = en;
        this.soundLink = soundLink;
    }

    /**
     * The section title in the app's language.
     */
    public String title() {
        // This is null for a row loaded straight from ORMLite.
        return MCConst.APPLANGARABIC() ? title_ar : title_en;
    }

    public int getSid() {
        return sid;
    }

    public String getAr() {
        return ar;
    }

    public String getEn() {
        return en;
    }

    public String getSoundLink() {
        return soundLink;
    }
}
