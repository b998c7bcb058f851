package com.example.urdudictionary.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.example.urdudictionary.utils.DictionaryModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Uses a prebuilt SQLite file from assets, named DB_NAME, and copies it into the app's databases
 * folder on first use. onCreate and onUpgrade do nothing, so the schema comes only from that file.
 */
class DatabaseOpenHelper
constructor(context: Context, var DB_NAME: String, factory: SQLiteDatabase.CursorFactory?, version: Int) :
    SQLiteOpenHelper(context, DB_NAME, factory, version) {

    var context: Context = context
    var version: Int = version

    private val DB_PATH_SUFFIX: String = "/databases/"
    var sqliteDatabase: SQLiteDatabase? = null
        private set

    // This runs during construction. Any exception escaping createDataBase is rethrown as an
    // Error, so the helper cannot be built without a database.
    init {
        try {
            createDataBase()
        } catch (e: Exception) {
            throw Error("Unable to create database")
        }
    }

    fun openDatabase() {
        val dbPath = getDatabasePath()
        sqliteDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)
    }

    @Synchronized
    override fun close() {
        if (sqliteDatabase != null)
            if (sqliteDatabase!!.isOpen)
                sqliteDatabase!!.close()
        super.close()
    }


    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}


    fun createDataBase() {
        val dbExist = databaseExists()
        if (!dbExist) {
            // Opening and closing once makes SQLiteOpenHelper create the databases folder and a
            // file at that path. The copy then overwrites that file.
            this.readableDatabase.close()
            copyDataBase()
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private fun databaseExists(): Boolean {
        // Existence is tested by opening the file read-only, and any open failure counts as
        // absent.
        var checkDB: SQLiteDatabase? = null
        try {
            val dbPath = getDatabasePath()
            checkDB =
                SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY)
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        if (checkDB != null) {
            checkDB.close()
        }
        return checkDB != null
    }

    fun copyDataBase() {
        val buffer = ByteArray(1024)
        val dbPath = getDatabasePath()
        try {
            //Open your local db as the input stream
            val input: InputStream = context.assets.open(DB_NAME)
            //Open the empty db as the output stream
            val output: OutputStream = FileOutputStream(dbPath)
            //transfer bytes from the input file to the output file
            var length: Int
            // read returns -1 at the end of the stream, which ends the loop.
            while (input.read(buffer).also { length = it } > 0) {
                output.write(buffer, 0, length)
                output.flush()
            }
            //Close the streams
            input.close()
            output.close()
        } catch (ex: IOException) {
            // A missing asset (FileNotFoundException) or a failed copy: the empty or partial file
            // is removed, so that no later helper takes it as the database, and the failure
            // reaches the caller.
            ex.printStackTrace()
            File(dbPath).delete()
            throw ex
        }
    }

    /**
     * Get the path to the database in the app's data directory.
     *
     */
    private fun getDatabasePath(): String {
        return context.applicationInfo.dataDir + DB_PATH_SUFFIX + DB_NAME
    }

    // Columns are read by position: 0 is word, 1 is word type, 2 is definition. Rows whose word is
    // one character or shorter are skipped, and the database is closed afterwards.
    fun getDictionaryWords(): java.util.ArrayList<DictionaryModel> {
        val db: SQLiteDatabase = readableDatabase
        val list = java.util.ArrayList<DictionaryModel>()
        var cursor = db.rawQuery("SELECT * FROM entries", null)
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val word = cursor.getString(0)
                val wordType = cursor.getString(1)
                val definition = cursor.getString(2)
                val model = DictionaryModel(word, wordType, definition)
                if (word.length > 1)
                    list.add(model)
            }
            cursor.close()
            db.close()
        }
        return list
    }

    // True only for ASCII letters. An empty string gives true.
    fun isLetters(string: String): Boolean {
        return string
            .toCharArray()
            .all { it in 'A'..'Z' || it in 'a'..'z' }
    }
}
