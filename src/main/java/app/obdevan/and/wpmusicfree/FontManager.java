/*
 * Loads the regular, bold and header typefaces into static fields that views read. With the
 * "fonts_check" preference off, all three come from bundled assets. Otherwise each is read from
 * RP.ttf, BP.ttf or HP.ttf in a fonts folder on external storage, or in the cache directory when
 * storage isn't mounted, and falls back to the matching asset. fontsLoaded guards the whole load,
 * so repeated calls do nothing until it is cleared. forceReload is set true after the file path
 * and false after an asset load, and it decides whether a face that is already set gets replaced.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

public final class FontManager {
	public static Typeface regularTypeface, boldTypeface, headerTypeface;
	/** Same face as regularTypeface, set whenever that one is loaded. */
	public static Typeface normalTypeface;
	private static boolean forceReload = false;
	public static boolean fontsLoaded = false;
	
	public static void initFonts(final Context context){
		// The flag is set before any loading, so a later call returns at once even if this one
		// throws.
		if(fontsLoaded == false){
			fontsLoaded = true;
			File fDir = null;
			if((PreferenceManager.getDefaultSharedPreferences(context).getBoolean("fonts_check",false) == false)){
				loadFontsFromAssets(context.getAssets());
				return;
			}
	    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	    			fDir = new File(Environment.getExternalStorageDirectory(), "/data/zplayer/fonts");
	    	}
	    	else{
	    		fDir = context.getCacheDir();
	    	}
	    	if(fDir.exists() == false){
	    		fDir.mkdirs();
	    	}
			String unicodeFontFile = fDir + "/RP.ttf";
			String unicodeBoldFontFile = fDir + "/BP.ttf";
			String unicodeHeaderFontFile = fDir + "/HP.ttf";
	    	boolean load = false;
	    	// Each font falls back to the bundled asset when the custom file cannot be read
	    	try{
	    		// On the first run forceReload is false, so the file is always read. Once it is
	    		// true, a face that is already set is kept.
	    		if(regularTypeface == null || (forceReload == false)){
		    		regularTypeface = Typeface.createFromFile(unicodeFontFile);
	    		}
	    	}
	    	catch(Exception ex){
	    		try{
	    			regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/RP.ttf");
	    		}
	    		catch(Exception assetEx){
	    			load = true;
	    		}
	    	}
	    	// load is true only when both the regular file and the regular asset failed. In that
	    	// case the missing faces are taken from assets.
	    	if(load){
	    		loadFontsFromAssets(context.getAssets());
	    	}
	    	else{
	    		try{
			    	try{
			    		if(boldTypeface == null || forceReload == false){
				    		boldTypeface = Typeface.createFromFile(unicodeBoldFontFile);
			    		}
			    	}
			    	catch(Exception ex){
			    		boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/BP.ttf");
			    	}
			    	try{
			    		if(headerTypeface == null || forceReload == false){
				    		headerTypeface = Typeface.createFromFile(unicodeHeaderFontFile);
			    		}
			    	}
			    	catch(Exception ex){
			    		headerTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HP.ttf");
			    	}
	    		}
	    		catch(Exception ex){
	    			loadFontsFromAssets(context.getAssets());
	    		}
	    	}
	    	normalTypeface = regularTypeface;
	    	// Marks the file path as used, so a later loadFontsFromAssets replaces every face and
	    	// not just the null ones.
	    	forceReload = true;
		}
	}
	/**
	 * Sets each face from assets when it is null or forceReload is true, then clears forceReload.
	 */
	private static void loadFontsFromAssets(final AssetManager aa){
		Typeface Tf;
		if(boldTypeface == null || forceReload == true){
			Tf = Typeface.createFromAsset(aa, "fonts/BP.ttf");
			boldTypeface = Tf;
		}
		if(regularTypeface == null || forceReload == true){
			Tf = Typeface.createFromAsset(aa, "fonts/RP.ttf");
			regularTypeface = Tf;
		}
		if(headerTypeface == null || forceReload == true){
			Tf = Typeface.createFromAsset(aa, "fonts/HP.ttf");
			headerTypeface = Tf;
		}
		normalTypeface = regularTypeface;
		forceReload = false;
	}
}
