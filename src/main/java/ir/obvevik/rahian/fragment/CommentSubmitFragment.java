/*
 * Collects a name, city, age, comment and a chosen item, and posts them as a UTF-8 form to the
 * server's submitcomment.php from a background task. The item is picked on a second screen started
 * for a result; onActivityResult writes its name into the label and its id into itemid, which the
 * task later sends as "cid". A send tap checks connectivity and a non-empty name, hides the send
 * button and starts SendComment. Its onPostExecute then calls Active() on a 2xx reply, or shows
 * the button again with failure toasts.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

public class CommentSubmitFragment extends Fragment{

	
	public EditText editText_name , editText_city , editText_age  ,editText_comment;
	public TextView editText_likeshahid;
	public RelativeLayout button;
	/**
	 * Id of the picked item, written by onActivityResult and posted as "cid"; it is 0 until a pick
	 * succeeds, and Active() clears the shown name but leaves this value as it is.
	 */
	public int itemid;

	/**
	 * Hides the keyboard here so it does not stay open once this screen is no longer visible.
	 */
	@Override
	public void onStop() {
	super.onStop();
	hideVirturalKeyboard();
	}


	// ---------------------------------------------------------------
	public static Fragment newInstance(Context context) {
		CommentSubmitFragment f = new CommentSubmitFragment();
		return f;
	}

	public CommentSubmitFragment() {
	}
	// -------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ly_comment_submit, null);	
		
	    editText_name = (EditText)root.findViewById(R.id.editText1);  
	    editText_city = (EditText)root.findViewById(R.id.editText2);
	    editText_age = (EditText)root.findViewById(R.id.editText3);
	    editText_likeshahid= (TextView)root.findViewById(R.id.editText_likeshahid);
	    editText_comment= (EditText)root.findViewById(R.id.editText5); 
	    button = (RelativeLayout)root.findViewById(R.id.RelativeLayout_send); 

	    // Tapping the label opens the selection screen with request code 1; the reply is handled
	    // in onActivityResult, which fills this label and itemid.
	    editText_likeshahid.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			     Intent detail = new Intent(getActivity(),ManateghSelectFragment.class);
		    	 startActivityForResult(detail,1);
			}
		});
	    
        // Watch for button clicks.
        ImageButton imageButton2 = (ImageButton)root.findViewById(R.id.imageButton2);
        // Send handler: the checks run in order and each failure returns before anything is sent,
        // so a tap with no connection never reaches the name check.
        imageButton2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	boolean connected=MyApp.hasConnection();	
              	if(!connected){
            		Toast.makeText(getActivity(), "اتصال شما به اینترنت برقرار نمی باشد؛ لطفا WiFi یا داده تلفن همراه خود را روشن نمایید...", Toast.LENGTH_LONG).show();
              		return;
              	}
            	
            	// Only the name is required; age, city, comment and the item may be empty. The
            	// length is taken untrimmed, so a name of just spaces passes.
            	if(editText_name.getText().toString().length()<=0){
            		Toast.makeText(getActivity(), "فیلد نام خالی است", Toast.LENGTH_LONG).show();
              		return;
            	}
            	
          	  // The button stays hidden while the request runs so it cannot be tapped twice;
          	  // onPostExecute shows it again on failure, and Active() does so on success.
          	  button.setVisibility(View.GONE); hideVirturalKeyboard();
          	  new SendComment().execute();	
            }
        }); 
        
	  ImageButton imageView_menu = (ImageButton)root.findViewById(R.id.imageView_menu);
	  imageView_menu.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
		        // Toggles the drawer on the right edge through the static
		        // MainFragment.mDrawerLayout, so that layout must already be set when this is
		        // tapped.
		        if (MainFragment.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
		        	MainFragment.mDrawerLayout.closeDrawer(Gravity.RIGHT);        	
		          } else{
		        	  MainFragment.mDrawerLayout.openDrawer(Gravity.RIGHT); 
		          }
		}
	  });
	   
      hideVirturalKeyboard(); 

	   
     ImageButton imageView_back = (ImageButton)root.findViewById(R.id.imageView_back);   
     imageView_back.setOnClickListener(new OnClickListener() {		
		@Override
		public void onClick(View v) {
	    	   // Back pops this screen off the activity's fragment back stack rather than
	    	   // finishing the activity.
	    	   FragmentManager fm = getActivity().getSupportFragmentManager();
			   fm.popBackStack(); 
		}
	  });
	
		return root;
		
}	

  	//closeInput
  	private void hideVirturalKeyboard(){

        // Acts only when the focused view is an EditText; with no focus or another view type the
        // keyboard is left as is. It relies on getActivity(), so it must run while the fragment is
        // attached.
        View v = getActivity().getCurrentFocus();
        if(v!=null && (v instanceof EditText)){
            InputMethodManager mgr = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
  	
  	 @Override
  	   public void onActivityResult(int requestCode, int resultCode, Intent data) {
  	           // Only RESULT_OK is handled and requestCode is not checked, so any OK result is
  	           // read as a selection; a missing "id" extra yields 0. Any exception is logged and
  	           // the label and itemid keep their earlier values.
  	           if (resultCode == Activity.RESULT_OK) {
  	               try {
  	               MyApp.Log("reeett1", "1");
  	               try {
  				      String name=data.getStringExtra("name");
  	            	  int id=data.getIntExtra("id", 0);
  					
  	            	  editText_likeshahid.setText(name);
  	            	  itemid=id;
  	            	  hideVirturalKeyboard();
  	            	  
  	            	 MyApp.Log("ree::", name+"--"+id);
  		          } catch (Exception e) {
  		        	  MyApp.Log("error158", e.toString());
  		              return;
  		          }
  	            } catch (Exception e) {
  	            	MyApp.Log("reeett2", e.toString());
  	            }
  	           }

  	   }	 
  	 
  		/**
  		 * Runs after a successful send. It clears the form, restores the button, confirms to the
  		 * user and, while the screen is still shown, leaves it by popping the back stack.
  		 */
  		public void Active(){

  			editText_name.setText("");
  			editText_age.setText("");
  			editText_city.setText("");
  			editText_likeshahid.setText("");
  			editText_comment.setText("");
  			button.setVisibility(View.VISIBLE);

  			
  			Toast.makeText(MyApp.context,"دلنوشته شما با موفقیت ثبت شد و به زودی پس از تایید مدیر نمایش داده خواهد شد... " ,Toast.LENGTH_LONG).show(); 
  			// getActivity() is null once the user has left the screen while the send ran.
  			if (getActivity() != null) {
  				FragmentManager fm = getActivity().getSupportFragmentManager();
 		    	fm.popBackStack();
  			}
  	}  	
  
  	 /**
  	  * Posts the form off the UI thread. doInBackground always returns null; the outcome travels
  	  * to onPostExecute through the send field instead.
  	  */
  	 public class SendComment extends AsyncTask<String, String, String> {
 		
 		@Override
 		protected void onPreExecute() {
 		}

 	    /**
 	     * Set only after the whole response body was read, and only for a 2xx status. The body
 	     * content is not examined.
 	     */
 	    boolean send = false; 
 	    JSONArray dataJsonArr = null;
 		@Override
 		protected String doInBackground(String... urls) {
 	        
 			String dd = null;
 			
 			try {
 				
 				// UTF-8 is set for content and headers so Persian text survives encoding.
 				// SO_TIMEOUT of 2000 ms is the read timeout: a wait of over 2 seconds for data
 				// throws an IOException, which lands in the outer catch with send still false.
 				// Expect-continue is off, so the body goes out without waiting for a 100 reply.
 				HttpParams httpParameters = new BasicHttpParams();
 				HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
 				HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
 				HttpClient httpclient =new DefaultHttpClient(httpParameters);
 				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
 				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(2000)); 
 				httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
 				httpParameters.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
 				
 				HttpPost httppost = new HttpPost(MyApp.Base_url+"components/com_rahian/submitcomment.php");
 				// Sets a permissive thread policy on API levels above 9; setThreadPolicy applies
 				// only to the calling thread, here the task's worker thread.
 				if (Build.VERSION.SDK_INT > 9) {
 					 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
 					 StrictMode.setThreadPolicy(policy);
 				}

 				// Six pairs are added; the capacity of 2 is only an initial size and the list
 				// grows as needed.
 				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
 				
 				nameValuePairs.add(new BasicNameValuePair("DeviceId",MyApp.DeviceId));		 				
 				nameValuePairs.add(new BasicNameValuePair("name",""+editText_name.getText().toString()));
 				nameValuePairs.add(new BasicNameValuePair("age",""+editText_age.getText().toString()));
 				nameValuePairs.add(new BasicNameValuePair("cid",""+itemid));
 				nameValuePairs.add(new BasicNameValuePair("city",""+editText_city.getText().toString()));
 				nameValuePairs.add(new BasicNameValuePair("comment",""+editText_comment.getText().toString()));

 				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
 		        // A connection failure or timeout throws here, skipping the body read entirely;
 		        // the outer catches log it and send stays false.
 		        HttpResponse response = httpclient.execute(httppost);
 		        HttpEntity httpEntity = response.getEntity();
 		        InputStream is = httpEntity.getContent();
 		        
 					try {
 			            // The body is read line by line with line ends normalised to "\n", then
 			            // trimmed; it is only logged, never parsed.
 			            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
 			            StringBuilder sb = new StringBuilder();
 			            String line = null;
 			            while ((line = reader.readLine()) != null) {
 			                sb.append(line + "\n");
 			            }
 			            dd = sb.toString().trim();
 			            MyApp.Log("SSSSSSSSSSSSSSSSss", dd);
 			            // Integer division keeps the status class: 201 / 100 = 2 counts as
 			            // success, 404 / 100 = 4 does not. Being the last step in the try, it is
 			            // skipped whenever reading throws.
 			            send=response.getStatusLine().getStatusCode() / 100 == 2;
 			         } catch (Exception e) {
 			            MyApp.Log("eee", "Error converting result " + e.toString());
 			            // Toasts must be shown on the UI thread
 			            final Activity activity = getActivity();
 			            // A detached fragment has no activity, so the toast is skipped rather than
 			            // risking a null.
 			            if (activity != null) {
 			                activity.runOnUiThread(new Runnable() {
 			                    public void run() {
 			                        Toast.makeText(activity,"ارسال ناموفق" ,Toast.LENGTH_LONG).show();
 			                    }
 			                });
 			            }
 			         } finally {
 			            // Runs whether or not reading failed; an IOException from close()
 			            // propagates to the outer catch below.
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
 		 * Runs on the UI thread after doInBackground. On success Active() resets and leaves the
 		 * screen; otherwise the button comes back and the same toast is queued three times, so it
 		 * stays up for three long durations in a row.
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
