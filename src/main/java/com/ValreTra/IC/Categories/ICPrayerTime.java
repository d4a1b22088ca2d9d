/*
 * Declares an empty public class with no members of its own.
 */
package com.ValreTra.IC.Categories;

public class ICPrayerTime {
}
