/*
 * Stores favourite entries in a SQLite table through SQLiteOpenHelper, which creates the table on
 * first use. Each row copies every ContentEntity field, so getFavRow can rebuild whole entities.
 * Lookups and removals match on name only, so entries that share a name count as one favourite.
 */
package com.dalronex.music.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalronex.music.entity.ContentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites table: one row an item, found and removed by its name.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "music_favorite.db";
    /**
     * Raising this runs onUpgrade, which drops every stored favourite and recreates the empty
     * table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITE = "favorite";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is never read back; lookups go by name.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " path TEXT, category TEXT, type TEXT, mp3 TEXT, res_icon INTEGER, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        onCreate(db);
    }

    /**
     * Inserts without looking for an existing row, so adding the same name twice leaves two rows;
     * RemoveFav then deletes both.
     */
    public void AddtoFavorite(ContentEntity content) {
        ContentValues values = new ContentValues();
        values.put("name", content.getName());
        values.put("path", content.getPath());
        values.put("category", content.getCategory());
        values.put("type", content.getType());
        values.put("mp3", content.getPathMp3());
        values.put("res_icon", content.getResIcon());
        values.put("image", content.getContentImange());
        getWritableDatabase().insert(TABLE_FAVORITE, null, values);
    }

    public List<ContentEntity> getFavRow(String name) {
        List<ContentEntity> rows = new ArrayList<ContentEntity>();
        // The projection lists the columns in the ContentEntity constructor's order, so cursor
        // indexes 0 to 6 map straight onto its arguments; the name is bound as a selection
        // argument.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE,
                new String[]{"name", "path", "category", "type", "mp3", "res_icon", "image"},
                "name = ?", new String[]{name}, null, null, null);
        // Every matching row is returned; an empty list means the name is not a favourite.
        while (cursor.moveToNext()) {
            rows.add(new ContentEntity(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getString(6)));
        }
        cursor.close();
        return rows;
    }

    public void RemoveFav(String name) {
        // Deletes every row with that name; if none match, nothing changes.
        getWritableDatabase().delete(TABLE_FAVORITE, "name = ?", new String[]{name});
    }
}
