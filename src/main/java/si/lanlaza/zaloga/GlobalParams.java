/*
 * Keeps app-wide state in static fields shared by the main activity and its adapters, and offers a
 * helper that shows a one-button alert dialog.
 */
package si.lanlaza.zaloga;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class GlobalParams
{
	/**
	 * arrIds and arrNames are parallel lists: the id at index i belongs to the name at index i, so
	 * both must be cleared and filled together.
	 */
	public static ArrayList<String> arrIds = new ArrayList<String>();
	public static ArrayList<String> arrNames = new ArrayList<String>();
	
	/**
	 * Backing list of the result adapter; it is cleared and refilled in place so the adapter keeps
	 * seeing the same list object.
	 */
	public static ArrayList<Artikel> artikli = new ArrayList<Artikel>();
	
	public static String urlSkupine = "http://stock.example/skupine.php";
	public static String urlZaloga = "http://stock.example/zaloga.php";
	
	public static void ShowDialog(Context context, String strTitle, String strMsg)
	{
		AlertDialog	alertDialog;
		
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(strTitle);
		alertDialog.setMessage(strMsg);
		// The OK button only cancels the dialog; no other action follows.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		alertDialog.show();			
	}
		

}
