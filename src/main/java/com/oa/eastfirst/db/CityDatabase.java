/*
 * Copies the bundled "district" SQLite asset into the app's data directory when the database is
 * constructed, then answers city lookups against its city_code_table. queryCity returns one best
 * match, and searchCities returns up to 51 rows matching the word against names and name
 * combinations. startSearch runs searchCities on a new thread and posts the list to Observable
 * observers on the main thread, in a map under SEARCH_RESULT_KEY. The searching and pendingWord
 * fields make startSearch run only one search at a time, and the latest word asked for meanwhile
 * is searched afterwards. openDatabase reads the static DATABASE_PATH that copyDatabase sets, so a
 * CityDatabase must be constructed before any query.
 */
package com.oa.eastfirst.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.oa.eastfirst.util.UiUtils;
import com.oa.solteTro.weathersearch.CityInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

public class CityDatabase extends Observable {
    /**
     * Key under which the result list is stored in the map handed to notifyObservers.
     */
    public final static Integer SEARCH_RESULT_KEY = 0x02;
    public final static Integer SEARCH_FLAG_KEY = 0x03;

    /**
     * True from the moment startSearch starts a thread until the posted main-thread callback has
     * notified observers.
     */
    private boolean searching;
    /**
     * Only the most recent word requested during a running search; an earlier pending word is
     * overwritten and never searched.
     */
    private String pendingWord;
    private Context context;

    static String DATABASE_NAME = "district.db";
    static String CITY_JSON_PATH = "/sdcard/new_citys.json";
    /**
     * These starting values are replaced in copyDatabase by the app's real data directory.
     */
    static String DATABASE_PATH = "/data/data/com.soltetro/district";
    static String APP_DIR_PATH = "/data/data/com.soltetro";
    private static final byte[] LOCK = new byte[0];


