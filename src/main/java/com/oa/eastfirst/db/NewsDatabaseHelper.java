/*
 * SQLite helper for the app database, by default named east_news_db at version 5. It creates every
 * table the app uses and drops and rebuilds the news and user-data tables on upgrade. openDatabase
 * and closeDatabase add reference counting per instance: the first open fetches the writable
 * database and the last matching close releases it. CityManageDao builds a new helper for each
 * operation, so there the count covers a single call.
 */
package com.oa.eastfirst.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oa.eastfirst.message.MessageDao;

import java.util.concurrent.atomic.AtomicInteger;

public class NewsDatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = NewsDatabaseHelper.class.getCanonicalName();
    private SQLiteDatabase database;
    private AtomicInteger openCount = new AtomicInteger();

    public NewsDatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public NewsDatabaseHelper(Context context, String name,  int version) {
        this(context, name, null, version);
    }

    public NewsDatabaseHelper(Context context, String name) {
        this(context, name, 5);
    }

    public NewsDatabaseHelper(Context context) {
        this(context, "east_news_db");
    }

    /**
     * Being synchronized, open and close on one instance run one at a time. After two opens, the
     * second returns the same database without reopening it.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if(openCount.incrementAndGet() == 1) {
            database = getWritableDatabase();
        }
        return database;
    }

    /**
     * The database closes only when this call brings the count to exactly zero. For example, after
     * two opens, the first close leaves it open and the second closes it.
     */
    public synchronized void closeDatabase() {
        if(openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All statements share one try block, so the first statement that throws stops the rest
        // from running, and the error is only printed.
        try{
            String favoriteTabSql = FavoriteDao.CREATE_TABLE_SQL;
            db.execSQL(favoriteTabSql);

            String topNewsTabSql = "create table table_top_news(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,news_index integer,news_type text,topic text,data text,ispicnews integer,lbimg_urlS text,miniimg_urls text,miniimg_size integer,row_key text,source text,sourceurl text,type text,url text,hotnews integer)";
            db.execSQL(topNewsTabSql);

            // The index is unique on the pair, so two rows with the same index and news type
            // cannot both exist.
            String indexSql = "CREATE UNIQUE INDEX table_news_index ON table_top_news(news_index , news_type)";
            db.execSQL(indexSql);

            String messageTabSql = MessageDao.createTableSql;
            db.execSQL(messageTabSql);

            String historyTabSql = UserDataTable.CREATE_HISTORY_SQL;
            db.execSQL(historyTabSql);

            String bookTabSql = UserDataTable.CREATE_BOOK_SQL;
            db.execSQL(bookTabSql);

            String downLoadTabSql = "create table download(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,url text,type text,name text,size text,status text,path text,pkg text)";
            db.execSQL(downLoadTabSql);

            String webTabSql = "create table save_url(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id integer,title text,url text,favicon blob)";
            db.execSQL(webTabSql);

            String cityManageTabSql = "create table if not exists city_manage_table"
                    + "(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,city_name text,code text,temp text,icon integer,id integer,city_real_name text,province text) ";
            db.execSQL(cityManageTabSql);

            String configTabSql = "CREATE TABLE config (paraname TEXT PRIMARY KEY,paravalue TEXT);";
            db.execSQL(configTabSql);
            String alarmTabSql = "CREATE TABLE alarm(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Name text,Time INTEGER,Content text,Type INTEGER,Expired INTEGER,Days text,CurrentDays text,Repeat INTEGER,CreateTime INTEGER,Enable INTEGER,Editable INTEGER);";
            db.execSQL(alarmTabSql);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops seven tables and lets onCreate recreate them. city_manage_table, config and alarm
        // are not dropped here, and only city_manage_table is created with if not exists.
        db.execSQL("DROP TABLE IF EXISTS  table_usr_favorite");
        db.execSQL("DROP TABLE IF EXISTS  table_top_news");
        db.execSQL("DROP TABLE IF EXISTS  table_message");
        db.execSQL("DROP TABLE IF EXISTS  save_url");
        db.execSQL("DROP TABLE IF EXISTS  download");
        db.execSQL("DROP TABLE IF EXISTS  table_usr_history");
        db.execSQL("DROP TABLE IF EXISTS  table_usr_book");
        onCreate(db);
    }
}
