/*
 * Signs a user in by one of three routes: a typed mobile number or email with a password, a
 * Facebook login, or a Google sign-in. Typed credentials go straight to the login task. The social
 * routes first copy the account's name, email, picture and id into shared fields, then run the
 * register task, which falls back to login when the server reports the user as already registered.
 * Both tasks write their outcome into the shared fields responseCode, status and msg on the
 * background thread, and read them again in onPostExecute. A successful login saves the profile
 * into several SharedPreferences files and opens the main menu or the intro screens; an unverified
 * account goes to the OTP or email screen instead. DownloadImageFromURL saves the social profile
 * picture into the app's private folder and starts the image upload service.
 */
package com.rentalio.myjainshasan;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rentalio.myjainshasan.background_services.Background_Service_Upload_Image;
import com.rentalio.myjainshasan.background_services.Send_FB_User_Background_Service;
import com.rentalio.myjainshasan.introduction.Intro_New;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.Forgot_Password;
import com.rentalio.myjainshasan.utils.Global_Function;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage(this, this) in onCreate needs a
 * failure listener for the Google API client.
 */
public class Login extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
	
	public static Bitmap user_image;
	/**
	 * These fields all start as empty strings, and the tasks pass them to URLEncoder.encode and
	 * call equals or toLowerCase on them. register_type starts as "inapp" and is replaced by
	 * "facebook" or "google" on the social routes, or by the server's value after a successful
	 * login.
	 */
	String mobile_no = "", password = "", countryName = "", statename = "", cityname = "", communityname = "", img_path = "", followers = "", posts = "", followings = "", status = "", msg = "", uid = "", u_name = "", u_mobile = "",
			u_password = "", u_email = "", u_gender = "", u_country_id = "", u_state_id = "", u_city_id = "", u_community = "", u_photo = "",
			u_created_date = "", mandal = "", tirths = "", notify_chauvihar = "", notify_navkarshi = "", cust_about = "", tapasiya = "", distance = "",
			register_type = "inapp", access_token = "", mandalName = "", tirthName = "", u_country_code = "", community_id = "", user_id = "",
			email = "", name = "", profile_pic = "", b_day = "", gender = "", userpic = "", id = "";
	TextView tv_forgot_password, tv_member, tv_terms, btnLogin;
	Button btn_login, btn_register;
	EditText et_mobile_no_email, et_password;
	ProgressDialog pdia;
	URL url;
	HttpURLConnection conn;
	/**
	 * Shared by the login and register tasks; each doInBackground sets it to the HTTP status, or
	 * to -1 when any exception is thrown, and onPostExecute branches on it.
	 */
	int responseCode;
	ConnectionDetector cd;
	LinearLayout layout_facebook, layout_google;
	LoginManager manager;
	SharedPreferences sharedPreferences_introscreen;
	SharedPreferences.Editor editor_sharedPreferences_introscreen;
	URL imageURL;
	/**
	 * Set by create_folder in onCreate. DownloadImageFromURL and isInAppFolder dereference it, so
	 * it must be set before any download starts.
	 */
	File file_jainshashan;
	CheckBox cb_terms;
	String imagePath;
	private GoogleSignInOptions gso;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Request code that onActivityResult uses to pick out the Google sign-in result from the other
	 * results it forwards to Facebook.
	 */
	private int RC_SIGN_IN = 100;
	private CallbackManager callbackManager;
	/**
	 * Scratch lists that the login task fills while it splits mandalName and tirthName into names
	 * and ids; they are cleared at the start of each OK response.
	 */
	ArrayList<String> arrayList_names = new ArrayList<String>(), arrayList_tnames = new ArrayList<String>(), arrayList_tid = new ArrayList<String>(), arrayList_id = new ArrayList<String>();
	/**
	 * mid, mname, tid and tname hold the comma-joined ids and names built from those lists and
	 * saved by updateSharedPref; oauth_uid holds the social account id sent to the server.
	 */
	String mname = "", mid = "", tid = "", tname = "", oauth_uid = "";
	/**
	 * The "data" array of the Facebook friends response. updateSharedPref stores it as fb_friends,
	 * and stores an empty string when it is null.
	 */
	JSONArray rawName;
	String TAG = Login.class.getSimpleName();
	ArrayList<String> friends = new ArrayList<String>();
	/**
	 * Read from the introscreen preferences in onCreate; true sends a successful login to
	 * MainMenu, false sends it to Intro_New.
	 */
	Boolean is_intro = false;
	/**
	 * Stays empty unless the Facebook friends request has answered; the register task starts the
	 * friends upload service only when it is non-empty.
	 */
	String facebook_response = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Facebook SDK is initialized before setUpCallbacks asks LoginManager for its instance
		// later in this method.
		FacebookSdk.sdkInitialize(getApplicationContext());
		FirebaseInstanceId.getInstance();
		setContentView(R.layout.login);


		// One dialog instance is reused by both tasks; each onPreExecute shows it and each
		// onPostExecute dismisses it.
		pdia = new ProgressDialog(this);

		et_mobile_no_email = (EditText) findViewById(R.id.et_mobile_no_email);
		tv_terms = (TextView) findViewById(R.id.tv_terms);
		et_password = (EditText) findViewById(R.id.et_password);
		layout_facebook = (LinearLayout) findViewById(R.id.layout_facebook);
		layout_google = (LinearLayout) findViewById(R.id.layout_google);
		cb_terms = (CheckBox) findViewById(R.id.cb_terms);
		cd = new ConnectionDetector(Login.this);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
		tv_member = (TextView) findViewById(R.id.tv_member);

		et_mobile_no_email.setTypeface(Font.RLtf);
		et_password.setTypeface(Font.RLtf);
		btn_login.setTypeface(Font.RLtf);
		btn_register.setTypeface(Font.RLtf);
		tv_forgot_password.setTypeface(Font.RLtf);
		tv_member.setTypeface(Font.RLtf);
		tv_terms.setTypeface(Font.RMtf);
		
		sharedPreferences_introscreen = getSharedPreferences("introscreen", MODE_PRIVATE);
		editor_sharedPreferences_introscreen = sharedPreferences_introscreen.edit();
		
		// Read once here, so a change to the introscreen flag after the activity starts does not
		// change where this login leads.
		is_intro = sharedPreferences_introscreen.getBoolean("is_intro", false);
		
		// cb_terms doubles as the remember-me box: its saved state is restored here, and the login
		// task writes it back together with the credentials it keeps or clears.
		SharedPreferences sp = getSharedPreferences("remember_me",
				Activity.MODE_PRIVATE);
		Boolean checkbox = sp.getBoolean("checkbox", false);
		cb_terms.setChecked(checkbox);
		if (checkbox) {
			et_mobile_no_email.setText(sp.getString("mobile_no", ""));
			et_password.setText(sp.getString("password", ""));
		}

		// Must run before the Facebook button can be tapped and before any activity result comes
		// in, because both use manager and callbackManager.
		setUpCallbacks();
		
		/**
		 * Forgot Password Intent
		 * */
		
		tv_forgot_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Login.this, Forgot_Password.class);
				startActivity(i);
			}
		});
		
		// Asks for the account email and two extra scopes on top of the default sign-in.
		gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
				.requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
				.requestEmail()
				.build();
		
		// enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
		// and reports connection failures to onConnectionFailed.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.enableAutoManage(this, this)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.addApi(Plus.API)
				.build();
		
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Login.this, Register.class);
				startActivity(i);
			}
		});
		
		// Creates or opens the private folder before any of the flows below can start a picture
		// download into it.
		create_folder();
		
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				
				String val = et_mobile_no_email.getText().toString().trim();
				
				Pattern pattern = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
				Matcher mat = pattern.matcher(val);
				if (mat.matches()) {
					mobile_no = "";
					email = val;
					
				} else {
					mobile_no = val;
					email = "";
				}
				// The password is not trimmed, unlike the identifier.
				password = et_password.getText().toString();

				// Checks run in order: identifier empty, password empty, no connection; only the
				// first failing check shows its toast.
				if (et_mobile_no_email.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext() , "Enter Mobile Number or Email Address", Toast.LENGTH_SHORT).show();
				} else if (password.equals("")) {
					Toast.makeText(getApplicationContext() , "Enter Password", Toast.LENGTH_SHORT).show();
					
				}
				else if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext() , "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
					
				}
				
				else {
					// Clears values a previous social attempt may have left, so the typed login
					// posts empty name, gender, photo and oauth_uid with register_type "inapp".
					gender = "";
					profile_pic = "";
					name = "";
					register_type = "inapp";
					oauth_uid = "";
					new login().execute();
				}
			}
		});
		
		layout_facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext() , "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
				} else {
					// Forces the web login dialog instead of a native Facebook app.
					manager.setLoginBehavior(LoginBehavior.WEB_ONLY);
					// Arrays.asList receives a single string, so the list holds one element: the
					// whole comma-joined permission text.
					manager.logInWithReadPermissions(Login.this, Arrays.asList("email,public_profile,user_birthday,user_friends"));
				}
			}
		});

		//intializing layout_google
		layout_google.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Google flow continues in onActivityResult once the account picker returns.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext() , "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
				} else {
				signIn();
				}
			}
		});
		}


	public void create_folder() {
		// Context.getDir returns a private directory inside the app's data area and creates it if
		// needed; the exists check below adds a second attempt through mkdirs.
		ContextWrapper cw_gallery = new ContextWrapper(this);
		file_jainshashan = cw_gallery.getDir("MyJainShashan", Context.MODE_PRIVATE);
		if (!file_jainshashan.exists()) {
			file_jainshashan.mkdirs();
		}
	}

	private void signIn() {
		// The account picker's result returns through onActivityResult under RC_SIGN_IN.
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

//getting result from activiy
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, including the Google one, is also passed to callbackManager, so the
		// Facebook login callback registered in setUpCallbacks fires from here. A Google result
		// with null data shows a toast and never reaches handleSignInResult.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			if (data != null) {
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

				handleSignInResult(result);
			} else {
				Toast.makeText(this, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
			}
		}
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

