/*
 * Fetches one mandal or tirth profile by id from the server and caches it in SharedPreferences.
 * onPreExecute shows a blocking dialog, and doInBackground posts a form-encoded request.
 * doInBackground then parses the "Get_records_by_id" array into the instance fields. onPostExecute
 * runs on the UI thread, reads those fields, writes them to "mandal_details" or "tirth_details"
 * and reports "success" to delegate. responseCode is the shared gate: only a value still equal to
 * 200 after parsing leads to a save. delegate must be assigned before execute; it is called only
 * after a successful save.
 */
package com.rentalio.myjainshasan.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.rentalio.myjainshasan.R;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

//Just to get Mandal and Tirth Profile
public class getMandalTirth_Prof extends AsyncTask<Void, Object, Void> {
	// variable declaration
	HttpURLConnection conn;
	/**
	 * Kept as a field so the finally block can disconnect it whether or not the request succeeded.
	 */
	URL url;
	/**
	 * Stays 0 when the request fails before any response arrives, and is reset to 0 when a 200
	 * body cannot be parsed; only 200 triggers a save.
	 */
	int responseCode;
	ConnectionDetector cd;
	public TaskDelegate delegate = null;
	/**
	 * Prefix joined with the picture file name when saving, e.g. "img/" + "a.jpg" gives
	 * "img/a.jpg".
	 */
	String img_path = "", next_id = "";

	String mtid, cust_id;
	/**
	 * Selects the request type, the parsing branch and the preferences file; it may be rewritten
	 * from "tirths" to "tirth" in doInBackground.
	 */
	private String typeval;
	ProgressDialog pdia;
	private Context context;
	/**
	 * Written on the worker thread and read in onPostExecute; AsyncTask makes writes from
	 * doInBackground visible to onPostExecute.
	 */
	String distance, id, name, emailid, country, state, city, countryName,
			statename, cityname, follow, mobile, areaName, districtName;
	private String service_cust_id, mandal_pic, tirths_pic,
			address, telephone, pincode,
			establish_year, lattitude, longitude, website, mandal_desc,
			followers, followID,
			tirth_name, mulnayakji, trust, old_since, phone, phone1, phone2, phone3,
			fax, nearest_busstop, nearest_airport, nearest_railway_st,
			nearest_village_city, near_by_temple, private_bus_vehicle, board_lodging, dharamshala,
			bhojanshala, ambilshala, upasharya, about_history, guidelines,
			tourist_attraction, area, district, community, community_name;

	// Constructor
	public getMandalTirth_Prof(Context context, String id, String type,
			String cusid) {
		this.mtid = id;
		this.typeval = type;
		this.cust_id = cusid;
		this.context = context;
		// Created here with the given context, so the context must be one that can show a dialog.
		pdia = new ProgressDialog(context);
	}

	// progress dialog is shown until the response from the server arrives
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Neither touch nor back can dismiss the dialog; only onPostExecute closes it.
		pdia.setCanceledOnTouchOutside(false);
		pdia.setCancelable(false);
		pdia.setMessage("Please Wait...");
		pdia.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			
			// The trailing "?" adds no query here; the parameters travel in the POST body instead.
			url = new URL(context.getResources().getString(R.string.url)
					+ "Get_records_by_id?");
			// Normalising the plural matters because the server type, the parsing branch and
			// onPostExecute all compare against "tirth". Any value other than "mandal" or "tirth"
			// is still sent, but then nothing is parsed or saved.
			if (typeval.equals("tirths"))
				typeval = "tirth";
			// Each value is URL-encoded, so the body is pure ASCII and its byte count equals its
			// character count.
			String param = "id=" + URLEncoder.encode(mtid, "UTF-8") + "&type="
					+ URLEncoder.encode(typeval, "UTF-8") + "&cust_id="
					+ URLEncoder.encode(cust_id, "UTF-8");

