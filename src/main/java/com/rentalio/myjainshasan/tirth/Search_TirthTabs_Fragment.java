/*
 * Builds a three-page tab screen inside MainMenu whose pages, search type and add screen follow
 * the "fragment" argument. onCreateView inflates the layout and reads the argument. It takes the
 * side menu from the host activity, sets the pager adapter and binds the tabs to the pager after
 * layout, then wires the menu, add and search clicks. MyAdapter picks each page fragment by
 * position and mode and gives every page its title. tabLayout and viewPager are static, so each
 * new view overwrites the fields that all instances share.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.mandal.Add_Mandal;
import com.rentalio.myjainshasan.mandal.Fragment_City;
import com.rentalio.myjainshasan.mandal.Fragment_Maps;
import com.rentalio.myjainshasan.mandal.Fragment_State;
import com.rentalio.myjainshasan.search_profile.Search_Profile;

/**
 * Tab host for the tirth (or, with argument "fragment" = "mandal", the mandal) screens: State, City
 * and Nearby pages, a search field and an add button.
 */
public class Search_TirthTabs_Fragment extends Fragment {
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * The page count reported by getCount. getItem and getPageTitle handle only positions 0 to 2.
     */
    public static int int_items = 3 ;
    ImageView iv_back,iv_title_bar_left_menu;
    FloatingActionButton fab_add;
    String fragment;
    Button btn_task;
    TextView tv_title,et_search;

    private ResideMenu resideMenu;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View x =  inflater.inflate(R.layout.search_tabs_screen_main,null);

        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        // "tirth" unless MainMenu opens the mandal pages; the add and search buttons follow it.
        fragment = getArguments() == null ? "tirth" : getArguments().getString("fragment");

        iv_title_bar_left_menu = (ImageView) x.findViewById(R.id.iv_title_bar_left_menu);
        fab_add = (FloatingActionButton) x.findViewById(R.id.fab_add);
        tv_title = (TextView) x.findViewById(R.id.tv_title);
        et_search = (TextView)x.findViewById(R.id.et_search);
        et_search.setVisibility(View.VISIBLE);
        // Because the field cannot take focus, tapping it acts as a button that opens
        // Search_Profile instead of accepting typing here.
        et_search.setFocusable(false);
        et_search.setText(" Search Temple");
        iv_back = (ImageView) x.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);

        // Must run before the menu click handler and addIgnoredView, since both use resideMenu.
        setUpViews();

        // This runs before the first layout pass, when getWidth() returns 0. Fixed mode with full
        // width is therefore the branch taken here.
        if(tabLayout.getWidth() < getActivity().getResources().getDisplayMetrics().widthPixels){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

            ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
            mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayout.setLayoutParams(mParams);
        }else{
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide the keyboard before open the menu
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Opens the side menu from the left after the keyboard is hidden.
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);

            }
        });

        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        resideMenu.addIgnoredView(viewPager); // for slide finger control on the view pager

        /**
         * Now , we will bind the viewPager with the tabLayout
         */

        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posting waits until the TabLayout is laid out. setupWithViewPager then builds
                // one tab for each adapter page, using getPageTitle.
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        /**
         * Now , We will bind the viewpager with the tab layout
         */
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "tirth" opens Add_Tirth_Next. Any other value opens Add_Mandal.
                if(fragment.equals("tirth")) {
                    Intent i = new Intent(getActivity(), Add_Tirth_Next.class);
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent(getActivity(), Add_Mandal.class);
                    startActivity(i);
                }
            }
        });

        et_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The "type" extra is "tirths" in tirth mode and "mandal" otherwise.
                if(fragment.equals("tirth")) {
                    Intent i = new Intent(getActivity(), Search_Profile.class);
                    i.putExtra("type","tirths");
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent(getActivity(), Search_Profile.class);
                    i.putExtra("type","mandal");
                    startActivity(i);
                }
            }
        });



        return x;

    }

    private  void setUpViews()
    {
        // The host activity must be a MainMenu, or this cast throws ClassCastException.
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();

    }
    /**
     * FragmentPagerAdapter keeps the pages it has created in the child fragment manager, and calls
     * getItem only for a position with no page yet.
     */
    class MyAdapter extends FragmentPagerAdapter{
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            // The enclosing class is named explicitly because the local variable fragment hides
            // the field. In mandal mode position 0 is State, 1 is City, and any other position is
            // Maps.
            if (Search_TirthTabs_Fragment.this.fragment.equals("mandal")) {
                return position == 0 ? new Fragment_State() : position == 1 ? new Fragment_City() : new Fragment_Maps();
            }
            // In tirth mode any position outside 0 to 2 returns null.
            switch (position){
                case 0:
                    fragment = new Fragment_Tirth_State();
                    break;
                case 1:
                    fragment = new Fragment_Tirth_City();
                    break;
                case 2:
                    fragment = new Fragment_Tirth_Maps();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Both modes use the same three titles, and any other position gets null.
            String title = null;
            switch (position){
                case 0:
                    title = "State";
                      break;
                case 1:
                    title = "City";
                      break;
                case 2:
                    title = "Nearby";
                     break;
            }
            return  title;
        }

    }


}
