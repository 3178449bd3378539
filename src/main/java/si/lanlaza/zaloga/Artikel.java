/*
 * Holds one item from the stock reply as six values: an int id, the strings naziv, oznaka, em and
 * skupina, and a boxed Double kolicina. Each value has a plain getter and setter. Because kolicina
 * is boxed it may be null, which ZalogaLanlaza uses for its placeholder row.
 */
package si.lanlaza.zaloga;

public class Artikel {

	private int _id;
	private String _naziv;
	private Double _kolicina;
	private String _oznaka;
	private String _em;
	private String _skupina;

	/**
	 * The constructor takes oznaka before kolicina, so callers must pass the arguments in this
	 * order, not in field order.
	 */
	public Artikel(int id, String naziv, String oznaka, Double kolicina, String em, String skupina) {
		_id = id;
		_naziv = naziv;
		_kolicina = kolicina;
		_oznaka = oznaka;
		_em = em;
		_skupina = skupina;
	}

	public int getId() {
		return _id;
	}

	public String getNaziv() {
		return _naziv;
	}
	
	public String getOznaka() {
		return _oznaka;
	}

	public Double getKolicina() {
		return _kolicina;
	}

	public String getEm() {
		return _em;
	}

	public String getSkupina() {
		return _skupina;
	}

	public void setId(int val) {
		_id = val;
	}
	
	public void setNaziv(String val) {
		_naziv = val;
	}
	
	public void setOznaka(String val) {
		_oznaka = val;
	}

	public void setKolicina(Double val) {
		_kolicina = val;
	}

	public void setEm(String val) {
		_em = val;
	}

	public void setSkupina(String val) {
		_skupina = val;
	}
	
}
