/*
 * Startup screen that first looks for a downloaded newer APK; if one is copied into app storage,
 * it starts the installer and stops there. Otherwise it reads optional numeric extras and polls
 * shared MyApp flags with a Handler. Online must turn true within 18 one-second checks, after
 * which it waits for Sync before opening MainFragment. With no connection, or once the checks run
 * out, it opens MainFragment anyway.
 */
package ir.obvevik.rahian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import ir.obvevik.rahian.fragment.MainFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class Logo extends Activity {

	private Handler mHandler;

	/**
	 * Remaining one-second polls for MyApp.Online, so giving up takes about 18 seconds.
	 */
	private int wait=18;
	int rid=0;
	int id=0;
	int aid=0;



	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_logo);


		// Reset before polling so the runnables react only to values set after this point.
		MyApp.Online=false;
		MyApp.Sync=false;

		MyApp.Log("start", "start");

		ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(0x00000000, 0xFFFFFF));
		int v=MyApp.db.GetLastVer();
		// The APK is looked for only when the database holds a newer version than MyApp.vers. For
		// example, v=5 with vers=4 looks for molkeaseman5.apk under MyApp.SavePath.
		if (v>MyApp.vers){

			File sourceLocation= new File (MyApp.SavePath +"molkeaseman"+v+".apk");
			if (sourceLocation.exists()){
				MyApp.Log("vvvvvvvvvvvvvv",":check2");
				boolean copied=false;
				try (FileInputStream fis = new FileInputStream(sourceLocation);
			        FileOutputStream fos = openFileOutput("molkeaseman.apk", Context.MODE_WORLD_READABLE)) {
			        byte[] buf = new byte[1024];
			        int i=0;
			        while((i=fis.read(buf))>0)
			        {
			            fos.write(buf, 0, i);
			        }
			        // Set only after the whole copy completes; any exception leaves it false and
			        // startup carries on normally.
			        copied=true;
			    } catch (FileNotFoundException e) {
			    	MyApp.Log("p err",e.toString());
			        e.printStackTrace();
			    } catch (Exception e)
			    {
			    	MyApp.Log("p err2",e.toString());
			        e.printStackTrace();
			    }
				MyApp.Log("vvvvvvvvvvvvvv",":check3");
				if (copied) {
					MyApp.MakeNotification("", "نسخه جدید ملک آسمان آماده نصب است","هم اکنون برنامه خود را بروزرسانی نمایید");
					Intent intent = new Intent(Intent.ACTION_VIEW);
			        intent.setDataAndType(Uri.fromFile(new File(getFilesDir().getAbsolutePath() + "/molkeaseman.apk"))
			                , "application/vnd.android.package-archive");
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


			        MyApp.context.startActivity(intent);
			        // Returns before any poller is scheduled, so MainFragment is not opened on
			        // this path.
			        return;
				}
			}

		}

		// Each extra is parsed in its own try, so a missing or non-numeric value (parseInt throws
		// on null or bad text) leaves only that field at 0.
		try {
		Intent intent = getIntent();
		String value = intent.getStringExtra("id");
		id=Integer.parseInt(value);

		} catch (Exception ex) {
			MyApp.Log("ex id", ex.toString());
		}


		try {
			Intent intent = getIntent();
			String value = intent.getStringExtra("aid");
			aid=Integer.parseInt(value);
			MyApp.Log("aid", "aid"+aid);
		} catch (Exception ex) {
			MyApp.Log("ex aid", ex.toString());
		}

		try {
		Intent intent = getIntent();
		String value = intent.getStringExtra("rid");
		rid=Integer.parseInt(value);
		MyApp.Log("rid", ":"+rid);
		} catch (Exception ex) {
			MyApp.Log("ex rid", ex.toString());
		}
		MyApp.Log("rid call", "end");

		 mHandler = new Handler();
        if (MyApp.hasConnection()) {
			MyApp.CheckServer();
            mHandler.postDelayed(mStatusChecker, 1000);
		} else {
			Toast.makeText(Logo.this, "اتصال شما به اینترنت برقرار نمی باشد؛ لطفا WiFi یا داده تلفن همراه خود را روشن نمایید...", Toast.LENGTH_LONG).show();
            // Without a connection, MainFragment opens after five seconds without waiting for
            // sync.
            mHandler.postDelayed(mStatusChecker1, 5000);
		}


	}

	/**
	 * Each run either hands over to mStatusChecker2 once Online is true, or decrements wait. When
	 * wait reaches zero it starts MyApp's timer, shows a toast and opens the app through
	 * mStatusChecker1.
	 */
	Runnable mStatusChecker = new Runnable() {
	    @Override
	    public void run() {
			if (MyApp.Online) {
				mHandler.postDelayed(mStatusChecker2, 1000);
			} else {
				wait=wait-1;
				if (wait==0) {
					MyApp.StartAppTimer();
					Toast.makeText(MyApp.context, "اتصال شما به اینترنت برقرار نمی باشد؛ لطفا WiFi یا داده تلفن همراه خود را روشن نمایید...", Toast.LENGTH_LONG).show();
					mHandler.postDelayed(mStatusChecker1, 0);
				} else {
	        		mHandler.postDelayed(mStatusChecker, 1000);
	        	}
	        }
	    }
	};

	/**
	 * Checks once a second with no limit until MyApp.Sync is true.
	 */
	Runnable mStatusChecker2 = new Runnable() {
	    @Override
	    public void run() {

	        if (MyApp.Sync) {
	        	StartApp();
			} else {
        		mHandler.postDelayed(mStatusChecker2, 1000);
        	}

	    }
	};

	Runnable mStatusChecker1 = new Runnable() {
	    @Override
	    public void run() {
	    	MyApp.Log("mStatusChecker1","off");
			StartApp();
	    }
	};
	/**
	 * id is forwarded as nid and aid as aid, each only when positive. finish() drops this screen
	 * so Back does not return to it.
	 */
	void StartApp(){
    	Intent myintent = new Intent(Logo.this, MainFragment.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (id>0){
			myintent.putExtra("nid", ""+id);
		}
		if (aid>0){
			myintent.putExtra("aid", ""+aid);
		}
        startActivity(myintent);
        finish();
    }


}
