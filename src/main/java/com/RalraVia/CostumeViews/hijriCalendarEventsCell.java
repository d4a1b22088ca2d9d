/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.RalraVia.CostumeViews;

public class hijriCalendarEventsCell  {
};
