/*
 * Keeps translation history in a SQLite database with two tables, from_result for source texts and
 * to_result for their translations, linked by from_id. init builds a single static instance from
 * the application context, and getInstance hands it out. insertTranslation writes a FromResult and
 * its ToResults in one transaction and copies the new row ids back onto the objects.
 * getAllResultTest rebuilds them as nested objects, and deleteTranslationResults removes a source
 * row together with its translations.
 */
package com.example.myapplication.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Translation history in SQLite: one from_result row per source text and its to_result rows.
 * init must run (MainApplication.onCreate) before getInstance is used.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, and
     * onUpgrade leaves the tables as they are.
     */
    private static final String DATABASE_NAME = "translation_history.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_FROM = "from_result";
    private static final String TABLE_TO = "to_result";

    /**
     * Null until init runs. getInstance returns it unchecked, so a call before init yields null.
     */
    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void init(Context context) {
        // The application context keeps this long-lived object from holding an Activity. A second
        // call replaces the instance.
        instance = new DatabaseManager(context.getApplicationContext());
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file is first created. Synonyms are
        // kept as one text column per row.
        db.execSQL("CREATE TABLE " + TABLE_FROM + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "text TEXT, "
                + "language_code TEXT, "
                + "font_size INTEGER, "
                + "synonyms TEXT)");
        // deleteTranslationResults removes the rows that point at a from_result id itself, before
        // it deletes that parent row.
        db.execSQL("CREATE TABLE " + TABLE_TO + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "from_id INTEGER REFERENCES " + TABLE_FROM + "(id), "
                + "text TEXT, "
                + "language_code TEXT, "
                + "translation_order INTEGER, "
                + "synonyms TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Stores the source row and each of its translations, and sets the new row ids on the
     * objects, so the adapter can find them again by id.
     */
    public void insertTranslation(FromResult fromResult) {
        SQLiteDatabase db = getWritableDatabase();
        // Until setTransactionSuccessful runs, endTransaction rolls back. So if any step throws,
        // the source row and its translations are all discarded together.
        db.beginTransaction();
        try {
            ContentValues fromValues = new ContentValues();
            fromValues.put("text", fromResult.getText());
            fromValues.put("language_code", fromResult.getLanguageCode());
            fromValues.put("font_size", fromResult.getFontSize());
            fromValues.put("synonyms", fromResult.getSynonyms());
            // insert returns the new row id, e.g. 7, which becomes the from_id of every
            // translation stored below. It returns -1 when the row cannot be inserted.
            fromResult.setId(db.insert(TABLE_FROM, null, fromValues));

            // An empty translation list stores only the source row.
            for (ToResult toResult : fromResult.getToResultList()) {
                ContentValues toValues = new ContentValues();
                toValues.put("from_id", fromResult.getId());
                toValues.put("text", toResult.getText());
                toValues.put("language_code", toResult.getLanguageCode());
                toValues.put("translation_order", toResult.getTranslationOrder());
                toValues.put("synonyms", toResult.getSynonyms());
                // Each translation gets its own new row id as well.
                toResult.setId(db.insert(TABLE_TO, null, toValues));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * All stored FromResults, newest first, each with its ToResults in translation order. The
     * list is mutable, since the adapter inserts new rows at its top.
     */
    public List<Object> getAllResultTest() {
        List<Object> results = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        // id DESC puts the latest insertion first, because AUTOINCREMENT ids only grow.
        Cursor fromCursor = db.query(TABLE_FROM,
                new String[]{"id", "text", "language_code", "font_size", "synonyms"},
                null, null, null, null, "id DESC");
        try {
            while (fromCursor.moveToNext()) {
                FromResult fromResult = new FromResult();
                fromResult.setId(fromCursor.getLong(0));
                fromResult.setText(fromCursor.getString(1));
                fromResult.setLanguageCode(fromCursor.getString(2));
                fromResult.setFontSize(fromCursor.getInt(3));
                fromResult.setSynonyms(fromCursor.getString(4));

                // One child query runs per source row. Translations sort by translation_order, and
                // id breaks ties, so two rows with order 0 come back in insert order.
                Cursor toCursor = db.query(TABLE_TO,
                        new String[]{"id", "text", "language_code", "translation_order", "synonyms"},
                        "from_id = ?", new String[]{String.valueOf(fromResult.getId())},
                        null, null, "translation_order, id");
                try {
                    while (toCursor.moveToNext()) {
                        ToResult toResult = new ToResult();
                        toResult.setId(toCursor.getLong(0));
                        toResult.setText(toCursor.getString(1));
                        toResult.setLanguageCode(toCursor.getString(2));
                        toResult.setTranslationOrder(toCursor.getInt(3));
                        toResult.setSynonyms(toCursor.getString(4));
                        fromResult.addToResult(toResult);
                    }
                } finally {
                    // The child cursor is closed even when reading one of its rows throws.
                    toCursor.close();
                }

                results.add(fromResult);
            }
        } finally {
            fromCursor.close();
        }
        // Empty when nothing is stored.
        return results;
    }

    /**
     * Deletes the source row and all its translations.
     */
    public void deleteTranslationResults(FromResult fromResult) {
        SQLiteDatabase db = getWritableDatabase();
        // The same id serves as from_id for the children and as id for the parent.
        String[] args = {String.valueOf(fromResult.getId())};
        db.beginTransaction();
        try {
            // Children are deleted first so no to_result row is left pointing at a removed
            // from_result row. The transaction commits both deletes together or neither.
            db.delete(TABLE_TO, "from_id = ?", args);
            db.delete(TABLE_FROM, "id = ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
