/*
 * Holds a list of wallpaper entries, each with an id, an image url, start and end time strings, a
 * festival flag and a like count. The entries are JSON-mapped through public fields that also have
 * getter and setter pairs.
 */
package cn.ralravex.joke.model;

import cn.briletia.common.json.JSONBean;

public class Wall implements JSONBean{

	private static final long serialVersionUID = -6831286668787666722L;

	public WallModel[] list;

	public WallModel[] getList() {
		return list;
	}

	public void setList(WallModel[] list) {
		this.list = list;
	}

	/**
	 * One wallpaper entry. toString prints the fields in a fixed order for logging.
	 */
	public static class WallModel implements JSONBean{

		private static final long serialVersionUID = 5487840662648632977L;

		public String end_time;
		public int for_festival;
		public int like_num;
		public long id;
		public String start_time;
		public String url;
		
		public String getEnd_time() {
			return end_time;
		}
		/**
		 * Only the value 1 maps to true. For example, 0 gives false and 2 also gives false, while
		 * setFor_festival still stores the raw int.
		 */
		public boolean getFor_festival() {
			return for_festival == 1;
		}
		public long getId() {
			return id;
		}
		public int getLike_num() {
			return like_num;
		}
		public String getStart_time() {
			return start_time;
		}
		public String getUrl() {
			return url;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public void setFor_festival(int for_festival) {
			this.for_festival = for_festival;
		}
		public void setId(long id) {
			this.id = id;
		}
		public void setLike_num(int like_num) {
			this.like_num = like_num;
		}
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		/**
		 * Joins all six fields into one line; null strings print as "null".
		 */
		@Override
		public String toString() {
			return "WallModel [id=" + id + ", url=" + url + ", start_time=" + start_time + ", end_time=" + end_time
					+ ", for_festival=" + for_festival + ", like_num=" + like_num
					+ "]";
		}
	}
}
