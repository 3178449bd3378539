package si.lanlaza.zaloga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZalogaLanlazaTest {

	@Before
	public void pointAtThisMachine() {
		GlobalParams.urlSkupine = "http://127.0.0.1:9/skupine.php";
		GlobalParams.urlZaloga = "http://127.0.0.1:9/zaloga.php";
	}

	@Test
	public void opensWithTwoTabsAndTodaysDate() {
		ZalogaLanlaza main = Robolectric.buildActivity(ZalogaLanlaza.class).setup().get();
		TabHost tabs = main.getTabHost();
		assertEquals("iskanje", tabs.getCurrentTabTag());
		TabHost.TabSpec zadetki = shadowOf(tabs).getSpecByTag("zadetki");
		assertEquals(main.getString(R.string.tabtextZadetki), shadowOf(zadetki).getIndicatorLabel());
		assertEquals(R.id.layouttab2, shadowOf(zadetki).getContentViewId());
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()),
				((TextView) main.findViewById(R.id.txtDatum)).getText().toString());
	}
}
