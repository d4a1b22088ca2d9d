package com.ValreTra.Entity.Sound;

import com.ValreTra.MCConst;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Radio channel loaded through ORMLite: its name in Arabic and English, and its stream url.
 */
@DatabaseTable(tableName = "radioChannels")
public class MCRadioChannel {

    @DatabaseField
    private String name_ar;
    @DatabaseField
    private String name_en;
    @DatabaseField
    private String url;

    // ORMLite needs a no-arg constructor
    MCRadioChannel() {
    }

    /**
     * The name in the app's language.
     */
    public String getName() {
        // The language is read at each call, so a language change shows at once.
        return MCConst.APPLANGARABIC() ? name_ar : name_en;
    }

    public String getUrl() {
        return url;
    }
}