//handeling result
	private void handleSignInResult(GoogleSignInResult result) {
		// On success, copies the Google account into the shared fields, starts the picture
		// download and then the register task; on failure, shows a toast only.
		Log.d("GoogleSignInResult", "GoogleSignInResult->" + result.getStatus());
		Log.d("GoogleSignInResult", "result.isSuccess()->" + result.isSuccess());
		if (result.isSuccess()) {
			Log.d("Google_Login","Google_Login");
			//Login Success
			//get account information
			try {
				GoogleSignInAccount acct = result.getSignInAccount();
				Log.d("Google_getPhotoUrl","Google_getPhotoUrl" + acct.getPhotoUrl());
				name = acct.getDisplayName();
				email = acct.getEmail();
				// String.valueOf turns a null photo URL into the text "null". The URL constructor
				// in the download then throws, and that exception is logged inside doInBackground.
				userpic = String.valueOf(acct.getPhotoUrl());
				user_id=acct.getId();
				Log.d("profile_pic", "profile_pic->"+profile_pic);
				new DownloadImageFromURL().execute(userpic);
				register_type ="google";
				// The Google account id becomes oauth_uid, so a later fallback to login sends the
				// same id together with register_type "google".
				oauth_uid = user_id;
				new register().execute();
			}catch(Exception e){
			}

		} else {
			Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}
	//Custom functions of facebook

		private void setUpCallbacks() {
		
		// callbackManager must exist before onActivityResult forwards results to it.
		callbackManager = CallbackManager.Factory.create();
		
		manager = LoginManager.getInstance();
		
		// Chain on success: a "me" request for the profile, then a "/me/friends" request, and only
		// after that the register task. A failure at any step ends the chain without registering.
		manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				Profile.fetchProfileForCurrentAccessToken();
				if (loginResult.getAccessToken() != null) {
					access_token = loginResult.getAccessToken().getToken();
					// The token object is captured here when the request is built, so clearing the
					// current token further down does not affect this request.
					GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
							new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted(JSONObject object, GraphResponse response) {
									try {
										Log.d("login_response->", response.toString());
										if (object != null) {
											// The picture URL sits under picture.data. Each
											// getString throws JSONException when its key is
											// missing, and the catch below then ends the chain
											// before register runs.
											JSONObject obj = object.getJSONObject("picture").getJSONObject("data");
											user_id = object.getString("id");
											email = object.getString("email");
											name = object.getString("name");
											profile_pic = obj.getString("url");
											// The raw response text is searched for "birthday" so
											// that a missing birthday leaves b_day empty instead
											// of throwing. Email and gender have no such check.
											if (response.toString().contains("birthday")) {
												b_day = object.getString("birthday");
											} else {
												b_day = "";
											}
											gender = object.getString("gender");
											Log.d("user_id", "user_id->" + user_id);
											Log.d("email", "email->" + email);
											Log.d("name", "name->" + name);
											Log.d("profile_pic", "profile_pic->" + profile_pic);
											Log.d("b_day", "b_day->" + b_day);
											Log.d("gender", "gender->" + gender.toLowerCase());
											
											
											// Called for its side effect on the imageURL field,
											// which the tasks later pass to DownloadImageFromURL
											// for the facebook register type.
											getFacebookProfilePicture(user_id);
											
											register_type = "facebook";
											oauth_uid = user_id;
	 
 // Uses the login result's own token and not the current one, which has been cleared by the time
 // this runs.
 new GraphRequest(
			loginResult.getAccessToken(),
			"/me/friends",
			null,
			HttpMethod.GET,
			new GraphRequest.Callback() {
				public void onCompleted(GraphResponse response) {
					Log.d(TAG, "facebook_friend_response->" +
							response.getRawResponse());
					try
					{
						// The raw text is kept for Send_FB_User_Background_Service, and its "data"
						// array for the fb_friends preference. If the raw response cannot be
						// parsed, register never starts.
						facebook_response = response.getRawResponse();
						rawName = new JSONObject(facebook_response).optJSONArray("data");
						new register().execute();

					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
	 ).executeAsync();
}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
					Bundle parameters = new Bundle();
					// Lists the profile fields the "me" request must return; id, name, picture,
					// email and gender are then read with getString in the callback.
					parameters.putString("fields", "id,name,link,birthday,picture,email,gender");
					request.setParameters(parameters);
					request.executeAsync();
					// Runs right after the request is queued; the queued requests already hold
					// their token objects, so they still go out.
					AccessToken.setCurrentAccessToken(null);
					Profile.setCurrentProfile(null);
				}
			}
			
			@Override
			public void onError(FacebookException e) {
				// Both the error path and the cancel path clear the current token and start no
				// task.
				AccessToken.setCurrentAccessToken(null);
				e.printStackTrace();
				Log.d("onError", "onError");
			}
			
			@Override
			public void onCancel() {
				AccessToken.setCurrentAccessToken(null);
				Log.d("onCancel", "onCancel");
			}
		});
	}
	
	public Bitmap getFacebookProfilePicture(String userID) {
		// Builds the Graph picture address for the given id with the large size, stores it in
		// imageURL, then opens it and decodes the stream into a Bitmap. Any failure is printed,
		// and null is returned.
		Bitmap bitmap = null;

		try {
			imageURL = new URL("https://graph.facebook.com/" + userID + "/picture?type=large");
			Log.d("facebook_image", "facebook_image->" + imageURL);
			InputStream input = imageURL.openConnection().getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	//Custom permission functions
	private boolean WritePermission() {
		// Each check returns true only when the permission is currently granted.
		int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}
	
	private boolean Read_permission() {
		int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}
	private void requestWritePermission() {
		// The toast appears only when the system says a rationale should be shown; both branches
		// then send the same request.
		if (ActivityCompat.shouldShowRequestPermissionRationale(Login.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Toast.makeText(this, "We need permission to Write External Storage.", Toast.LENGTH_LONG).show();
			requestForResultWritePermission();
		} else {
			requestForResultWritePermission();
		}
	}
	
	private void requestReadPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(Login.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
			Toast.makeText(this, "We need permission to Read External Storage.", Toast.LENGTH_LONG).show();
			requestForResultReadPermission();
		} else {
			requestForResultReadPermission();
		}
	}
	private void requestForResultWritePermission() {
		// The write and read requests share code 123, and the result handler looks only at res[0].
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				123);
	}
	private void requestForResultReadPermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
				123);
	}
	
	public void onRequestPermissionsResult(int req_code, String[] per, int[] res) {
		super.onRequestPermissionsResult(req_code, per, res);
		
		// A grant shows "Permission Granted" and any other answer shows "Permission Denied". In
		// both cases the read permission is requested next if it is still missing, so answering
		// the write request leads straight into the read request.
		if (req_code == 123 && res.length > 0 && (res[0] == PackageManager.PERMISSION_GRANTED)) {
			Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
			
			if (!Read_permission()) {
				requestReadPermission();
			}
		} else {
			Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
			if (!Read_permission()) {
				requestReadPermission();
			}
		}
	}
	
	/**
	 * Downloads the picture at the given URL into the private folder as uid + ".jpg", then records
	 * that path and starts the upload service.
	 */
	class DownloadImageFromURL extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		// Downloads the image into the app folder as <uid>.jpg
		@Override
		protected String doInBackground(String... f_url) {
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(f_url[0]);
				// This first connection is used only to read the content length; openStream below
				// opens a second connection for the bytes.
				URLConnection conection = url.openConnection();
				conection.connect();
				
				int lenghtOfFile = conection.getContentLength();
				
				input = new BufferedInputStream(url.openStream(), 8192);
				Log.d("app_folder_path", "app_folder_path->" + file_jainshashan.getAbsolutePath());
				
				// The file name comes from uid as it stands when this line runs; for example, uid
				// "57" gives "57.jpg". If the name would resolve outside the folder, the download
				// stops here.
				profile_pic = uid + ".jpg";
				if (!isInAppFolder(profile_pic)) {
					input.close();
					return null;
				}
				output = new FileOutputStream(file_jainshashan.getAbsolutePath() + "/" + profile_pic);
				
				byte data[] = new byte[1024];
				
				long total = 0;
				
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Percentage done: for 4096 of 8192 bytes, 4096 * 100 / 8192 = 50. A length of
					// -1, reported when the size is unknown, gives negative values, and a length
					// of 0 throws ArithmeticException, which the catch below logs.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				
				output.flush();
				output.close();
				input.close();
				
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
			} finally {
				// Closes both streams on every path, including the early return and the error
				// path.
				Global_Function.closeQuietly(output, input);
			}
			
			// Every path returns null, so onPostExecute always receives a null file_url.
			return null;
		}
		
		// Stores the image path and starts the upload service
		protected void onPostExecute(String file_url) {
			Log.d("file_url", "file_url->" + file_url);
			// The name and path are rebuilt from uid without checking whether the download
			// succeeded, so the path is saved and the upload service is started even when
			// doInBackground failed.
			profile_pic = uid + ".jpg";
			if (!isInAppFolder(profile_pic)) {
				return;
			}
			imagePath = file_jainshashan.getAbsolutePath() + "/" + profile_pic;
			
			SharedPreferences sp_user_image_detail = getSharedPreferences("User_Image_Detail", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit_user_image_detail = sp_user_image_detail.edit();
			
			edit_user_image_detail.putString("image_path", imagePath);
			edit_user_image_detail.commit();
			
			// Starts the upload service only when it is not already running, so repeated downloads
			// never start a second one.
			if (!isMyServiceRunning(Background_Service_Upload_Image.class)) {
				startService(new Intent(getApplicationContext(), Background_Service_Upload_Image.class));
			}
		}
	}
	
	private void updateSharedPref() {
		// Writes the profile parsed by the login task into three preference files: the full
		// profile in user_details, the login flag with uid and name in login, and community_id in
		// community_settings.
		SharedPreferences sp1 = getSharedPreferences("user_details", MODE_PRIVATE);
		SharedPreferences.Editor ed1 = sp1.edit();
		ed1.putString("user_id", uid);
		ed1.putString("u_photo",u_photo);
		ed1.putString("is_login", "yes");
		ed1.putString("u_name", u_name);
		ed1.putString("u_mobile", u_mobile);
		ed1.putString("u_country_code", u_country_code);
		ed1.putString("u_password", u_password);
		ed1.putString("u_email", u_email);
		ed1.putString("u_gender", u_gender);
		ed1.putString("u_country_id", u_country_id);
		ed1.putString("u_state_id", u_state_id);
		ed1.putString("u_city_id", u_city_id);
		ed1.putString("u_community", u_community);
		ed1.putString("u_photo", u_photo);
		ed1.putString("u_created_date", u_created_date);
		// mandal and tirths are stored as the comma-joined id lists built in the login task, and
		// their names as mname and tname, not the raw server strings.
		ed1.putString("mandal", mid);
		ed1.putString("tirths", tid);
		ed1.putString("cust_about",cust_about);
		ed1.putString("tapasiya", tapasiya);
		ed1.putString("distance",distance);
		ed1.putString("notify_chauvihar",notify_chauvihar);
		ed1.putString("notify_navkarshi", notify_navkarshi);
		ed1.putString("register_type", register_type);
		ed1.putString("access_token", access_token);
		ed1.putString("countryName", countryName);
		ed1.putString("statename",statename);
		ed1.putString("cityname", cityname);
		ed1.putString("communityname", communityname);
		ed1.putString("followers", followers);
		ed1.putString("followings", followings);
		ed1.putString("posts", posts);
		ed1.putString("img_path",img_path);
		ed1.putString("mandalName", mname);
		ed1.putString("tirthName", tname);


		// register_type here holds the value returned by the server, and fb_friends is written
		// only when that value is "facebook".
		if(register_type.equals("facebook")){
			if (rawName!=null) {
				ed1.putString("fb_friends", rawName.toString());
			}
			else {
				ed1.putString("fb_friends","");
			}
		}
		
		ed1.commit();
		
		SharedPreferences sp_login = getSharedPreferences("login", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit_login = sp_login.edit();
		edit_login.putString("is_login", "yes");
		edit_login.putString("uid", uid);
		edit_login.putString("u_name", u_name);
		edit_login.commit();
		
		SharedPreferences sharedPreferences_community_settings = getSharedPreferences("community_settings",
				MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPreferences_community_settings.edit();
		ed.putString("community_id", community_id);
		ed.commit();
		
	}
	
	private boolean isInAppFolder(String fileName) {
		// getCanonicalFile resolves ".." and symbolic links before the compare. "x.jpg" passes;
		// "../x.jpg" resolves outside the folder and fails. The added separator means the folder
		// itself, or a sibling whose name starts with the same text, does not count as inside. An
		// IOException counts as outside.
		try {
			File base = file_jainshashan.getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		// Matches on the full class name against the services the ActivityManager reports as
		// running.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	
	private boolean isValidMobile(String phone2) {
		boolean check;
		// Accepts exactly 10 characters, of any kind, and shows a toast on every rejection.
		if (phone2.length() < 10 || phone2.length() > 10) {
			check = false;
			Toast.makeText(getApplicationContext(), "Invalid Mobilenumber", Toast.LENGTH_SHORT).show();
		} else {
			check = true;
		}
		return check;
	}
	
	/**
	 * Posts the credentials and social fields to the login endpoint and parses the returned
	 * LoginDetails array into the shared fields. onPostExecute then saves the session and
	 * navigates, or routes an unverified account to the right verification screen.
	 */
	public class login extends AsyncTask<Void, Object, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			// The dialog cannot be dismissed by the user, so the screen stays blocked until
			// onPostExecute dismisses it.
			pdia.setCanceledOnTouchOutside(false);
			pdia.setCancelable(false);
			pdia.setMessage("Please Wait...");
			pdia.show();
			Log.d("mobile", "mobile" + mobile_no);
			Log.d("name", "name" + name);
			Log.d("gender", "gender" + gender.toLowerCase());
			Log.d("photo", "photo" + profile_pic);
			Log.d("register_type", "register_type" + register_type);
			Log.d("email", "email" + email);
			Log.d("oauth_uid", "oauth_uid" + oauth_uid);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				// The endpoint name ends in "?", but the parameters go in the POST body, not in
				// the URL.
				url = new URL(getResources().getString(R.string.url) + "Login_Fb_GG?");

				// regid, udid and os are always sent empty. Every value is URL-encoded, so the
				// body is plain ASCII.
				String param = "mobile=" + URLEncoder.encode(mobile_no , "UTF-8") + "&password=" +
						URLEncoder.encode(password, "UTF-8") + "&regid=" +
						URLEncoder.encode("", "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8") + "&gender="
						+ URLEncoder.encode(gender.toLowerCase(), "UTF-8") + "&photo=" + URLEncoder.encode(profile_pic,
						"UTF-8") + "&udid=" + URLEncoder.encode("", "UTF-8") + "&register_type="
						+ URLEncoder.encode(register_type, "UTF-8") + "&os=" + URLEncoder.encode("",
						"UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8") + "&oauth_uid=" + URLEncoder.encode(oauth_uid,
						"UTF-8");

				Log.d(TAG, "url->" + url);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// Because the body is ASCII, its byte count equals what PrintWriter writes, so the
				// fixed length matches the data sent.
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");
				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.close();
				// For a status of 400 or above, getInputStream below throws, so such responses end
				// in the catch with responseCode -1 instead of keeping their status.
				responseCode = conn.getResponseCode();

				String response = "";
				Scanner inStream = new Scanner(conn.getInputStream());
				while (inStream.hasNextLine()) {
					// Lines are joined with no separator, which JSON parsing does not need.
					response += (inStream.nextLine());
				}
				inStream.close();
				conn.disconnect();
				System.out.println("\nSending 'GET' request to URL : " + url);
				Log.d("response", "response->" + response);
							
				if (responseCode == HttpURLConnection.HTTP_OK) {


					// Resets the lists and joined strings so that a second login in the same
					// activity does not append to the values of the first.
					arrayList_id.clear();
					arrayList_tid.clear();
					arrayList_names.clear();
					arrayList_tnames.clear();
					mid = "";
					mname = "";
					tid = "";
					tname = "";

					JSONObject jsonRootObject = new JSONObject(response.toString());
					JSONArray json_array_login = jsonRootObject.getJSONArray("LoginDetails");

					// Each entry overwrites status and msg, so with several entries only the last
					// decides what onPostExecute does.
					for (int i = 0; i < json_array_login.length(); i++) {
						status = json_array_login.getJSONObject(i).getString("status");
						msg = json_array_login.getJSONObject(i).getString("msg");

						if (status.equals("failed")) {
							msg = json_array_login.getJSONObject(i).getString("msg");
							 // For the "Invalid emailid or password." message, only the mobile
							 // number is read; every other failure also reads id and email, which
							 // the verification screens need.
							 if (msg.equals("Invalid emailid or password.")) {
								 u_mobile = json_array_login.getJSONObject(i).getString("mobile");
								 mobile_no = u_mobile;
							 }else {
								 uid = json_array_login.getJSONObject(i).getString("id");
								 u_mobile = json_array_login.getJSONObject(i).getString("mobile");
								 u_email = json_array_login.getJSONObject(i).getString("email");
								 Log.d("mobile", "mobile->" + json_array_login.getJSONObject(i).getString("mobile"));
								 Log.d("u_mobile", "u_mobile->" + u_mobile);
								 mobile_no = u_mobile;
								 email = u_email;
							 }
							
						} else {
							// A success entry must carry every key read here, because getString
							// throws on a missing key and the catch then sets responseCode to -1.
							uid = json_array_login.getJSONObject(i).getString("uid");
							u_name = json_array_login.getJSONObject(i).getString("name");
							u_mobile = json_array_login.getJSONObject(i).getString("mobile");
							u_country_code = json_array_login.getJSONObject(i).getString("isdcode");
							u_email = json_array_login.getJSONObject(i).getString("emailid");
							u_gender = json_array_login.getJSONObject(i).getString("gender");
							u_country_id = json_array_login.getJSONObject(i).getString("country");
							u_state_id = json_array_login.getJSONObject(i).getString("state");
							u_city_id = json_array_login.getJSONObject(i).getString("city");
							u_community = json_array_login.getJSONObject(i).getString("community");
							u_photo = json_array_login.getJSONObject(i).getString("photo");
							u_created_date = json_array_login.getJSONObject(i).getString("created_date");
							mandal = json_array_login.getJSONObject(i).getString("mandal");
							tirths = json_array_login.getJSONObject(i).getString("tirths");
							cust_about = json_array_login.getJSONObject(i).getString("cust_about");
							tapasiya = json_array_login.getJSONObject(i).getString("tapasiya");
							distance = json_array_login.getJSONObject(i).getString("distance");
							 notify_chauvihar = json_array_login.getJSONObject(i).getString("notify_chauvihar");
							 notify_navkarshi = json_array_login.getJSONObject(i).getString("notify_navkarshi");
							register_type = json_array_login.getJSONObject(i).getString("register_type");
							countryName = json_array_login.getJSONObject(i).getString("countryName");
							statename = json_array_login.getJSONObject(i).getString("statename");
							cityname = json_array_login.getJSONObject(i).getString("cityname");
							communityname = json_array_login.getJSONObject(i).getString("communityname");
							followers = json_array_login.getJSONObject(i).getString("follow");
							followings = json_array_login.getJSONObject(i).getString("following");
							posts = json_array_login.getJSONObject(i).getString("posts");
							img_path = json_array_login.getJSONObject(i).getString("img_path");
							mandalName = json_array_login.getJSONObject(i).getString("mandalName");
							tirthName = json_array_login.getJSONObject(i).getString("tirthName");
							community_id = json_array_login.getJSONObject(i).getString("cust_setting_community");
							// mandalName alternates name,id,name,id,...
							String mnameArray[] = mandalName.split(",");
							// Even indexes are names and odd ones are ids. For example,
							// "Alpha,3,Beta,7" gives names Alpha and Beta with ids 3 and 7. An
							// empty string splits into one empty name and no ids.
							for (int k = 0; k < mnameArray.length; k++) {


								System.out.println("splited values" + mnameArray[k]);
								if (k % 2 == 0) {
									arrayList_names.add(mnameArray[k].toString());
								} else {
									arrayList_id.add(mnameArray[k].toString());
								}
							}

							// Joins with commas and no trailing comma: ids 3 and 7 give mid "3,7";
							// with no ids, mid stays "".
							for (int d = 0; d < arrayList_id.size(); d++) {
								if (d == arrayList_id.size() - 1) {
									mid += arrayList_id.get(d).toString();
								} else {
									mid += arrayList_id.get(d).toString();
									mid += ",";
								}
							}

							for (int e = 0; e < arrayList_names.size(); e++) {
								if (e == arrayList_names.size() - 1) {
									mname += arrayList_names.get(e).toString();
								} else {
									mname += arrayList_names.get(e).toString();
									mname += ",";
								}
							}

							System.out.println("mid=" + mid + "mname =" + mname);


							// tirthName alternates name,id,name,id,...
							String tnameArray[] = tirthName.split(",");
							// Same split as for mandalName: "Sh,12,Gi,15" gives tname "Sh,Gi" and
							// tid "12,15".
							for (int m = 0; m < tnameArray.length; m++) {


								System.out.println("splited values" + tnameArray[m]);
								if (m % 2 == 0) {
									arrayList_tnames.add(tnameArray[m].toString());
								} else {
									arrayList_tid.add(tnameArray[m].toString());
								}
							}

							for (int f = 0; f < arrayList_tid.size(); f++) {
								if (f == arrayList_tid.size() - 1) {
									tid += arrayList_tid.get(f).toString();
								} else {
									tid += arrayList_tid.get(f).toString();
									tid += ",";
								}
							}

							for (int g = 0; g < arrayList_tnames.size(); g++) {
								if (g == arrayList_tnames.size() - 1) {
									tname += arrayList_tnames.get(g).toString();
								} else {
									tname += arrayList_tnames.get(g).toString();
									tname += ",";
								}
							}

							System.out.println("mid=" + tid + "mname =" + tname);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				responseCode = -1;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				// The dialog is dismissed before any branch runs, including the error branches.
				pdia.dismiss();

				if (responseCode == HttpURLConnection.HTTP_OK) {

					// status and msg are the values the background step parsed last.
					if (status.equals("success")) {
						// The two branches below differ only in the picture download: social types
						// fetch imageURL for facebook or userpic for google, and "inapp" downloads
						// nothing. register_type here comes from the server response.
						if (!register_type.equals("inapp")) {

							// With the box checked, the current mobile_no and password are saved
							// for prefill on the next start; otherwise both are cleared.
							SharedPreferences sp = getSharedPreferences("remember_me", Activity.MODE_PRIVATE);
							SharedPreferences.Editor ed = sp.edit();
							if (cb_terms.isChecked()) {
								ed.putString("mobile_no", mobile_no);
								ed.putString("password", password);
								ed.putBoolean("checkbox", true);
								ed.commit();
							} else {
								ed.putString("mobile_no", "");
								ed.putString("password", "");
								ed.putBoolean("checkbox", false);
								ed.commit();
							}

							// The profile is saved before the next screen starts, because that
							// screen may read it at once.
							updateSharedPref();
							
							if(register_type.equals("facebook")){
								new DownloadImageFromURL().execute(String.valueOf(imageURL));
							}else if(register_type.equals("google")){
								new DownloadImageFromURL().execute(userpic);
							}
							
							// finish() removes this screen from the back stack, so back does not
							// return to the login form.
							if (is_intro) {
								finish();
								Intent i = new Intent(Login.this, MainMenu.class);
								i.putExtra("uid", uid);
								i.putExtra("u_name", u_name);
								i.putExtra("notification", "no");
								startActivity(i);
							} else {
								finish();
								Intent i = new Intent(Login.this, Intro_New.class);
								i.putExtra("uid", uid);
								i.putExtra("u_name", u_name);
								i.putExtra("notification", "no");
								startActivity(i);
							}
							Toast.makeText(getApplicationContext() , "Login Successful", Toast.LENGTH_SHORT).show();
						} else {

							SharedPreferences sp = getSharedPreferences("remember_me", Activity.MODE_PRIVATE);
							SharedPreferences.Editor ed = sp.edit();
							if (cb_terms.isChecked()) {
								ed.putString("mobile_no", mobile_no);
								ed.putString("password", password);
								ed.putBoolean("checkbox", true);
								ed.commit();
							} else {
								ed.putString("mobile_no", "");
								ed.putString("password", "");
								ed.putBoolean("checkbox", false);
								ed.commit();
							}


							updateSharedPref();

							if (is_intro) {
								finish();
								Intent i = new Intent(Login.this, MainMenu.class);
								i.putExtra("uid", uid);
								i.putExtra("u_name", u_name);
								i.putExtra("notification", "no");
								startActivity(i);
							} else {
								finish();
								Intent i = new Intent(Login.this, Intro_New.class);
								i.putExtra("uid", uid);
								i.putExtra("u_name", u_name);
								i.putExtra("notification", "no");
								startActivity(i);
							}
							Toast.makeText(getApplicationContext() , "Login Successful", Toast.LENGTH_SHORT).show();
						}

					} else  if (status.equals("failed")) {
						Log.d("response_status", "response_status->"+status);
						Log.d("response_msg", "response_msg->"+msg);
						// Exact message texts from the server choose the route; any other failed
						// message is only shown as a toast.
						if (msg.equals("mobile not verify.")) {

							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
							// Only user_id is saved, and the OTP screen receives everything it
							// needs through extras.
							SharedPreferences sp1 = getSharedPreferences("user_details", MODE_PRIVATE);
							SharedPreferences.Editor ed1 = sp1.edit();
							ed1.putString("user_id", uid);
							ed1.commit();
							
							Log.d("mobile_num", "mobile_num->"+mobile_no);
							
							Intent i = new Intent(Login.this, Otp_send.class);
							i.putExtra("name", name.trim());
							i.putExtra("mobile_num", mobile_no.trim());
							i.putExtra("country_code", u_country_code);
							i.putExtra("email", email.trim());
							i.putExtra("register_type", register_type.trim());
							i.putExtra("access_token", access_token);
							i.putExtra("password", password);
							i.putExtra("reg_id", "");
							i.putExtra("gender", "");
							
							// Social types send an empty photo extra and start the picture
							// download instead; "inapp" passes the server's u_photo.
							if (register_type.equals("facebook")) {
								i.putExtra("photo", "");
								i.putExtra("oauth_uid", oauth_uid.trim());
								new DownloadImageFromURL().execute(String.valueOf(imageURL));
							} else if (register_type.equals("google")) {
								i.putExtra("photo", "");
								i.putExtra("oauth_uid", oauth_uid.trim());
								new DownloadImageFromURL().execute(userpic);
							} else {
								i.putExtra("photo", u_photo);
								i.putExtra("oauth_uid", "");
							}
							
							startActivity(i);

						}else if (msg.equals("emailid not verify.")) {

							// Same as the mobile case, but opens Send_Email, and every register
							// type gets oauth_uid and gender extras.
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
							SharedPreferences sp1 = getSharedPreferences("user_details", MODE_PRIVATE);
							SharedPreferences.Editor ed1 = sp1.edit();
							ed1.putString("user_id", uid);
							ed1.commit();

							Intent i = new Intent(Login.this, Send_Email.class);
							i.putExtra("name", name.trim());
							i.putExtra("mobile_num", mobile_no.trim());
							i.putExtra("country_code", u_country_code);
							i.putExtra("email", email.trim());
							i.putExtra("register_type", register_type.trim());
							i.putExtra("access_token", access_token);
							i.putExtra("oauth_uid", oauth_uid.trim());
							i.putExtra("password", password);
							i.putExtra("reg_id", "");
							i.putExtra("gender", gender.toLowerCase());

							if (register_type.equals("facebook")) {
								i.putExtra("photo", "");

							} else if (register_type.equals("google")) {
								i.putExtra("photo", "");

							} else {
								i.putExtra("photo", u_photo);

							}
							startActivity(i);
						} else {
							Toast.makeText(getApplicationContext() , msg, Toast.LENGTH_SHORT).show();
						}


						}
					} else if (responseCode == HttpURLConnection.HTTP_CREATED) {
					

				} else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
					

				} else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
					

				} else if (responseCode == -1) {
					// -1 means the background step threw, for example on a network error, a
					// missing JSON key or an HTTP error status.
					Toast.makeText(getApplicationContext(), "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
				} else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
					

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Creates an account from the social fields through InsertCustomer. On success it opens the
	 * OTP screen; when the server answers "User already registered", it runs the login task with
	 * the same fields.
	 */
	public class register extends AsyncTask<Void, Object, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pdia.setCanceledOnTouchOutside(false);
			pdia.setCancelable(false);
			pdia.setMessage("Please Wait...");
			pdia.show();
			Log.d("mobile", "mobile->" + mobile_no);
			Log.d("photo", "photo->");
			Log.d("path", "path->");
			Log.d("name", "name->" + name);
			Log.d("gender", "gender->" + gender.toLowerCase());
			Log.d("email", "email->" + email);
			Log.d("country", "country->" );
			Log.d("state", "state->" );
			Log.d("city", "city->" );
			Log.d("community", "community->" );
			Log.d("register_type", "register_type->" + register_type);
			Log.d("mandal", "mandal->");
			Log.d("tirths", "tirths->");
			Log.d("cust_about", "cust_about->");
			Log.d("tapasiya", "tapasiya->");

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				url = new URL(getResources().getString(R.string.url) + "InsertCustomer?");

				
				// Country, state, city, community and the profile texts are sent empty; the social
				// name, email and gender fill the rest.
				String param = "mobile=" + URLEncoder.encode(mobile_no, "UTF-8") + "&photo=" +
						URLEncoder.encode("", "UTF-8") + "&path=" + URLEncoder.encode("", "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8") +
						"&gender=" + URLEncoder.encode(gender.toLowerCase(), "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8") +
						"&country=" + URLEncoder.encode("", "UTF-8") + "&state=" + URLEncoder.encode("", "UTF-8") +
						"&city=" + URLEncoder.encode("", "UTF-8") + "&community=" + URLEncoder.encode("", "UTF-8") +
						"&password=" + URLEncoder.encode(password, "UTF-8") + "&register_type=" + URLEncoder.encode(register_type, "UTF-8") +
						"&mandal=" + URLEncoder.encode("", "UTF-8") + "&tirths=" + URLEncoder.encode("", "UTF-8") +
						"&cust_about=" + URLEncoder.encode("", "UTF-8") + "&tapasiya=" + URLEncoder.encode("", "UTF-8");
				
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control","no-cache");
				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.close();
				// As in the login task, an error status makes getInputStream throw, and
				// responseCode becomes -1.
				responseCode = conn.getResponseCode();

				String response = "";
				Scanner inStream = new Scanner(conn.getInputStream());
				while (inStream.hasNextLine()) {
					response += (inStream.nextLine());
				}
				inStream.close();
				conn.disconnect();
				System.out.println("\nSending 'GET' request to URL : " + url);
				Log.d("response", "response->" + response);
				
				if (responseCode == HttpURLConnection.HTTP_OK) {
					
					// This endpoint returns one JSON object, not an array; uid is taken from "id"
					// only when status is not "failed".
					JSONObject object = new JSONObject(response);
					status = object.getString("status");
					msg = object.getString("msg");
					
					if (!status.equals("failed")) {
						uid = object.getString("id");
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				responseCode = -1;
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				pdia.dismiss();

				if (responseCode == HttpURLConnection.HTTP_OK) {
					
					if (status.equals("success")) {

						// facebook_response is non-empty only after the Facebook friends request
						// has answered, so Google registrations skip the friends service.
						if(!facebook_response.equals("")) {
							if (!isMyServiceRunning(Send_FB_User_Background_Service.class)) {
								Intent intent = new Intent(Login.this, Send_FB_User_Background_Service.class);
								intent.putExtra("facebook_response", facebook_response);
								intent.putExtra("user_id", uid);
								intent.putExtra("user_name", name);
								startService(intent);
							}
						}
						
						// Saves the new uid before the OTP screen starts, so that screen can read
						// it from preferences.
						SharedPreferences sp1 = getSharedPreferences("user_details", MODE_PRIVATE);
						SharedPreferences.Editor ed1 = sp1.edit();
						ed1.putString("user_id", uid);
						ed1.commit();
						
						Intent i = new Intent(Login.this, Otp_send.class);
						i.putExtra("name", name.trim());
						i.putExtra("mobile_num", mobile_no.trim());
						i.putExtra("country_code", u_country_code);
						i.putExtra("email", email.trim());
						i.putExtra("register_type", register_type.trim());
						i.putExtra("access_token", access_token);
						i.putExtra("oauth_uid", oauth_uid.trim());
						i.putExtra("password", password);
						i.putExtra("reg_id", "");
						i.putExtra("gender", gender.toLowerCase());
						
						// For facebook and google the photo extra is empty, and the picture is
						// downloaded from imageURL or userpic instead.
						if (register_type.equals("facebook")) {
							i.putExtra("photo", "");

							new DownloadImageFromURL().execute(String.valueOf(imageURL));
						} else if (register_type.equals("google")) {
							i.putExtra("photo", "");

							new DownloadImageFromURL().execute(userpic);
						}
						
						startActivity(i);
						
					} else if (msg.equalsIgnoreCase("User already registered")) {
								Log.d("User already registered_login ", "User already registered_login ");
								// Runs login with the fields already set, so the server receives
								// the same register_type, email and oauth_uid for the existing
								// account.
								new login().execute();
							}
						}
				else if (responseCode == HttpURLConnection.HTTP_CREATED) {
					
				}

				else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
					
					
				}
				else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
					
				}
				
				else if (responseCode == -1) {
					Toast.makeText(getApplicationContext(), "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
				}
				else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
