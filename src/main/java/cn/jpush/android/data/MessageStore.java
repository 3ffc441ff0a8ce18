/*
 * Keeps three text parts per key in one SQLite table, reached through a single helper created on
 * first use. The database name, table, columns, selection clause and schema statements all come
 * from the string table d, which the static block fills before any method runs. save writes a row,
 * updating it if the key exists and inserting it otherwise. takeMatching later looks a row up by
 * key suffix, deletes it and returns its parts joined. Both version-change callbacks run two
 * statements and then rebuild the table through onCreate.
 */
package cn.jpush.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jpush.android.device.Logger;

public final class MessageStore extends SQLiteOpenHelper
{
  /**
   * Six names from the static block: slot 1 is a copy of d[1] and the other five are decoded.
   */
  public static final String[] a;
  /**
   * Projection for both queries: slot 0 is decoded, and slots 1 to 3 copy d[1], d[3] and d[2].
   */
  public static final String[] b;
  /**
   * Built by the first getInstance call and reused after that, so only the first caller's context
   * is kept.
   */
  private static MessageStore instance;
  /**
   * Thirteen decoded names and statements. In the code, d[12] is the database name, d[5] the
   * table, d[4] the selection, d[0] to d[3] the columns, d[7] and d[6] the create statements, and
   * d[10] and d[9] run before a rebuild.
   */
  private static final String[] d;

  private MessageStore(Context context)
  {
    // The schema version is 3, so a file stored at any other version goes through onUpgrade or
    // onDowngrade when first opened.
    super(context, d[12], null, 3);
  }

  private static MessageStore getInstance(Context context)
  {
    if (instance == null)
      instance = new MessageStore(context);
    return instance;
  }

