/*
 * Fetches the user's Facebook friends and opens FriendsList with them as a JSON array string.
 * Users registered through Facebook have the login button hidden. For them, get_access_token asks
 * the app server for a stored token, check_access_token has the Graph API's /me confirm it, and
 * get_facebook_friends then requests /me/friends. Other users log in with the LoginButton, and its
 * success callback requests /me/friends directly. Whenever the stored-token chain fails, the
 * progress dialog is dismissed and the login button is shown as a fallback. The access_token,
 * responseCode and conn fields carry state between these steps.
 */
package com.rentalio.myjainshasan.find_friends;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Find_Fb_Friend_Login extends AppCompatActivity {

    String TAG = Find_Fb_Friend_Login.class.getSimpleName();

    ConnectionDetector connectionDetector;

    ProgressDialog progressDialog;
    /**
     * Created in facebookSDKInitialize before getLoginDetails registers the button callback, and
     * fed by onActivityResult so that login results reach that callback.
     */
    CallbackManager callbackManager;
    LoginButton loginButton;
    SharedPreferences sp_user_details;
    String cust_id = "";
    /**
     * Set by a successful button login, then replaced by the server's stored token in
     * get_access_token; check_access_token and get_facebook_friends read whatever value it holds
     * last.
     */
    String access_token = "";
    String user_email = "";
    /**
     * Read from preferences; "facebook" selects the stored-token path, and any other value,
     * including a missing one (""), shows the login button.
     */
    String register_type = "";

    TextView tv_fb_login;
    ImageView iv_back;
    ImageView iv_title_bar_left_menu;
    TextView tv_title;

    /**
     * Shared by both background tasks; each task sets responseCode and conn in doInBackground and
     * reads responseCode in onPostExecute.
     */
    int responseCode;
    HttpURLConnection conn;
    URL url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Comes first so the SDK is initialized and callbackManager exists before the layout with
        // the LoginButton is inflated and its callback registered.
        facebookSDKInitialize();

        connectionDetector = new ConnectionDetector(this);

        progressDialog = new ProgressDialog(this);

        sp_user_details = getSharedPreferences("user_details", MODE_PRIVATE);
        cust_id = sp_user_details.getString("user_id","");
        user_email = sp_user_details.getString("u_email","");
        register_type = sp_user_details.getString("register_type","");
        setContentView(R.layout.find_friends_fb_login);

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_fb_login = (TextView) findViewById(R.id.tv_fb_login);
        loginButton = (LoginButton) findViewById(R.id.login_button);

        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title.setTypeface(Font.RLtf);
        tv_title.setText("Follow Facebook Friends");
        tv_fb_login.setTypeface(Font.RLtf);

        // Forces the login to go through the web dialog, asking only for the user_friends read
        // permission.
        loginButton.setLoginBehavior(LoginBehavior.WEB_ONLY);
        loginButton.setReadPermissions("user_friends");

        // The callback is registered on both paths, so the fallback button works once the
        // stored-token chain reveals it.
        getLoginDetails(loginButton);

        // Facebook-registered users start the stored-token chain at once and only see the button
        // if that chain fails.
        if (register_type.equals("facebook")){
            loginButton.setVisibility(View.GONE);
            if (connectionDetector.isConnectingToInternet()){
                new get_access_token().execute();
            } else {
                Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    protected void getLoginDetails(LoginButton login_button){

        login_button.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult login_result) {

                        // Saved so a Facebook-registered user's fresh token is sent to the server
                        // by get_access_token.
                        access_token = login_result.getAccessToken().getToken();

                        // For Facebook-registered users this also starts the server token chain;
                        // the friends request below is sent in both cases.
                        if (register_type.equals("facebook")){
                            new get_access_token().execute();
                        }

                        GraphRequest request = new GraphRequest
                                (
                                        login_result.getAccessToken(),
                                        "/me/friends",
                                        null,
                                        HttpMethod.GET,
                                        new GraphRequest.Callback() {
                                            public void onCompleted(GraphResponse response) {

                                                Intent intent = new Intent(Find_Fb_Friend_Login.this, FriendsList.class);
                                                try {
                                                    // A plain text check on the response string; when
                                                    // "data" is absent nothing happens and the screen
                                                    // stays open.
                                                    if (response.toString().contains("data")) {
                                                        // Passes the friends array to FriendsList as a
                                                        // string under the "jsondata" extra.
                                                        intent.putExtra("jsondata", response.getJSONObject().getJSONArray("data").toString());
                                                        startActivity(intent);
                                                        finish();
                                                        // Clears the SDK's current token after handing off
                                                        // the friends list.
                                                        AccessToken.setCurrentAccessToken(null);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                );
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the login button's callback would never receive the web login
        // result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the extra finish call repeats that.
        super.onBackPressed();
        finish();
    }

    public void get_facebook_friends(String user_access_token, String user_email){

        // Wraps a raw token string in an SDK token object, using the app_id resource and the
        // user_friends permission; the trailing arguments are left null.
        AccessToken accessToken = new AccessToken(user_access_token, getString(R.string.app_id), user_email, Arrays.asList("user_friends"), null, null, null, null);

        GraphRequest request = new GraphRequest
                (
                        accessToken,
                        "/me/friends",
                        null,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                // Dismisses the dialog that get_access_token opened, which stays
                                // up through check_access_token until this Graph reply arrives.
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }

                                Intent intent = new Intent(Find_Fb_Friend_Login.this, FriendsList.class);
                                try {
                                    // Same hand-off as the button path: the data array goes to
                                    // FriendsList and the current SDK token is cleared.
                                    if (response.toString().contains("data")) {
                                        intent.putExtra("jsondata", response.getJSONObject().getJSONArray("data").toString());
                                        startActivity(intent);
                                        finish();
                                        AccessToken.setCurrentAccessToken(null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
        request.executeAsync();

    }

    /**
     * First step of the stored-token chain: it posts the customer id and current token to the
     * server and keeps the token it returns.
     */
    public class get_access_token extends AsyncTask<Void, Object, Void>{

        String status = "";
        String msg = "";

        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancellable so the user waits until the chain ends in a friends list or the
            // login button.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        protected Void doInBackground(Void ... params){
            try {

                url = new URL(getResources().getString(R.string.url) + "FBAccessToken?");

                // access_token is still "" here unless a button login happened in this session.
                String param = "cust_id=" + URLEncoder.encode(cust_id,"UTF-8") +
                        "&fb_access_token=" + URLEncoder.encode(access_token,"UTF-8");

                Log.d(TAG, "url->" + url);

                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                JSONArray json_array_FBAccessToken;
                Scanner inStream = new Scanner(conn.getInputStream());
                while(inStream.hasNextLine())
                    response+=(inStream.nextLine());
                inStream.close();
                Log.d(TAG, "responseCode->" + responseCode);

                if (responseCode == 200){

                    // Expects an "FBAccessToken" array of objects with status, msg and
                    // fb_access_token; with several entries the last one's values remain.
                    json_array_FBAccessToken = new JSONObject(response.toString()).getJSONArray("FBAccessToken");
                    for (int i = 0; i < json_array_FBAccessToken.length(); i++) {

                        status = json_array_FBAccessToken.getJSONObject(i).getString("status");
                        msg = json_array_FBAccessToken.getJSONObject(i).getString("msg");
                        // Overwrites access_token with the server's value, which may be an empty
                        // string.
                        access_token = json_array_FBAccessToken.getJSONObject(i).getString("fb_access_token");

                    }

                }

            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;

        }

        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            try {

                if (responseCode == 200){

                    // A non-empty token moves on to validation with the dialog still showing; an
                    // empty one falls back to the login button.
                    if (!access_token.equals("")){
                        new check_access_token().execute();
                    } else {
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        loginButton.setVisibility(View.VISIBLE);
                    }

                } else if (responseCode == 201){
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    loginButton.setVisibility(View.VISIBLE);
                } else if (responseCode == 204){
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    loginButton.setVisibility(View.VISIBLE);
                } else if (responseCode == 404){
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    loginButton.setVisibility(View.VISIBLE);
                } else if (responseCode == 406){
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    loginButton.setVisibility(View.VISIBLE);
                } else {
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    loginButton.setVisibility(View.VISIBLE);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Second step of the chain: it asks the Graph API's /me with the stored token and proceeds
     * only if the reply's "success" flag is true.
     */
    public class check_access_token extends AsyncTask<Void, Object, Void>{

        Boolean status = false;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected Void doInBackground(Void ... params){
            try {

                url = new URL("https://graph.facebook.com/me?");

                // The token is URL-encoded and written as a form body rather than appended to the
                // URL.
                String param = "access_token=" + URLEncoder.encode(access_token,"UTF-8");

                Log.d(TAG, "url->" + url);

                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("GET");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while(inStream.hasNextLine())
                    response+=(inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == 200){

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        // getBoolean throws if "success" is missing; the catch below then leaves
                        // status false, which triggers the login fallback.
                        status = jsonObject.getBoolean("success");
                    }

                }

            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;

        }

        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            try {

                Log.d(TAG, "status->" + status);

                // A valid token goes on to the friends request, which dismisses the dialog when it
                // completes.
                if (status){
                    get_facebook_friends(access_token, user_email);
                } else {
                    // Same fallback as in get_access_token: dismiss the dialog and let the user
                    // log in with the button.
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    loginButton.setVisibility(View.VISIBLE);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
