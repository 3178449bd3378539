/*
 * Shows the splash layout, waits on a background thread, then finishes itself and starts the
 * activity registered for the action si.lanlaza.zaloga.Main.
 */
package si.lanlaza.zaloga;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Splash extends Activity {
	protected boolean _active = true;
	protected int _splashTime = 5000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash);

	    setTitle(R.string.title_name);
	      
	    // thread for displaying the SplashScreen
	    Thread splashThread = new Thread() {
	      @Override
	      public void run() {
	    	  int waited = 0;

	    	  try {
	    		  // Sleeps in 100 ms steps and counts only while _active is true, so with
	    		  // _splashTime at 5000 the loop runs 50 times.
	    		  while(_active && (waited < _splashTime)) {
	    			  sleep(100);
	    			  if(_active) {
	    				  waited += 100;
	    			  }
	    		  }
	    	  } catch(InterruptedException e) {
	    	    // do nothing
	    	  } finally {
		    	  // These calls sit in finally, so an interrupt still moves on to the next screen.
		    	  finish();
	    	  	  startActivity(new Intent("si.lanlaza.zaloga.Main"));
	    	  }
	      }
	    };
	    splashThread.start();
	  }

}
