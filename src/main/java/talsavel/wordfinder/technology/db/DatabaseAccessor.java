/*
 * Static access to the game's SQLite database, opened once by initDB through DataBaseHelper, with
 * one readable and one writable handle kept in static fields. It reads category rows into Category
 * objects and the word list of one category, and it writes a category's time or score or zeroes
 * them for all rows. Every method catches any exception, prints it and returns what it has so far,
 * an empty result or false, so callers cannot tell a failure from an empty table. Queries run on
 * wdb, so before initDB each one fails inside its catch.
 */
package talsavel.wordfinder.technology.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import talsavel.wordfinder.technology.model.Category;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccessor
{
	public static DataBaseHelper myDbHelper;
	public static SQLiteDatabase wdb;
	public static SQLiteDatabase rdb;
	
	/**
	 * Synchronized and guarded by the null check, so repeated calls do nothing; if openDataBase
	 * throws, myDbHelper is already assigned and later calls do not retry.
	 */
	public static final synchronized void initDB(final Context context) throws Exception {
        if (myDbHelper == null) {
            myDbHelper = new DataBaseHelper(context);
            myDbHelper.openDataBase();
            rdb = myDbHelper.getReadableDatabase();
            wdb = myDbHelper.getWritableDatabase();
        }
    }
	
	public static DataBaseHelper getDatabaseHelper() {
        return myDbHelper;
    }

	
	public static ArrayList<Category> getCategory()
	{
		ArrayList<Category> categoryList = new ArrayList<Category>();

		try
		{
			Cursor cursor = wdb.rawQuery("SELECT * from category", null);
			Category category;
			while (cursor.moveToNext())
			{
				category = new Category();
				// Columns are read by position: id, name, score, colour, image, time. A
				// non-numeric id, score or time ends the loop through the catch, returning only
				// the rows added before it.
				category.setId(Integer.parseInt(cursor.getString(0)));
				category.setCategory(cursor.getString(1));
				category.setScore(Integer.parseInt(cursor.getString(2)));
				category.setColor(cursor.getString(3));
				category.setImage(cursor.getString(4));
				category.setTime(Integer.parseInt(cursor.getString(5)));
				categoryList.add(category);
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return categoryList;

	}
	
	public static String[] getWordList(String category) {

		List<String> list = new ArrayList<String>();

		try {

			Cursor cursor = wdb.rawQuery("Select distinct word"
					+ " from word_list where category='"
					+ category.replace("'", "''") + "'", null);
			
			String word;
			while (cursor.moveToNext()) {
				// DISTINCT is applied before upper-casing, so "cat" and "Cat" both give "CAT".
				word = cursor.getString(0).toUpperCase();
				// Words shorter than three letters are dropped, e.g. "OX".
				if(!TextUtils.isEmpty(word) && word.length()>= 3) {
					list.add(word);
				}
				
			}
			if (cursor != null) {
				cursor.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list.toArray(new String[list.size()]);
	}
	
	public static boolean updateTime(String category,int time)
	{
		try
		{
			category=category.replace("'","''");
			ContentValues values = new ContentValues();
		    values.put("time", time);
			// Overwrites the stored time with the latest value and returns true even when no row
			// matches the category.
			wdb.update("category", values,"category = '" + category + "'", null);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}
	
	public static boolean updateScore(String category,int score)
	{
		try{
			category=category.replace("'","''");
			ContentValues values = new ContentValues();
			values.put("score", score);
			wdb.update("category", values,"category = '" + category + "'", null);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}
	
	public static boolean resetTime()
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put("time", 0);
			values.put("score", 0);
			// A null where clause updates every row, zeroing both time and score.
			wdb.update("category", values,null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;

	}
}
