/*
 * Hosts the app's main screen: it loads MenuFragment into the main container, opens a Panorama or
 * Article screen when launched with nid or aid extras, and builds a right-side drawer menu whose
 * item ids choose what to open. Most menu entries close the drawer and start another activity; one
 * swaps a fragment onto the back stack and one shares the installed APK over Bluetooth. Back
 * presses pop that fragment stack first and, only when it is empty, ask whether to leave;
 * confirming stops the app timer and finishes. The static active flag is set in onStart and
 * cleared on confirmed exit.
 */
package ir.obvevik.rahian.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.ArrayAdapterItem2;
import ir.obvevik.rahian.object.ArticleObject;
import ir.obvevik.rahian.object.ObjectItem2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends FragmentActivity {

	public List<ObjectItem2> list1 = new ArrayList<ObjectItem2>();

	public static ImageView MenuBack;
	public static DrawerLayout mDrawerLayout;

	/**
	 * Set true in onStart and false only when the user confirms leaving in the exit dialog.
	 */
	public static boolean active = false;

	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	public void onBackPressed() {
		// fm is assigned in onCreate, before any back press can arrive; fragments added with
		// addToBackStack, such as AhkamList from the menu, are popped before the exit dialog is
		// offered.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else
			showAlertDialog();
	}

	private static final int TAKE_PICTURE = 1;
	private Uri imageUri;
	public FragmentManager fm;
	public FragmentTransaction tx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_main);

		MyApp.exportDatabse();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		MenuBack = (ImageView) findViewById(R.id.imageView_back);
		MenuBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		fm = getSupportFragmentManager();
		tx = getSupportFragmentManager().beginTransaction();
		// MenuFragment is added without addToBackStack, so Back never removes it and reaches the
		// exit dialog instead.
		tx.replace(R.id.main, Fragment.instantiate(MainFragment.this, "ir.obvevik.rahian.fragment.MenuFragment")).commit();

		MyApp.Log("ssCALL 5555 ", "0");
		Bundle extras = getIntent().getExtras();

		// Each extra is tried on its own: a missing nid or aid gives null, calling length() on it
		// throws, and the catch only logs, so the other extra is still checked.
		if (extras != null) {
			try {
				String sid = extras.getString("nid");
				MyApp.Log("ssCALL sid ", ":" + sid);
				if (sid.length() > 0) {
					MyApp.Log("CALL ", ":" + sid);

					// Panorama receives the nid text as its id extra.
					final Intent intent = new Intent(MainFragment.this, Panorama.class);
					intent.putExtra("id", "" + sid);
					startActivity(intent);
				}
			} catch (Exception ex) {
				MyApp.Log("extras", ":" + ex.toString());
			}
			try {
				String aid = extras.getString("aid");
				MyApp.Log("ssCALL aid ", ":" + aid);
				if (aid.length() > 0) {
					MyApp.Log("CALL aid ", ":" + aid);
					// The article is looked up by aid and Article receives its stored id; if the
					// lookup gives null, reading its id throws and is caught and logged.
					ArticleObject objectItem = MyApp.db.GetArticleByID(aid);
					Intent intent = new Intent(MainFragment.this, Article.class);
					intent.putExtra("id", "" + objectItem.id);
					startActivity(intent);
				}
			} catch (Exception ex) {
				MyApp.Log("extras", ":" + ex.toString());
			}
		} else {
			MyApp.Log("extras", "NO");
		}
		// Entries in display order; the id, not the position, selects the action in the click
		// switch. Entries with id -1 and empty text match no case, so tapping them does nothing.
		list1.add(new ObjectItem2(3, "سوالات متداول"));
		list1.add(new ObjectItem2(10, "مدیریت دانلود ها"));
		list1.add(new ObjectItem2(11, "ادعیه و زیارات"));
		list1.add(new ObjectItem2(6, "مسائل شرعی"));
		list1.add(new ObjectItem2(0, "علاقه مندی ها"));
		list1.add(new ObjectItem2(-1, ""));
		list1.add(new ObjectItem2(2, "اخبار دفاع مقدس"));
		list1.add(new ObjectItem2(5, "اطلاعیه ها"));
		list1.add(new ObjectItem2(-1, ""));
		list1.add(new ObjectItem2(8, "ارسال برنامه"));
		list1.add(new ObjectItem2(12, "درباره ما"));
		list1.add(new ObjectItem2(9, "تماس با ما"));

		ListView drawerListView = (ListView) findViewById(R.id.menu_drawer);
		ArrayAdapterItem2 adapter = new ArrayAdapterItem2(MainFragment.this, R.layout.ly_menu_item, list1);
		drawerListView.setAdapter(adapter);
		drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Fragment newf;
				// A new transaction on each tap, shadowing the field tx; it is committed only in
				// case 6.
				FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
				switch (list1.get(arg2).id) {
				case 0:
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
					Intent intent0 = new Intent(MainFragment.this, Dashboard.class);
					startActivity(intent0);
					break;
				case 2:
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
					Intent intent = new Intent(MainFragment.this, NewsList.class);
					startActivity(intent);
					break;
				case 3:
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
					final Intent intent3 = new Intent(MainFragment.this, QuestionList.class);
					startActivity(intent3);
					break;
				case 5:
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
					final Intent intent1 = new Intent(MainFragment.this, ArticleList.class);
					startActivity(intent1);
					break;
				case 6:
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
					newf = Fragment.instantiate(MainFragment.this, "ir.obvevik.rahian.fragment.AhkamList");
					// Replacing into the main container with addToBackStack lets Back return to
					// the fragment shown before.
					tx.replace(R.id.main, newf, "AhkamList").addToBackStack(null).commit();
					break;
				case 8:
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
					// Copy the installed APK and offer it over Bluetooth
					try {
						PackageManager pm = getPackageManager();
						ApplicationInfo ai;
						ai = pm.getApplicationInfo(getPackageName(), 0);
						// publicSourceDir is the path of the installed APK, which is copied to the
						// root of external storage and attached as a file URI.
						File srcFile = new File(ai.publicSourceDir);
						// The root of external storage. Any failure to read or copy the APK goes to
						// the catch below and is only logged.
						File apk = new File(Environment.getExternalStorageDirectory(), "Molkeaseman.apk");
						MyApp.copy(srcFile, apk);
						Intent share = new Intent();
						share.setAction(Intent.ACTION_SEND);
						share.setType("application/vnd.android.package-archive");
						share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(apk));
						// Below API 11 only the Bluetooth package is set; from API 11 its OPP
						// launcher activity is named directly.
						if (Build.VERSION.SDK_INT < 11) {
							share.setPackage("com.android.bluetooth");
						} else {
							share.setComponent(new ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
						}
						MainFragment.this.startActivity(Intent.createChooser(share, "ارسال"));
					} catch (Exception e) {
						MyApp.Log("ShareApp", e.getMessage());
					}

					break;
				case 9:
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
					Intent intent2 = new Intent(MainFragment.this, ContactUs.class);
					startActivity(intent2);
					break;
				case 10:
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
					final Intent intent13 = new Intent(MainFragment.this, Download.class);
					startActivity(intent13);
					break;
				case 11:
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
					Intent intent11 = new Intent(MainFragment.this, DoaList.class);
					startActivity(intent11);
					break;
				case 12:
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
					Intent intent12 = new Intent(MainFragment.this, AboutUs.class);
					startActivity(intent12);
					break;
				}
			}
		});
	}

	/**
	 * Asks before leaving; setCancelable(false) means only the two buttons close it. Yes clears
	 * active, stops the app timer through MyApp and finishes; No only closes the dialog. Both
	 * buttons are made bold italic in the show listener, once the dialog has created them.
	 */
	private void showAlertDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(MainFragment.this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("آیا می خواهید از برنامه خارج شوید؟");
		builder.setCancelable(false).setPositiveButton("بله", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				active = false;
				MyApp.Log("EXIT APP", "-----------------------------------------------====END==-------------------------------");
				MyApp.StopAppTimer();
				finish();
			}
		}).setNegativeButton("خیر", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alertdialog = builder.create();
		alertdialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				alertdialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD_ITALIC);
				alertdialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(null, Typeface.BOLD_ITALIC);
			}
		});
		alertdialog.setInverseBackgroundForced(true);
		alertdialog.show();
	}

}
