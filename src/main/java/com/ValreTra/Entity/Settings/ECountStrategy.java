/*
 * Converts between the count directions UP and DOWN and their integer codes 1 and 2. The two
 * methods are inverses, so either choice can be stored as a number.
 */
package com.ValreTra.Entity.Settings;

public enum ECountStrategy {
    UP,     // count up
    DOWN;    // count down

    /**
     * Codes other than 1 and 2 throw a RuntimeException instead of falling back to a default.
     */
    public static ECountStrategy getECountStrategy (int type)
    {
        ECountStrategy e;
        switch (type)
        {
            case 1:
                e = UP;
                break;
            case 2:
                e = DOWN;
                break;
            default:
                throw new RuntimeException("ECountStrategy getECountStrategy");
        }
        return e;
    }

    public static int getIndex (ECountStrategy type)
    {
        int i;
        switch (type)
        {
            case UP:
                i = 1;
                break;
            case DOWN:
                i = 2;
                break;
            default:
                throw new RuntimeException("ECountStrategy getIndex");
        }
        return i;
    }
}
