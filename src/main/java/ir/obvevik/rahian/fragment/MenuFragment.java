/*
 * Builds the main menu as a carousel: a ViewPager of seven MenuItemFragment pages, with the
 * current page's title shown above and a button that opens the section of the selected page.
 * Titles live in the static menutitle list and match pages by index. The static citem and photonum
 * hold the selected index, so it survives a rebuild of the fragment. Pager setup waits for a
 * global layout pass, because the side padding that lets neighbouring pages show is a share of the
 * container's measured width. PageListener keeps the title and both indexes in step as the user
 * swipes.
 */
package ir.obvevik.rahian.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevik.rahian.MyApp;
import ir.obvevik.rahian.R;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment {

	/**
	 * Also works as a run-once flag: zero means the pager is not yet set up for the current
	 * layout. onResume resets it, so the next layout pass sets the pager up again.
	 */
	public float pagerwidth = 0;
	public ImageView ImageView01;

	/***************** Fragment Pager *******************************/

	MyPageAdapter pageAdapter;
	ViewPager pager;
	public TextView textView_title;
	private PageListener pageListener;
	static List<String> menutitle = new ArrayList<String>();
	/**
	 * citem is the page shown on setup and is updated on every swipe; photonum is the pager
	 * position that the enter button uses.
	 */
	public static int photonum,citem=3;

	public static Fragment newInstance(Context context) {
		MenuFragment f = new MenuFragment();
		return f;
	}

	@Override
	public void onResume() {
		super.onResume();
		pagerwidth = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ly_menu, null);
        MyApp.Log("start1" ,"0");

		final RelativeLayout relativeLayout_pager = (RelativeLayout) root
				.findViewById(R.id.relativeLayout_pager);
		textView_title = (TextView) root.findViewById(R.id.textView_title);
		ImageView01 = (ImageView) root.findViewById(R.id.ImageView01);
        MyApp.Log("start1" ,"1");


		final ImageView imageView_menu = (ImageView) root
				.findViewById(R.id.imageView_menu);
		imageView_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MainFragment.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					MainFragment.mDrawerLayout.closeDrawer(Gravity.RIGHT);
				} else {
					MainFragment.mDrawerLayout.openDrawer(Gravity.RIGHT);
				}
			}
		});
		ImageView imageView4 = (ImageView) root.findViewById(R.id.imageView4);
		imageView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The details URI for this app's package is sent only to the package named below.
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setData(Uri.parse("bazaar://details?id="
						+ MyApp.PackageName));
				intent.setPackage("com.farsitel.bazaar");
				startActivity(intent);
			}
		});
		// menutitle is filled here, and that must happen before the title is read from it further
		// down.
		final List<Fragment> fragments = getFragments();

		// Uses the child fragment manager, since the pages are nested inside this fragment.
		pageAdapter = new MyPageAdapter(getChildFragmentManager(), fragments);
		pager = (ViewPager) root.findViewById(R.id.viewpager);

		ViewTreeObserver vto = relativeLayout_pager.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						// Global layout fires on every layout pass; this check limits setup to a
						// pass where the flag is zero.
						if (pagerwidth == 0) {

							pagerwidth = relativeLayout_pager.getWidth();
							// Each side gets 22.5% of the width: for 1080 px, 1080*45/100 = 486,
							// halved to 243 px, which leaves 594 px for the centre page.
							pagerwidth = pagerwidth * 45 / 100;
							pagerwidth /= 2;
							MyApp.Log("pagerwidth", ":" + pagerwidth);
							pager.setPadding((int) pagerwidth, 0,
									(int) pagerwidth, 0);

							pager.setAdapter(pageAdapter);
							// Restores the last selected page, which the static citem keeps across
							// rebuilds.
							pager.setCurrentItem(citem);
							pageListener = new PageListener();
							pager.setOnPageChangeListener(pageListener);

							// With clipping off, neighbouring pages draw into the padding instead
							// of being cut off.
							pager.setClipToPadding(false);
							pager.setPageTransformer(true,
									new ViewPager.PageTransformer() {
										@Override
										public void transformPage(View page,
												float position) {

											// Scale peaks at position 0.32, where pos is 0, f is
											// 0.5 and f2 is 1. At position 0, f2 is 0.84. At 1 or
											// -1, f2 is 0.66, which is below the 0.7 cutoff, so
											// those pages are dimmed to 0.4 alpha.
											float pos = Math
													.abs(position - 0.32f);
											float f = Math.abs(pos - 1) / 2;
											float f2 = f + 0.5f;
											page.setScaleX(f2);
											page.setScaleY(f2);
											if (f2 > 0.7f) {

												page.setAlpha(1    );
											} else {

												page.setAlpha(0.4f);
											}
										}
									});
						}

					}
				});

        // getFragments has already filled menutitle above, so index citem exists.
        textView_title
                .setText(menutitle
                        .get(citem));

        MyApp.Log("start1" ,"3");
        ImageView01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction tx = getActivity()
                        .getSupportFragmentManager().beginTransaction();

                tx.setCustomAnimations(R.anim.enter, R.anim.exit,
                        R.anim.pop_enter, R.anim.pop_exit);

                // Cases are pager positions, not the numbers the pages were created with: 0
                // CommentListFragment, 1 MediaFragment, 2 RahnamaList, 3 ManateghListFragment, 4
                // DaneshnameListFragment, 5 the Map activity, 6 the Tefal0Fragment activity. These
                // are the same destinations a tap on the page itself reaches through that page's
                // own number.
                switch (photonum) {
                    case 0:
                        // instantiate creates the class from its name, which needs a public
                        // no-argument constructor; replace together with addToBackStack lets Back
                        // return to this menu.
                        Fragment commentListFragment = Fragment
                                .instantiate(v.getContext(),
                                        "ir.obvevik.rahian.fragment.CommentListFragment");
                        tx.replace(R.id.main, commentListFragment,
                                "CommentListFragment").addToBackStack(null)
                                .commit();
                        break;
                    case 1:
                        Fragment mediaFragment = Fragment.instantiate(
                                v.getContext(),
                                "ir.obvevik.rahian.fragment.MediaFragment");
                        tx.replace(R.id.main, mediaFragment, "MediaFragment")
                                .addToBackStack(null).commit();
                        break;
                    case 2:
                        Fragment rahnamaListFragment = Fragment
                                .instantiate(v.getContext(),
                                        "ir.obvevik.rahian.fragment.RahnamaList");
                        tx.replace(R.id.main, rahnamaListFragment, "RahnamaList")
                                .addToBackStack(null).commit();
                        break;
                    case 3:
                        Fragment manateghListFragment = Fragment
                                .instantiate(v.getContext(),
                                        "ir.obvevik.rahian.fragment.ManateghListFragment");
                        tx.replace(R.id.main, manateghListFragment,
                                "ManateghListFragment").addToBackStack(null)
                                .commit();
                        break;
                    case 4:
                        Fragment daneshnameListFragment = Fragment
                                .instantiate(v.getContext(),
                                        "ir.obvevik.rahian.fragment.DaneshnameListFragment");
                        tx.replace(R.id.main, daneshnameListFragment,
                                "DaneshnameListFragment").addToBackStack(null)
                                .commit();
                        break;
                    case 5:
                        Intent mapIntent = new Intent(
                                getActivity(),
                                ir.obvevik.rahian.fragment.Map.class
                        );
                        startActivity(mapIntent);
                        break;
                    case 6:
                        Intent intent = new Intent(getActivity(), Tefal0Fragment.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        // The page shown after setup is citem, so the enter button starts on that section.
        photonum = citem;

		return root;
	}

	/**
	 * Pages and titles are added in the same order, so index i in both lists describes one page.
	 * The numbers given to newInstance run 5, 2, 1, 0, 3, 4, 6, and that order makes each page's
	 * own destination match the enter-button case at the same position.
	 */
	private List<Fragment> getFragments() {

		List<Fragment> fList = new ArrayList<Fragment>();

		fList.add(MenuItemFragment.newInstance(5));
		menutitle.add("دلنوشته با شهدا");

		fList.add(MenuItemFragment.newInstance(2));
		menutitle.add("گالری و چند رسانه ای");
		fList.add(MenuItemFragment.newInstance(1));
		menutitle.add("راهنما و توشه سفر زائران");
		fList.add(MenuItemFragment.newInstance(0));
		menutitle.add("زیارت مجازی مناطق عملیاتی");
		fList.add(MenuItemFragment.newInstance(3));
		menutitle.add("دانشنامه دفاع مقدس");

		fList.add(MenuItemFragment.newInstance(4));
		menutitle.add("نقشه و مسیر یابی سفر");
		fList.add(MenuItemFragment.newInstance(6));
		menutitle.add("تفأل به شهدا");

		return fList;
	}

	/**
	 * Serves the prebuilt list by position, and the list's size sets the number of pages.
	 */
	class MyPageAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}
	}

	/**
	 * Keeps the title, photonum and citem in step with the selected page.
	 */
	private class PageListener extends
			ViewPager.SimpleOnPageChangeListener {
		/**
		 * position indexes menutitle and the enter-button switch; storing it in citem as well
		 * means a rebuild reopens this page.
		 */
		public void onPageSelected(int position) {
			textView_title.setText(menutitle.get(position));
			photonum = position;
            citem=position;
			MyApp.Log("photonum", ":" + photonum);

		}
	}

}
