/*
 * Collects a name, city, age and comment for one item, whose id and title arrive as the "id" and
 * "title" intent extras, and posts them as a UTF-8 form to the server's comment script. The send
 * button checks connectivity and a non-empty name, hides the send layout and starts SendComment on
 * a worker thread. SendComment records success in its send flag. onPostExecute then either calls
 * Active, which clears the form, shows a confirmation and finishes, or shows the send layout again
 * with an error toast. A result delivered to onActivityResult can switch the target item by
 * replacing itemid and its shown title.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;

public class CommentCustomSubmit extends Activity {
	public EditText editText_name,editText_city,editText_age,editText_comment;
	public TextView editText_likeshahid;
	public RelativeLayout button;
	/**
	 * Target item id, sent as the cid form field; set from the launching intent and replaceable by
	 * onActivityResult.
	 */
	public int itemid;
	@Override
	public void onStop() {
		super.onStop();
		hideVirturalKeyboard();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_comment_submit);
		// Resumes shared playback when music is enabled; any failure from the player is ignored so
		// the screen still opens.
		try {
			if(MyApp.musicplay){
				MyApp.mp.start();
			}
		} catch (Exception e) {}
		Intent intent = getIntent();
		String value = intent.getStringExtra("id");
		String title = intent.getStringExtra("title");
		// Requires the launching intent to carry a numeric "id" extra; a missing or non-numeric
		// value makes Integer.parseInt throw NumberFormatException.
		itemid=Integer.parseInt(value);	
		editText_name=(EditText)findViewById(R.id.editText1);
		editText_city=(EditText)findViewById(R.id.editText2);
		editText_age=(EditText)findViewById(R.id.editText3);
		editText_likeshahid=(TextView)findViewById(R.id.editText_likeshahid);
		editText_comment=(EditText)findViewById(R.id.editText5);
		button=(RelativeLayout)findViewById(R.id.RelativeLayout_send);
		editText_likeshahid.setText(title);
		ImageButton imageButton2=(ImageButton)findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!MyApp.hasConnection()) {
					Toast.makeText(CommentCustomSubmit.this,"اتصال شما به اینترنت برقرار نمی باشد؛ لطفا WiFi یا داده تلفن همراه خود را روشن نمایید...", Toast.LENGTH_LONG).show();
				} else {
					// Only the name is required; city, age and comment may be empty and are then
					// sent as empty strings.
					if(editText_name.getText().toString().length()>0){
						// The send layout stays hidden while the request runs and is shown again
						// by onPostExecute on failure or by Active on success.
						button.setVisibility(View.GONE);
						hideVirturalKeyboard();
						new SendComment().execute();
					}else{
						Toast.makeText(CommentCustomSubmit.this,"فیلد نام خالی است",Toast.LENGTH_LONG).show();
					}
				}
			}
		});
				
		ImageButton imageView_menu=(ImageButton)findViewById(R.id.imageView_menu);
		imageView_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Toggles the right-hand drawer through the static MainFragment.mDrawerLayout, so
				 // that layout must already be set when this is clicked.
				 if(MainFragment.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
					 MainFragment.mDrawerLayout.closeDrawer(Gravity.RIGHT);
				   }else{
					   MainFragment.mDrawerLayout.openDrawer(Gravity.RIGHT);
				   }
			}
		});
		hideVirturalKeyboard();
		ImageButton imageView_back=(ImageButton)findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void hideVirturalKeyboard() {
		View v = getCurrentFocus();
		if (v == null || !(v instanceof EditText))
			return;
		InputMethodManager mgr = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	/**
	 * Ignores requestCode, so any RESULT_OK result applies: its "name" replaces the shown title
	 * and its "id" replaces itemid, which defaults to 0 when the extra is absent. A null data
	 * intent throws inside the inner try and is only logged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				MyApp.Log("reeett1", "1");
				try {
					String name = data.getStringExtra("name");
			         int id = data.getIntExtra("id",0);
			         editText_likeshahid.setText(name);
			         itemid=id;
					hideVirturalKeyboard();
					MyApp.Log("ree::", name+"--"+id);
				} catch (Exception e) {
					MyApp.Log("error158", e.toString());
				}
			} catch (Exception e) {
				MyApp.Log("reeett2", e.toString());
			}
		}
	}
	/**
	 * Called from onPostExecute on success; the cleared fields are discarded by finish right
	 * after.
	 */
	public void Active(){
		editText_name.setText("");
		editText_age.setText("");
		editText_city.setText("");
		editText_likeshahid.setText("");
		editText_comment.setText("");
		button.setVisibility(View.VISIBLE);
		Toast.makeText(this, "دلنوشته شما با موفقیت ثبت شد و به زودی پس از تایید مدیر نمایش داده خواهد شد... ", Toast.LENGTH_LONG).show();
		finish();
	}
	/**
	 * send stays false unless the whole response body was read with a 2xx status. onPostExecute
	 * decides between success and failure from that flag alone.
	 */
	public class SendComment extends AsyncTask<String, String, String> {
		JSONArray dataJsonArr = null;
		boolean send=false;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... arg0) {
			try {
				// A new client is built for each request, using UTF-8 for both the body and header
				// elements, HTTP/1.1, and a 2000 ms socket read timeout.
				HttpParams httpParameters = new BasicHttpParams();
				HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
				HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(2000));
				httpclient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
				httpParameters.setBooleanParameter("http.protocol.expect-continue", false);
				HttpPost httppost = new HttpPost(MyApp.Base_url+ "components/com_rahian/submitcomment.php");
				if (Build.VERSION.SDK_INT > 9) {
					  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					  StrictMode.setThreadPolicy(policy);
					}
				// Form fields go out in this order: DeviceId, name, age, cid, city, comment. An
				// itemid of 42 is sent as cid=42.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("DeviceId", MyApp.DeviceId));
				nameValuePairs.add(new BasicNameValuePair("name", editText_name.getText().toString() ));
				nameValuePairs.add(new BasicNameValuePair("age", editText_age.getText().toString() ));
				nameValuePairs.add(new BasicNameValuePair("cid", ""+itemid));
				nameValuePairs.add(new BasicNameValuePair("city", editText_city.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("comment", editText_comment.getText().toString()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				// Any IOException from connecting or sending lands in the outer catch, leaving
				// send false so onPostExecute reports failure.
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity  httpEntity  = response.getEntity();
				InputStream is = httpEntity.getContent();
				try {
					// The body is read in full, line by line, and rejoined with newlines only so
					// it can be logged.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					MyApp.Log("SSSSSSSSSSSSSSSSss", sb.toString().trim());
					// Only a 2xx status counts as sent. The body is only logged, never checked.
					send=response.getStatusLine().getStatusCode() / 100 == 2;
				} catch (Exception e) {
					MyApp.Log("eee", "Error converting result " + e.toString());
					// toasts must be shown from the UI thread
					CommentCustomSubmit.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(CommentCustomSubmit.this, "ارسال ناموفق", Toast.LENGTH_LONG).show();
						}
					});
				} finally {
					// Runs whether or not reading succeeded: it closes the body stream and shuts
					// down this request's client, since a new client is created each time.
					is.close();
					httpclient.getConnectionManager().shutdown();
				}
			} catch (ClientProtocolException e) {
				MyApp.Log("SEND", e.toString());
			} catch (IOException e) {
				MyApp.Log("SEND2", e.toString());
			}
			// The result string is unused; onPostExecute reads the outcome from the send field
			// instead.
			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground, so it may touch the views directly.
		 */
		protected void onPostExecute(String strFromDoInBg) {
			if(send){
				MyApp.Log("sssssssssssssssssss",":"+send);
				Active();
			}else{
				// Showing the send layout again lets the user retry with the same form contents.
				button.setVisibility(View.VISIBLE);
				for (int i = 0; i < 3; i++) {
					Toast.makeText(MyApp.context, "ارسال ناموفق بود.لطفاً از اتصال اینترنت دستکاه خو اطمینان حاصل نمایید.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
