/*
 * A serializable notification record with an id, a trigger time in epoch milliseconds, JSON extras
 * and several text and number fields. toJson turns these into a nested JSON string, using key
 * names from the decoded table n. equals and hashCode depend only on the id. One setTime overload
 * builds the time from calendar parts and moves past moments up to now; the other two store the
 * given time as it is.
 */
package cn.jpush.android.data;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import cn.jpush.android.device.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduledNotification
  implements Serializable
{
  /**
   * Thirteen decoded key names. n[12] is also the starting value of c and d.
   */
  private static final String[] n;
  private String c = n[12];
  private String d = n[12];
  private String g;
  private String extras;
  /**
   * Starts at 1, so toJson always has an id to write.
   */
  private long id = 1L;
  private long i;
  private String f;
  /**
   * Epoch milliseconds; stays 0 until a setTime overload runs.
   */
  private long time = 0L;
  /**
   * Written under n[7] on every toJson call.
   */
  private int k = 1;
  private String l = "";
  private String b = "";
  private String m = "";
  private int a = 1;

  /**
   * Adds the pair only when StringUtils.isEmpty reports false, so an empty value leaves the key
   * out of the JSON.
   */
  private static void putIfNotEmpty(String key, String value, JSONObject json)
    throws JSONException
  {
    if (!StringUtils.isEmpty(value))
      json.put(key, value);
  }

  /**
   * Builds an inner object that holds the extras, f, g and a constant 0. It stores that object
   * under n[9], then adds id, m and l when not empty, plus k, i and the constants 3 and 1.
   */
  public String toJson()
  {
    JSONObject json = new JSONObject();
    try
    {
      JSONObject body = new JSONObject();
      if (!StringUtils.isEmpty(this.extras))
      {
        // Extras must be a JSON object string; anything else throws and makes toJson return null.
        JSONObject extrasJson = new JSONObject(this.extras);
        body.put(n[4], extrasJson);
      }
      putIfNotEmpty(n[2], this.f, body);
      putIfNotEmpty(n[11], this.g, body);
      putIfNotEmpty(n[2], this.f, body);
      body.put(n[10], 0);
      json.put(n[9], body);
      // The id is turned into a decimal string, which is never empty, so it is always written.
      putIfNotEmpty(n[0], "" + this.id, json);
      putIfNotEmpty(n[3], this.m, json);
      putIfNotEmpty(n[5], this.l, json);
      json.put(n[7], this.k);
      // Written even when 0, because it bypasses the empty check.
      json.put(n[6], this.i);
      json.put(n[8], 3);
      json.put(n[1], 1);
    }
    catch (JSONException ex)
    {
      // Any JSON error returns null, never a partial string.
      ex.printStackTrace();
      return null;
    }
    return json.toString();
  }

  // Month is 1-based; dates in the past are moved up to the present.
  public void setTime(int year, int month, int day, int hour, int minute, int second)
  {
    Calendar calendar = Calendar.getInstance();
    int monthIndex;
    // Any year up to the current one becomes the current year.
    if (year <= calendar.get(Calendar.YEAR))
    {
      year = calendar.get(Calendar.YEAR);
      // A month not past the current one snaps to the current month. For example, month 3 while
      // Calendar.MONTH is 5 gives month index 5, and the day is raised to today if it is earlier.
      if (month - 1 <= calendar.get(Calendar.MONTH))
      {
        monthIndex = calendar.get(Calendar.MONTH);
        if (day <= calendar.get(Calendar.DAY_OF_MONTH))
          day = calendar.get(Calendar.DAY_OF_MONTH);
      }
      else
      {
        // A later month in the current year is used as given. A day of 0 or below becomes 0.
        monthIndex = month - 1;
        if (day <= 0)
          day = 0;
      }
    }
    else
    {
      // In a later year, a month of 0 or below becomes January's index, 0.
      monthIndex = month > 0 ? month - 1 : 0;
      if (day <= 0)
        day = 0;
    }
    // Negative hour, minute and second values become 0. The lenient Calendar rolls day 0 back to
    // the previous month's last day. The milliseconds keep the value they had at getInstance.
    calendar.set(year, monthIndex, day, hour > 0 ? hour : 0, minute > 0 ? minute : 0, second > 0 ? second : 0);
    Date date = calendar.getTime();
    long now = System.currentTimeMillis();
    // The snapped date can still lie before now, for example an earlier hour today. This final
    // clamp turns such a time into the present millisecond.
    if (date.getTime() < now)
      this.time = now;
    else
      this.time = date.getTime();
  }

  public void setId(long value)
  {
    this.id = value;
  }

  public void setExtras(String value)
  {
    this.extras = value;
  }

  public void setTime(Date date)
  {
    // Stored as given, with none of the clamping the calendar-parts overload applies.
    this.time = date.getTime();
  }

  public long getId()
  {
    return this.id;
  }

  public void setTime(long value)
  {
    // Stored as given; past values are kept.
    this.time = value;
  }

  public void b(String value)
  {
    // Written to the inner JSON object under n[11].
    this.g = value;
  }

  public long getTime()
  {
    return this.time;
  }

  public void c(long value)
  {
    // Written to the outer JSON object under n[6].
    this.i = value;
  }

  public void c(String value)
  {
    // Written to the inner JSON object under n[2].
    this.f = value;
  }

  public String getExtras()
  {
    return this.extras;
  }

  public String e()
  {
    return this.g;
  }

  @Override
  public boolean equals(Object other)
  {
    // Two notifications are equal when their ids match, whatever their other fields hold.
    return this.id == ((ScheduledNotification)other).id;
  }

  public String f()
  {
    return this.f;
  }

  public long g()
  {
    return this.i;
  }

  @Override
  public int hashCode()
  {
    // Hashes the decimal text of the id, so equal ids always give equal hashes.
    return ("" + this.id).hashCode();
  }

  // Decodes the string table.
  static
  {
    String[] table = new String[13];
    int index = 0;
    String encoded = "";
    // Step -1 stores the first string in slot 0. Steps 0 to 11 fill slots 1 to 12, and the full
    // array is then published as n.
    int step = -1;
    outer: while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int skip;
      if (length <= 1)
        skip = 0;
      else
        skip = 1;
      while (true)
      {
        if (skip == 0)
        {
          int keyPos = pos;
          char[] buffer = chars;
          while (true)
          {
            char ch = buffer[pos];
            int key;
            // Same position-modulo-5 XOR as MessageStore, with a different set of five keys.
            switch (keyPos % 5)
            {
            case 0:
              key = 50;
              break;
            case 1:
              key = 52;
              break;
            case 2:
              key = 17;
              break;
            case 3:
              key = 127;
              break;
            default:
              key = 1;
              break;
            }
            buffer[pos] = (char)(key ^ ch);
            pos = keyPos + 1;
            if (length != 0)
              break;
            buffer = chars;
            keyPos = pos;
            pos = length;
          }
          skip = 1;
          continue;
        }
        if (length <= pos)
        {
          // The string is interned once all its chars are decoded, then filed by the step switch.
          String value = new String(chars).intern();
          switch (step)
          {
          case 0:
            table[index] = value;
            index = 2;
            encoded = "";
            step = 1;
            continue outer;
          case 1:
            table[index] = value;
            index = 3;
            encoded = "";
            step = 2;
            continue outer;
          case 2:
            table[index] = value;
            index = 4;
            encoded = "";
            step = 3;
            continue outer;
          case 3:
            table[index] = value;
            index = 5;
            encoded = "";
            step = 4;
            continue outer;
          case 4:
            table[index] = value;
            index = 6;
            encoded = "";
            step = 5;
            continue outer;
          case 5:
            table[index] = value;
            index = 7;
            encoded = "";
            step = 6;
            continue outer;
          case 6:
            table[index] = value;
            index = 8;
            encoded = "";
            step = 7;
            continue outer;
          case 7:
            table[index] = value;
            index = 9;
            encoded = "";
            step = 8;
            continue outer;
          case 8:
            table[index] = value;
            index = 10;
            encoded = "";
            step = 9;
            continue outer;
          case 9:
            table[index] = value;
            index = 11;
            encoded = "";
            step = 10;
            continue outer;
          case 10:
            table[index] = value;
            index = 12;
            encoded = "";
            step = 11;
            continue outer;
          case 11:
            table[index] = value;
            n = table;
            break outer;
          default:
            table[index] = value;
            index = 1;
            encoded = "";
            step = 0;
            continue outer;
          }
        }
        skip = 0;
      }
    }
  }
}
