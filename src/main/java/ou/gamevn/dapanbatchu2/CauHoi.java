/*
 * Holds one question as five public strings, set either through the full constructor or field by
 * field after the empty one.
 */
package ou.gamevn.dapanbatchu2;

public class CauHoi {
	public String id;
	public String dapan;
	public String dapanviet;
	public String hinhanh;
	public String sokitu;

	public CauHoi(String id, String dapan, String dapanviet, String hinhanh,
			String sokitu) {
		super();
		this.id = id;
		this.dapan = dapan;
		this.dapanviet = dapanviet;
		this.hinhanh = hinhanh;
		this.sokitu = sokitu;
	}

	public CauHoi() {

	}
}
