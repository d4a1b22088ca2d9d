/*
 * Pairs the two eqama input modes with integer codes in both directions: APPLYTOALL is 1 and
 * FINETUNED is 2. getEEqamaInput(getIndex(x)) returns x for either constant.
 */
package com.ValreTra.Entity.Settings;

public enum EEqamaInput {
    APPLYTOALL,     // Apply to all salats
    FINETUNED;    // Fine tune each salat seperately

    /**
     * Any code other than 1 or 2 throws a RuntimeException, so stored codes should be ones written
     * by getIndex.
     */
    public static EEqamaInput getEEqamaInput (int type)
    {
        EEqamaInput e;
        switch (type)
        {
            case 1:
                e = APPLYTOALL;
                break;
            case 2:
                e = FINETUNED;
                break;
            default:
                throw new RuntimeException("EEqamaInput getEEqamaInput");
        }
        return e;
    }

    public static int getIndex (EEqamaInput type)
    {
        int i;
        switch (type)
        {
            case APPLYTOALL:
                i = 1;
                break;
            case FINETUNED:
                i = 2;
                break;
            default:
                throw new RuntimeException("EEqamaInput getIndex");
        }
        return i;
    }
}
