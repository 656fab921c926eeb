/*
 * Shows a placeholder Panchang screen. It inflates the panchang_comingsoon layout, sets the title
 * text and applies Font.RLtf to the title and body text. The title bar button opens the left side
 * of the host activity's ResideMenu.
 */
package com.rentalio.myjainshasan.panchang;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

public class Fragment_Panchang_ComingSoon extends Fragment {

    ResideMenu resideMenu;
    ImageView iv_title_bar_left_menu;
    TextView tv_title, tv_panchang;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.panchang_comingsoon, container, false);

        iv_title_bar_left_menu = (ImageView) rootView.findViewById(R.id.iv_title_bar_left_menu);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_panchang = (TextView) rootView.findViewById(R.id.tv_panchang);

        tv_title.setText("Panchang");
        tv_panchang.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);

        // This must run before any click, because onClick uses resideMenu. It casts the host to
        // MainMenu, so any other host activity throws ClassCastException.
        setUpViews();
        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });
        return rootView;
    }

    private void setUpViews() {
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }
}
