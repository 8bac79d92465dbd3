/*
 * Alarm-started service that runs an incremental download of rahian_article and then
 * rahian_articletag on an AsyncTask, and also calls MyApp.CheckNewVer. For each table it sends the
 * stored update stamp and deletes rows listed under del. It then inserts rows under info and
 * stores the newest editdate as the next stamp, all inside one database transaction. A non-empty
 * article batch ends with one notification for its last article.
 */
package ir.obvevik.rahian;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import ir.obvevik.rahian.fragment.MainFragment;
import ir.obvevik.rahian.object.ArticleObject;
import ir.obvevik.rahian.object.TagObject;
import ir.obvevik.rahian.tools.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class notificationService2 extends IntentService {


	  private int ID;

	  public notificationService2(){
		  super("notificationService2");
		  ID=1;
	  }
	  @Override
	  protected void onHandleIntent(Intent workIntent) {
	  	MyApp.Log("notificationService2","start");
		// execute() returns at once, so onHandleIntent finishes and CheckNewVer runs while the
		// sync is still in progress.
		new SyncDB2().execute();
		MyApp.CheckNewVer();
	 }
	/**
	 * Returns true when any running task (up to as many as there are running processes) has an
	 * activity of this package on top.
	 */
	public static boolean isApplicationRunningBackground(final Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(am.getRunningAppProcesses()
	            .size());
	    for (ActivityManager.RunningTaskInfo runningTaskInfo : tasks) {

	        if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {

	    	    MyApp.Log("UTIL", "packageName:" + runningTaskInfo.topActivity.getPackageName());
	    	    MyApp.Log("UTIL", "className" + runningTaskInfo.topActivity.getClassName());



	            return true;
	        }
	    }
	    return false;
	}
  /**
   * Sound and vibration are added only when the matching flag equals 1; lights are always added.
   * The notification id and request code are both 100000 + nid, so nid 42 uses 100042 and a later
   * post for the same article replaces it.
   */
  public void MakeNotification2(String t_tickerText,String t_contentTitle,
    		String t_contentText,int nid,int sound,int vibre)
    {
    	String ns = Context.NOTIFICATION_SERVICE;
    	NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

    	int icon = R.drawable.ic_launcher;
    	CharSequence tickerText = t_tickerText;
    	long when = System.currentTimeMillis();

    	Notification notification = new Notification(icon, tickerText, when);

    	Context context = getApplicationContext();



    	CharSequence contentTitle = t_contentTitle;
    	CharSequence contentText = t_contentText;

    	Intent notificationIntent = new Intent(this, Logo.class);
    	MyApp.Log("nnn", ""+nid);
    	notificationIntent.putExtra("aid",""+nid);
    	if (sound==1){
    		notification.defaults|=Notification.DEFAULT_SOUND;
    	}
    	notification.defaults|=Notification.DEFAULT_LIGHTS;

    	if (vibre==1){
    		// Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
    		notification.vibrate = new long[] { 0, 100, 200, 300 };
    		notification.defaults|=Notification.DEFAULT_VIBRATE;
    	}



    		notification.flags = Notification.FLAG_AUTO_CANCEL;

    	PendingIntent contentIntent=null;



    	if (MainFragment.active){
    		MyApp.Log("NOt", "open");
     	   contentIntent = PendingIntent.getActivity(this, 100000+nid, notificationIntent, 0);
     	}
     	else{
     		MyApp.Log("NOt", "close");
     		contentIntent = PendingIntent.getActivity(this, 100000+nid, notificationIntent, 0);
     	}

    	// setLatestEventInfo is gone from the platform; these fields are what it set.
    	notification.contentIntent = contentIntent;
    	notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
    	notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);

    	mNotificationManager.notify(100000+nid, notification);
    }

	/**
	 * Runs both table syncs off the calling thread; its fields are shared by the two syncTable
	 * calls.
	 */
	public class SyncDB2 extends AsyncTask<String, String, String> {
		private int check=0;
		JSONArray dataJsonArr = null;
	    @Override
		protected void onPreExecute() {
	    }
	    /**
	     * The branch is chosen by the table name passed from doInBackground. Spaces in the stored
	     * stamp become underscores in the request URL.
	     */
	    private void syncTable(String table){
	    	MyApp.Log("SyncDB2","0:"+table);
	    	try {
	    		JSONObject json2,jsonc;
	    		JSONArray dataJsonArrDel;
	    		JsonParser jParser=new JsonParser();
	    		if (table=="rahian_article") {
	    			String lastupdate=MyApp.db.GetLastUpdate("rahian_article");
					String EndUpdate=lastupdate;
	    			 jsonc = jParser.getJSONFromUrl(MyApp.Base_url +"components/com_rahian/getdata.php?type=rahian_article&lastupdate="+lastupdate.replaceAll(" ", "_"));
	    			int vibre=0,sound=0;
	        		if (jsonc!=null){
	    				// Deletes, inserts and the new stamp commit together. If an exception
	    				// skips setTransactionSuccessful, endTransaction rolls them all back and
	    				// the old stamp stays, so the same changes are requested again next run.
	    				MyApp.db.database.beginTransaction();
	    				try {
	    			    dataJsonArr = jsonc.getJSONArray("info");
	    			    dataJsonArrDel = jsonc.getJSONArray("del");
	    			    MyApp.Log("rahian_article del count", ""+dataJsonArrDel.length());
	    			    for(int i = 0; i < dataJsonArrDel.length();i++){
	    			        json2 = dataJsonArrDel.getJSONObject(i);
	    			        int rowid=json2.getInt("id");
	    			        MyApp.db.DelRowFromTable("rahian_article", rowid);

	    			    }
	    			    MyApp.Log("rahian_article add count", ""+dataJsonArr.length());
	    			    ArticleObject r=new ArticleObject();
	    			    for(int i = 0; i < dataJsonArr.length();i++){
	    			    	JSONObject c = dataJsonArr.getJSONObject(i);
	    			    	r=new ArticleObject();
	    	                r.id =c.getInt("id");
	    	                r.title=c.getString("title");
    						r.stitle=c.getString("stitle");
	    	                r.cdate=c.getString("cdate");
	    	                r.des=c.getString("des");
	    	                r.ordering=c.getInt("ordering");
	    	                r.tag=c.getString("tag");
							// Only the last row's vibre and sound survive the loop, and they drive
							// the single notification below.
							vibre=c.getInt("vibre");
							sound=c.getInt("sound");
						  	// Stamps compare as strings, so EndUpdate becomes the greatest
						  	// editdate seen. This matches time order only for fixed-width,
						  	// most-significant-first formats.
						  	if (EndUpdate.compareTo(c.getString("editdate"))<0)
	                	    EndUpdate=c.getString("editdate");
	    	                MyApp.db.InsArticle(r);
	    			    }
							// Only the last inserted article is announced, once per batch. The
							// length check skips the empty initial object, and any failure here is
							// swallowed so it cannot abort the transaction.
							try {
								if (dataJsonArr.length() > 0) {
									MakeNotification2("", r.title, r.stitle, r.id, sound, vibre);

								}
							} catch (Exception e) {
							}


	         	        MyApp.db.SetLastUpdate("rahian_article", EndUpdate);
	         	       MyApp.db.database.setTransactionSuccessful();
	    				} finally {
	         	       MyApp.db.database.endTransaction();
	    				}
	        		} else check=-1;
	    		} else if (table=="rahian_articletag") {
	    			String lastupdate=MyApp.db.GetLastUpdate("rahian_articletag");
					String EndUpdate=lastupdate;
	    			 jsonc = jParser.getJSONFromUrl(MyApp.Base_url +"components/com_rahian/getdata.php?type=rahian_articletag&lastupdate="+lastupdate.replaceAll(" ", "_"));


	        		if (jsonc!=null){
	    				MyApp.db.database.beginTransaction();
	    				try {
	    			    dataJsonArr = jsonc.getJSONArray("info");
	    			    dataJsonArrDel = jsonc.getJSONArray("del");
	    			    MyApp.Log("rahian_articletag del count", ""+dataJsonArrDel.length());
	    			    for(int i = 0; i < dataJsonArrDel.length();i++){
	    			        json2 = dataJsonArrDel.getJSONObject(i);
	    			        int rowid=json2.getInt("id");
	    			        MyApp.db.DelRowFromTable("rahian_articletag", rowid);

	    			    }
	    			    MyApp.Log("rahian_articletag add count", ""+dataJsonArr.length());
	    			    TagObject r=new TagObject();
	    			    for(int i = 0; i < dataJsonArr.length();i++){
	    			    	JSONObject c = dataJsonArr.getJSONObject(i);
	    			    	r=new TagObject();
	    	                r.id =c.getInt("id");
	    	                r.title=c.getString("title");;
	    	            	if (EndUpdate.compareTo(c.getString("editdate"))<0)
	                	    EndUpdate=c.getString("editdate");
	    	                MyApp.db.InsArticleTag(r);
	    			    }


	         	        MyApp.db.SetLastUpdate("rahian_articletag", EndUpdate);
	         	       MyApp.db.database.setTransactionSuccessful();
	    				} finally {
	         	       MyApp.db.database.endTransaction();
	    				}
	        		} else check=-1;
	    		}
			} catch (JSONException ex) {
	    		MyApp.Log("eeeee",""+ ex.toString());
				ex.printStackTrace();
			}
	    }
	    /**
	     * Syncs articles first, then tags, logging how many milliseconds each table took.
	     */
	    @Override
	    protected String doInBackground(String... arg0) {
	    	MyApp.Log("SyncDB2","-1");
	    	Long tsLong = System.currentTimeMillis();
	    	syncTable("rahian_article");
	    	  Long tsLong2 = System.currentTimeMillis();
	    	Long ts= tsLong2-tsLong;

	    	 MyApp.Log("rahian_article : Ping",""+ts);
	    	 tsLong = System.currentTimeMillis();
	 	    	syncTable("rahian_articletag");
 	    	  tsLong2 = System.currentTimeMillis();
	 	    	ts= tsLong2-tsLong;

		    	 MyApp.Log("rahian_articletag : Ping",""+ts);
	    	 return null;
	    }


	    @Override
	    protected void onPostExecute(String strFromDoInBg) {

	    }
	}

}
