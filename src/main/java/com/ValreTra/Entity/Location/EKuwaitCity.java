/*
 * Twelve Kuwait locations, each paired with a 1-based integer code that follows declaration order.
 * getEKuwaitCity turns a code into a constant and getIndex turns it back, so
 * getIndex(getEKuwaitCity(n)) returns n for every n from 1 to 12.
 */
package com.ValreTra.Entity.Location;

public enum EKuwaitCity
{
    ASMA, AHMIDI, WAFRA, FELIKA, BOBYAN, JAHRA, NWESIB, SALMI, ABDILI, KUBAR, GAROH, UMMRADM;

    /**
     * Code 3 gives WAFRA and 12 gives UMMRADM; 0, negative codes and anything above 12 throw a
     * RuntimeException instead of returning null.
     */
    public static EKuwaitCity getEKuwaitCity(int type)
    {
        switch(type)
        {
            case 1:
                return ASMA;
            case 2:
                return AHMIDI;
            case 3:
                return WAFRA;
            case 4:
                return FELIKA;
            case 5:
                return BOBYAN;
            case 6:
                return JAHRA;
            case 7:
                return NWESIB;
            case 8:
                return SALMI;
            case 9:
                return ABDILI;
            case 10:
                return KUBAR;
            case 11:
                return GAROH;
            case 12:
                return UMMRADM;
            default:
                throw new RuntimeException("EKuwaitCity getEKuwaitCity");
        }

    }

    /**
     * The result always equals ordinal() plus one, e.g. JAHRA gives 6; a null argument fails in
     * the switch with a NullPointerException before default is reached.
     */
    public static int getIndex(EKuwaitCity type)
    {
        switch (type)
        {
            case ASMA:
                return 1;
            case AHMIDI:
                return 2;
            case WAFRA:
                return 3;
            case FELIKA:
                return 4;
            case BOBYAN:
                return 5;
            case JAHRA:
                return 6;
            case NWESIB:
                return 7;
            case SALMI:
                return 8;
            case ABDILI:
                return 9;
            case KUBAR:
                return 10;
            case GAROH:
                return 11;
            case UMMRADM:
                return 12;
            default:
                throw new RuntimeException("EKuwaitCity getIndex");
        }
    }
}
