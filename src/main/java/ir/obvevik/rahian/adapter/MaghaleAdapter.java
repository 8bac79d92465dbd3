/*
 * Binds a list of article titles, each with a button that navigates by the item's id. Id -11
 * starts the DoaList activity, and id -10 replaces the R.id.main container with the AhkamList
 * fragment. Any other id replaces it with MaghaleFragment, passing the id in a Bundle. The context
 * must be a FragmentActivity, since it is cast to Activity for inflating and to FragmentActivity
 * on each click.
 */
package ir.obvevik.rahian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.obvevik.rahian.R;
import ir.obvevik.rahian.fragment.DoaList;
import ir.obvevik.rahian.object.MaghaleObject;

import java.util.List;

public class MaghaleAdapter extends ArrayAdapter<MaghaleObject> {
	Context mContext;
	int layoutResourceId;
	List<MaghaleObject> data = null;
	Typeface custom_font;		

	public MaghaleAdapter(Context mContext, int layoutResourceId,
			List<MaghaleObject> data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}
		final MaghaleObject objectItem = data.get(position);

		TextView text = (TextView) row.findViewById(R.id.textView1);
		text.setText(objectItem.title);

		ImageButton ImageButton1 = (ImageButton) row
				.findViewById(R.id.ImageButton1);
		ImageButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Bundle bundle;
				// The transaction is begun on every click but is committed only in the two
				// fragment branches.
				FragmentTransaction tx = ((FragmentActivity) mContext)
						.getSupportFragmentManager().beginTransaction();
				// The enter and exit animations run on forward navigation; pop_enter and pop_exit
				// run when the back stack is popped.
				tx.setCustomAnimations(R.anim.enter, R.anim.exit,
						R.anim.pop_enter, R.anim.pop_exit);
				if(objectItem.id==-11){
					Intent intent = new Intent(v.getContext(),DoaList.class);
                    v.getContext().startActivity(intent);	
                    
				}
				
				else if(objectItem.id==-10){
									// The fragment is created from its class name as a string, so
									// renaming that class breaks this only at run time.
									Fragment newf = Fragment.instantiate(v.getContext(),
											"ir.obvevik.rahian.fragment.AhkamList");					
									// addToBackStack(null) lets the back button return to this
									// list.
									tx.replace(R.id.main, newf, "AhkamList").addToBackStack(
											null).commit();

					
				}
				else{
					
					bundle = new Bundle();
					// The article id is passed to MaghaleFragment as an int under the key "id".
					bundle.putInt("id", objectItem.id);
									
					Fragment newf = Fragment.instantiate(v.getContext(),
							"ir.obvevik.rahian.fragment.MaghaleFragment");

					newf.setArguments(bundle);
					tx.replace(R.id.main, newf, "MaghaleFragment").addToBackStack(
							null).commit();					
                    
				}
				
				
			}
		});

		return row;
	}

}
