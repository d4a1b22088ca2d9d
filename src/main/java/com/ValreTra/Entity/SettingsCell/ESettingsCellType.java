/*
 * Settings cell kinds, each mapped both ways to a fixed integer code from 0 to 7 that follows the
 * declaration order.
 */
package com.ValreTra.Entity.SettingsCell;

public enum ESettingsCellType {

    PLAIN,
    OPTIONS,
    SEGMENTED,
    SWITCH ,
    SLIDER,
    BUTTON,
    CHECKMARK,
    DOWNLOAD;

    /**
     * Turns a stored integer code back into its kind. For example, 3 gives SWITCH. Any code
     * outside 0 to 7 throws a RuntimeException; there is no fallback kind.
     */
    public static  ESettingsCellType  getESettingsCellType(int cellType) {

        ESettingsCellType type;

        switch (cellType) {
            case 0:
                type = PLAIN;
                break;
            case 1:
                type = OPTIONS;
                break;
            case 2:
                type = SEGMENTED;
                break;
            case 3:
                type = SWITCH;
                break;
            case 4:
                type = SLIDER;
                break;
            case 5:
                type = BUTTON;
                break;
            case 6:
                type = CHECKMARK;
                break;
            case 7:
                type  = DOWNLOAD;
                break;
            default:
                throw (new RuntimeException("ESettingsCellType getESettingsCellType"));
        }

        return type;
    }

    /**
     * Reverses getESettingsCellType, so getIndex(getESettingsCellType(n)) equals n for every n
     * from 0 to 7. A null argument fails with NullPointerException at the switch, before any case
     * is tested.
     */
    public static  int getIndex(ESettingsCellType cellType) {

        int i;

        switch (cellType) {

            case PLAIN:
                i = 0;
                break;
            case OPTIONS :
                i = 1;
                break;
            case SEGMENTED:
                i = 2;
                break;
            case SWITCH:
                i = 3;
                break;
            case SLIDER:
                i = 4;
                break;
            case BUTTON:
                i = 5;
                break;
            case CHECKMARK:
                i = 6;
                break;
            case DOWNLOAD:
                i = 7;
                break;
            default:
                throw (new RuntimeException("ESettingsCellType getIndex"));

        }

        return i;
    }
}
