/*
 * Runs the two-tab stock screen: tab 0 holds the group spinner, the oznaka field and the search
 * button, and tab 1 holds the result list. On creation it starts GrabSkupine, which downloads the
 * group list into the parallel GlobalParams.arrIds and arrNames lists and refreshes the spinner. A
 * search first checks connectivity, a selected group and the input rules. It then starts
 * GrabZalogo, which downloads the matching items into GlobalParams.artikli for ArtikelAdapter to
 * show. Both tasks do HTTP in doInBackground, parse XML on the UI thread in onPostExecute, and
 * report request failures as a toast.
 */
package si.lanlaza.zaloga;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ZalogaLanlaza extends TabActivity {

	private Context context;
	private TabHost tabHost;

	public static final String PREFS_NAME = "NastavitveFile";

	private Spinner cbSkupina;
	private ArrayAdapter<String> skupinaAdapter;
	private EditText txtOznaka;
	private Button btnIsci;
	private ListView listArtikli;
	private TextView txtDatum;
	private ArtikelAdapter adapter;
	NumberFormat nf;

	/**
	 * Reports connected when either the mobile or the Wi-Fi network is connected; a missing
	 * manager or missing network info counts as not connected.
	 */
	private boolean IsConnected() {
		boolean _isConnected = false;

		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);

		boolean is3g = false;
		boolean isWifi = false;

		if (manager != null) {
			if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
				is3g = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
						.isConnected();
			if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
				isWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.isConnected();
		}

		if (is3g || isWifi) {
			_isConnected = true;
		}

		return _isConnected;
	}

	/**
	 * Shows a dialog and returns false when no network is up, so callers can stop before starting
	 * a request.
	 */
	private boolean PreveriPovezavo() {
		boolean bRet = true;

		if (!IsConnected()) {
			GlobalParams.ShowDialog(this, context
					.getString(R.string.txtPovezava), context
					.getString(R.string.msgOmogociPovezavo));
			bRet = false;
		}

		return bRet;
	}

	private void PrikaziNapako(String strText) {
		GlobalParams
				.ShowDialog(this, context.getString(R.string.msgSelection),
						strText);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * onCreate Ob prvem zagonu programa
	 **/
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Used for string lookups; dialogs, tasks and the adapter get the activity itself.
		context = getApplicationContext();

		setTitle(R.string.title_name);

		cbSkupina = (Spinner) findViewById(R.id.cbSkupina);
		txtOznaka = (EditText) findViewById(R.id.txtOznaka);
		btnIsci = (Button) findViewById(R.id.btnIsci);
		listArtikli = (ListView) findViewById(R.id.listArtikli);
		txtDatum = (TextView) findViewById(R.id.txtDatum);
		// Used by ArtikelAdapter to format quantities in the device locale, e.g. 1234.5 becomes
		// 1,234.5 in an English locale.
		nf = NumberFormat.getInstance(Locale.getDefault()); 
	    nf.setParseIntegerOnly(true);

		// Shows today's date as two-digit day and month and four-digit year, separated by dots.
		txtDatum.setText(DateFormat.format("dd.MM.yyyy", new Date()));
		
		// TABHOST
		Resources res = getResources();
		tabHost = getTabHost();
		TabHost.TabSpec spec;

		spec = tabHost.newTabSpec("iskanje").setIndicator(
				context.getString(R.string.tabtextIskanje),
				res.getDrawable(R.drawable.ic_tab_iskanje));
		// Tab index 0 is the search form and index 1 is the result list; setCurrentTab calls
		// elsewhere depend on this order.
		spec.setContent(R.id.layouttab1);
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("zadetki").setIndicator(
				context.getString(R.string.tabtextZadetki),
				res.getDrawable(R.drawable.ic_tab_rezultat));
		spec.setContent(R.id.layouttab2);
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);

		// The adapter is built over GlobalParams.artikli itself, so refilling that list and
		// calling notifyDataSetChanged updates the view.
		adapter = new ArtikelAdapter(this, R.layout.listrow);
		listArtikli.setAdapter(adapter);
		listArtikli.setBackgroundResource(R.drawable.listview_back);
		// A zero cache colour hint stops the list from painting a solid colour over the background
		// drawable while scrolling.
		listArtikli.setCacheColorHint(0);

		// PODATKI - skupine
		skupinaAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, GlobalParams.arrNames);
		// The spinner adapter wraps GlobalParams.arrNames directly; GrabSkupine refills that list
		// and then notifies this adapter.
		skupinaAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cbSkupina.setAdapter(skupinaAdapter);

		// NALAGANJE PODATKOV - skupine
		NaloziPodatkeSkupin();

		// ISCI
		btnIsci.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (PreveriPovezavo()) {
					// With no group list loaded nothing is selected, so there is no group to search.
					if (cbSkupina.getSelectedItem() == null) {
						PrikaziNapako(context.getString(R.string.msgErrorIskanje));
						return;
					}
					String strSkupina = cbSkupina.getSelectedItem().toString();
					// Maps the selected name back to its id through the parallel lists; if names
					// repeat, indexOf picks the id of the first one.
					String strSkupinaId = GlobalParams.arrIds
							.get(GlobalParams.arrNames.indexOf(strSkupina));
					String strOznaka = txtOznaka.getText().toString().trim();

					// ce pasta skupina in je dolzina oznake min. 2 ...
					if (!strSkupinaId.equals("0") && (strOznaka.length() >= 2)) {
						hideSoftKeyboard();
						NaloziPodatkeZaloge(strSkupinaId, strOznaka);
						// The tab switches right away, before the download ends, and GrabZalogo
						// switches to it again when results arrive.
						tabHost.setCurrentTab(1);
					} else {
						PrikaziNapako(context
								.getString(R.string.msgErrorIskanje));
					}

				}
			}
		});
	}

	private void hideSoftKeyboard() {
		// Hides the keyboard only when an EditText has focus, and always uses the window token of
		// txtOznaka.
		if (getCurrentFocus() != null
				&& getCurrentFocus() instanceof EditText) {
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(this.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(txtOznaka.getWindowToken(), 0);
		}
	}

	void NaloziPodatkeSkupin() {
		new GrabSkupine().execute(GlobalParams.urlSkupine);
	}

	/**
	 * Downloads the group list and rebuilds the parallel id and name lists from each skupina
	 * element's id and naziv attributes. Each instance owns its HttpClient and shuts it down after
	 * one request, so a task object serves a single execute.
	 */
	private class GrabSkupine extends AsyncTask<String, Void, Void> {
		private final HttpClient Client = new DefaultHttpClient();
		private String content = null;
		private String Error = null;
		private ProgressDialog Dialog = new ProgressDialog(ZalogaLanlaza.this);

		protected void onPreExecute() {
			Dialog.setMessage(context.getString(R.string.msgWait1));
			Dialog.show();
		}

		// Call after onPreExecute method
		protected Void doInBackground(String... urls) {

			try {
				HttpGet httpget = new HttpGet(urls[0]);

				// Create a response handler
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler returns the body as a string and throws for status codes of
				// 300 and above, which lands in the catch blocks below.
				content = Client.execute(httpget, responseHandler);

			} catch (ClientProtocolException e) {
				Error = e.getMessage();
			} catch (IOException e) {
				Error = e.getMessage();
			} finally {
				Client.getConnectionManager().shutdown();
			}

			return null;
		}

		protected void onPostExecute(Void unused) {

			// The progress dialog is dismissed first so it closes on the error path too.
			Dialog.dismiss();

			if (Error != null) {

				Toast.makeText(ZalogaLanlaza.this, Error, Toast.LENGTH_LONG).show();

			} else {
				Document doc = XMLfunkcije.XMLfromString(content);

				// The lists are cleared even when parsing returned null, so an unparsable reply
				// leaves the spinner empty.
				GlobalParams.arrIds.clear();
				GlobalParams.arrNames.clear();

				if (doc != null) {
					NodeList nodes = doc.getElementsByTagName("skupina");

					for (int i = 0; i < nodes.getLength(); i++) {
						Element e = (Element) nodes.item(i);

						GlobalParams.arrIds.add(e.getAttribute("id"));
						GlobalParams.arrNames.add(e.getAttribute("naziv"));
					}
				}
				
				skupinaAdapter.notifyDataSetChanged();
				
			}
		}

	}

	void NaloziPodatkeZaloge(String skupinaId, String oznaka) {
		new GrabZalogo().execute(GlobalParams.urlZaloga, skupinaId, oznaka);
	}

	/**
	 * Fetches the items for one group and oznaka, turns each artikel element into an Artikel, and
	 * refreshes the result list. Its params are the base URL, the group id and the oznaka, in that
	 * order.
	 */
	private class GrabZalogo extends AsyncTask<String, Void, Void> {
		private final HttpClient Client = new DefaultHttpClient();
		private String content = null;
		private String Error = null;
		private ProgressDialog Dialog = new ProgressDialog(ZalogaLanlaza.this);

		protected void onPreExecute() {
			Dialog.setMessage(context.getString(R.string.msgWait1));
			Dialog.show();
		}

		// Call after onPreExecute method
		protected Void doInBackground(String... params) {

			try {
				String strUrl = params[0];

				// the search text is user input, so it is encoded for the query string
				strUrl += "?skupina=" + params[1]
						+ ((params[2] == "") ? "" : "&oznaka=" + URLEncoder.encode(params[2], "UTF-8"));

				HttpGet httpget = new HttpGet(strUrl);

				// Create a response handler
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				content = Client.execute(httpget, responseHandler);

			} catch (ClientProtocolException e) {
				Error = e.getMessage();
			} catch (IOException e) {
				Error = e.getMessage();
			} finally {
				Client.getConnectionManager().shutdown();
			}

			return null;
		}

		protected void onPostExecute(Void unused) {

			Dialog.dismiss();

			if (Error != null) {

				Toast.makeText(ZalogaLanlaza.this, Error, Toast.LENGTH_LONG).show();

			} else {
				Document doc = XMLfunkcije.XMLfromString(content);

				GlobalParams.artikli.clear();

				if (doc != null) {
					NodeList nodes = doc.getElementsByTagName("artikel");

					for (int i = 0; i < nodes.getLength(); i++) {
						Element e = (Element) nodes.item(i);

						// Double.parseDouble expects a dot decimal, so "12.5" parses while "12,5"
						// or a missing attribute throws NumberFormatException; the same holds for
						// Integer.parseInt on id.
						Artikel art = new Artikel(
												Integer.parseInt(e.getAttribute("id")),
												e.getAttribute("naziv"),
												e.getAttribute("oznaka"),
												Double.parseDouble(e.getAttribute("kolicina")),
												e.getAttribute("em"),
												e.getAttribute("skupina") );

						GlobalParams.artikli.add(art);
					}
				}
				
				// With no matches, a single placeholder row with id -1 and null kolicina is added,
				// so the list shows the message and getView leaves the quantity blank.
				if (GlobalParams.artikli.size() == 0) {
					Artikel art = new Artikel( -1, "Ni zadetkov ...", "", null, "", "" );
					GlobalParams.artikli.add(art);
				}
				
				
				adapter.notifyDataSetChanged();
				tabHost.setCurrentTab(1);
				
			}
		}

	}

	// ************** P R I P R A V A
	private class ArtikelAdapter extends ArrayAdapter<Artikel> {

		public ArtikelAdapter(Context context, int textViewResourceId) {
			// Passes GlobalParams.artikli as the backing list, which GrabZalogo refills in place.
			super(context, textViewResourceId, GlobalParams.artikli);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are recycled: listrow is inflated only when no convertView is offered, and each
			// field is set every time so that no old values remain.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listrow, null);
			}
			Artikel o = GlobalParams.artikli.get(position);
			if (o != null) {
				TextView poljeArtikel = (TextView) v.findViewById(R.id.txtArtikel);
				TextView poljeOznaka = (TextView) v.findViewById(R.id.txtOznaka);
				TextView poljeKolicina = (TextView) v.findViewById(R.id.txtKolicina);

				if (poljeArtikel != null) {
					poljeArtikel.setText(o.getNaziv());
				}
				if (poljeOznaka != null) {
					poljeOznaka.setText(o.getOznaka());
				}
				if (poljeKolicina != null) {
					if (o.getKolicina() == null) {
						poljeKolicina.setText("");
					} else {
						// Joins quantity and unit, e.g. 12.5 with em "m" gives "12.5 m" in an
						// English locale.
						poljeKolicina.setText(nf.format(o.getKolicina()) + " " + o.getEm());
					}
				}
			}

			return v;
		}

	}

}
