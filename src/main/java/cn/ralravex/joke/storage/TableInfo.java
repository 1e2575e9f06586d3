package cn.ralravex.joke.storage;

/** A table of the app's database: its name and its create statement. */
public class TableInfo {
	public final String name;
	/**
	 * Holds the full SQL, which is not checked here against the name.
	 */
	public final String createSql;

	public TableInfo(String name, String createSql) {
		this.name = name;
		this.createSql = createSql;
	}
}
