package cn.ralravex.joke.model;

/** A vote on a post, kept until it is sent to the server. */
public class MultipleSubmitModel {

	private long id;
	/**
	 * Any int is stored as given; no range is checked here.
	 */
	private int type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
