/*
 * Lists questions from MyApp.db.GetQuestion and narrows them as the user types: every edit of the
 * search box calls refresh, which rebuilds the query and the adapter. The add button opens
 * SubmitQuestion for a result, and any return reruns refresh so new entries show. The soft
 * keyboard is hidden on create, after that return and on stop.
 */
package ir.obvevik.rahian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;
import ir.obvevik.rahian.adapter.QuestionAdapter;
import ir.obvevik.rahian.object.QuestionObject;

import java.util.List;

public class QuestionList extends Activity {
	
	public QuestionAdapter adapter;
	public ListView ls1;
	public EditText  searchbox;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ly_questionlist);
		ls1 = (ListView)findViewById(R.id.listView1);
		this.hideVirturalKeyboard();
		ImageButton i = (ImageButton)  findViewById(R.id.imageView_back);
		i.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionList.this.finish();				
			}
		});
		ImageView imageButton6 = (ImageView) findViewById(R.id.imageButton6);
		imageButton6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(QuestionList.this,SubmitQuestion.class);
				startActivityForResult(intent,1);
			}
		});
		searchbox=(EditText)findViewById(R.id.serchbox);
		searchbox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				QuestionList.this.refresh();
			}
		});
		// Initial load; the search box is empty, so all questions are listed.
		refresh();
	}
	public void refresh()
	{
		// An empty box leaves the clause empty and lists all questions. Quotes are doubled, so the
		// term a'b gives " WHERE (title like'%a''b%' or des like'%a''b%') ". A % or _ typed by the
		// user still acts as a LIKE wildcard.
		String Wheref="";
		if(searchbox.length()>0){
			// escape quotes so the search text stays inside the SQL string literal
			String term = searchbox.getText().toString().replace("'", "''");
			Wheref=" WHERE (title like'%"+term+"%' or des like'%"+term+"%') ";
		}
		MyApp.Log("Wheref", ":"+Wheref);
		List<QuestionObject> questions = MyApp.db.GetQuestion(Wheref);
		// Each call builds a new adapter rather than updating the old one's data.
		adapter = new QuestionAdapter(QuestionList.this,R.layout.ly_questionitem,questions);
		ls1.setAdapter(adapter);

	}
	/**
	 * Does nothing unless the focused view is an EditText, for example when nothing has focus yet.
	 */
	private void hideVirturalKeyboard() {
		View v = getCurrentFocus();
		if (v != null && v instanceof EditText) {
			InputMethodManager mgr = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
		hideVirturalKeyboard();
		refresh();
	}
	@Override
	public void onStop()
    {
		hideVirturalKeyboard();
		super.onStop();
    }

}
