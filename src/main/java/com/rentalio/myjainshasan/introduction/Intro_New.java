/*
 * Runs a five-page introduction pager, and on entry marks the intro as shown in the "introscreen"
 * preferences. It also starts a background download of the community list, which fills the
 * community spinner on one of the slides. MyViewPagerAdapter inflates each slide, looks up
 * whichever views that layout contains, applies fonts and wires clicks. Those clicks pick a
 * community, open friend or contact screens, or leave for MainMenu. The Next, Skip and start-feeds
 * buttons all finish this activity and open MainMenu with the uid and u_name received in the
 * launching intent. The Facebook dialog methods share the callbackManager field with
 * onActivityResult.
 */
package com.rentalio.myjainshasan.introduction;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.find_friends.Find_Fb_Friend_Login;
import com.rentalio.myjainshasan.find_friends.FriendsList;
import com.rentalio.myjainshasan.follow_from_phoneNumber.Follow_From_PhoneNumber;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Intro_New extends Activity {

    /**
     * conn and url are written by getCommunity on its background thread; responseCode is set there
     * and read back in onPostExecute to choose what the UI does.
     */
    HttpURLConnection conn;
    URL url;
    int responseCode;
    ProgressDialog pdia;
    ConnectionDetector connectionDetector;

    RelativeLayout relativelayout_main,relativelayout_facebook_login,relativelayout_facebook_friendlist,relativelayout_footer
            ,relativelayout_community_text;

    Spinner spinner_select_community;
    /**
     * Parallel lists: the name at index i shown in the spinner belongs to the id at the same index
     * in community_id_arraylist, so both must always be added to and cleared together.
     */
    ArrayList<String> community_name_arraylist=new ArrayList<>();
    ArrayList<String> community_id_arraylist =new ArrayList<>();

    ViewPager viewpager_slides;

    Button button_skip,button_next,button_start_feeds;
    /**
     * These view fields are reassigned by instantiateItem for every page it builds, so each holds
     * the lookup from the most recently built page, and null where that page's layout has no such
     * id.
     */
    TextView textview_slide1_title1,textview_slide1_descripiton,textview_slide2_title1,textview_slide2_descripiton,textview_slide2_jai
      ,textview_select_community,textview_slide3_title1,textview_slide3_title2,textview_follow_facebook_friends,textview_follow_contacts
      ,textview_slide4_title1,textview_slide4_title2,textview_slide5_title1,textview_slide5_title2,textview_facebook_login,textview_no_friends;

    LinearLayout linearlayout_timeline, linearlayout_temple, linearlayout_guru, linearlayout_follow_facebook_friends,
            linearlayout_follow_contacts, linearlayout_dots;

    ListView listview_friendlist;
    ImageView imageview_applogo,imageview_close;
    LoginButton facebook_login_button;
    private TextView[] dots;
    /**
     * Holds the slide layout ids; its length sets the page count, the number of dots and the index
     * that counts as the last page.
     */
    private int[] layouts;

    SharedPreferences sharedPreferences_introscreen;
    SharedPreferences.Editor editor_sharedPreferences_introscreen;
    ArrayAdapter<String> community_adapter;
    CallbackManager callbackManager;

    private MyViewPagerAdapter myViewPagerAdapter;

    /**
     * Read from the "user_details" preferences in onCreate; register_type and fb_friends decide
     * which screen the follow-Facebook-friends row opens.
     */
    String register_type="",fb_friends="",customer_id="";
    /**
     * Filled from the launching intent's extras when present, otherwise left empty; uid and u_name
     * are passed on to MainMenu.
     */
    String uid="";
    String u_name="";
    String notification="";
    Bundle bundle;

    Boolean is_intro=false;

    /**
     * Builds the pager, records the intro as seen, reads stored user details and intent extras,
     * starts the community download when online, and wires page-change and button handlers.
     * layouts must be assigned before addBottomDots and the adapter, since both read its length.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        connectionDetector=new ConnectionDetector(this);

        pdia=new ProgressDialog(this);

        setContentView(R.layout.introduction);

        if (Build.VERSION.SDK_INT >= 21)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        viewpager_slides = (ViewPager) findViewById(R.id.viewpager_slides);

        relativelayout_footer = (RelativeLayout) findViewById(R.id.relativelayout_footer);

        linearlayout_dots = (LinearLayout) findViewById(R.id.linearlayout_dots);
        button_next = (Button) findViewById(R.id.button_next);
        button_skip = (Button) findViewById(R.id.button_skip);

        sharedPreferences_introscreen=getSharedPreferences("introscreen",Context.MODE_PRIVATE);
        editor_sharedPreferences_introscreen=sharedPreferences_introscreen.edit();
        // Written as soon as the intro opens, not when it ends; commit() writes synchronously, so
        // the flag is stored even if the user leaves right away.
        editor_sharedPreferences_introscreen.putBoolean("is_intro",true);
        editor_sharedPreferences_introscreen.commit();

        layouts = new int[]{
                R.layout.introduction_slide1,
                R.layout.introduction_slide2,
                R.layout.introduction_slide3,
                R.layout.introduction_slide4,
                R.layout.introduction_slide5};


        // Draws the dot row for page 0 before the pager exists, since onPageSelected is not fired
        // for the initial page.
        addBottomDots(0);

        changeStatusBarColor();

        myViewPagerAdapter=new MyViewPagerAdapter(Intro_New.this);
        viewpager_slides.setAdapter(myViewPagerAdapter);
        // A limit of 5 on each side of a 5-page pager keeps every page alive once built, so
        // instantiateItem normally runs once per page and the listeners it sets stay in place.
        viewpager_slides.setOffscreenPageLimit(5);
        button_skip.setTextColor(ContextCompat.getColor(this,R.color.textcolor2));
        button_next.setTextColor(ContextCompat.getColor(this,R.color.textcolor2));

        SharedPreferences sp=getSharedPreferences("user_details",Context.MODE_PRIVATE);
        register_type=sp.getString("register_type","");
        fb_friends=sp.getString("fb_friends","");
        customer_id=sp.getString("user_id","");

        // getExtras() is null when the intent carries no extras, in which case uid, u_name and
        // notification keep their empty defaults.
        bundle=getIntent().getExtras();

        if (bundle!=null)
        {
            uid=bundle.getString("uid","");
            u_name=bundle.getString("u_name","");
            notification=bundle.getString("notification","");
        }

        // Without a connection no download starts, so community_adapter stays null and the spinner
        // gets no entries.
        if (connectionDetector.isConnectingToInternet())
        {
            new getCommunity().execute();
        }
        else {
            Toast.makeText(Intro_New.this, "Internet Connection Error.", Toast.LENGTH_SHORT).show();
        }

        viewpager_slides.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Recolours all dots so only the newly selected page's dot uses the active colour.
                addBottomDots(position);
                // changing the next button text 'NEXT' / 'START'
                if (position == layouts.length - 1) {
                    // last page: show the start text and hide skip
                    button_next.setText(getString(R.string.start));
                    button_skip.setVisibility(View.GONE);
                }
                else
                {
                    // still pages are left
                    button_next.setText(getString(R.string.next));
                    button_skip.setVisibility(View.VISIBLE);
                }

                // Both buttons get a text colour chosen by page index; only indices 0 to 4 are
                // handled, which matches the five layouts.
                if(position == 0)
                {
                    button_skip.setTextColor(ContextCompat.getColor(Intro_New.this,R.color.textcolor2));
                    button_next.setTextColor(ContextCompat.getColor(Intro_New.this,R.color.textcolor2));
                }
                else if (position == 1)
                {
                    button_skip.setTextColor(ContextCompat.getColor(Intro_New.this,R.color.colorPrimary));
                    button_next.setTextColor(ContextCompat.getColor(Intro_New.this,R.color.colorPrimary));
                }
                else if (position == 2)
                {
                    button_skip.setTextColor(ContextCompat.getColor(Intro_New.this,R.color.white));
                    button_next.setTextColor(ContextCompat.getColor(Intro_New.this,R.color.white));
                }
                else if (position == 3)
                {
                    button_skip.setTextColor(ContextCompat.getColor(Intro_New.this,R.color.black));
                    button_next.setTextColor(ContextCompat.getColor(Intro_New.this,R.color.black));
                }
                else if (position == 4)
                {
                    button_skip.setTextColor(ContextCompat.getColor(Intro_New.this,R.color.black));
                    button_next.setTextColor(ContextCompat.getColor(Intro_New.this,R.color.black));
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        button_skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Skip always sends notification "no" to MainMenu, whatever notification value
                // arrived in this activity's extras.
                finish();
                Intent i = new Intent(Intro_New.this, MainMenu.class);
                i.putExtra("uid",uid);
                i.putExtra("u_name",u_name);
                i.putExtra("notification","no");
                startActivity(i);
            }
        });

        button_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checking for last page
                // if last page home screen will be launched
                int current = getItem(+1);
                if (current < layouts.length) {
                    // move to next screen
                    viewpager_slides.setCurrentItem(current);
                }
                else
                    {
                        finish();
                        Intent i = new Intent(Intro_New.this, MainMenu.class);
                        i.putExtra("uid",uid);
                        i.putExtra("u_name",u_name);
                        i.putExtra("notification","no");
                        startActivity(i);
                }
            }
        });
    }

    /**
     * Returns the current pager index plus an offset; the result is not clamped, so callers
     * compare it against layouts.length themselves.
     */
    private int getItem(int i) {
        return viewpager_slides.getCurrentItem() + i;
    }

    /**
     * On API 21 and later, makes the status bar transparent; together with the fullscreen layout
     * flags in onCreate, slide content is drawn behind it.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Rebuilds the whole dot row on every call: removes old views, adds one bullet TextView per
     * layout, then recolours the current one. Both colour arrays are indexed by currentPage, so
     * each resource array needs at least layouts.length entries; for page 2, every dot takes
     * colorsInactive[2] and dot 2 takes colorsActive[2].
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        linearlayout_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            linearlayout_dots.addView(dots[i]);
        }

        // Guards the active-dot step so that an empty layouts array does not index into a
        // zero-length dots array.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Shows a full-width dialog pinned to the bottom of the screen. It opens on the Facebook login
     * panel and switches to the friend-list panel once the friends request completes. It cannot be
     * cancelled by back or an outside tap; only the close icon dismisses it.
     */
    public void follow_facebook_friends ()
    {
        final Dialog dialog_image = new Dialog(Intro_New.this);
        dialog_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_image.setContentView(R.layout.dialog_facebook_friends);
        dialog_image.setCancelable(false);

        dialog_image.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
        dialog_image.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
        // A dim amount of 0 leaves the activity behind undarkened; the dialog's own background
        // comes from the background_with_opacity colour.
        dialog_image.getWindow().setDimAmount(0.0f);

        // The current window attributes are copied first so that only width, height and gravity
        // change, and the animation style set above is kept.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog_image.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialog_image.getWindow().setAttributes(lp);

        relativelayout_facebook_login=(RelativeLayout) dialog_image.findViewById(R.id.relativelayout_facebook_login);
        relativelayout_facebook_friendlist=(RelativeLayout)dialog_image. findViewById(R.id.relativelayout_facebook_friendlist);

        textview_facebook_login=(TextView) dialog_image.findViewById(R.id.textview_facebook_login);
        textview_no_friends=(TextView) dialog_image.findViewById(R.id.textview_no_friends);
        listview_friendlist=(ListView) dialog_image.findViewById(R.id.listview_friendlist);

        imageview_close=(ImageView) dialog_image.findViewById(R.id.imageview_close);

        facebook_login_button=(LoginButton)dialog_image.findViewById(R.id.facebook_login_button);
        // Asks for the user_friends permission, which the /me/friends Graph request in
        // getLoginDetails relies on.
        facebook_login_button.setReadPermissions("user_friends");

        // Registering the callback uses callbackManager, so facebookSDKInitialize must have
        // created it before this dialog is opened.
        getLoginDetails(facebook_login_button);

        // Each time the dialog opens it starts on the login panel with the friend list hidden.
        relativelayout_facebook_login.setVisibility(View.VISIBLE);
        relativelayout_facebook_friendlist.setVisibility(View.GONE);

        imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_image.dismiss();
            }
        });

        dialog_image.show();

    }

    /**
     * Forwards activity results to the Facebook CallbackManager so the LoginButton's callback
     * registered in getLoginDetails receives the login outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Initialises the Facebook SDK and creates the CallbackManager that getLoginDetails and
     * onActivityResult both use; it must run before either of them.
     */
    protected void facebookSDKInitialize()
    {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * On a successful login, fires an asynchronous GET to /me/friends with the new access token.
     * When that request completes, with any response, the dialog switches from the login panel to
     * the friend-list panel. Cancel and error leave the dialog as it is.
     */
    protected void getLoginDetails(LoginButton login_button) {

        login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult login_result) {

                // The null parameters argument means the request sends no extra query fields
                // beyond the path and token.
                final GraphRequest request_friendlist = new GraphRequest(login_result.getAccessToken(), "/me/friends", null, HttpMethod.GET
                        , new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response)
                    {
                        relativelayout_facebook_friendlist.setVisibility(View.VISIBLE);
                        relativelayout_facebook_login.setVisibility(View.GONE);
                    }
                });
                request_friendlist.executeAsync();




            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    /**
     * Downloads the community list while a modal progress dialog is shown, fills the two parallel
     * lists in the background, and binds them to the spinner on the UI thread. The outcome travels
     * from doInBackground to onPostExecute only through the responseCode field.
     */
    public class getCommunity extends AsyncTask<Void, Object, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancellable and not dismissable by touch, so the user cannot move through the
            // slides until onPostExecute dismisses it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        protected Void doInBackground(Void... arg0)
        {
            try {
                // The endpoint is the base url string resource with "CommunityData?" appended.
                url=new URL(getResources().getString(R.string.url) + "CommunityData?");

                conn=(HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                // Closing the writer without writing anything sends the POST with an empty form
                // body, so the request carries no parameters.
                PrintWriter pw=new PrintWriter(conn.getOutputStream());

                pw.close();
                // The code is stored before the body is read. For error codes getInputStream
                // throws and the catch skips parsing, but responseCode still holds the server's
                // code for onPostExecute. If the connection itself fails, responseCode keeps its
                // earlier value (0 on the first run), unless that value was 200.
                responseCode=conn.getResponseCode();

                // Lines are joined with no separator; this does not change the parsed JSON,
                // because line breaks are only whitespace between tokens.
                String response="";
                Scanner inStream=new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                {
                    response+=(inStream.nextLine());
                }
                inStream.close();
                Log.d("getCommunity_response", "getCommunity_response->" + response);
                if (responseCode==200)
                {
                    // The body must be an object with a "community" array of objects, each holding
                    // "id" and "name"; any missing key or bad JSON throws into the catch below.
                    JSONObject jsonobj=new JSONObject(response.toString());
                    JSONArray json_array_community = jsonobj.getJSONArray("community");

                    community_id_arraylist.clear();
                    community_name_arraylist.clear();

                    // Two placeholder entries are put in front only when the server returns at
                    // least one community: index 0 is "Select Community" with id "", and index 1
                    // is "All" with id "0". An empty array leaves both lists empty.
                    if (json_array_community.length()>0)
                    {
                        community_id_arraylist.add("");
                        community_id_arraylist.add("0");
                        community_name_arraylist.add("Select Community");
                        community_name_arraylist.add("All");
                    }

                    for (int i=0;i<json_array_community.length();i++)
                    {
                        community_id_arraylist.add(json_array_community.getJSONObject(i).getString("id"));
                        community_name_arraylist.add(json_array_community.getJSONObject(i).getString("name"));
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                // A failure after a 200 response, such as unparseable JSON or a missing key, is
                // turned into -1, so onPostExecute shows the load-failure toast instead of binding
                // lists that may be partly filled.
                if (responseCode==200)
                {
                    responseCode=-1;
                }
            }
            finally {
                // Runs on success and failure alike; conn can be null only if url creation or
                // openConnection threw before the field was first assigned.
                if (conn!=null)
                {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread: dismisses the progress dialog and acts on responseCode. Only 200
         * binds data and only -1 shows a toast; 201, 204, 404, 406 and any other code change
         * nothing.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();

                if (responseCode == 200)
                {
                    // The adapter is kept in a field so that a spinner page instantiated later
                    // still picks it up in instantiateItem.
                    community_adapter=new ArrayAdapter<String>(Intro_New.this,R.layout.spinner_item,community_name_arraylist);

                    // The spinner field may be null if the page holding it has not been built yet,
                    // or if the last lookup found nothing.
                    if (spinner_select_community!=null)
                    {
                        spinner_select_community.setAdapter(community_adapter);
                    }
                }
                else if (responseCode == 201)
                {

                }
                else if (responseCode == 204)
                {
                }
                else if (responseCode==404)
                {
                }
                else if (responseCode==406)
                {
                }
                else if (responseCode==-1)
                {
                    // Reached only when the catch in doInBackground rewrote a 200 to -1.
                    Toast.makeText(Intro_New.this, "Unable to load communities.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e){
                 // Any exception here, including one thrown while dismissing the progress dialog,
                 // is only logged.
                 e.printStackTrace();
            }
        }
    }

    /**
     * Inflates one slide per layouts entry and returns the inflated view itself as the page key.
     * Each page's optional views are looked up and configured only when that layout contains them.
     */
    public class MyViewPagerAdapter extends PagerAdapter
    {

        private LayoutInflater layoutInflater;

        Context context;

        public MyViewPagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Inflates the slide for this position, refreshes the shared view fields, sets fonts, and
         * attaches the spinner, follow and start-feeds handlers for whichever views exist. It then
         * adds the view to the container and returns it.
         */
        public Object instantiateItem(ViewGroup container, int position)
        {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // attachToRoot is false here because the view is added explicitly by container.addView
            // at the end of this method.
            View view = layoutInflater.inflate(layouts[position], container, false);
            Log.d("position","position->"+position);


            relativelayout_main=(RelativeLayout)view.findViewById(R.id.relativelayout_main);

            relativelayout_community_text=(RelativeLayout)view.findViewById(R.id.relativelayout_community_text);

            linearlayout_timeline = (LinearLayout) view.findViewById(R.id.linearlayout_timeline);

            linearlayout_temple = (LinearLayout) view.findViewById(R.id.linearlayout_temple);

            linearlayout_guru = (LinearLayout) view.findViewById(R.id.linearlayout_guru);

            linearlayout_follow_facebook_friends = (LinearLayout) view.findViewById(R.id.linearlayout_follow_facebook_friends);

            linearlayout_follow_contacts = (LinearLayout) view.findViewById(R.id.linearlayout_follow_contacts);

            textview_slide1_title1=(TextView) view.findViewById(R.id.textview_slide1_title1);
            textview_slide1_descripiton=(TextView) view.findViewById(R.id.textview_slide1_descripiton);

            textview_slide2_title1=(TextView) view.findViewById(R.id.textview_slide2_title1);
            textview_slide2_descripiton=(TextView) view.findViewById(R.id.textview_slide2_descripiton);
            textview_slide2_jai=(TextView) view.findViewById(R.id.textview_slide2_jai);
            textview_select_community=(TextView) findViewById(R.id.textview_select_community);

            textview_slide3_title1=(TextView) view.findViewById(R.id.textview_slide3_title1);
            textview_slide3_title2=(TextView) view.findViewById(R.id.textview_slide3_title2);
            textview_follow_facebook_friends=(TextView) findViewById(R.id.textview_follow_facebook_friends);
            textview_follow_contacts=(TextView) findViewById(R.id.textview_follow_contacts);

            textview_slide4_title1=(TextView) view.findViewById(R.id.textview_slide4_title1);
            textview_slide4_title2=(TextView) view.findViewById(R.id.textview_slide4_title2);

            textview_slide5_title1=(TextView) view.findViewById(R.id.textview_slide5_title1);
            textview_slide5_title2=(TextView) view.findViewById(R.id.textview_slide5_title2);

            button_start_feeds = (Button) view.findViewById(R.id.button_start_feeds);
            imageview_applogo=(ImageView) view.findViewById(R.id.imageview_applogo);
            spinner_select_community=(Spinner)findViewById(R.id.spinner_select_community);

            // Each slide layout contains only some of these views, so every font assignment is
            // guarded against a null lookup.
            if (textview_slide1_title1!=null)
            {
                textview_slide1_title1.setTypeface(Font.RBtf,Typeface.BOLD);
            }

            if (textview_slide1_descripiton!=null)
            {
                textview_slide1_descripiton.setTypeface(Font.RLtf);
            }

            if (textview_slide2_title1!=null)
            {
                textview_slide2_title1.setTypeface(Font.RBtf,Typeface.BOLD);
            }

            if (textview_slide2_descripiton!=null)
            {
                textview_slide2_descripiton.setTypeface(Font.RLtf);
            }

            if (textview_slide2_jai!=null)
            {
                textview_slide2_jai.setTypeface(Font.RLtf);
            }

            if (textview_select_community!=null)
            {
                textview_select_community.setTypeface(Font.RLtf);
            }

            if (textview_slide3_title1!=null)
            {
                textview_slide3_title1.setTypeface(Font.RBtf,Typeface.BOLD);
            }

            if (textview_slide3_title2!=null)
            {
                textview_slide3_title2.setTypeface(Font.RLtf);
            }

            if (textview_follow_facebook_friends!=null)
            {
                textview_follow_facebook_friends.setTypeface(Font.RRtf,Typeface.BOLD);
            }

            if (textview_follow_contacts!=null)
            {
                textview_follow_contacts.setTypeface(Font.RRtf,Typeface.BOLD);
            }

            if (textview_slide4_title1!=null)
            {
                textview_slide4_title1.setTypeface(Font.RBtf,Typeface.BOLD);
            }

            if (textview_slide4_title2!=null)
            {
                textview_slide4_title2.setTypeface(Font.RLtf);
            }

            if (textview_slide5_title1!=null)
            {
                textview_slide5_title1.setTypeface(Font.RBtf,Typeface.BOLD);
            }

            if (textview_slide5_title2!=null)
            {
                textview_slide5_title2.setTypeface(Font.RLtf);
            }


            // Tapping the label opens the spinner's drop-down, so the visible text acts as the
            // spinner's trigger.
            if (textview_select_community!=null && spinner_select_community!=null)
            {
                textview_select_community.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spinner_select_community.performClick();
                    }
                });
            }

            if (spinner_select_community!=null) {
                // community_adapter is still null if the download has not finished; onPostExecute
                // sets the adapter again when the data arrives.
                spinner_select_community.setAdapter(community_adapter);

                spinner_select_community.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // The branch is chosen by the displayed name, case-insensitively. The
                        // "Select Community" placeholder only updates the label and stores
                        // nothing. Any server community whose name equals "All" would also take
                        // the next branch.
                        if (community_name_arraylist.get(i).equalsIgnoreCase("Select Community")) {
                            textview_select_community.setText(community_name_arraylist.get(i));
                        } else if (community_name_arraylist.get(i).equalsIgnoreCase("All"))
                        {
                            // Joins every id except "0" with commas. For ids ["", "0", "5", "7"],
                            // index 0 leaves the result "", index 1 is skipped, then "5" and "7"
                            // give "5,7". The empty placeholder id therefore adds no leading
                            // comma.
                            String community_id="";

                            textview_select_community.setText(community_name_arraylist.get(i));

                            for (int j=0;j<community_id_arraylist.size();j++)
                            {
                                if (!community_id_arraylist.get(j).equals("0"))
                                {
                                    if (community_id.equals(""))
                                    {
                                        community_id=community_id_arraylist.get(j);
                                    }
                                    else {
                                        community_id=community_id+","+community_id_arraylist.get(j);
                                    }
                                }
                            }

                            // The selection is stored as the "community_id" string in the
                            // "community_settings" preferences, either as one id or as the
                            // comma-joined list.
                            SharedPreferences sp=getSharedPreferences("community_settings",Context.MODE_PRIVATE);
                            SharedPreferences.Editor ed=sp.edit();
                            ed.putString("community_id",community_id);
                            ed.commit();
                        }
                        else {
                            // A single community: its id is taken from the same index in the
                            // parallel id list.
                            textview_select_community.setText(community_name_arraylist.get(i));

                            SharedPreferences sp=getSharedPreferences("community_settings",Context.MODE_PRIVATE);
                            SharedPreferences.Editor ed=sp.edit();
                            ed.putString("community_id",community_id_arraylist.get(i));
                            ed.commit();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }

            if (linearlayout_follow_facebook_friends!=null)
            {
                linearlayout_follow_facebook_friends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only a Facebook-registered user with a stored, non-empty friends JSON
                        // goes straight to FriendsList with that JSON; everyone else is sent to
                        // Find_Fb_Friend_Login.
                        if (register_type.equals("facebook") && !fb_friends.equals(""))
                        {
                            if (register_type.equals("facebook"))
                            {
                                Intent i=new Intent(Intro_New.this,FriendsList.class);
                                i.putExtra("jsondata",fb_friends);
                                startActivity(i);
                            }
                        }
                        else {
                            Intent i=new Intent(Intro_New.this,Find_Fb_Friend_Login.class);
                            startActivity(i);
                        }
                    }
                });
            }

            if (linearlayout_follow_contacts!=null)
            {
                linearlayout_follow_contacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the phone-contact follow screen; no extras are passed.
                        Intent intent = new Intent(Intro_New.this,Follow_From_PhoneNumber.class);
                        startActivity(intent);
                    }
                });
            }

            Log.d("button_start_feeds","button_start_feeds"+button_start_feeds);

            // Only the slide layout that contains button_start_feeds gets this handler, which
            // leaves for MainMenu the same way the Skip button does.
            if (button_start_feeds!=null)
            {
                button_start_feeds.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Log.d("button_start_feeds","button_start_feeds");
                        finish();
                        Intent i = new Intent(Intro_New.this, MainMenu.class);
                        i.putExtra("uid",uid);
                        i.putExtra("u_name",u_name);
                        i.putExtra("notification","no");
                        startActivity(i);
                    }
                });
            }

            // The page must be added to the container here, and the same view is returned as the
            // key that isViewFromObject compares against.
            container.addView(view);

            return view;
        }

        /**
         * The page count equals the number of slide layouts, so dots, the adapter and the
         * last-page check in onCreate stay consistent.
         */
        @Override

        public int getCount() {
            return layouts.length;
        }

        /**
         * instantiateItem returns the page view itself as its key, so a reference comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        /**
         * Removes the page view from the pager. With the offscreen limit covering all five pages,
         * this is not normally reached while the activity is running.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

}
