/*
 * Wraps one process-wide SQLite handle behind static methods. open creates or opens the app
 * database and its tables, and the other calls forward to that handle. Before open or after close
 * they do nothing and return -1, null or false instead of failing, so callers must call open
 * before relying on any read or write.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class Database
{
    private static SQLiteDatabase database;
    
    public static void open(final Context c)
    {
        // A second open is a no-op while the handle is set, so the tables are created only on the
        // first open after a close.
        if(database != null) return;
        // The lock is on the passed context object, so only calls that share that object wait on
        // each other.
        synchronized (c)
        {
            // Opening through the application context keeps the handle independent of any single
            // activity.
            database = c.getApplicationContext().openOrCreateDatabase("_DATABASE", Context.MODE_PRIVATE, null);
            // CREATE TABLE IF NOT EXISTS leaves an existing table and its data untouched, so a
            // column added to one of these statements does not reach a table that already exists.
            execSql("CREATE TABLE IF NOT EXISTS TRACKRATINGS (_id INTEGER, Title VARCHAR, Artist VARCHAR, Album VARCHAR, " +
                    "Rating INTEGER);");
            execSql("CREATE TABLE IF NOT EXISTS PLAYBACK_HISTORY (MediaType String, Track_ID INT, Album_ID VARCHAR, " +
                    "ChannelName String, Url String, " +
                    "PlayTime INTEGER, PlayCount INTEGER);");     
            
        	execSql("CREATE TABLE IF NOT EXISTS PLAYBACK_HISTORY_ALBUMS (Album_ID VARCHAR, PlayTime INTEGER);");
        	execSql("CREATE TABLE IF NOT EXISTS HISTPODCAST (POD_TITLE VARCHAR, POD_OWNER VARCHAR, POD_LINK VARCHAR, " +
                    "POD_IMGURL VARCHAR, POD_DURATION INTEGER, POD_LOCATION INTEGER, POD_ALBUM VARCHAR);");  
            
        	execSql("CREATE TABLE IF NOT EXISTS FAVOURITES_DATABASE (StationName VARCHAR, BitRate VARCHAR, Link VARCHAR);");
        	execSql("CREATE TABLE IF NOT EXISTS PODCASTGRP (QD INTEGER, OWNER VARCHAR, NAME VARCHAR, LINK VARCHAR, GENRE VARCHAR, " +
                    "IMAGE VARCHAR, DESC VARCHAR);");         
            execSql("CREATE TABLE IF NOT EXISTS PODCASTEP (QD INTEGER, OWNER VARCHAR, LINK VARCHAR, NAME VARCHAR, " +
                    "EP_TITLE VARCHAR, EP_AUTHOR VARCHAR, EP_SUMMARY VARCHAR, EP_INFO VARCHAR, EP_URL VARCHAR, EP_PUBDATE VARCHAR, " +
                    "EP_FANCYTEXT VARCHAR, EP_DURATION VARCHAR, EP_ISAUDIO BOOLEAN);");          
            execSql("CREATE TABLE IF NOT EXISTS SUBPODCAST (NAME VARCHAR, OWNER VARCHAR, LINK VARCHAR, IMGURL VARCHAR);"); 
            execSql("CREATE TABLE IF NOT EXISTS PODCASTSUBSETTINGS (NAME VARCHAR, LINK VARCHAR, AUTO BOOLEAN, KEEP INTEGER);");        
           
            execSql("CREATE TABLE IF NOT EXISTS ZPLAYERDOWN (IDS INTEGER);");
            
            execSql("CREATE TABLE IF NOT EXISTS SKEVENTSMETROAREA (TIMESTAMP INTEGER, METROAREA_ID VARCHAR, " +
                    "EVENT_DISPLAYNAME VARCHAR, EVENT_ID VARCHAR, LOC_LAT VARCHAR, LOC_LNG VARCHAR, LOC_CITY VARCHAR, " +
                    "VENUE_DISPLAYNAME VARCHAR, VENUE_ID VARCHAR, VENUE_FORMATED VARCHAR, LOCATION_IMG VARCHAR, " +
                    "STATUS VARCHAR, EVENT_STARTDATE VARCHAR, EVENT_STARTDATETIME VARCHAR, " +
                    "PERFORMER0 VARCHAR, PERFORMER1 VARCHAR, PERFORMER2 VARCHAR, PERFORMER3 VARCHAR);");
            
            execSql("CREATE TABLE IF NOT EXISTS SKEVENTDATA (" +
			        "EVENT_DISPLAYNAME VARCHAR, EVENT_ID VARCHAR, LOC_LAT VARCHAR, LOC_LNG VARCHAR, " +
					"LOC_CITY VARCHAR, VENUE_DISPLAYNAME VARCHAR, VENUE_ID VARCHAR, LOCATION_IMG VARCHAR, " +
					"STATUS VARCHAR);");
            
            execSql("CREATE TABLE IF NOT EXISTS RADIO_TAGS (ARTISTNAME VARCHAR, ALBUMNAME VARCHAR, TRACKNAME VARCHAR, TIMESTAMP INTEGER);");
            
            execSql("CREATE TABLE IF NOT EXISTS RADIO_FAVOURITES (STATIONNAME VARCHAR, SLOGAN VARCHAR, GENRE VARCHAR, " +
                    "WEBSITE VARCHAR, LINK VARCHAR, STATIONTYPE VARCHAR);");
        }
    }
    
    public static void close()
    {
        // Safe to call before open; clearing the field lets a later open create the handle and
        // tables again.
        if(database != null && database.isOpen()) database.close();
        database = null;
    }
    
    public static boolean isOpen() {return database != null ? database.isOpen() : false;}
    
    /**
     * -1 is also SQLiteDatabase.insert's own failure value, so callers cannot tell a closed
     * database from a failed insert.
     */
    public static long insert(final String table, final ContentValues values) {return database != null ? database.insert(table, null, values) : -1;}
    
    public static int update(final String table, final ContentValues values, final String whereClause, final String[] whereArgs) {return database != null ? database.update(table, values, whereClause, whereArgs) : -1;}
        
    /**
     * This overload passes no arguments, so any values must already be escaped into the clause
     * text.
     */
    public static int delete(final String table, final String whereClause) {return database != null ? database.delete(table, whereClause, null) : -1;}
    public static int delete(final String table, final String whereClause, final String[] whereArgs) {return database != null ? database.delete(table, whereClause, whereArgs) : -1;}
    
    /**
     * Use the SQLiteDatabase order: begin, then mark successful once the work succeeded, then end,
     * which commits only if the transaction was marked.
     */
    public static void beginTransaction() {if(database != null) database.beginTransaction();} 
    public static void endTransaction() {if(database != null) database.endTransaction();}
    public static void setTransactionSuccessful() {if(database != null) database.setTransactionSuccessful();}
    
    public static void execSql(final String sql) {if(database != null) database.execSQL(sql);} 
    /**
     * Returns null when no database is open, so callers must check it; the caller must close any
     * cursor returned.
     */
    public static Cursor query(final String sql, final String[] args) {return database != null ? database.rawQuery(sql, args) : null;}
}
