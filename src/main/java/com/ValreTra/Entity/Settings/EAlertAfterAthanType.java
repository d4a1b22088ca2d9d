/*
 * Maps the two after-athan alert kinds to and from the integer codes 1 and 2, so each kind can be
 * stored as one digit, as in the alerts options string. An unknown code throws a RuntimeException.
 */
package com.ValreTra.Entity.Settings;

public enum EAlertAfterAthanType
{
    NORMAL,
    BEFOREEQAMA;    // before eqama

    /**
     * For example, 2 gives BEFOREEQAMA, while 0 or 3 throws.
     */
    public static EAlertAfterAthanType getEAlertAfterAthanType (int type)
    {
        EAlertAfterAthanType e;
        switch (type)
        {
            case 1:
                e = NORMAL;
                break;
            case 2:
                e = BEFOREEQAMA;
                break;
            default:
                throw new RuntimeException("EAlertAfterAthanType getEAlertAfterAthanType");
        }
        return e;
    }

    public static int getIndex (EAlertAfterAthanType type)
    {
        int i;
        switch (type)
        {
            case NORMAL:
                i = 1;
                break;
            case BEFOREEQAMA:
                i = 2;
                break;
            default:
                throw new RuntimeException("EAlertAfterAthanType getIndex");
        }
        return i;
    }
}
