/*
 * Shows the splash layout for about three seconds, then opens MainMenu or Login. onCreate creates
 * the country database helper and the Font instance, then starts a thread that sleeps 3000 ms. Its
 * finally block then reads the login state, stores a default search range, copies the country
 * database from assets and starts the next screen. Because this work sits in finally, it also runs
 * when the sleep is interrupted, and the preference reads and database copy stay off the UI
 * thread.
 */
package com.rentalio.myjainshasan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rentalio.myjainshasan.utils.DatabaseHelper_Country;
import com.rentalio.myjainshasan.utils.Font;

import java.io.IOException;

public class SplashScreen extends AppCompatActivity {

    Font font;
    String is_login = "", user_id = "", user_name = "";
    DatabaseHelper_Country dbc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        dbc = new DatabaseHelper_Country(SplashScreen.this);

        FirebaseInstanceId.getInstance();
        setContentView(R.layout.splash);

        font = new Font(this);

        Thread timerThread = new Thread() {

            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // after the splash delay, set defaults and move on to the next screen
                    SharedPreferences sp_login = getSharedPreferences("login", MODE_PRIVATE);
                    // These come from the "login" preferences, each with "" when nothing is
                    // stored.
                    is_login = sp_login.getString("is_login", "");
                    user_id = sp_login.getString("uid", "");
                    user_name = sp_login.getString("u_name", "");

                    SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);
                    String km = sp.getString("range_km", "");

                    // Writes "200" only when range_km is absent or empty, so a saved value is
                    // never replaced; commit blocks, which is fine on this background thread.
                    if(km.equals("")){
                        sp = getSharedPreferences("settings", MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("range_km","200");
                        ed.commit();
                    }
                    try {
                        // A failed copy is only logged, and navigation still goes ahead.
                        dbc.CopyDataBaseFromAsset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A back press has finished the splash, so no next screen is opened.
                    if (isFinishing()) {
                        return;
                    }
                    // Only the exact string "yes" opens MainMenu with uid, u_name and notification
                    // "no"; any other value, including "", opens Login. Both paths call finish()
                    // so back does not return here.
                    if (is_login.equals("yes")) {
                        Intent i = new Intent(SplashScreen.this, MainMenu.class);
                        i.putExtra("uid",user_id);
                        i.putExtra("u_name",user_name);
                        i.putExtra("notification","no");
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(SplashScreen.this, Login.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        };
        timerThread.start();
    }
}
