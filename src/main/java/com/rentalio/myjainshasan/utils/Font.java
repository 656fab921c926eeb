/*
 * Loads four typefaces from the asset paths held in string resources and stores them, with the
 * paths, in static fields that other classes read directly, as Change_Password does with RLtf. The
 * statics stay null until a Font is constructed with a Context, and each construction reloads and
 * replaces all four.
 */
package com.rentalio.myjainshasan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;

import com.rentalio.myjainshasan.R;

public class Font extends Activity 
{
public static Typeface RLtf;
public static Typeface RMtf;
public static Typeface RBtf;
public static Typeface RRtf;

public static String fontpathRL;
public static String fontpathRM;
public static String fontpathRB;
public static String fontpathRR;


public Font(Context context) 
{
	fontpathRL = context.getResources().getString(R.string.fontRL);
	fontpathRM = context.getResources().getString(R.string.fontRM);
	fontpathRB = context.getResources().getString(R.string.fontRB);
	fontpathRR = context.getResources().getString(R.string.fontRR);
	
	
	RLtf = Typeface.createFromAsset(context.getAssets(), fontpathRL);
	RMtf = Typeface.createFromAsset(context.getAssets(), fontpathRM);
	RBtf = Typeface.createFromAsset(context.getAssets(), fontpathRB);
	RRtf = Typeface.createFromAsset(context.getAssets(), fontpathRR);

}

@Override
protected void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
}
}
