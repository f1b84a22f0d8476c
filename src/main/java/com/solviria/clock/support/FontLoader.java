/*
 * Loads the two bundled font files, medium and light weight, from the app's assets as Typefaces.
 * If loading fails it prints the error and returns null instead of throwing, so callers must check
 * for null.
 */
package com.solviria.clock.support;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader{
	
	public static Typeface loadMediumFont(Context context){
		try{
		    return Typeface.createFromAsset(context.getAssets(), "AvenirLTStd-Medium.otf"); 
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	
	public static Typeface loadLightFont(Context context){
		try{
		    return Typeface.createFromAsset(context.getAssets(), "AvenirLTStd-Light.otf"); 
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
