/*
 * Repetition frequencies for reminders, with a lookup from stored integer codes 0 to 3.
 */
package com.ValreTra.Entity.Tathkar;

public enum  EFrequency {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY;

    public static EFrequency getEFrequency(int frequency)  {

        // This default is kept when no case matches, so an unknown code such as 9 yields DAILY
        // instead of throwing.
        EFrequency eFrequency = EFrequency.DAILY;

        switch (frequency) {

            case 0:
              eFrequency = EFrequency.DAILY;
            break;
            case 1:
                eFrequency = EFrequency.WEEKLY;
                break;
            case 2:
                eFrequency = EFrequency.MONTHLY;
                break;
            case 3:
                eFrequency = EFrequency.YEARLY;
                break;

        }

        return  eFrequency;
    }
}