    /**
     * The copy happens only when no file exists at DATABASE_PATH, so an existing file is kept even
     * if the asset differs.
     */
    private static void copyDatabase(Context context)
    {
        // The app's own data directory (under a test host it is not /data/data).
        APP_DIR_PATH = UiUtils.getContext().getApplicationInfo().dataDir;
        DATABASE_PATH = APP_DIR_PATH + "/district";
        System.out.println("filePath:"+DATABASE_PATH);
        File jhPath = new File(DATABASE_PATH);
        //判断数据库文件是否存在，若不存在则从assets导入
        if (jhPath.exists()) {
            Log.i("test", "存在数据库");
        } else {
            // 创建应用目录
            File pathStr = new File(APP_DIR_PATH);
            Log.i("test", "pathStr=" + pathStr);
            // The copy is attempted either way; if the directory really cannot be made, the
            // FileOutputStream constructor throws and the catch below handles it.
            if (pathStr.mkdir()) {
                Log.i("test", "创建成功");
            } else {
                Log.i("test", "创建失败");
            }

            try {
                // 获得封装地址资源库的assets目录下的数据库文件，并获得其输入流
                InputStream is = context.getAssets().open("district");
                Log.i("test", "" + is);
                // 获得数据库文件的输出流
                FileOutputStream fos = new FileOutputStream(jhPath);

                Log.i("test", "fos=" + fos);
                Log.i("test", "jhPath=" + jhPath);
                // 定义数据缓冲区
                byte[] buffer = new byte[1024];
                int count = 0;
                // 将文件输入流写入输出流
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }

                // 清空缓存
                fos.flush();
                // 关闭文件输出流
                fos.close();
                // 关闭文件输入流
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // a partial copy would pass the existence check above forever
                jhPath.delete();
            }
        }
    }


    public CityDatabase(Context context) {
        this.context = context;
        copyDatabase(context);
    }


    /**
     * Each query opens its own connection to the copied file and closes it afterwards;
     * NO_LOCALIZED_COLLATORS lets Android open a file that lacks the locale metadata table it
     * would otherwise set up.
     */
    private SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openDatabase(DATABASE_PATH, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /**
     * area is matched as a prefix (area + "%") and city by LIKE with no added wildcard, so city
     * must match in full apart from LIKE's case folding; a null city becomes the text "null"
     * through String.valueOf.
     */
    public CityInfo queryCity(String city, String area) {
        CityInfo result = null;
        try {
            SQLiteDatabase database = openDatabase();
            String searchSQL =
                    "select * from city_code_table where item_area_name like ?"
                            + " and item_city_name like ?"
                            + " order by item_area_name desc limit 0,1";
            Log.d("DistrictDB","searchSQL"+searchSQL);
            Cursor cursor = database.rawQuery(searchSQL,
                    new String[]{area + "%", String.valueOf(city)});
            // On an empty result moveToFirst leaves the cursor after the last row, so isAfterLast
            // is the no-match test.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                // 2 item_city_name
                // 3 item_area_name
                // 4 item_sheng_name
                // 5 item_city_code
                result = new CityInfo();
                // Indices are positions in "select *", so reordering the table's columns would
                // silently shift these fields.
                result.setCity(cursor.getString(2));
                result.setRealCity(cursor.getString(3));
                result.setProvince(cursor.getString(4));
                result.setCode(cursor.getString(5));
            }
            // 关闭失败时仍返回已查到的结果
            try {
                cursor.close();
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to open or query is reported as null, the same as no match.
            result = null;
        }
        return result;
    }

    /**
     * Runs one search off the main thread and hands its result back to the main looper.
     */
    private class SearchTask implements Runnable {
        String searchWord;

        public SearchTask(Context context, String searchWord) {
            this.searchWord = searchWord;
        }

        @Override
        public void run() {
            // searchCities never returns null; on failure observers receive an empty or partial
            // list.
            final List<CityInfo> results = searchCities(searchWord);
            // Observers are told on the main thread, where they touch the list views.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HashMap<Integer, List<CityInfo>> data = new HashMap<Integer, List<CityInfo>>();
                    data.put(SEARCH_RESULT_KEY, results);
                    // Observable only notifies after setChanged, so this call must precede
                    // notifyObservers.
                    CityDatabase.this.setChanged();
                    CityDatabase.this.notifyObservers(data);
                    // The flag is cleared only after notification, so an observer that calls
                    // startSearch from inside notifyObservers has its word stored as pending and
                    // searched just below.
                    searching = false;
                    // A word typed while this search ran is searched now, so the list ends on
                    // the latest text.
                    if (pendingWord != null) {
                        String word = pendingWord;
                        pendingWord = null;
                        startSearch(word);
                    }
                }
            });
        }

    }

    /**
     * The first argument matches the word anywhere in item_area_name; the other seven are prefix
     * matches on single names and on province+city, province+area, city+area and
     * province+city+area concatenations. For the word "ab", the arguments are "%ab%" followed by
     * "ab%" seven times. An empty word matches every row, giving the first 51. The results are
     * ordered by item_area_name descending.
     */
    public List<CityInfo> searchCities(String searchWord) {
        List<CityInfo> searchResults = new ArrayList<CityInfo>();
        try {
            SQLiteDatabase database = openDatabase();
            Log.d("TAG", "query EXIST INFO");
            CityInfo city = null;
            String searchSQL =
                    "select * from city_code_table where "
                            + "item_area_name like ?"
                            + " or item_area_name like ?"
                            + " or item_city_name like ?"
                            + " or item_sheng_name like ?"
                            + " or item_sheng_name||item_city_name like ?"
                            + " or item_sheng_name||item_area_name like ?"
                            + " or item_city_name||item_area_name like ?"
                            + " or item_sheng_name||item_city_name||item_area_name like ?"
                            + " order by item_area_name desc limit 0,51";
            String prefix = searchWord + "%";
            // The order of the arguments must follow the order of the placeholders in searchSQL.
            String[] args = new String[]{"%" + searchWord + "%", prefix, prefix, prefix,
                    prefix, prefix, prefix, prefix};
            Cursor cursor = database.rawQuery(searchSQL, args);
            Log.d("DistrictDB","searchSQL"+searchSQL);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 2 item_city_name
                // 3 item_area_name
                // 4 item_sheng_name
                // 5 item_city_code
                city = new CityInfo();
                city.setCity(cursor.getString(2));
                city.setRealCity(cursor.getString(3));
                city.setProvince(cursor.getString(4));
                city.setCode(cursor.getString(5));
                searchResults.add(city);
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            // The rows gathered before the failure are returned, possibly none.
            e.printStackTrace();
        }
        return searchResults;
    }

    /**
     * Called on the main thread. While a search runs, only the latest further word is kept and
     * searched after it.
     */
    public void startSearch(String searchWord) {
        Log.d("DistrictDB", "searchWord"+searchWord);
        // Typing "a", "ab" and "abc" quickly starts a search for "a", stores "ab" and then
        // replaces it with "abc"; once "a" reports, "abc" is searched and "ab" never is.
        if (!searching) {
            searching = true;
            Thread searchThread = new Thread(new SearchTask(context,searchWord));
            try {
                searchThread.start();
            } catch (Exception e) {
                e.printStackTrace();
                // Reset so later calls are not queued forever behind a search that never started.
                searching = false;
            }
        } else {
            pendingWord = searchWord;
        }
    }
}
