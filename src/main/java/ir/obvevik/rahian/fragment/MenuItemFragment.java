/*
 * One page of the menu carousel: the number passed to newInstance chooses both the picture shown
 * and the screen opened when the picture is tapped. The number travels in the fragment's arguments
 * and is read back in onCreateView, so pages have to be created through newInstance.
 */
package ir.obvevik.rahian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.obvevik.rahian.R;

public class MenuItemFragment extends Fragment {

	int photonum;

	public static Fragment newInstance(int photonum) {

		MenuItemFragment f = new MenuItemFragment();

		// Kept in the arguments, which the system hands back when it recreates the page.
		Bundle args = new Bundle();
		args.putInt("photonum", photonum);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// getArguments returns null unless newInstance set them, so this line needs the fragment
		// to have been built there.
		photonum = getArguments().getInt("photonum");
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ly_menuitem,
				null);
		ImageView imageView1 = (ImageView) root.findViewById(R.id.imageView1);

		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Uses the activity's fragment manager, not the parent's child manager, so the
				// destination replaces the whole main container rather than just this page.
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction();

				tx.setCustomAnimations(R.anim.enter, R.anim.exit,
						R.anim.pop_enter, R.anim.pop_exit);

				// Numbers map to: 0 ManateghListFragment, 1 RahnamaList, 2 MediaFragment, 3
				// DaneshnameListFragment, 4 the Map activity, 5 CommentListFragment, 6 the
				// Tefal0Fragment activity. The fragment destinations join the back stack, and the
				// two activities are started on top instead.
				switch (photonum) {
					case 0:
						Fragment manateghListFragment = Fragment.instantiate(
								v.getContext(),
								"ir.obvevik.rahian.fragment.ManateghListFragment");
						tx.replace(R.id.main, manateghListFragment,
								"ManateghListFragment").addToBackStack(null).commit();
						break;
					case 1:
						Fragment rahnamaListFragment = Fragment.instantiate(
								v.getContext(),
								"ir.obvevik.rahian.fragment.RahnamaList");
						tx.replace(R.id.main, rahnamaListFragment,
								"RahnamaList").addToBackStack(null).commit();
						break;
					case 2:
						Fragment mediaFragment = Fragment.instantiate(
								v.getContext(),
								"ir.obvevik.rahian.fragment.MediaFragment");
						tx.replace(R.id.main, mediaFragment, "MediaFragment")
								.addToBackStack(null).commit();
						break;
					case 3:
						Fragment daneshnameListFragment = Fragment.instantiate(
								v.getContext(),
								"ir.obvevik.rahian.fragment.DaneshnameListFragment");
						tx.replace(R.id.main, daneshnameListFragment,
								"DaneshnameListFragment")
								.addToBackStack(null).commit();
						break;
					case 4:
						Intent mapIntent = new Intent(
								getActivity(),
								ir.obvevik.rahian.fragment.Map.class
						);
						startActivity(mapIntent);
						break;
                    case 5:
                        Fragment commentListFragment = Fragment
                                .instantiate(v.getContext(),
                                        "ir.obvevik.rahian.fragment.CommentListFragment");
                        tx.replace(R.id.main, commentListFragment,
                                "CommentListFragment").addToBackStack(null)
                                .commit();
                        break;
					case 6:
						Intent intent = new Intent(getActivity(), Tefal0Fragment.class);
						startActivity(intent);
						break;
				}

			}
		});
		// The picture resource follows the same number, from menu_image0 to menu_image6; any other
		// value leaves the image set in the layout.
		switch (photonum) {
		case 0:
            imageView1.setImageResource(R.drawable.menu_image0);
			break;

		case 1:
			imageView1.setImageResource(R.drawable.menu_image1);
			break;

		case 2:
			imageView1.setImageResource(R.drawable.menu_image2);
			break;
		case 3:
			imageView1.setImageResource(R.drawable.menu_image3);
			break;
		case 4:
			imageView1.setImageResource(R.drawable.menu_image4);
			break;
		case 5:
			imageView1.setImageResource(R.drawable.menu_image5);
			break;
		case 6:
			imageView1.setImageResource(R.drawable.menu_image6);
			break;
		}

		return root;
	}

}
