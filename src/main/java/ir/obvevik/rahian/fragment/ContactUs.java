/*
 * A standalone contact-form activity that posts a name, phone, subject and message to the server's
 * submitcontant.php. A send tap checks connectivity and a non-empty name, hides the send button
 * and starts SendComment. That task copies the field texts on the UI thread, sends them with the
 * device id from a worker thread, and sets a flag from the HTTP status. onPostExecute then calls
 * Active(), which clears the form and finishes the activity, or restores the button and shows
 * failure toasts.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ContactUs extends Activity {
	
	/**
	 * editText_pm is typed as TextView but bound to an EditText, so the Active() and onPreExecute
	 * code only uses TextView methods on it.
	 */
	public EditText editText_name , editText_tel , editText_subject;
	public TextView editText_pm;
	public RelativeLayout button;
	
	

	// ---------------------------------------------------------------
	public static Fragment newInstance(Context context) {
		CommentSubmitFragment f = new CommentSubmitFragment();
		return f;
	}

	// -------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; called afterwards it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_contactus);
		
	    editText_name = (EditText)findViewById(R.id.editText1);
	    editText_tel = (EditText)findViewById(R.id.editText2);
	    editText_subject = (EditText)findViewById(R.id.editText3);
	    editText_pm= (EditText)findViewById(R.id.editText5); 
	    button = (RelativeLayout)findViewById(R.id.RelativeLayout_send);
	    
        // Watch for button clicks.
        ImageButton imageButton2 = (ImageButton)findViewById(R.id.imageButton2);
        // Same order as the checks in the fragment form: no connection returns first, then an
        // empty name; nothing is sent in either case.
        imageButton2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	boolean connected=MyApp.hasConnection();	
              	if(!connected){
            		Toast.makeText(ContactUs.this, "اتصال شما به اینترنت برقرار نمی باشد؛ لطفا WiFi یا داده تلفن همراه خود را روشن نمایید...", Toast.LENGTH_LONG).show();
              		return;
              	}
            	
            	if(editText_name.getText().toString().length()<=0){
            		Toast.makeText(ContactUs.this, "فیلد نام خالی است", Toast.LENGTH_LONG).show();
              		return;
            	}
            	
          	  // Hidden so a second request cannot start; onPostExecute or Active() makes it
          	  // visible again.
          	  button.setVisibility(View.GONE); hideVirturalKeyboard();
          	  new SendComment().execute();	
            }
        }); 
        
      hideVirturalKeyboard(); 

	   
     ImageButton imageView_back = (ImageButton)findViewById(R.id.imageView_back);   
     imageView_back.setOnClickListener(new OnClickListener() {		
		@Override
		public void onClick(View v) {
			
	    	   // Back closes the whole activity; there is no fragment back stack here.
	    	   finish();
		}
	  });
	
		
}	

  	//closeInput
  	private void hideVirturalKeyboard(){

        // Does nothing unless an EditText holds focus, so the call at the end of onCreate is
        // harmless when nothing is focused yet.
        View v = getCurrentFocus();
        if(v!=null && (v instanceof EditText)){
            InputMethodManager mgr = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
  	 
  		/**
  		 * Called from onPostExecute on the UI thread after a 2xx reply. Clears every field,
  		 * restores the button, confirms with a toast and finishes the activity.
  		 */
  		public void Active(){

  			editText_name.setText("");
  			editText_tel.setText("");
  			editText_subject.setText("");
  			editText_pm.setText("");
  			button.setVisibility(View.VISIBLE);

  			
  			Toast.makeText(ContactUs.this,"پیام شما با موفقیت دریافت شد. باتشکر" ,Toast.LENGTH_LONG).show(); 
 		     	finish();
  			
  	}  	
  
 /**
  * Posts the contact form. The result is carried in the send field, and doInBackground always
  * returns null.
  */
 public class SendComment extends AsyncTask<String, String, String> {
 		
 		// The fields are read here, on the UI thread, since the user may edit them while the
 		// request runs.
 		String name, tel, subject, content;
 		@Override
 		protected void onPreExecute() {
 			name = editText_name.getText().toString();
 			tel = editText_tel.getText().toString();
 			subject = editText_subject.getText().toString();
 			content = editText_pm.getText().toString();
 		}

 	    /**
 	     * True once the response body was fully read with a 2xx status, whatever the body says.
 	     */
 	    boolean send = false; 
 	    JSONArray dataJsonArr = null;
 		@Override
 		protected String doInBackground(String... urls) {
 	        
 			String dd = null;
 			
 			try {
 				
 				// UTF-8 keeps non-Latin text intact. The 2000 ms read timeout makes a slow server
 				// count as failure through the IOException catch. Expect-continue is off so the
 				// body is sent at once.
 				HttpParams httpParameters = new BasicHttpParams();
 				HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
 				HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
 				HttpClient httpclient =new DefaultHttpClient(httpParameters);
 				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
 				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(2000)); 
 				httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
 				httpParameters.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
 				
 				// Sets a permissive thread policy on API levels above 9; it affects only the
 				// worker thread this runs on.
 				HttpPost httppost = new HttpPost(MyApp.Base_url+"components/com_rahian/submitcontant.php");
 				if (Build.VERSION.SDK_INT > 9) {
 					 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
 					 StrictMode.setThreadPolicy(policy);
 				}

 				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
 				
 				// Values come from the strings copied in onPreExecute, not from the views, so this
 				// runs without touching UI objects; the "" + prefix turns a null into the text
 				// "null".
 				nameValuePairs.add(new BasicNameValuePair("DeviceId",MyApp.DeviceId));		 				
 				nameValuePairs.add(new BasicNameValuePair("name",""+name));
 				nameValuePairs.add(new BasicNameValuePair("tel",""+tel));
 				nameValuePairs.add(new BasicNameValuePair("subject",""+subject));
 				nameValuePairs.add(new BasicNameValuePair("content",""+content));

 				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
 		        // A connection error or timeout throws here and skips the read; send then stays
 		        // false.
 		        HttpResponse response = httpclient.execute(httppost);
 		        HttpEntity httpEntity = response.getEntity();
 		        InputStream is = httpEntity.getContent();
 		        
 					try {
 			            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
 			            StringBuilder sb = new StringBuilder();
 			            String line = null;
 			            while ((line = reader.readLine()) != null) {
 			                sb.append(line + "\n");
 			            }
 			            // The trimmed body is only logged; success depends on the status code
 			            // alone.
 			            dd = sb.toString().trim();
 			            MyApp.Log("SSSSSSSSSSSSSSSSss", dd);
 			            // Status class by integer division: 200 / 100 = 2 succeeds, 500 / 100 = 5
 			            // fails. Being last in the try, it is skipped whenever reading throws.
 			            send=response.getStatusLine().getStatusCode() / 100 == 2;
 			         } catch (Exception e) {
 			            MyApp.Log("eee", "Error converting result " + e.toString());
 			            // Toasts must be shown on the UI thread
 			            runOnUiThread(new Runnable() {
 			                public void run() {
 			                    Toast.makeText(ContactUs.this,"ارسال ناموفق" ,Toast.LENGTH_LONG).show();
 			                }
 			            });
 			         } finally {
 			            // Always closes the stream and shuts the client down; an IOException from
 			            // close() reaches the outer catch.
 			            is.close();
 			            httpclient.getConnectionManager().shutdown();
 			         }
 			} catch (ClientProtocolException e) {
 				 MyApp.Log("SEND", e.toString());
 			} catch (IOException e) {
 				 MyApp.Log("SEND2", e.toString());
 			}
 			return null;
 		}


 		/**
 		 * On the UI thread: success hands off to Active(); failure shows the button again and
 		 * queues the same long toast three times.
 		 */
 		protected void onPostExecute(String strFromDoInBg) {


 		 	if(send){
 		 		 
 		 		MyApp.Log("sssssssssssssssssss", ":"+send);
 		 		Active();
 		 	}else{
 		 		button.setVisibility(View.VISIBLE);
 		 		for(int i=0;i<3;i++){
 		 		Toast.makeText(MyApp.context, "ارسال ناموفق بود.لطفاً از اتصال اینترنت دستگاه خو اطمینان حاصل نمایید."  , Toast.LENGTH_LONG).show();
 		 		}

 		 	}

 		}

 	}	
   
}
