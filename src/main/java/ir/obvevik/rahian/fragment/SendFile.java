/*
 * Lets the user pick any file through the system chooser and send it for upload, with sender
 * details, through MyApp.UploadMyPhoto. onCreate reads the "id", "title" and "type" extras,
 * prefills one field when id is positive, and sets the screen's labels for type 0, 1 or 2.
 * onActivityResult stores the chosen file's path in the shared path field, and the send button's
 * handler checks that field before uploading. The send handler hides the button and finishes the
 * activity right after starting the upload.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;

import java.io.File;
import java.net.URISyntaxException;

public class SendFile extends Activity {

	/**
	 * Filesystem path of the chosen file; it stays empty until onActivityResult resolves a
	 * selection, and the send handler refuses to upload while it is empty.
	 */
	public String path = "";
	public TextView TextView_btnn;
	public LinearLayout button;

	public EditText editText_shahidname;
	public EditText editText_raviname;
	public EditText editText_cdate;
	public EditText editText_subject;
	public EditText editText_location;
	public EditText editText_comment;
	public EditText editText_phone;

	/**
	 * Both keep their default of 0 when the extras are missing or not numeric, because the parse
	 * error is caught in onCreate.
	 */
	int id = 0;
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_sendfile);

		ImageView imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideVirturalKeyboard();
				finish();
			}
		});

		editText_shahidname = (EditText) findViewById(R.id.editText1);


		TextView textView_header1 = (TextView) findViewById(R.id.myTextView1);
		TextView TextView01 = (TextView) findViewById(R.id.TextView01);
		TextView TextView_ss = (TextView) findViewById(R.id.TextView_ss);
		TextView TextView_ss1 = (TextView) findViewById(R.id.TextView_ss1);
		TextView TextView_ss2 = (TextView) findViewById(R.id.TextView_ss2);
		TextView TextView9 = (TextView) findViewById(R.id.TextView9);
		TextView TextViewpm = (TextView) findViewById(R.id.TextViewpm);

		TextView_btnn = (TextView) findViewById(R.id.TextView_btnn);


        // All extra parsing shares one try block, so if "id" is missing or not numeric, parseInt
        // throws and the type parsing and label setup below are skipped, leaving type at 0 and the
        // layout's default labels.
        Intent intent = getIntent();
        try {
            String value = intent.getStringExtra("id");
            MyApp.Log("value",":" + value );
            String title = intent.getStringExtra("title");

            id = Integer.parseInt(value);
            MyApp.Log("id",":" + id );


            // A non-positive id, including the default 0, leaves the field empty for the user to
            // fill in.
            if(id > 0) {
                String tmp = MyApp.db.MantagheName(id);
                MyApp.Log("tmp",":" + tmp );
                editText_shahidname.setText(tmp);
            }

            MyApp.Log("ss",":" + "0" );
            String valuetype = intent.getStringExtra("type");
            MyApp.Log("valuetype",":" + valuetype );

            type = Integer.parseInt(valuetype);
            MyApp.Log("type",":" + type );

            // Each of type 0, 1 and 2 sets its own label text and header, and the header is the
            // passed title plus a per-type suffix; any other type keeps the layout's defaults but
            // is still passed to the upload.
            if(type==0){
                TextView01.setText("ارسال تصویر جدید");
                TextView_ss.setText("زمان عکاسی");
                TextView_ss1.setText("موضوع تصویر");
                TextView_ss2.setText("مکان تصویر");
                TextView_btnn.setText("برای انتخاب عکس، اینجا کلیک کنید...");
                TextView9.setText("انتخاب عکس");
                TextViewpm.setText("عکس ارسالی  شما پس از تایید مدیر نمایش داده خواهد شد");
                textView_header1.setText(title + " / " + "ارسال عکس");
            }
            if(type==1){
                TextView01.setText("ارسال فیلم و مستند جدید");
                TextView_ss.setText("زمان فیلم");
                TextView_ss1.setText("موضوع فیلم");
                TextView_ss2.setText("مکان فیلم");
                TextView_btnn.setText("برای انتخاب فیلم، اینجا کلیک کنید...");
                TextView9.setText("انتخاب فیلم");
                TextViewpm.setText("فیلم  ارسالی  شما پس از تایید مدیر نمایش داده خواهد شد");
                textView_header1.setText(title + " / " + "ارسال فیلم");
            }
            if(type==2){
                TextView01.setText("ارسال فایل صوتی جدید");
                TextView_ss.setText("زمان ضبط");
                TextView_ss1.setText("موضوع صدا");
                TextView_btnn.setText("برای انتخاب صدا، اینجا کلیک کنید...");
                TextView9.setText("انتخاب صدا");
                TextViewpm.setText("صوت  ارسالی  شما پس از تایید مدیر نمایش داده خواهد شد");
                textView_header1.setText(title + " / " + "ارسال صوت");
                // Type 2 hides these two rows and sets no text for TextView_ss2, so only this type
                // drops those inputs from view.
                LinearLayout LinearLayout_m0 = (LinearLayout) findViewById(R.id.LinearLayout_m0);
                LinearLayout_m0.setVisibility(View.GONE);
                LinearLayout LinearLayout_m1 = (LinearLayout) findViewById(R.id.LinearLayout_m1);
                LinearLayout_m1.setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {
            MyApp.Log("send file error",":" + ex.toString() );
        }


		editText_raviname = (EditText) findViewById(R.id.editText2);

		editText_cdate = (EditText) findViewById(R.id.editText4);
		editText_subject = (EditText) findViewById(R.id.editText5);
		editText_location = (EditText) findViewById(R.id.editText6);
		editText_comment = (EditText) findViewById(R.id.editText7);
		editText_phone = (EditText) findViewById(R.id.editText8);

		button = (LinearLayout) findViewById(R.id.LinearLayout_send);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in a fixed order and only the first failure is shown: connection,
				// then chosen file, then sender name, then phone. The other fields may be empty.
				if(!MyApp.hasConnection())
				{
					Toast.makeText(SendFile.this, "اتصال شما به اینترنت برقرار نمی باشد؛ لطفا WiFi یا داده تلفن همراه خود را روشن نمایید...", Toast.LENGTH_LONG).show();
				}
				else if(path == null || path.length() <= 0)
				{
					Toast.makeText(SendFile.this, "لطفا یک فایل را برای ارسال انتخاب نمایید", Toast.LENGTH_LONG).show();
				}
				else if(editText_raviname.length() <= 0)
				{
					Toast.makeText(SendFile.this, "فیلد نام فرستنده خالی است", Toast.LENGTH_LONG).show();
				}
				else if(editText_phone.length() <= 0)
				{
					Toast.makeText(SendFile.this, "فیلد تلفن فرستنده خالی است", Toast.LENGTH_LONG).show();
				}
				else {

					// Hiding the button stops a second tap from starting a duplicate upload before
					// finish() closes the screen.
					button.setVisibility(View.GONE);
					MyApp.UploadMyPhoto(type,
							path,
							editText_shahidname.getText().toString(),
							editText_raviname.getText().toString(),
							editText_cdate.getText().toString(),
							editText_subject.getText().toString(),
							editText_location.getText().toString(),
							editText_comment.getText().toString(),
							editText_phone.getText().toString());
					Toast.makeText(SendFile.this,
						            "در حال ارسال... تا لحظاتی دیگر، نتیجه ارسال، به اطلاع شما خواهد رسید...", Toast.LENGTH_LONG).show();

					finish();
				}
			}
		});

		LinearLayout button1 = (LinearLayout) findViewById(R.id.LinearLayout_select);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFileChooser();
			}
		});
	}

	/**
	 * Clears every input except the phone field, shows the send button again and shows a success
	 * toast, undoing the hide done by the send handler.
	 */
	public void Active(){
		editText_shahidname.setText("");
		editText_raviname.setText("");
		editText_cdate.setText("");
		editText_subject.setText("");
		editText_location.setText("");
		editText_comment.setText("");
		button.setVisibility(View.VISIBLE);
		Toast.makeText(SendFile.this,
                "خاطره شما با موفقیت ثبت شد و به زودی پس از تایید مدیر نمایش داده خواهد شد... ", Toast.LENGTH_LONG).show();
	}


	/**
	 * Request code that onActivityResult matches to recognise results coming back from the file
	 * chooser.
	 */
	private static final int FILE_SELECT_CODE = 0;

	private void showFileChooser() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		try {
			startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are ignored unless they come from FILE_SELECT_CODE with RESULT_OK, so a
		// cancelled pick keeps the previous path.
		switch (requestCode) {
		case FILE_SELECT_CODE:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				MyApp.Log("ff","File Uri: " + uri.toString());
				try {
					// If getPath throws URISyntaxException, path keeps its earlier value and the
					// label is not updated.
					path = MyApp.getPath(this, uri);
					File f = new File(path);
					// Shows only the last name segment of the path, so "/sdcard/a/b.jpg" is
					// displayed as "b.jpg".
					TextView_btnn.setText("" + f.getName());
					MyApp.Log("ff","File Path: " + path);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	private void hideVirturalKeyboard(){
		View v = getCurrentFocus();
		// Only an EditText with focus is asked to drop the soft keyboard; with no focused view
		// this does nothing.
		if (v!= null && v instanceof EditText) {
			InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);

		}
	}

}
