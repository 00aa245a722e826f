/*
 * Wraps a local SQLite database of four tables: account rows with a hashed password and a session
 * id, age and gender rows, flagged image file names, and image file names with a rating. A caller
 * constructs the adapter, calls open() to load the writable database into mDb, uses the create,
 * fetch, check, update and delete methods, and finally calls close(). Every data method
 * dereferences mDb, so calling one before open() throws a NullPointerException. The nested
 * DataBaseHelper creates the tables on first open. Cursors returned by the fetch and check methods
 * belong to the caller, who must close them.
 */
package com.norvotia.whatsitworth.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DBadapter {
    private static final String TAG = "NoteCardDBAdapt";
    /**
     * Set only by open() and shared by every data method below; it stays null until then.
     */
    private SQLiteDatabase mDb;
    private static final String DATABASE_NAME = "whatsitworth.db";
    private static final String ACCOUNT_TABLE = "CREATE TABLE IF NOT EXISTS account_table (_id integer primary key autoincrement, userName TEXT NOT NULL, password TEXT NOT NULL, session_id TEXT NOT NULL);";
    private static final String AD_TABLE = "CREATE TABLE IF NOT EXISTS ad_table (_id integer primary key autoincrement, age INT NOT NULL, gender TEXT NOT NULL);";
    private static final String FLAGGED_TABLE = "CREATE TABLE IF NOT EXISTS flagged_table (imagefile TEXT NOT NULL);";
    private static final String RATED_TABLE = "CREATE TABLE IF NOT EXISTS rated_table (imagefile TEXT NOT NULL, rating TEXT NOT NULL);";

    /**
     * SQLiteOpenHelper compares this with the version stored in the database file and calls
     * onUpgrade when the file's version is lower, so raising it is how a schema change reaches
     * installed copies.
     */
    private static final int DATABASE_VERSION = 2;
    private final Context context;
    private DataBaseHelper mDbHelper;
    int NOT_EXIST = -1;

    /**
     * @param ctx the Context within which to work
     */

    public DBadapter(Context ctx)
    {
        this.context = ctx;
        mDbHelper = new DataBaseHelper(context);
    }

    /**
     * The first call creates the database file and runs DataBaseHelper.onCreate; returning this
     * lets a caller write new DBadapter(ctx).open().
     */
    public DBadapter open() throws SQLException
    {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper's open database; mDb cannot be used again until open() is called once
     * more.
     */
    public void close()
    {
        mDbHelper.close();
    }

    /**
     * The password as the device keeps it: a salted PBKDF2 hash (salt:hash, in Base64), never the
     * password itself.
     */
    private static String hashPassword(String password)
    {
        try
        {
            // A new 16-byte random salt per call means hashing the same password twice gives two
            // different stored strings, so any later check has to split the stored value at the
            // colon and re-derive the hash with that salt.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // 10000 PBKDF2 iterations with a 256-bit key length yield 32 bytes. Base64 of the
            // 16-byte salt is 24 characters and of the hash 44, so with the colon the stored value
            // is 69 characters.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e)
        {
            // If the platform lacks the algorithm, createAccount and updateAccount throw instead
            // of writing a row.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the new row's _id, or -1 if the insert fails, for example when a null user name or
     * session id meets a NOT NULL column. A null password throws from hashPassword instead.
     */
    public long createAccount(String newAccountUserName, String newAccountPassword, String newSessionId)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Constants.userName, newAccountUserName);
        initialValues.put(Constants.password, hashPassword(newAccountPassword));
        initialValues.put(Constants.session_id, newSessionId);
        return mDb.insert(Constants.account_table, null, initialValues);
    }

    /**
     * Age arrives as text; SQLite's integer affinity on the age column stores numeric text such as
     * "25" as the integer 25.
     */
    public long createAdInfo(String age, String gender)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Constants.age, age);
        initialValues.put(Constants.gender, gender);
        return mDb.insert(Constants.ad_table, null, initialValues);
    }

    /**
     * flagged_table has no key, so flagging the same file twice adds two identical rows;
     * checkIfFlagged only asks whether any row exists, so duplicates don't change its answer.
     */
    public long createFlaggedImage(String imagebucket, String imagefile)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Constants.imagefile, imagefile);
        return mDb.insert(Constants.flagged_table, null, initialValues);
    }

    /**
     * rated_table has no key either. Rating a file again adds a second row rather than replacing
     * the first, and checkIfRated then returns every stored rating in no guaranteed order.
     */
    public long createRatedImage(String imagefile, String rating)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Constants.imagefile, imagefile);
        initialValues.put(Constants.rating, rating);
        return mDb.insert(Constants.rated_table, null, initialValues);
    }

    /**
     * A null where clause deletes every account row, after which fetchAccountName and
     * fetchSessionID return empty cursors.
     */
    public void deleteAccountInfo()
    {
        mDb.delete(Constants.account_table, null, null);
    }

    /**
     * The cursor starts before its first row and holds one row per account row; the caller must
     * move it and close it.
     */
    public Cursor fetchAccountName()
    {
        Cursor mCursor = mDb.rawQuery("SELECT userName from " + Constants.account_table, null);
        return mCursor;
    }

    public Cursor fetchSessionID()
    {
        Cursor mCursor = mDb.rawQuery("SELECT session_id from " + Constants.account_table, null);
        return mCursor;
    }

    /**
     * The file name is a bound argument, so quotes in it need no escaping; a cursor whose
     * getCount() is above zero means the file is flagged.
     */
    public Cursor checkIfFlagged(String filename)
    {
        Cursor mCursor = mDb.rawQuery("SELECT imagefile FROM flagged_table WHERE imagefile = ?", new String[]{filename});
        return mCursor;
    }


    public Cursor checkIfRated(String filename)
    {
        Cursor mCursor = mDb.rawQuery("SELECT rating FROM rated_table WHERE imagefile = ?", new String[]{filename});
        return mCursor;
    }

    /**
     * rowId is a long, so inlining it into the where clause adds nothing but a number; distinct is
     * set, but _id is the primary key, so at most one row comes back.
     */
    public Cursor fetchAccount(long rowId) throws SQLException
    {

        Cursor mCursor =

                mDb.query(true, Constants.account_table, new String[]{Constants._id, Constants.userName, Constants.password,
                                Constants.session_id},

                        Constants._id + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null)
        {
            // On an empty result moveToFirst returns false and the cursor is still returned, so
            // callers must check getCount() before reading columns.
            mCursor.moveToFirst();

        }
        return mCursor;
    }


    /**
     * Update the account row using the details provided. The row to be updated
     * is specified using the rowId.
     *
     * @param rowId id of the row to update
     * @param userName value to set the user name to
     * @param password the password, kept as its hash
     * @param session_id value to set the session id to
     * @return true if the row was successfully updated, false otherwise
     */
    public boolean updateAccount(long rowId, String userName, String password, String session_id)
    {
        ContentValues args = new ContentValues();
        args.put(Constants.userName, userName);
        args.put(Constants.password, hashPassword(password));
        args.put(Constants.session_id, session_id);
        // update returns the number of rows changed, so an unknown rowId gives 0 and false; the
        // password is rehashed with a fresh salt even when it is unchanged.
        return mDb.update(Constants.account_table, args, Constants._id + "=" + rowId, null) > 0;
    }

    private static class DataBaseHelper extends SQLiteOpenHelper
    {

        DataBaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs once, when open() finds no database file.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(ACCOUNT_TABLE);
            db.execSQL(AD_TABLE);
            db.execSQL(FLAGGED_TABLE);

            db.execSQL(RATED_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS notes");
            // Every CREATE statement uses IF NOT EXISTS, so re-running onCreate here leaves
            // account_table, ad_table, flagged_table and rated_table and their rows in place and
            // only adds tables that are missing.
            onCreate(db);
        }
    }
}
