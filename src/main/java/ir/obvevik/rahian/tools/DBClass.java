/*
 * Wraps one SQLite database for the app: each Ins method writes an object's fields as one row
 * through Query, mostly with INSERT OR REPLACE, and each get method runs rawQuery and copies
 * result columns, by position, into new objects. Most read methods take a SQL tail, such as a
 * WHERE clause, that is pasted right after the FROM part, so callers shape the filter in SQL text.
 * The database field is set only by open(), so open() must run after construction and before any
 * read or write. The read methods catch exceptions, log them and return what they built so far.
 * Query, Insert and the update-date readers also keep the message in error.
 */
package ir.obvevik.rahian.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.google.gson.JsonObject;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.fragment.DownloadCurrent;
import ir.obvevik.rahian.fragment.DownloadDoneList;
import ir.obvevik.rahian.object.AhkamGroupObject;
import ir.obvevik.rahian.object.AhkamObject;
import ir.obvevik.rahian.object.AmaliatObject;
import ir.obvevik.rahian.object.ArticleObject;
import ir.obvevik.rahian.object.CommentObject;
import ir.obvevik.rahian.object.DaneshnamehObject;
import ir.obvevik.rahian.object.DoaCatObject;
import ir.obvevik.rahian.object.DoaObject;
import ir.obvevik.rahian.object.DownloadTableObject;
import ir.obvevik.rahian.object.LocationObject;
import ir.obvevik.rahian.object.MaghaleObject;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.object.MapObject;
import ir.obvevik.rahian.object.MarajeObject;
import ir.obvevik.rahian.object.MediaObject;
import ir.obvevik.rahian.object.MemoObject;
import ir.obvevik.rahian.object.OstanObject;
import ir.obvevik.rahian.object.QuestionObject;
import ir.obvevik.rahian.object.ReportObject;
import ir.obvevik.rahian.object.RevayatObject;
import ir.obvevik.rahian.object.ShakhesObject;
import ir.obvevik.rahian.object.TagObject;
import ir.obvevik.rahian.object.VasiatObject;
import ir.obvevik.rahian.object.WetherObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBClass {
    /**
     * Null until open() runs; every statement in the class goes through this handle.
     */
    public SQLiteDatabase database;
    private DataBaseHelper dbHelper;
    /**
     * Cursor of the most recent Query call, shared by moveNext, count and the fetch helpers; the
     * get methods use their own local cursors and never touch it.
     */
    private Cursor cursor;
    /**
     * One shared j instance: InsReport and InsComment each hand it three date numbers and read its
     * year, month and day straight back, so its state only matters within one call.
     */
    private jDate j = new jDate();
    /**
     * Text of the last exception caught by Query, Insert, GetLastUpdate or GetLastUpdateAll;
     * nothing here resets it to empty, so a caller that checks it must clear it first.
     */
    public String error = "";

    /**
     * Prepares and opens the database through the helper but leaves the database field unset; an
     * IOException from createDataBase becomes an Error, and a SQLException from openDataBase is
     * rethrown unchanged.
     */
    public DBClass(Context context) {
        dbHelper = new DataBaseHelper(context);
        try {
            dbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        try {
            dbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    public void AddLike(int id) {

        // The timestamp uses the device's default time zone and locale in a year-month-day
        // hour:minute:second pattern with a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        // A plain INSERT, so whether liking the same id twice adds a second row or fails depends
        // on the dashboard table's constraints; a failure only lands in error.
        Query("INSERT INTO dashboard (id,cdate) VALUES (" + id + ",'" + currentDateandTime + "')", null);
    }
    public void AddAlert(int id,String Day,Boolean music,int hour,int min) {

        // Day and music are bound as text, so music goes in as "true" or "false" and a null one as
        // "null"; min, hour and id are pasted into the SQL. getAlertShahid finds days with the
        // pattern ,day, so Day must carry a comma before and after each day number, for example
        // ,1,3, to match days 1 and 3.
        Query("UPDATE rahian_shahidan SET alert=1,alertday = ?,alertsound=?,alertmin=" + min+ ",alerthour="+hour +" WHERE id=" + id, args(Day, music));
    }

    public void RemoveLike(int id) {

        // Removes every dashboard row with this id, so GetDashboard then returns false for it.
        Query("DELETE FROM dashboard WHERE id=" + id, null);
    }

    public boolean GetDashboard(int id) {
        try {
            // True as soon as one dashboard row has this id; any error is logged and reads as
            // false.
            Cursor tc = database.rawQuery("SELECT id  FROM dashboard where id=" + id, null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                tc.close();
                return true;
            }
            tc.close();
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return false;
    }
    public void GetSetting() {
        try {
            Cursor tc = database.rawQuery("SELECT *  FROM setting where id=1", null);
           if (tc.moveToFirst()) {
                do {


                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

    }
    public void DelDownloadFolder() {

        // Keeps the ntype 10 records and deletes all the others from the download table.
        Query("DELETE FROM download WHERE ntype!=10", null);
    }
    public void InsDownload(DownloadTableObject r) {

        // row is computed inside the statement as one more than the largest row in the table, or 1
        // when the table is empty (coalesce turns the NULL max into 0); with rows 1, 2 and 5
        // present, the new record gets 6. getDownload sorts by row descending, so the latest
        // insert lists first, and a record that replaces an existing one by key also takes a
        // fresh, highest row. done is not listed, so the row gets that column's default.
        Query("INSERT OR REPLACE INTO download (ntype,title,stitle,size,filename,url,path,id,row) VALUES (?,?,?,?,?,?,?,?,(coalesce( (SELECT max(row)  FROM download ), 0 ) + 1) )", args(r.ntype, r.title, r.stitle, r.size, r.filename, r.url, r.path, r.id));
    }
    public void UpdateDownload(String filename,long size) {

        // Marks the finished file by filename and stores its final size; this runs before the try,
        // so the table is updated even if the UI steps below fail.
        Query("UPDATE download SET done=1,size=? WHERE filename=?", args(size, filename));
        try {
            // The two adapters are static fields of the download fragments; if either is null, the
            // exception jumps to the catch and the toast below is skipped.
            DownloadDoneList.adapter.notifyDataSetChanged();
            DownloadCurrent.adapter.notifyDataSetChanged();

            // Looks the record up again to get its ntype and title; quotes in the filename are
            // doubled so it stays one SQL string literal, e.g. a'b.mp3 becomes 'a''b.mp3'. get(0)
            // throws when no row matches, which also skips the toast.
            DownloadTableObject item=getDownload(" WHERE filename='" + String.valueOf(filename).replace("'", "''")+"'").get(0);
            String title="";
            // The prefix depends on ntype: 0, 1, 2, 10, and 11 or 12 each pick a fixed label, and
            // any other ntype leaves title empty so the message carries no name.
            if(item.ntype==0) title="عکس " + item.title;
            if(item.ntype==1) title="فیلم "+ item.title;
            if(item.ntype==2) title="صوت "+ item.title;
            if(item.ntype==10) title="پانوراما "+ item.title;
            if(item.ntype==11 || item.ntype==12) title="روایتگری "+ item.title;
            // Cancels the previous completion toast first, so finishing several files in quick
            // succession shows only the latest message instead of queueing them.
            if(MyApp.DoneFileToast!=null) MyApp.DoneFileToast.cancel();
            MyApp.DoneFileToast = Toast.makeText(MyApp.context, "فایل "+title+" با موفقیت دریافت شد..." , Toast.LENGTH_SHORT);
            MyApp.DoneFileToast.show();
        } catch (Exception e) {
            MyApp.Log("UD ERROE", e.toString());
        }
    }

    public List<DownloadTableObject> getDownload(String where) {
        List<DownloadTableObject> downloadList = new ArrayList<DownloadTableObject>();
        try {
            // where is pasted between the table name and ORDER BY, so it must be empty or a full
            // clause such as WHERE done=1, and it cannot carry its own ORDER BY or LIMIT. url and
            // path are not selected, so those fields stay at their defaults in the returned
            // objects.
            Cursor tc = database.rawQuery("SELECT ntype,title,stitle,size,filename,id,done  FROM download "+where+" ORDER BY row DESC", null);
            MyApp.Log("downloadsize", ":" + tc.getCount());


            downloadList.clear();
            if (tc.moveToFirst()) {

                do {
                    DownloadTableObject r = new DownloadTableObject();
                    r.ntype = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.stitle = tc.getString(2);
                    r.size = tc.getString(3);
                    r.filename = tc.getString(4);
                    r.id = tc.getInt(5);
                    r.done = tc.getInt(6);
                    MyApp.Log("dw", r.ntype+ ":" + r.id + ":" + r.title);
                    downloadList.add(r);
                } while (tc.moveToNext());
            }
            // Reached only when every row was read; on an exception, the returned list holds the
            // rows mapped before the failure.
            tc.close();

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return downloadList;
    }
    public List<TagObject> getMapTag(String where) {
        List<TagObject> MapTagList = new ArrayList<TagObject>();
        try {
            // Tags come back in ascending ordering, each with itemChecked cleared so a selection
            // list starts with nothing ticked.
            Cursor tc = database.rawQuery("SELECT id,title  FROM rahian_maptag " + where + " ORDER BY ordering ASC", null);

            MapTagList.clear();
            if (tc.moveToFirst()) {

                do {
                    TagObject r = new TagObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.itemChecked = false;
                    MapTagList.add(r);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return MapTagList;
    }
    /**
     * Returns the first matching title, or an empty string when the id is unknown or the query
     * fails.
     */
    public String getMapTagTitle(int id) {
        try {
            Cursor tc = database.rawQuery("SELECT title  FROM rahian_maptag WHERE id="+id, null);
            if (tc.moveToFirst()) {
                return tc.getString(0);
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return "";
    }
    /**
     * All five columns are bound; with INSERT OR REPLACE, a row with a conflicting key is deleted
     * and this one is written in its place.
     */
    public void InsMap(MapObject r) {
        Query("INSERT OR REPLACE INTO rahian_map (id,mpos,title,des,ntype) VALUES (?,?,?,?,?)", args(r.id, r.mpos, r.title, r.des, r.ntype));
    }

    public List<MapObject> getMap(String WHERE) {
        List<MapObject> MapList = new ArrayList<MapObject>();
        try {
            // WHERE is pasted in as is and no ORDER BY is added, so rows arrive in whatever order
            // SQLite returns unless the caller appends one.
            Cursor tc = database.rawQuery("SELECT id,mpos,title,des,ntype FROM rahian_map " + WHERE, null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                MapList.clear();
                do {
                    MapObject r = new MapObject();
                    r.id = tc.getInt(0);
                    r.mpos = tc.getString(1);
                    r.title = tc.getString(2);
                    r.des = tc.getString(3);
                    r.ntype = tc.getInt(4);
                    MapList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return MapList;
    }

    public void InsAhkam(AhkamObject r) {
        // The tab after ordering is only whitespace to SQLite; the six columns match the six bound
        // values in order.
        Query("INSERT OR REPLACE INTO rahian_ahkam (id,cid,title,des,mid,ordering\t) VALUES (?,?,?,?,?,?)", args(r.id, r.cid, r.title, r.des, r.mid, r.ordering));
    }

    public List<AhkamObject> getAhkam(String WHERE) {
        List<AhkamObject> AhkamList = new ArrayList<AhkamObject>();
        try {
            // ORDER BY ordering is added after WHERE, so the caller's text must end before any
            // ordering clause.
            Cursor tc = database.rawQuery("SELECT id,cid,title,des,mid,ordering FROM rahian_ahkam " + WHERE + " ORDER BY ordering ", null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                AhkamList.clear();
                do {
                    AhkamObject r = new AhkamObject();
                    r.id = tc.getInt(0);
                    r.cid = tc.getInt(1);
                    r.title = tc.getString(2);
                    r.des = tc.getString(3);
                    r.mid = tc.getInt(4);
                    r.ordering = tc.getInt(5);
                    AhkamList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return AhkamList;
    }

    public void InsAhkamGroup(AhkamGroupObject r) {
        // Same replace-by-key write as InsAhkam, with three bound values.
        Query("INSERT OR REPLACE INTO rahian_ahkamgroup (id,title,ordering\t) VALUES (?,?,?)", args(r.id, r.title, r.ordering));
    }

    public List<TagObject> getAhkamGroup(String WHERE) {
        List<TagObject> AhkamGroupList = new ArrayList<TagObject>();
        try {
            // Group rows are returned as TagObjects holding only id and title, in ordering order,
            // all unchecked.
            Cursor tc = database.rawQuery("SELECT id,title FROM rahian_ahkamgroup " + WHERE + " ORDER BY ordering", null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                AhkamGroupList.clear();
                do {
                    TagObject r = new TagObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.itemChecked = false;
                    AhkamGroupList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return AhkamGroupList;
    }

    public void InsMaraje(MarajeObject r) {
        Query("INSERT OR REPLACE INTO rahian_maraje (id,title,ordering\t) VALUES (?,?,?)", args(r.id, r.title, r.ordering));
    }
    public String getMarajeByID(int id) {

        try {
            // Returns the title of the matching row, or an empty string when none matches or the
            // query fails.
            Cursor tc = database.rawQuery("SELECT title FROM rahian_maraje WHERE id="+id, null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                TagObject r = new TagObject();
                return tc.getString(0);
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return "";
    }
    /**
     * Same mapping as getAhkamGroup, applied to rahian_maraje.
     */
    public List<TagObject> getMaraje(String WHERE) {
        List<TagObject> MarajeList = new ArrayList<TagObject>();
        try {
            Cursor tc = database.rawQuery("SELECT id,title FROM rahian_maraje " + WHERE + " ORDER BY ordering", null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                MarajeList.clear();
                do {
                    TagObject r = new TagObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.itemChecked = false;
                    MarajeList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return MarajeList;
    }

    public void InsMaghale(MaghaleObject r) {
        // des is written here, but getMaghaleList reads only id and title; getMaghale returns
        // every column.
        Query("INSERT OR REPLACE INTO rahian_maghale (id,title,des,ordering\t) VALUES (?,?,?,?)", args(r.id, r.title, r.des, r.ordering));
    }

    /**
     * On success, the result begins with two fixed entries, ids -10 and -11 with fixed labels,
     * followed by the table rows, so 3 matching rows yield 5 items and an empty table yields 2.
     */
    public List<MaghaleObject> getMaghaleList(String WHERE) {
        List<MaghaleObject> MaghaleList = new ArrayList<MaghaleObject>();
        try {
            Cursor tc = database.rawQuery("SELECT id,title FROM rahian_maghale " + WHERE, null);
            MyApp.Log("s", ":" + tc.getCount());

            MaghaleList.clear();
                // The fixed entries are added only after rawQuery succeeds; if the query throws,
                // the list comes back empty without them.
                MaghaleObject r1 = new MaghaleObject();
                r1.id = -10;
                r1.title = "احکام و مسائل شرعی";
                MaghaleList.add(r1);

            MaghaleObject r2 = new MaghaleObject();
            r2.id = -11;
            r2.title = "اعمال، ادعیه و زیارات";
            MaghaleList.add(r2);
            if (tc.moveToFirst()) {
                do {

                    MaghaleObject r = new MaghaleObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    MaghaleList.add(r);
                } while (tc.moveToNext());
            }


        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return MaghaleList;
    }




    public List<MaghaleObject> getMaghale(String WHERE) {
        List<MaghaleObject> MaghaleList = new ArrayList<MaghaleObject>();
        try {
            // No ORDER BY is added, so row order is whatever SQLite returns for the caller's
            // WHERE.
            Cursor tc = database.rawQuery("SELECT id,title,des,ordering FROM rahian_maghale " + WHERE, null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                MaghaleList.clear();
                do {
                    MaghaleObject r = new MaghaleObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.des = tc.getString(2);
                    r.ordering = tc.getInt(3);
                    MaghaleList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return MaghaleList;
    }

    public void InsAmaliat(AmaliatObject r) {
        // Twelve columns and twelve bound values; args sends every field as text, and SQLite
        // applies each column's type affinity when storing it.
        Query("INSERT OR REPLACE INTO rahian_amaliat (id,cid,title,cdate,stime,slocation,pass,edead,yegan,points,des,ordering\t) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", args(r.id, r.cid, r.title, r.cdate, r.stime, r.slocation, r.pass, r.edead, r.yegan, r.points, r.des, r.ordering));
    }

    public List<AmaliatObject> getAmaliat(String WHERE) {
        List<AmaliatObject> AmaliatList = new ArrayList<AmaliatObject>();
        try {
            Cursor tc = database.rawQuery("SELECT id,cid,title,cdate,stime,slocation,pass,edead,yegan,points,des,ordering FROM rahian_amaliat " + WHERE, null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                AmaliatList.clear();
                do {
                    AmaliatObject r = new AmaliatObject();
                    // Fields are filled by column index, not in select order, so title comes from
                    // index 2 and cid, read as text, from index 1; a newly selected column must
                    // keep these indexes in step.
                    r.id = tc.getInt(0);
                    r.title = tc.getString(2);
                    r.cid = tc.getString(1);
                    r.cdate = tc.getString(3);
                    r.stime = tc.getString(4);
                    r.slocation = tc.getString(5);
                    r.pass = tc.getString(6);
                    r.edead = tc.getString(7);
                    r.yegan = tc.getString(8);
                    r.points = tc.getString(9);
                    r.des = tc.getString(10);
                    r.ordering = tc.getInt(11);

                    AmaliatList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return AmaliatList;
    }

    public void InsShakhes(ShakhesObject r) {
        // Fourteen columns and fourteen bound values in the same order; the spaces after some
        // commas in the list do not matter to SQLite.
        Query("INSERT OR REPLACE INTO rahian_shakhes (id,cid,name,fname,sdate,slocation,edate,elocation,ext,lsemat,mazar, des, vasiat,ordering\t) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args(r.id, r.cid, r.name, r.fname, r.sdate, r.slocation, r.edate, r.elocation, r.ext, r.lsemat, r.mazar, r.des, r.vasiat, r.ordering));
    }

    public List<ShakhesObject> getShakhes(String WHERE) {
        List<ShakhesObject> ShakhesList = new ArrayList<ShakhesObject>();
        try {
            // Logs the exact statement before running it, so the text the caller built for WHERE
            // shows up in the log.
            MyApp.Log("sssql", "SELECT id,cid,name,fname,sdate,slocation,edate,elocation,ext,lsemat,mazar, des, vasiat,ordering FROM rahian_shakhes " + WHERE);
            Cursor tc = database.rawQuery("SELECT id,cid,name,fname,sdate,slocation,edate,elocation,ext,lsemat,mazar, des, vasiat,ordering FROM rahian_shakhes " + WHERE, null);
            MyApp.Log("aa s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                ShakhesList.clear();
                do {
                    ShakhesObject r = new ShakhesObject();
                    // Index 1 is cid and index 2 is name, assigned out of order; each index must
                    // match the SELECT list above.
                    r.id = tc.getInt(0);
                    r.name = tc.getString(2);
                    r.cid = tc.getString(1);
                    r.fname = tc.getString(3);
                    r.sdate = tc.getString(4);
                    r.slocation = tc.getString(5);
                    r.edate = tc.getString(6);
                    r.elocation = tc.getString(7);
                    r.ext = tc.getString(8);
                    r.lsemat = tc.getString(9);
                    r.mazar = tc.getString(10);
                    r.des = tc.getString(11);
                    r.vasiat = tc.getString(12);
                    r.ordering = tc.getInt(13);
                    ShakhesList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return ShakhesList;
    }

    public void InsRevayat(RevayatObject r) {
        Query("INSERT OR REPLACE INTO rahian_revayat (id,title,stitle) VALUES (?,?,?)", args(r.id, r.title, r.stitle));
    }

    public RevayatObject GetRevayat(int id) {
        RevayatObject r = new RevayatObject();
        try {
            // Returns a new, unfilled object when no row matches; if several match, the loop
            // leaves the last one's values.
            Cursor tc = database.rawQuery("SELECT id,title,stitle  FROM rahian_revayat where id=" + id, null);

            if (tc.moveToFirst()) {
                do {
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.stitle = tc.getString(2);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return r;
    }


    public void InsDoaTag(TagObject r) {
        // id is pasted into the SQL text while title and ordering are bound.
        Query("INSERT OR REPLACE INTO rahian_doatag (id,title,ordering) VALUES (" + r.id + ",?,?)", args(r.title, r.ordering));
    }

    public List<TagObject> getDoaTag(String WHERE) {
        List<TagObject> DoaTagList = new ArrayList<TagObject>();
        try {
            // Tags are sorted by ordering and all start unchecked.
            Cursor tc = database.rawQuery("SELECT id,title FROM rahian_doatag " + WHERE + " ORDER BY ordering", null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                DoaTagList.clear();
                do {
                    TagObject r = new TagObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.itemChecked = false;
                    DoaTagList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return DoaTagList;
    }

    public void InsDoa(DoaObject r) {
        // id, cid, ordering and ntype are pasted into the SQL text; only the three text fields are
        // bound, so quotes in them need no escaping.
        Query("INSERT OR REPLACE INTO rahian_doa (id,cid,ordering,arabic,farsi,des,ntype) VALUES (" + r.id + "," + r.cid + "," + r.ordering + ",?,?,?," + r.ntype + ")", args(r.arabic, r.farsi, r.des));
    }


    public List<DoaObject> GetDoa(int cid) {
        List<DoaObject> DoaList = new ArrayList<DoaObject>();

        try {
            // Items of one category in ordering order; cid is copied from the argument rather than
            // read back, since it is the filter.
            Cursor tc = database.rawQuery("SELECT id,arabic,farsi,des,ntype  FROM rahian_doa WHERE cid=" + cid + " order by ordering", null);

            DoaList.clear();
            if (tc.moveToFirst()) {

                do {
                    DoaObject r = new DoaObject();
                    r.id = tc.getInt(0);
                    r.cid = cid;
                    r.arabic = tc.getString(1);
                    r.farsi = tc.getString(2);
                    r.des = tc.getString(3);
                    r.ntype = tc.getInt(4);
                    DoaList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }


        return DoaList;
    }
    public void InsDoaCat(DoaCatObject r) {
        // id and ordering are pasted; title, both subtitles, size, time and cid are bound as text.
        Query("INSERT OR REPLACE INTO rahian_doacat (id,title,subtitle,subtitle2,ordering,size,time,cid) VALUES ("+r.id+",?,?,?,"+r.ordering+",?,?,?)", args(r.title, r.subtitle, r.subtitle2, r.size, r.time, r.cid));
    }
    /**
     * Returns only the title of the matching category, or an empty string; getDoaCatByID below
     * returns the whole object.
     */
    public String GetDoaCatByID(int id) {

        try {
            Cursor tc = database.rawQuery("SELECT title  FROM rahian_doacat Where id="+id, null);
            if (tc.moveToFirst()) {
                return  tc.getString(0);
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return "";
    }
    /**
     * Fills id, titles, size and time from the matching row; ordering and cid are not selected,
     * and an unknown id yields a new empty object.
     */
    public DoaCatObject getDoaCatByID(int id) {
        DoaCatObject r = new DoaCatObject();
        try {
            Cursor tc = database.rawQuery("SELECT id,title,subtitle,subtitle2,size,time FROM rahian_doacat WHERE id="+id, null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {


                do {


                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.subtitle = tc.getString(2);
                    r.subtitle2 = tc.getString(3);
                    r.size = tc.getString(4);
                    r.time = tc.getString(5);


                } while (tc.moveToNext());
            }


        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return r;
    }
    public List<TagObject> getDoaCat(String WHERE) {
        List<TagObject> DoaCatList = new ArrayList<TagObject>();
        try {
            // Unlike the other tag lists, itemChecked is not set here, so it keeps TagObject's own
            // initial value.
            Cursor tc = database.rawQuery("SELECT id,title FROM rahian_doacat " + WHERE + " ORDER BY ordering", null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                DoaCatList.clear();
                do {
                    TagObject r = new TagObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    DoaCatList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return DoaCatList;
    }
    /**
     * Tag writes for articles and reports: id is pasted, title is bound.
     */
    public void InsArticleTag(TagObject r) {
        Query("INSERT OR REPLACE INTO rahian_articletag (id,title) VALUES (" + r.id + ",?)", args(r.title));
    }

    public void InsReportTag(TagObject r) {
        Query("INSERT OR REPLACE INTO rahian_reporttag (id,title) VALUES (" + r.id + ",?)", args(r.title));
    }
    public void InsReport(ReportObject r) {
        // cdate must be text like Y-M-D with numeric parts; fewer than three parts throws
        // ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException, neither
        // caught here, so the caller gets the exception and no row is written.
        String[] p = r.cdate.split("-");
        j.GregorianToPersian(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        // The caller's object is changed: cdate is rebuilt from j's year, month and day joined by
        // slashes with no zero padding, so parts of 5 and 3 print as 5/3. Passing the same object
        // in again would throw, since the rebuilt text has no hyphens to split on.
        r.cdate = j.getYear() + "/" + j.getMonth() + "/" + j.getDay();
        // id and ordering are pasted into the statement; the rest, including the rebuilt cdate,
        // are bound.
        Query("INSERT OR REPLACE INTO rahian_reports (id,title,smallcontent,content,cdate,ordering,tag) VALUES (" + r.id + ",?,?,?,?," + r.ordering + ",?)", args(r.title, r.smallcontent, r.content, r.cdate, r.tag));
    }

    public List<TagObject> getNewsTag(String WHERE) {
        List<TagObject> NewsTagList = new ArrayList<TagObject>();
        try {
            // Report tags in table order, all unchecked; no ORDER BY is added.
            Cursor tc = database.rawQuery("SELECT id,title FROM rahian_reporttag " + WHERE, null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                NewsTagList.clear();
                do {
                    TagObject r = new TagObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.itemChecked = false;
                    NewsTagList.add(r);
                } while (tc.moveToNext());
            }


        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return NewsTagList;
    }

    public List<ReportObject> getNews(String WHERE) {
        List<ReportObject> NewsList = new ArrayList<ReportObject>();
        try {
            // Sorted by ordering, highest first; the caller's WHERE must not contain its own ORDER
            // BY.
            Cursor tc = database.rawQuery("SELECT id,title,smallcontent,content,cdate,tag FROM rahian_reports " + WHERE+ " ORDER BY ordering DESC", null);
            MyApp.Log("s", ":" + tc.getCount());

            if (tc.moveToFirst()) {
                NewsList.clear();
                do {
                    ReportObject r = new ReportObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.smallcontent = tc.getString(2);
                    r.content = tc.getString(3);
                    r.cdate = tc.getString(4);
                    r.tag = tc.getString(5);
                    NewsList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return NewsList;
    }

    public ArticleObject GetArticleByID(String id) {
        ArticleObject r = new ArticleObject();
        try {
            // id is a String pasted straight after WHERE id=, so it must already be a valid SQL
            // value; tag is not selected and stays unset.
            Cursor tc = database.rawQuery("SELECT id,title,des,ordering,stitle,cdate  FROM rahian_article WHERE id="+id, null);

            if (tc.moveToFirst()) {
                do {
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.des = tc.getString(2);
                    r.ordering = tc.getInt(3);
                    r.stitle = tc.getString(4);
                    r.cdate = tc.getString(5);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return r;
    }
    public void InsArticle(ArticleObject r) {
        Query("INSERT OR REPLACE INTO rahian_article (id,title,stitle,des,cdate,ordering,tag) VALUES (" + r.id + ",?,?,?,?," + r.ordering + ",?)", args(r.title, r.stitle, r.des, r.cdate, r.tag));
    }

    public List<TagObject> getArticleTag(String WHERE) {
        List<TagObject> ArticleTagList = new ArrayList<TagObject>();
        try {
            Cursor tc = database.rawQuery("SELECT id,title FROM rahian_articletag " + WHERE, null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                ArticleTagList.clear();
                do {
                    TagObject r = new TagObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.itemChecked = false;
                    ArticleTagList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return ArticleTagList;
    }

    public List<ArticleObject> getArticle(String WHERE) {
        List<ArticleObject> ArticleList = new ArrayList<ArticleObject>();
        try {
            Cursor tc = database.rawQuery("SELECT id,title,stitle,des,cdate,tag FROM rahian_article " + WHERE+ " ORDER BY ordering DESC", null);
            MyApp.Log("s", ":" + tc.getCount());
            if (tc.moveToFirst()) {
                ArticleList.clear();
                do {
                    ArticleObject r = new ArticleObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.stitle = tc.getString(2);
                    r.des = tc.getString(3);
                    r.cdate = tc.getString(4);
                    r.tag = tc.getString(5);
                    ArticleList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return ArticleList;
    }

    public void InsQuestion(QuestionObject r) {
        // id and ordering are pasted, title and des are bound.
        Query("INSERT OR REPLACE INTO rahian_question (id,title,des,ordering) VALUES (" + r.id + ",?,?," + r.ordering + ")", args(r.title, r.des));
    }

    public List<QuestionObject> GetQuestion(String where) {
        List<QuestionObject> QuestionList = new ArrayList<QuestionObject>();

        try {
            Cursor tc = database.rawQuery("SELECT id,title,des  FROM rahian_question "+where+" ORDER BY ordering DESC", null);
            MyApp.Log("s", ":" + tc.getCount());

            // number counts rows from 1 in the returned order, so the question with the highest
            // ordering is numbered 1.
            int i = 1;
            if (tc.moveToFirst()) {

                do {
                    QuestionObject r = new QuestionObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.des = tc.getString(2);
                    r.number = i++;
                    QuestionList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }


        return QuestionList;
    }
    public void InsOstan(OstanObject r) {
        Query("INSERT OR REPLACE INTO rahian_ostan (id,title,ordering) VALUES (?,?," + r.ordering + ")", args(r.id, r.title));
        // The log line rebuilds the statement with quoted values for reading only; the statement
        // that runs binds id and title.
        MyApp.Log("SQL","INSERT OR REPLACE INTO rahian_ostan (id,title,ordering) VALUES ('" + r.id + "','" + r.title + "'," + r.ordering + ")");
    }

    public List<TagObject> getOstanTag(String where) {
        List<TagObject> OstanList = new ArrayList<TagObject>();
        try {
            // Rows in table order, all unchecked; where must be empty or a full clause.
            Cursor tc = database.rawQuery("SELECT id,title  FROM rahian_ostan " + where, null);
            MyApp.Log("so", ":" + tc.getCount());
            OstanList.clear();
            if (tc.moveToFirst()) {

                do {
                    TagObject r = new TagObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.itemChecked = false;
                    OstanList.add(r);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return OstanList;
    }
    public String getOstanByID(int id) {
        String r = "";
        try {
            // Keeps the title of the last matching row, or an empty string when none matches.
            Cursor tc = database.rawQuery("SELECT title  FROM rahian_ostan WHERE id=" + id, null);
            if (tc.moveToFirst()) {
                do {
                    r = tc.getString(0);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return r;
    }
    public void InsLocation(LocationObject r) {
        // Same layout as InsOstan: id and title are bound, ordering is pasted.
        Query("INSERT OR REPLACE INTO rahian_location (id,title,ordering) VALUES (?,?," + r.ordering + ")", args(r.id, r.title));
    }
    public String getLocationByID(int id) {
        String r = "";
        try {
            // Logs the statement and then the row count, so a lookup that finds nothing shows up
            // as a count of 0; the result is then an empty string.
            MyApp.Log("sssql", "SELECT title  FROM rahian_location WHERE id=" + id);
            Cursor tc = database.rawQuery("SELECT title  FROM rahian_location WHERE id=" + id, null);
            MyApp.Log("sssqlc",":"+tc.getCount());
            if (tc.moveToFirst()) {
                do {
                    r = tc.getString(0);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return r;
    }
    public void InsMemo(MemoObject r) {
        // All six values are bound, including id, so nothing is pasted into the SQL.
        Query("INSERT OR REPLACE INTO rahian_memo (id,title,sname,cid,memo,orderby) VALUES (?,?,?,?,?,?)", args(r.id, r.title, r.sname, r.cid, r.memo, r.orderby));
    }

    public void InsComment(CommentObject r) {
        // cdate is expected as a date, a space, then a time; only the part before the first space
        // is used, split on hyphens into year, month and day. A value without three hyphen parts
        // throws here, uncaught, before anything is written.
        String[] d = r.cdate.split(" ");
        String[] p = d[0].split("-");
        MyApp.Log("ddd", p[0]+":"+ p[1]+":"+ p[2]);
        j.GregorianToPersian(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        // As in InsReport, the caller's object gets the rebuilt slash-joined date, which is then
        // bound with the other fields; only cid is pasted into the SQL.
        r.cdate = j.getYear() + "/" + j.getMonth() + "/" + j.getDay();
        MyApp.Log("ddd",":"+r.cdate);

        Query("INSERT OR REPLACE INTO rahian_comment (id,sname,name,age,city,comment,orderby,cid,cdate) VALUES (?,?,?,?,?,?,?," + r.cid + ",?)", args(r.id, r.sname, r.name, r.age, r.city, r.comment, r.orderby, r.cdate));
    }

    public List<CommentObject> getComment(String Where) {
        List<CommentObject> CommentList = new ArrayList<CommentObject>();
        try {
            Cursor tc = database.rawQuery("SELECT id,name,age,city,comment,sname,cid,cdate  FROM rahian_comment " + Where + " ORDER BY id DESC", null);
            CommentList.clear();
            // number counts down from the row total in id-descending order, so 3 rows are numbered
            // 3, 2, 1 and the smallest id gets 1.
            int i = tc.getCount();
            if (tc.moveToFirst()) {
                do {
                    CommentObject r = new CommentObject();
                    r.id = tc.getInt(0);
                    r.name = tc.getString(1);
                    r.age = tc.getString(2);
                    r.city = tc.getString(3);
                    r.comment = tc.getString(4);
                    r.sname = tc.getString(5);
                    r.cid = tc.getInt(6);

                    r.cdate = tc.getString(7);
                    r.number = i--;
                    CommentList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return CommentList;
    }


    public void InsMedia(MediaObject r) {
        // Nine bound values; download is not written, so a new row gets that column's default and
        // a replaced row loses its old value.
        Query("INSERT OR REPLACE INTO rahian_media (id,ntype,title,des,link,time,size,cid,orderby) VALUES (?,?,?,?,?,?,?,?,?)", args(r.id, r.ntype, r.title, r.des, r.link, r.time, r.size, r.cid, r.orderby));
    }
    /**
     * Title of one media item, or an empty string when no row matches or the query fails.
     */
    public String getMediaTitle(int id) {
        try {
            Cursor tc = database.rawQuery("SELECT title  FROM rahian_media WHERE id="+id, null);
            if (tc.moveToFirst()) {
                MediaObject r = new MediaObject();

            return tc.getString(0);
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return "";
    }
    public List<MediaObject> getMediaList(int cid, int ntype) {
        List<MediaObject> MediaList = new ArrayList<MediaObject>();
        try {
            // Filters by both ntype and cid and sorts by orderby ascending, breaking ties with the
            // newest id first.
            Cursor tc = database.rawQuery("SELECT id,ntype,title,des,link,time,size,cid,orderby,download  FROM rahian_media WHERE ntype=" + ntype + " AND cid=" + cid + "  ORDER BY orderby,id DESC", null);
            MediaList.clear();
            MyApp.Log("ss", ":" + tc.getCount());


            if (tc.moveToFirst()) {

                do {
                    MediaObject r = new MediaObject();
                    r.id = tc.getInt(0);
                    r.ntype = tc.getInt(1);
                    r.title = tc.getString(2);
                    r.des = tc.getString(3);
                    r.link = tc.getString(4);
                    r.time = tc.getString(5);
                    r.size = tc.getString(6);
                    r.cid = tc.getInt(7);
                    r.orderby = tc.getInt(8);
                    r.download = tc.getInt(9);
                    MediaList.add(r);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err DB Photo", e.toString());
        }


        return MediaList;
    }
    public List<MediaObject> getMedia(String Where,String limit) {
        List<MediaObject> MediaList = new ArrayList<MediaObject>();
        try {
            // limit is appended directly after DESC with no space, so it must begin with one: "
            // LIMIT 20" gives ORDER BY id DESC LIMIT 20. Pass an empty string for no limit.
            Cursor tc = database.rawQuery("SELECT id,ntype,title,des,link,time,size,cid,orderby,download  FROM rahian_media " + Where + " ORDER BY id DESC"+limit, null);
            MyApp.Log("ss1", ":" + tc.getCount());
            MediaList.clear();

            if (tc.moveToFirst()) {

                do {
                    MediaObject r = new MediaObject();
                    r.id = tc.getInt(0);
                    r.ntype = tc.getInt(1);
                    r.title = tc.getString(2);
                    r.des = tc.getString(3);
                    r.link = tc.getString(4);
                    r.time = tc.getString(5);
                    r.size = tc.getString(6);
                    r.cid = tc.getInt(7);
                    r.orderby = tc.getInt(8);
                    r.download = tc.getInt(9);
                    MediaList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return MediaList;
    }
    public List<MediaObject> getMedia2(String Where) {
        List<MediaObject> MediaList = new ArrayList<MediaObject>();
        try {
            // Unlike getMedia, nothing is appended, so Where carries any ordering or limit the
            // caller wants.
            Cursor tc = database.rawQuery("SELECT id,ntype,title,des,link,time,size,cid,orderby,download  FROM rahian_media " + Where, null);
            MyApp.Log("ss1", ":" + tc.getCount());
            MediaList.clear();

            if (tc.moveToFirst()) {

                do {
                    MediaObject r = new MediaObject();
                    r.id = tc.getInt(0);
                    r.ntype = tc.getInt(1);
                    r.title = tc.getString(2);
                    r.des = tc.getString(3);
                    r.link = tc.getString(4);
                    r.time = tc.getString(5);
                    r.size = tc.getString(6);
                    r.cid = tc.getInt(7);
                    r.orderby = tc.getInt(8);
                    r.download = tc.getInt(9);
                    MediaList.add(r);
                } while (tc.moveToNext());
            }

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return MediaList;
    }
    public List<ManateghObject> getAlertShahid(int day,int h,int m) {
        List<ManateghObject> ShahidList = new ArrayList<ManateghObject>();
        try {
            // Only rows that are also on the dashboard are returned. alertday is matched with LIKE
            // '%,day,%', so for day 3 the value ,1,3,5, matches but ,13, does not; hour and minute
            // must match exactly.
            Cursor tc = database.rawQuery("SELECT s.id,s.pretitle,s.title  FROM rahian_shahidan as s JOIN dashboard as d ON s.id=d.id where  s.alertday like '%,"+day+",%' and s.alerthour="+h+" and alertmin="+m+" ", null);
            MyApp.Log("size", ":" + tc.getCount());
            ShahidList.clear();
            if (tc.moveToFirst()) {
                do {
                    ManateghObject r = new ManateghObject();
                    r.id = tc.getInt(0);
                    r.pretitle = tc.getString(1);
                    r.title = tc.getString(2);
                    ShahidList.add(r);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return ShahidList;
    }
    public void AddSalavat(int id) {

        // Adds one to the local count in mysalavat; getManategh adds this to salavat when it
        // reports the total.
        Query("UPDATE rahian_shahidan SET mysalavat = mysalavat + 1 WHERE id=" + id, null);
    }
    public void UpdateSalavat(int id,int count) {

        // Overwrites salavat only; mysalavat keeps its value, so the total that getManategh
        // reports becomes count plus the local count.
        Query("UPDATE rahian_shahidan SET salavat=" + count + " WHERE id=" + id, null);
    }
    /**
     * count is bound as text and SQLite converts it to a number for the subtraction, so mysalavat
     * 5 minus "3" leaves 2.
     */
    public void FreeSalavat(int id, String count) {

        // Takes the count sent off the local count; the salavat total is left as it was.
        Query("UPDATE rahian_shahidan SET mysalavat = mysalavat - ? WHERE id=" + id, new String[] { count });
    }
    public String MantagheName(int id) {

        try {
            // Joins pretitle, a space and title; an empty string means no such row or a failed
            // query.
            Cursor tc = database.rawQuery("SELECT title,pretitle  FROM rahian_shahidan Where id="+id, null);
            if (tc.moveToFirst()) {
                return tc.getString(1) + " " + tc.getString(0);
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return "";
    }
    public String MantagheSound(int id) {

        try {
            // Returns soundtitle for the id, or an empty string when no row matches.
            Cursor tc = database.rawQuery("SELECT soundtitle  FROM rahian_shahidan Where id="+id, null);
            if (tc.moveToFirst()) {
                return tc.getString(0);
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return "";
    }
    /**
     * The inner (SELECT 1) yields exactly one row, so the LEFT JOIN produces one row to insert
     * whether or not an old row for this id exists; alerthour, alertmin and alertsound come
     * through as NULL when it does not.
     */
    public void InsManategh(ManateghObject r) {

        // If this statement replaces an existing row, SQLite deletes the old row before inserting,
        // so the local columns (mysalavat, alert, alertday, alerthour, alertmin, alertsound) are
        // read from the old row and written back; a new row gets their defaults. id goes into the
        // SQL text, and the 20 other values fill the 20 placeholders in column order.
        Query("INSERT OR REPLACE INTO rahian_shahidan (id,title,pretitle,atitle,location_id,ostan_id,keyword,about,panorama,address,mpos,ext,extsdate,extedate,ordering,published,mp3,soundtitle,soundsubtitle,salavat,panoramasize,mysalavat,alert,alertday,alerthour,alertmin,alertsound) SELECT " + r.id + ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,coalesce(o.mysalavat,0),coalesce(o.alert,0),coalesce(o.alertday,''),o.alerthour,o.alertmin,o.alertsound FROM (SELECT 1) LEFT JOIN rahian_shahidan AS o ON o.id=" + r.id, args(r.title, r.pretitle, r.atitle, r.location_id, r.ostan_id, r.keyword, r.about, r.panorama, r.address, r.mpos, r.ext, r.extsdate, r.extedate, r.ordering, r.published, r.mp3, r.soundtitle, r.soundsubtitle, r.salavat, r.panoramasize));
    }

    public List<ManateghObject> getDashboardManategh( String where) {
        List<ManateghObject> ManateghObjectList = new ArrayList<ManateghObject>();
        try {
            // where comes after the join, so it should use the s and d aliases; every row returned
            // is marked as on the dashboard, since the join keeps only ids present there.
            Cursor tc = database.rawQuery("SELECT s.id,s.title,s.pretitle,s.alertday,s.alertmin,s.alerthour,s.atitle,s.alert  FROM rahian_shahidan as s JOIN dashboard as d ON d.id=s.id "+where, null);
            ManateghObjectList.clear();
            if (tc.moveToFirst()) {
                do {
                    ManateghObject r = new ManateghObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.pretitle = tc.getString(2);
                    r.dashboard = true;
                    r.alertday=tc.getString(3);
                    r.alertmin=tc.getInt(4);
                    r.alerthour=tc.getInt(5);
                    r.atitle=tc.getString(6);
                    r.alert=tc.getInt(7);
                    MyApp.Log("ManateghObject",r.alertday+":"+r.alertmin+":"+r.alerthour);
                    ManateghObjectList.add(r);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return ManateghObjectList;
    }
    public List<TagObject> getManateghTag(String where) {
        List<TagObject> ManateghTagList = new ArrayList<>();
        try {
            Cursor tc = database.rawQuery("SELECT id,title,pretitle  FROM rahian_shahidan " + where, null);

            ManateghTagList.clear();
            if (tc.moveToFirst()) {

                do {
                    TagObject r = new TagObject();
                    r.id = tc.getInt(0);
                    // The tag title joins pretitle and title with a space, matching MantagheName.
                    r.title = tc.getString(2)+" "+tc.getString(1);
                    r.itemChecked = false;
                    ManateghTagList.add(r);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return ManateghTagList;
    }
    public List<ManateghObject> getManategh( String where) {
        List<ManateghObject> ManateghObjectList = new ArrayList<>();
        try {
            // where is placed before ORDER BY id DESC, so the newest ids come first and the
            // caller's text must not add its own ordering.
            Cursor tc = database.rawQuery("SELECT id,title,pretitle,location_id,ostan_id,keyword,about,panorama,address,mpos,ext,extsdate,extedate,mp3,soundtitle,soundsubtitle,atitle,salavat,mysalavat,alertday,alertmin,alerthour,alertsound,panoramasize,alert,published  FROM rahian_shahidan " + where+" ORDER BY id DESC", null);
            MyApp.Log("s3", ":" + tc.getCount());

            ManateghObjectList.clear();
            if (tc.moveToFirst()) {

                do {
                    ManateghObject r = new ManateghObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.pretitle = tc.getString(2);
                    r.location_id = tc.getInt(3);
                    r.ostan_id = tc.getInt(4);
                    r.keyword=tc.getString(5);
                    r.about=tc.getString(6);
                    r.panorama=tc.getString(7);
                    r.address=tc.getString(8);
                    r.mpos=tc.getString(9);
                    r.ext=tc.getInt(10);
                    r.extsdate=tc.getString(11);
                    r.extedate=tc.getString(12);
                    r.mp3=tc.getInt(13);
                    r.soundtitle=tc.getString(14);
                    r.soundsubtitle=tc.getString(15);
                    r.atitle=tc.getString(16);
                    r.salavat=tc.getInt(17);
                    r.mysalavat=tc.getInt(18);
                    // salavat is replaced by the sum of the stored total and the local count, e.g.
                    // 100 and 3 give 103, while mysalavat still holds the local part alone.
                    r.salavat=r.salavat+r.mysalavat;
                    r.alertday=tc.getString(19);
                    r.alertmin=tc.getInt(20);
                    r.alerthour=tc.getInt(21);
                    // alertsound is read as text; AddAlert stores its Boolean there as "true" or
                    // "false".
                    r.alertsound=tc.getString(22);

                    r.panoramasize=tc.getInt(23);
                    r.alert=tc.getInt(24);
                    r.published=tc.getInt(25);
                    ManateghObjectList.add(r);
                } while (tc.moveToNext());
            }
            tc.close();

        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return ManateghObjectList;
    }
    public VasiatObject getRandomVasiat() {
        VasiatObject r = new VasiatObject();
        try {
            // RANDOM() with LIMIT 1 picks one row at random on each call; an empty table returns a
            // new empty object.
            Cursor tc = database.rawQuery("SELECT nam,vasiat  FROM vasiat ORDER BY RANDOM() LIMIT 1 ", null);
            if (tc.moveToFirst()) {
                do {
                    r.nam = tc.getString(0);
                    r.vasiat = tc.getString(1);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return r;
    }
    public List<VasiatObject> getVasiat(String where) {
        List<VasiatObject> VasiatList = new ArrayList<>();
        try {
            Cursor tc = database.rawQuery("SELECT id,nam,vasiat,bakhsh  FROM vasiat " + where, null);

            VasiatList.clear();
            // row numbers results from 1 in the order returned, which is table order unless where
            // adds an ORDER BY.
            int i = 1;
            if (tc.moveToFirst()) {

                do {
                    VasiatObject r = new VasiatObject();
                    r.id = tc.getInt(0);
                    r.nam = tc.getString(1);
                    r.vasiat = tc.getString(2);
                    r.bakhsh = tc.getInt(3);
                    r.row = i++;
                    VasiatList.add(r);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return VasiatList;
    }

    public List<TagObject> getAlphaBeta(String where) {
        List<TagObject> AlphaBetaList = new ArrayList<TagObject>();
        try {
            // Rows from alphabeta as unchecked tags; where must be empty or a full clause.
            Cursor tc = database.rawQuery("SELECT id,title  FROM alphabeta " + where, null);

            AlphaBetaList.clear();
            if (tc.moveToFirst()) {

                do {
                    TagObject r = new TagObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.itemChecked = false;
                    AlphaBetaList.add(r);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return AlphaBetaList;
    }
    public List<TagObject> getDaneshnameGroup(String where) {
        List<TagObject> DaneshnameGrouphList = new ArrayList<TagObject>();
        try {
            // Categories in ascending ordering, all unchecked.
            Cursor tc = database.rawQuery("SELECT id,title  FROM daneshname_categories " + where + " ORDER BY ordering ASC", null);

            DaneshnameGrouphList.clear();
            if (tc.moveToFirst()) {

                do {
                    TagObject r = new TagObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.itemChecked = false;
                    DaneshnameGrouphList.add(r);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return DaneshnameGrouphList;
    }
    public List<DaneshnamehObject> getDaneshname(String where) {
        List<DaneshnamehObject> DaneshnamehList = new ArrayList<DaneshnamehObject>();
        try {
            // The inner join drops entries whose cid has no category row. where follows the join,
            // so it should use the d and c aliases, and results sort by category ordering and then
            // by entry title.
            Cursor tc = database.rawQuery("SELECT d.id,d.title,d.text,c.title as ctitle  FROM daneshname as d JOIN daneshname_categories as c ON d.cid=c.id " + where + " ORDER BY c.ordering,d.title ASC", null);


            DaneshnamehList.clear();
            if (tc.moveToFirst()) {

                do {
                    DaneshnamehObject r = new DaneshnamehObject();
                    r.id = tc.getInt(0);
                    r.title = tc.getString(1);
                    r.text = tc.getString(2);
                    r.ctitle = tc.getString(3);
                    DaneshnamehList.add(r);
                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }

        return DaneshnamehList;
    }
    public WetherObject getWether(String where) {
        WetherObject r = new WetherObject();
        try {
            MyApp.Log("where",":"+where);
            // Columns 0 to 31 map in order: the current readings first, then min, max and weather
            // for days 1 to 7 in groups of three. If several rows match, the last one's values are
            // kept; if none does, a new empty object is returned.
            Cursor  tc = database.rawQuery("SELECT id,lat,lon,cdate,temp,temp_min,temp_max,humidity,wind_speed,wind_deg,weather,d1_min,d1_max,d1_weather,d2_min,d2_max,d2_weather,d3_min,d3_max,d3_weather,d4_min,d4_max,d4_weather,d5_min,d5_max,d5_weather,d6_min,d6_max,d6_weather,d7_min,d7_max,d7_weather  FROM rahian_wether " + where, null);
            if (tc.moveToFirst()) {
                do {

                    r.id = tc.getInt(0);
                    r.lat=tc.getString(1);
                    r.lon=tc.getString(2);
                    r.cdate=tc.getString(3);
                    r.temp=tc.getInt(4);
                    r.temp_min=tc.getInt(5);
                    r.temp_max=tc.getInt(6);
                    r.humidity=tc.getInt(7);
                    r.wind_speed=tc.getInt(8);
                    r.wind_deg=tc.getInt(9);
                    r.weather=tc.getString(10);
                    r.d1_min=tc.getInt(11);
                    r.d1_max=tc.getInt(12);
                    r.d1_weather=tc.getString(13);
                    r.d2_min=tc.getInt(14);
                    r.d2_max=tc.getInt(15);
                    r.d2_weather=tc.getString(16);
                    r.d3_min=tc.getInt(17);
                    r.d3_max=tc.getInt(18);
                    r.d3_weather=tc.getString(19);
                    r.d4_min=tc.getInt(20);
                    r.d4_max=tc.getInt(21);
                    r.d4_weather=tc.getString(22);
                    r.d5_min=tc.getInt(23);
                    r.d5_max=tc.getInt(24);
                    r.d5_weather=tc.getString(25);
                    r.d6_min=tc.getInt(26);
                    r.d6_max=tc.getInt(27);
                    r.d6_weather=tc.getString(28);
                    r.d7_min=tc.getInt(29);
                    r.d7_max=tc.getInt(30);
                    r.d7_weather=tc.getString(31);

                } while (tc.moveToNext());
            }
        } catch (Exception e) {
            MyApp.Log("err", e.toString());
        }
        return r;
    }
    public void InsWether(WetherObject r) {

        // 32 columns and 32 bound values in the same order, so a row with the same id is replaced
        // as a whole.
        Query("INSERT OR REPLACE INTO rahian_wether (id,lat,lon,cdate,temp,temp_min,temp_max,humidity,wind_speed,wind_deg,weather,d1_min,d1_max,d1_weather,d2_min,d2_max,d2_weather,d3_min,d3_max,d3_weather,d4_min,d4_max,d4_weather,d5_min,d5_max,d5_weather,d6_min,d6_max,d6_weather,d7_min,d7_max,d7_weather) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args(r.id, r.lat, r.lon, r.cdate, r.temp, r.temp_min, r.temp_max, r.humidity, r.wind_speed, r.wind_deg, r.weather, r.d1_min, r.d1_max, r.d1_weather, r.d2_min, r.d2_max, r.d2_weather, r.d3_min, r.d3_max, r.d3_weather, r.d4_min, r.d4_max, r.d4_weather, r.d5_min, r.d5_max, r.d5_weather, r.d6_min, r.d6_max, r.d6_weather, r.d7_min, r.d7_max, r.d7_weather));

    }

    public void DelRowFromTable(String Tablename,int id) {

        // Both the table name and the id are pasted into the statement, so Tablename must name an
        // existing table.
        Query("DELETE FROM "+Tablename+" WHERE id=" + id, null);
    }
    public String GetLastUpdate(String TbName) {
        String edate = "";
        try {
            Cursor tc = database
                    .rawQuery(
                            "SELECT edate FROM updatetb WHERE name=?", args(TbName));

            if (tc.moveToFirst()) {
                // Dates are stored with underscores in place of spaces by SetLastUpdate and turned
                // back here, so a stored day_time reads as day time. A missing row returns an
                // empty string; a NULL edate throws inside the try, so the message goes to error
                // and the empty string is returned.
                edate = tc.getString(0).replaceAll("_", " ");
            }

            tc.close();
        } catch (Exception ex) {
            MyApp.Log("err77", ex.toString());
            error = ex.toString();
        }
        return edate;
    }

    public void SetLastVer(int v) {
        // Writes the version into column ac of setting row 1; if that row is missing, nothing
        // changes.
        Query("Update setting SET ac=" + v + "  WHERE id=1", null);
    }

    public int GetLastVer() {
        // Defaults to 1 when setting row 1 is missing or the read fails.
        int v = 1;
        try {
            Cursor tc = database.rawQuery("SELECT ac FROM setting where id=1", null);

            if (tc.moveToFirst()) {
                v = tc.getInt(0);
            }
            tc.close();
        } catch (Exception e) {
            MyApp.Log("err98", e.toString());
        }

        return v;
    }

    public JsonObject GetLastUpdateAll() {
        JsonObject obj = new JsonObject();
        try {
            Cursor tc = database.rawQuery(
                    "SELECT name,edate FROM updatetb", null);

            if (tc.moveToFirst()) {
                do {
                    // Each table name becomes a property holding its raw edate, with underscores
                    // left in place, unlike GetLastUpdate; a repeated name keeps the later row's
                    // value.
                    obj.addProperty(tc.getString(0), tc.getString(1));

                } while (tc.moveToNext());
            }

            tc.close();
        } catch (Exception ex) {
            MyApp.Log("err88", ex.toString());
            error = ex.toString();
        }
        return obj;
    }

    public void SetLastUpdate(String TbName, String edate) {
        // Spaces become underscores on the way in. This is an UPDATE only, so a name with no
        // updatetb row is not added.
        Query("Update updatetb SET edate=?  WHERE name=?", args(edate.replaceAll(" ", "_"), TbName));
    }





    public void open() throws SQLException {
        // Assigns the database field used by every statement in the class; must run before any
        // other method here.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closes through the helper; the database field still holds the old handle afterwards, so
        // open() must run again before further statements.
        dbHelper.close();
    }

    public void Insert(String query) {
        try {
            // Runs the statement with execSQL and no cursor, so nothing is returned; a failure is
            // logged and stored in error rather than thrown.
            database.execSQL(query);
        } catch (Exception ex) {
            MyApp.Log("ERROR!!!!", ex.toString());
            error = ex.toString();
        }
    }

    /**
     * Turns each value into its String.valueOf text for binding: numbers print in decimal,
     * Booleans as true or false, and null as the text null rather than SQL NULL.
     */
    private static String[] args(Object... values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = String.valueOf(values[i]);
        }
        return out;
    }

    // rawQuery runs the statement only when the cursor is moved, so writes go through here too.
    // The previous statement's cursor is closed here, so this one's stays open for count, moveNext
    // and the fetch helpers below.
    public void Query(String query, String[] whereArgs) {
        if (cursor != null) {
            cursor.close();
        }
        try {
            cursor = database.rawQuery(query, whereArgs);
            // Any error, including bad SQL, is logged and saved in error instead of thrown; the
            // field then still holds the previous cursor, which was already closed above.
            cursor.moveToFirst();
        } catch (Exception ex) {
            MyApp.Log("QUERY", ex.toString());
            error = ex.toString();
        }
    }

    public void moveNext() {
        // Steps the shared cursor forward until it is past the last row; one more call after that
        // closes it, and later fetches then fail.
        if (!cursor.isAfterLast()) {
            cursor.moveToNext();
        } else {
            cursor.close();
        }
    }

    public int count() {
        // Row count of the last Query result, whose cursor Query leaves open for this.
        return cursor.getCount();
    }

    public String strFetch(int num) {
        // Reads zero-based column num of the current row of the last Query result.
        return cursor.getString(num);
    }

    public Long longFetch(int num) {
        // The long from the cursor is boxed into a Long.
        return cursor.getLong(num);
    }

    public int intFetch(int num) {
        // Same current-row read as strFetch, returned as an int.
        return cursor.getInt(num);
    }
}
