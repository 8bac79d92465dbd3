/*
 * Sends a question form (name, phone, question text) to the server. The send button's handler
 * checks connectivity and that the name is non-empty, hides the button and starts SendMemo.
 * SendMemo posts the fields plus MyApp.DeviceId as a UTF-8 form and records in send whether a 2xx
 * response was fully read. onPostExecute then either runs Active, which clears the form, confirms
 * and closes the screen, or shows the button again with a failure toast.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;

public class SubmitQuestion extends Activity {

	public EditText editText_name;
	public EditText editText_tel;
	public EditText editText_quez;
	public LinearLayout button;
	int id = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_submitquestion);
		ImageView imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		editText_name = (EditText) findViewById(R.id.editText1);
		editText_tel = (EditText) findViewById(R.id.editText2);
		editText_quez = (EditText) findViewById(R.id.editText3);
		button = (LinearLayout) findViewById(R.id.LinearLayout_send);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked before the name, so an offline user hears about the
				// connection first and the form is left untouched.
				if (!MyApp.hasConnection()) {
					Toast.makeText(
							SubmitQuestion.this,
							"اتصال شما به اینترنت برقرار نمی باشد؛ لطفا WiFi یا داده تلفن همراه خود را روشن نمایید...",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Only the name is required; phone and question may be empty and are then sent as
				// empty strings.
				if (editText_name.getText().toString().length() > 0) {
					// The send button is hidden while the request runs, so the form cannot be sent
					// twice. Active, or a failed send, shows it again.
					button.setVisibility(View.GONE);
					new SendMemo().execute();

				} else
					Toast.makeText(SubmitQuestion.this, "فیلد نام خالی است",
							Toast.LENGTH_LONG).show();

			}
		});
	}

	/**
	 * onPostExecute calls Active only when send is set, that is when the whole response was read
	 * with a 2xx status; otherwise the form stays and the failure is told.
	 */
	public class SendMemo extends AsyncTask<String, String, String> {

		JSONArray dataJsonArr = null;
		/**
		 * Stays false unless the body read completes; any exception before that point leaves it
		 * false, so onPostExecute takes the failure branch.
		 */
		boolean send = false;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... aurl) {

			try {

				// instantiates httpclient to make request
				HttpParams httpParameters = new BasicHttpParams();
				HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
				HttpProtocolParams.setHttpElementCharset(httpParameters,
						"UTF-8");

				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				// A 2000 ms socket timeout: if the server sends nothing for two seconds, the wait
				// throws and ends in one of the catch blocks below.
				httpclient.getParams().setParameter("http.socket.timeout",
						new Integer(2000));
				httpclient.getParams().setParameter(
						"http.protocol.content-charset", "UTF-8");
				httpParameters.setBooleanParameter(
						"http.protocol.expect-continue", false);

				HttpPost httppost = new HttpPost(MyApp.Base_url
						+ "components/com_rahian/submiquez.php");

				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("DeviceId",
						MyApp.DeviceId));

				// The EditText contents are read here, on the worker thread, at the moment the
				// request is built.
				nameValuePairs.add(new BasicNameValuePair("name",
						editText_name.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("tel",
						editText_tel.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("quez",
						editText_quez.getText().toString()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity httpEntity = response.getEntity();

				InputStream is = httpEntity.getContent();
				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "utf-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					// The whole body is read line by line into sb only to be logged; success is
					// decided by the status code alone.
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					MyApp.Log("SSSSSSSSSSSSSSSSss", sb.toString().trim());
					// Integer division by 100 keeps the status class: 200 or 204 give 2 and set
					// send, while 302 gives 3 and 404 gives 4.
					send = response.getStatusLine().getStatusCode() / 100 == 2;
				} catch (Exception e) {
					// send stays false on this path, so onPostExecute also shows its failure toast
					// after this one.
					MyApp.Log("eee",
							"Error converting result " + e.toString());
					// toasts must be shown from the UI thread
					SubmitQuestion.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SubmitQuestion.this, "ارسال ناموفق",
									Toast.LENGTH_LONG).show();
						}
					});

				} finally {
					// Runs on both success and failure. An IOException from close reaches the
					// outer IOException handler and is only logged, while send keeps whatever
					// value it already had.
					is.close();
					httpclient.getConnectionManager().shutdown();
				}

			}

			catch (ClientProtocolException e) {
				// Protocol and I/O errors are only logged here; onPostExecute tells the failure.
				MyApp.Log("SEND", e.toString());
			} catch (IOException e) {
				MyApp.Log("SEND2", e.toString());
			}

			// The return value is unused; onPostExecute decides by the send field instead.
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			// Runs on the UI thread, so the views can be changed here.
			if (send) {
				Active();
			} else {
				button.setVisibility(View.VISIBLE);
				Toast.makeText(SubmitQuestion.this, "ارسال ناموفق", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Called from onPostExecute after a successful send; it resets the form and shows the button
	 * before closing.
	 */
	public void Active() {
		editText_name.setText("");
		editText_tel.setText("");
		editText_quez.setText("");
		button.setVisibility(View.VISIBLE);
		// The same long toast is queued three times in a row, so the confirmation is shown three
		// times back to back.
		for (int i = 0; i < 3; i++) {
			Toast.makeText(this,
					"سوال شما با موفقیت دریافت و به زودی، پاسخ لازم به آن داده خواهد شد.",
					Toast.LENGTH_LONG).show();
		}
// The screen closes right after the toasts are queued.
finish();
	}
}
