/*
 * Mutable bean for a selectable label: an int id, its text, an int drawle and a checked flag. The
 * no-argument constructor leaves them as zero, null, zero and false.
 */
package cn.ralravex.joke.model;

/** A label the user picks for himself. */
public class Label {
	private int id;
	private String label;
	private int drawle;
	private boolean checked;

	public Label() {
	}

	public Label(int id, String label, int drawle, boolean checked) {
		this.id = id;
		this.label = label;
		this.drawle = drawle;
		this.checked = checked;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getDrawle() {
		return drawle;
	}

	public void setDrawle(int drawle) {
		this.drawle = drawle;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