  // Finds the first row whose key ends the given text, deletes it and returns its joined values.
  public static String takeMatching(Context context, String text)
  {
    // Writable because a matching row is deleted after it is read.
    SQLiteDatabase database = getInstance(context).getWritableDatabase();
    Cursor cursor = null;
    String head = "";
    try
    {
      // No selection or order is given, so "first" means the first row the cursor returns.
      cursor = database.query(d[5], b, null, null, null, null, null);
      String key = "";
      String middle = "";
      String tail = "";
      boolean found = false;
      if (cursor != null)
      {
        try
        {
          if (cursor.getCount() >= 0)
          {
            // Each row overwrites the four locals. When no key matches, they still hold the last
            // row's values, which is why the reset below is needed.
            while (cursor.moveToNext())
            {
              key = cursor.getString(cursor.getColumnIndex(d[3]));
              head = cursor.getString(cursor.getColumnIndex(d[1]));
              middle = cursor.getString(cursor.getColumnIndex(d[2]));
              tail = cursor.getString(cursor.getColumnIndex(d[0]));
              // Suffix test: the key "123" matches the text "order-123" but not "123-order".
              if (text.endsWith(key))
              {
                found = true;
                break;
              }
            }
          }
        }
        catch (Exception ex)
        {
          // A failure while reading rows returns "" and deletes nothing. The finally block still
          // closes the cursor.
          return "";
        }
      }
      // Without this reset, a failed search would return the last scanned row. The delete below
      // then runs with an empty key argument.
      if (!found)
      {
        tail = "";
        key = "";
        middle = "";
        head = "";
      }
      database.delete(d[5], d[4], new String[] { key });
      // The parts are joined with no separator, so "ab", "cd" and "ef" give "abcdef". When nothing
      // matched, the result is "".
      head = head + "" + middle + "" + tail;
      return head;
    }
    catch (Exception ex)
    {
      // Returns head as it stands: "" if the query failed, or the found row's head if the delete
      // failed.
      return head;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  // Updates the row for the key, or inserts a new one; storage errors are ignored.
  public static void save(Context context, PushMessage message, String key, String middle)
  {
    // Head and tail come from the message, and middle comes from the caller.
    String head = message.c;
    String tail = message.d_3;
    SQLiteDatabase database = getInstance(context).getWritableDatabase();
    Cursor cursor = null;
    try
    {
      // Looks up rows by key so the method can choose between update and insert.
      cursor = database.query(d[5], b, d[4], new String[] { key }, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        cursor.moveToFirst();
        ContentValues values = new ContentValues();
        values.put(d[1], head);
        values.put(d[2], middle);
        values.put(d[0], tail);
        // Updates every row the key selects. The key column itself is left unchanged.
        database.update(d[5], values, d[4], new String[] { key });
      }
      else
      {
        ContentValues values = new ContentValues();
        values.put(d[1], head);
        values.put(d[3], key);
        // Only the insert writes the key column, d[3].
        values.put(d[2], middle);
        values.put(d[0], tail);
        database.insert(d[5], null, values);
      }
    }
    catch (Exception ex)
    {
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  @Override
  public final void onCreate(SQLiteDatabase database)
  {
    Logger.debug();
    // d[7] runs before d[6]. The version-change callbacks reuse this method after their own two
    // statements.
    database.execSQL(d[7]);
    database.execSQL(d[6]);
  }

  @Override
  public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    new StringBuilder(d[11]).append(oldVersion).append(d[8]).append(newVersion).toString();
    Logger.debug();
    // Downgrade and upgrade do the same work: d[10], then d[9], then onCreate. The two version
    // numbers do not change what runs.
    database.execSQL(d[10]);
    database.execSQL(d[9]);
    onCreate(database);
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    new StringBuilder(d[11]).append(oldVersion).append(d[8]).append(newVersion).toString();
    Logger.debug();
    database.execSQL(d[10]);
    database.execSQL(d[9]);
    onCreate(database);
  }

  // Decodes the string table and builds the column lists from it.
  static
  {
    String[] strings = null;
    String[] allColumns = null;
    String[] columns = null;
    String[] table = new String[13];
    int index = 0;
    String encoded = "";
    // Step -1 sends the first decoded string to the default case, which stores it in slot 0. Each
    // later step stores one string and names the next slot.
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
      // Each pass either decodes one char or checks whether all chars are done. The skip flag
      // switches between the two.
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
            // Each char is XORed with one of five keys, chosen by its position modulo 5, so the
            // keys repeat every five chars.
            switch (keyPos % 5)
            {
            case 0:
              key = 118;
              break;
            case 1:
              key = 23;
              break;
            case 2:
              key = 127;
              break;
            case 3:
              key = 36;
              break;
            default:
              key = 17;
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
        // Once pos reaches the length, every char has been decoded. The string is interned and
        // filed by the current step.
        if (length <= pos)
        {
          String value = new String(chars).intern();
          // Steps -1 and 0 to 11 fill the 13 slots that become d. Steps 12 to 16 fill the six-slot
          // array that becomes a. Step 17 fills the first of the four slots that become b.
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
            strings = table;
            table = new String[6];
            index = 0;
            encoded = "";
            step = 12;
            continue outer;
          case 12:
            table[index] = value;
            // Slot 1 copies d[1] instead of being decoded, so the next decoded string goes to slot
            // 2.
            table[1] = strings[1];
            index = 2;
            encoded = "";
            step = 13;
            continue outer;
          case 13:
            table[index] = value;
            index = 3;
            encoded = "";
            step = 14;
            continue outer;
          case 14:
            table[index] = value;
            index = 4;
            encoded = "";
            step = 15;
            continue outer;
          case 15:
            table[index] = value;
            index = 5;
            encoded = "";
            step = 16;
            continue outer;
          case 16:
            table[index] = value;
            allColumns = table;
            table = new String[4];
            index = 0;
            encoded = "";
            step = 17;
            continue outer;
          case 17:
            table[index] = value;
            // b's last three slots are copies of d entries, so only slot 0 is decoded for it.
            table[1] = strings[1];
            table[2] = strings[3];
            table[3] = strings[2];
            columns = table;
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
    d = strings;
    a = allColumns;
    b = columns;
  }
}
