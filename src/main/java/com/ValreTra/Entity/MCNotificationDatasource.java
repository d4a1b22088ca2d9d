/*
 * Contract for an object that describes a scheduled notification, exposing its timing, repetition,
 * presentation and attached data through plain getters.
 */
package com.ValreTra.Entity;

import com.ValreTra.SerializedStringHashMap;

import java.util.Date;

import org.joda.time.DateTime;

public interface MCNotificationDatasource {
   Date notificationDate();
   DateTime notificationCalendar();
   int notificationFrequency();
   String notificationSound();
   String notificationType();
   SerializedStringHashMap notificationUserInfo();
   String notificationString();
}