			System.out.println("Params " + param);

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// Must be set before the stream is opened; the declared length has to match the bytes
			// the PrintWriter writes, which holds because the body is ASCII.
			conn.setFixedLengthStreamingMode(param.getBytes().length);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.addRequestProperty("Cache-Control", "no-cache");
			PrintWriter out = new PrintWriter(conn.getOutputStream());
			out.print(param);
			// Closing flushes the body; it has to finish before getResponseCode reads the reply.
			out.close();

			// For error statuses such as 404, getInputStream below throws, so the catch runs with
			// responseCode left at that status and nothing is parsed.
			responseCode = conn.getResponseCode();
			String response = "";
			Scanner inStream = new Scanner(conn.getInputStream());
			// Lines are joined without separators, which is harmless for a JSON body.
			while (inStream.hasNextLine())
				response += (inStream.nextLine());
			inStream.close();

			System.out.println("\nSending 'POST' request to URL : " + url);
			Log.d("response", "response->" + response);
			if (responseCode == 200) {

				// Parsing happens only on 200; for 201 or 204 the body is read but ignored.
				JSONObject json_data = new JSONObject(response);

				JSONArray json_array = json_data
						.getJSONArray("Get_records_by_id");

				// if the array is available get the each data from the url
				for (int i = 0; i < json_array.length(); i++) {
					// getString throws if a key is absent. That ends the loop with only some
					// fields set, and the catch below then clears responseCode, so the partial
					// values are not saved.
					if (typeval.equals("mandal")) {
						// Each element overwrites the same fields, so with several elements the
						// last one wins. With an empty array nothing is set here, yet responseCode
						// stays 200.
						id = json_array.getJSONObject(i).getString("id");
						service_cust_id = json_array.getJSONObject(i).getString(
								"cust_id");
						name = json_array.getJSONObject(i).getString("name");
						address = json_array.getJSONObject(i)
								.getString("address");
						telephone = json_array.getJSONObject(i).getString(
								"telephone");
						emailid = json_array.getJSONObject(i)
								.getString("email");
						country = json_array.getJSONObject(i).getString(
								"country");
						state = json_array.getJSONObject(i).getString("state");
						city = json_array.getJSONObject(i).getString("city");
						pincode = json_array.getJSONObject(i).getString(
								"pincode");
						establish_year = json_array.getJSONObject(i).getString(
								"establish_year");
						lattitude = json_array.getJSONObject(i).getString(
								"lattitude");
						longitude = json_array.getJSONObject(i).getString(
								"longitude");
						website = json_array.getJSONObject(i).getString(
								"website");
						mandal_desc = json_array.getJSONObject(i).getString(
								"mandal_desc");
						mandal_pic = json_array.getJSONObject(i).getString(
								"mandal_pic");
						countryName = json_array.getJSONObject(i).getString(
								"countryName");
						statename = json_array.getJSONObject(i).getString(
								"stateName");
						cityname = json_array.getJSONObject(i).getString(
								"cityName");
						img_path = json_array.getJSONObject(i).getString(
								"img_path");
						followers = json_array.getJSONObject(i).getString(
								"followers");
						follow = json_array.getJSONObject(i).getString("follow");
						followID = json_array.getJSONObject(i).getString(
								"followID");
						community = json_array.getJSONObject(i).getString("community");
						community_name = json_array.getJSONObject(i).getString("community_name");

					} else if (typeval.equals("tirth")) {
						// Unlike the mandal branch, tirth records also carry area and district
						// values and their names, plus travel and facility details.
						id = json_array.getJSONObject(i).getString("id");
						service_cust_id = json_array.getJSONObject(i).getString(
								"cust_id");
						country = json_array.getJSONObject(i).getString(
								"country");
						state = json_array.getJSONObject(i).getString("state");
						city = json_array.getJSONObject(i).getString("city");
						area = json_array.getJSONObject(i).getString("area");
						district = json_array.getJSONObject(i).getString(
								"district");
						mulnayakji = json_array.getJSONObject(i).getString("mulnayakji");
						tirth_name = json_array.getJSONObject(i).getString(
								"tirth");
						trust = json_array.getJSONObject(i).getString("trust");
						address = json_array.getJSONObject(i)
								.getString("address");
						pincode = json_array.getJSONObject(i).getString(
								"pincode");
						phone1 = json_array.getJSONObject(i).getString("phone1");
						phone2 = json_array.getJSONObject(i).getString("phone2");
						phone3 = json_array.getJSONObject(i).getString("phone3");
						fax = json_array.getJSONObject(i).getString("fax");
						mobile = json_array.getJSONObject(i).getString("mobile");
						old_since = json_array.getJSONObject(i).getString(
								"old_since");
						nearest_village_city = json_array.getJSONObject(i)
								.getString("nearest_village_city");
						nearest_busstop = json_array.getJSONObject(i).getString(
								"nearest_busstop");
						nearest_airport = json_array.getJSONObject(i).getString(
								"nearest_airport");
						nearest_railway_st = json_array.getJSONObject(i)
								.getString("nearest_railway_st");
						private_bus_vehicle = json_array.getJSONObject(i)
								.getString("private_bus_vehicle");
						board_lodging = json_array.getJSONObject(i).getString(
								"board_lodging");
						dharamshala = json_array.getJSONObject(i).getString(
								"dharamshala");
						bhojanshala = json_array.getJSONObject(i).getString(
								"bholanshala");
						upasharya = json_array.getJSONObject(i).getString(
								"upasharya");
						ambilshala = json_array.getJSONObject(i).getString(
								"ambilshala");
						guidelines = json_array.getJSONObject(i).getString(
								"guidelines");
						about_history = json_array.getJSONObject(i).getString(
								"about_history");
						lattitude = json_array.getJSONObject(i).getString(
								"lattitude");
						longitude = json_array.getJSONObject(i).getString(
								"longitude");
						near_by_temple = json_array.getJSONObject(i).getString(
								"near_by_temple");
						website = json_array.getJSONObject(i).getString(
								"website");
						tourist_attraction = json_array.getJSONObject(i)
								.getString("tourist_attraction");
						tirths_pic = json_array.getJSONObject(i).getString(
								"tirths_pic");
						countryName = json_array.getJSONObject(i).getString(
								"countryName");
						statename = json_array.getJSONObject(i).getString(
								"stateName");
						cityname = json_array.getJSONObject(i).getString(
								"cityName");
						areaName = json_array.getJSONObject(i).getString(
								"areaName");
						districtName = json_array.getJSONObject(i).getString(
								"districtName");
						img_path = json_array.getJSONObject(i).getString(
								"img_path");
						followers = json_array.getJSONObject(i).getString(
								"followers");
						follow = json_array.getJSONObject(i).getString("follow");
						followID = json_array.getJSONObject(i).getString(
								"followID");

					}

				}

			}
		} catch (Exception e) {
			// A failure before a response leaves responseCode at 0 or at the error status; neither
			// value leads to a save.
			e.printStackTrace();
			if (responseCode == 200)
				responseCode = 0;
		} finally {
			if (conn != null) {
				// Runs after both success and failure, releasing the connection once the body has
				// been read or has failed.
				conn.disconnect();
			}
		}
		// The outcome is passed on only through the fields and responseCode, not through the
		// return value.
		return null;
	}

	@Override
	
	// after getting all the values
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {

			// Dismissed first, so the dialog closes on every outcome, including the non-200
			// branches that do nothing else.
			pdia.dismiss();
			if (responseCode == 200) {
				SharedPreferences sp;
				SharedPreferences.Editor ed;
				if (typeval.equals("mandal")) {

					// Display names go under "country", "state" and "city", while the raw country,
					// state and city values go under the "_id" keys.
					sp = context.getSharedPreferences("mandal_details",
							Context.MODE_PRIVATE);
					ed = sp.edit();
					ed.putString("mandal_id", id);
					ed.putString("name", name);
					ed.putString("email", emailid);
					ed.putString("establish_yr", establish_year);
					ed.putString("description", mandal_desc);
					ed.putString("tele", telephone);
					ed.putString("country", countryName);
					ed.putString("state", statename);
					ed.putString("city", cityname);
					ed.putString("pincode", pincode);
					ed.putString("address", address);
					// The stored picture is the full joined path, while "img_path" is also saved
					// on its own below.
					ed.putString("picture", (img_path + mandal_pic));
					ed.putString("service_cust_id", service_cust_id);
					ed.putString("follow", follow);
					ed.putString("country_id", country);
					ed.putString("state_id", state);
					ed.putString("city_id", city);
					ed.putString("lattitude", lattitude);
					ed.putString("longitude", longitude);
					ed.putString("followers", followers);
					ed.putString("follow_id", followID);
					ed.putString("distance", distance);
					ed.putString("img_path", img_path);
					ed.putString("website", website);
					ed.putString("community_id", community);
					ed.putString("community", community_name);
					// Not a row of Mandal_List, whose follow update then changes no row.
					ed.putInt("position", -1);
					// commit finishes writing before the delegate is told, so a listener reading
					// mandal_details sees the new values.
					ed.commit();
					// Called only on this success path; failed requests give the delegate no
					// callback.
					delegate.taskCompletionResult("success");

				} else if (typeval.equals("tirth")) {

					// Uses its own file, so saving a tirth never overwrites a cached mandal
					// profile.
					sp = context.getSharedPreferences("tirth_details",
							Context.MODE_PRIVATE);
					ed = sp.edit();
					ed.putString("id", id);
					ed.putString("name", tirth_name);
					ed.putString("mulnayak", mulnayakji);
					ed.putString("address", address);
					ed.putString("description", about_history);
					ed.putString("attraction", tourist_attraction);
					ed.putString("trust", trust);
					ed.putString("oldsince", old_since);
					ed.putString("country", countryName);
					ed.putString("state", statename);
					ed.putString("city", cityname);
					ed.putString("website", website);
					ed.putString("mobile", mobile);
					ed.putString("phone1", phone1);
					ed.putString("phone2", phone2);
					ed.putString("phone3", phone3);
					ed.putString("fax", fax);
					// The server's "guidelines" field is stored under the key "how_to_reach", and
					// "about_history" is stored as "description".
					ed.putString("how_to_reach", guidelines);
					ed.putString("nearest_bus", nearest_busstop);
					ed.putString("nearest_airport", nearest_airport);
					ed.putString("nearest_railway", nearest_railway_st);
					ed.putString("nearest_city", nearest_village_city);
					ed.putString("nearest_temple", near_by_temple);
					ed.putString("private_bus", private_bus_vehicle);
					ed.putString("board_lodging", board_lodging);
					ed.putString("dharamshala", dharamshala);
					ed.putString("bhojanshala", bhojanshala);
					ed.putString("ambilshala", ambilshala);
					ed.putString("upasharya", upasharya);
					ed.putString("picture", (img_path + tirths_pic));
					ed.putString("service_cust_id", service_cust_id);
					ed.putString("area", areaName);
					ed.putString("district", districtName);
					ed.putString("lattitude", lattitude);
					ed.putString("longitude", longitude);
					ed.putString("follow", follow);
					ed.putString("country_id", country);
					ed.putString("state_id", state);
					ed.putString("city_id", city);
					ed.putString("followers", followers);
					ed.putString("follow_id", followID);
					ed.putString("pincode", pincode);
					ed.putString("distance", distance);
					ed.putString("area_id", area);
					ed.putString("district_id", district);
					ed.putString("img_path", img_path);
					// Not a row of Tirth_List, so the follow buttons leave that list alone.
					ed.putInt("position", -1);
					// As in the mandal branch, the write completes before the delegate is
					// notified.
					ed.commit();
					delegate.taskCompletionResult("success");

				}
			} else if (responseCode == 201) {

			} else if (responseCode == 204) {

			} else if (responseCode == 404) {

			} else if (responseCode == 406) {

			}
		} catch (Exception e) {
			// Catches failures while saving or notifying, such as delegate never having been
			// assigned; the dialog is already gone by then.
			e.printStackTrace();
		}

	}

}
