/*
 * Builds the Splash activity under Robolectric and checks that it shows a single content view
 * titled with the app name. Then it clears `_active` and pumps the main looper until Splash has
 * started ZalogaLanlaza and is finishing.
 */
package si.lanlaza.zaloga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void showsSplashThenStartsMainScreen() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		assertEquals(splash.getString(R.string.title_name), splash.getTitle().toString());

		splash._active = false;
		// Polls up to 50 times, 100 ms apart (about 5 s), idling the main looper each round so
		// posted work runs, and stops once a started activity is recorded.
		for (int i = 0; i < 50 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(splash.isFinishing());

		Intent started = shadowOf(splash).getNextStartedActivity();
		// Resolving through the package manager gives the target class name whether the intent was
		// built with a class or with an action.
		assertEquals(ZalogaLanlaza.class.getName(), splash.getPackageManager()
				.resolveActivity(started, 0).activityInfo.name);
	}
}
