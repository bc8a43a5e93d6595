/*
 * Turns durations in seconds into readable strings, turns epoch-millisecond timestamps into date
 * and time text, and reads the device's 12/24-hour setting. The duration methods split the total
 * into hours, minutes and seconds using division and remainder. Each formatter builds a new
 * SimpleDateFormat on every call, so the calls share no state.
 */
package com.oblevex.vivobike.util;

import android.content.Context;
import android.provider.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A simple class with static methods that convert seconds to hours, minutes and seconds
 * and format timestamps.
 */
@SuppressWarnings("all")
public class ChangeToHour {

  /**
   * Hours, minutes and seconds are not padded. Tracing 3725: ost1=125, hour=1, min=2, sec=5,
   * giving "1 h 2 m 5 s". Below one hour, hour stays 0, so 125 gives "0 h 2 m 5 s".
   */
  public static String change(int seconds) {
    int hour = 0;
    int min = 0;
    int sec;
    if (seconds >= 3600) {
      int ost1 = seconds % 3600;
      hour = seconds / 3600;
      // A zero remainder means an exact number of hours, so 7200 gives "2 h 0 m 0 s".
      if (!(ost1 == 0)) {
        if (ost1 >= 60) {
          min = ost1 / 60;
          int ost2 = ost1 % 60;
          if (!(ost2 == 0)) {
            sec = ost2;
          } else sec = 0;
        } else {
          min = 0;
          sec = ost1;
        }
      } else {
        min = 0;
        sec = 0;
      }
    } else {
      // Negative input lands here too; Java division and remainder truncate toward zero, so -61
      // gives "0 h -1 m -1 s".
      min = seconds / 60;
      int y = seconds % 60;
      if (!(y == 0)) {
        sec = y;
      } else sec = 0;
    }
    return hour + " h " + min + " m " + sec + " s";
  }

  /**
   * Uses the same split but pads minutes and seconds to two digits, while the hour stays unpadded.
   * 3725 gives "1:02:05"; 3605 has ost1=5, skips the minute branch and gives "1:00:05"; 45 gives
   * "0:00:45".
   */
  public static String changeTomin(int secounds) {
    String min = "00";
    String sec = "00";
    int hour = 0;
    if (secounds >= 3600) {
      int ost1 = secounds % 3600;
      hour = secounds / 3600;
      if (ost1 != 0) {
        if (ost1 >= 60) {
          int m = ost1 / 60;
          if (m < 10) min = "0" + m;
          else min = "" + m;
          int ost2 = ost1 % 60;
          if (!(ost2 == 0)) {
            if (ost2 < 10) sec = "0" + ost2;
            else sec = "" + ost2;
          }
        } else {
          if (ost1 < 10) sec = "0" + ost1;
          else sec = "" + ost1;
        }
      }
    } else {
      int m = secounds / 60;
      if (m < 10) min = "0" + m;
      else min = "" + m;
      int y = secounds % 60;
      if (!(y == 0)) {
        // For inputs below 3600 this equals y.
        int s = ((secounds % 3600) % 60);
        if (s < 10) sec = "0" + s;
        else sec = "" + s;
      }
    }
    return hour + ":" + min + ":" + sec;
  }

  /**
   * A null Long throws NullPointerException when it is unboxed for Date. The text uses the default
   * time zone, an English abbreviated month, an unpadded day and the year.
   */
  public static String changeTimeToDate(Long timeStamp) {

    DateFormat sdf = new SimpleDateFormat("MMM d yyyy", Locale.ENGLISH);
    Date date = new Date(timeStamp);
    return sdf.format(date);
  }

  public static String changeTimeToWeek(Long timeStamp) {
    // "E" gives the English abbreviated day name, such as "Mon".
    DateFormat sdf = new SimpleDateFormat("E", Locale.ENGLISH);
    Date date = new Date(timeStamp);
    return sdf.format(date);
  }

  public static String getStringDateShort(Long timeStamp) {

    Date date = new Date(timeStamp);
    // No locale is given, so the default locale applies; HH is the 24-hour clock whatever the
    // device's 12/24 setting.
    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
    return df.format(date);
  }

  public static String changeTimeToDetailDate(Long timeStamp) {
    DateFormat sdf = new SimpleDateFormat("MMM d, yyyy - HH:mm", Locale.ENGLISH);
    Date date = new Date(timeStamp);
    return sdf.format(date);
  }

  public static String changeTimeToDetailDate2(Long timeStamp) {
    // "h:mm aa" is the 12-hour clock with an AM/PM marker and an unpadded hour.
    DateFormat sdf = new SimpleDateFormat("MMM d, yyyy - h:mm aa", Locale.ENGLISH);
    Date date = new Date(timeStamp);
    return sdf.format(date);
  }

  // Returns true only if the device time setting is the 12-hour format
  public static boolean getTime_12_24(Context context) {

    String strTimeFormat = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.TIME_12_24);

    // The setting may be null when it was never set; null or any value other than "12" gives the
    // same false as "24".
    if (strTimeFormat != null && strTimeFormat.equals("24")) {
      return false;
    } else if (strTimeFormat != null && strTimeFormat.equals("12")) {
      return true;
    } else {
      return false;
    }
  }
}
