/*
 * Runs stubs/StockServer.java as a separate JVM once per class on a free loopback port, and points
 * the static GlobalParams URLs at it before each test. Each test drives ZalogaLanlaza through the
 * group spinner, the code field and the search button. Replies arrive off the main thread, so
 * waitFor sleeps and idles the main looper until a condition holds. Dialogs and toasts are read
 * through Robolectric shadows. Expected counts and rows follow the contents of stubs/zaloga.xml.
 */
package si.lanlaza.zaloga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the main screen against the stand-in stock server (stubs/StockServer.java, stubs/zaloga.xml). */
@RunWith(RobolectricTestRunner.class)
public class ZalogaLanlazaTest {

	/**
	 * Shared by every test in the class; started in startServer and destroyed in stopServer.
	 */
	private static Process server;
	private static String base;
	private ZalogaLanlaza main;

	@BeforeClass
	public static void startServer() throws Exception {
		int port = freePort();
		// Uses the java binary of the JVM running the tests, launching the server straight from
		// its source file with the port and data file as arguments.
		server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/StockServer.java", String.valueOf(port), "stubs/zaloga.xml").redirectErrorStream(true).start();
		// Blocks until the server prints its first line, so no request is sent before it listens;
		// with stderr merged, a startup error also ends the wait.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		base = "http://127.0.0.1:" + port;
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void pointAtThisMachine() {
		// Reset before every test because unreachableServerShowsErrorToastAndClosesDialog points
		// both URLs at closed ports.
		GlobalParams.urlSkupine = base + "/skupine.php";
		GlobalParams.urlZaloga = base + "/zaloga.php";
	}

	@Test
	public void opensWithTwoTabsAndTodaysDate() {
		main = Robolectric.buildActivity(ZalogaLanlaza.class).setup().get();
		TabHost tabs = main.getTabHost();
		assertEquals("iskanje", tabs.getCurrentTabTag());
		TabHost.TabSpec zadetki = shadowOf(tabs).getSpecByTag("zadetki");
		assertEquals(main.getString(R.string.tabtextZadetki), shadowOf(zadetki).getIndicatorLabel());
		assertEquals(R.id.layouttab2, shadowOf(zadetki).getContentViewId());
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()),
				((TextView) main.findViewById(R.id.txtDatum)).getText().toString());
	}

	@Test
	public void loadsGroupsIntoSpinnerInOrder() throws Exception {
		Spinner groups = openWithGroups();
		// The count includes the prompt entry at position 0, so positions 1 to 3 hold the server's
		// groups in the order it sends them.
		assertEquals(4, groups.getCount());
		assertEquals("-- izberite skupino --", groups.getItemAtPosition(0));
		assertEquals("Vijaki", groups.getItemAtPosition(1));
		assertEquals("Barve", groups.getItemAtPosition(3));
	}

	@Test
	public void searchListsMatchingArticlesOrNoHitsRow() throws Exception {
		openWithGroups();
		search(1, "vm6");
		// The tab switches as soon as the search starts, before results arrive; the progress
		// dialog closing marks the end of the load.
		assertEquals("zadetki", main.getTabHost().getCurrentTabTag());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListView list = main.findViewById(R.id.listArtikli);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Vijak M6x20|VM6-20|120 kos", row(list, 0));
		assertEquals("Vijak M6x40|VM6-40|35 kos", row(list, 1));

		// Group 2 has no article whose code contains "vm6", so the list holds one row with text
		// only in the article field.
		search(2, "vm6");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ni zadetkov ...||", row(list, 0));
	}

	@Test
	public void refusesGroupZeroShortCodeAndNoNetwork() throws Exception {
		openWithGroups();
		// Position 0 is the prompt entry, not a group; the next search uses a one-letter code, and
		// both are refused with the same message.
		search(0, "vm6");
		assertRefused(R.string.msgErrorIskanje);
		search(1, "v");
		assertRefused(R.string.msgErrorIskanje);

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both mobile and Wi-Fi info removed, the activity sees no connection and refuses
		// before any request.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		search(1, "vm6");
		assertRefused(R.string.msgOmogociPovezavo);
	}

	@Test
	public void unreachableServerShowsErrorToastAndClosesDialog() throws Exception {
		openWithGroups();
		// freePort's socket is already closed, so nothing listens on this port and the connection
		// fails; the toast carries the error text containing "refused".
		GlobalParams.urlZaloga = "http://127.0.0.1:" + freePort() + "/zaloga.php";
		search(1, "vm6");
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A first start whose group list fails: the search is refused, with no group to look up.
		GlobalParams.arrIds.clear();
		// These lists are static and still hold the groups loaded earlier, so both are emptied for
		// the new activity to start without any.
		GlobalParams.arrNames.clear();
		GlobalParams.urlSkupine = "http://127.0.0.1:" + freePort() + "/skupine.php";
		main = Robolectric.buildActivity(ZalogaLanlaza.class).setup().get();
		// A count of 2 includes the toast from the failed search above.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((EditText) main.findViewById(R.id.txtOznaka)).setText("vm6");
		main.findViewById(R.id.btnIsci).performClick();
		assertRefused(R.string.msgErrorIskanje);
	}

	private Spinner openWithGroups() throws Exception {
		main = Robolectric.buildActivity(ZalogaLanlaza.class).setup().get();
		Spinner groups = main.findViewById(R.id.cbSkupina);
		// A non-empty spinner means the group list has been loaded from the server.
		waitFor(() -> groups.getCount() > 0);
		return groups;
	}

	private void search(int group, String code) {
		((Spinner) main.findViewById(R.id.cbSkupina)).setSelection(group);
		((EditText) main.findViewById(R.id.txtOznaka)).setText(code);
		main.findViewById(R.id.btnIsci).performClick();
	}

	/** The last dialog is the refusal, not a search's progress dialog, and the search tab stays. */
	private void assertRefused(int message) {
		Dialog last = ShadowDialog.getLatestDialog();
		// The cast assumes the latest dialog is the refusal AlertDialog; dismissing it leaves
		// nothing open for the next step.
		assertEquals(main.getString(message), shadowOf((AlertDialog) last).getMessage().toString());
		assertEquals("iskanje", main.getTabHost().getCurrentTabTag());
		last.dismiss();
	}

	private static String row(ListView list, int position) {
		// Inflates the row with no recycled view and joins its three fields with "|"; an empty
		// field leaves two bars side by side, as in "Ni zadetkov ...||".
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.txtArtikel)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.txtOznaka)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.txtKolicina)).getText();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 50 ms (about 10 s); the final assertTrue turns a timeout into a
		// failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system pick a free port; try-with-resources closes the socket so the
		// caller can bind that port or rely on it being closed.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
