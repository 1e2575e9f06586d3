/*
 * JSON model of a banner list. Each entry carries an image URL, an int type and a target URL,
 * exposed both as public fields and through getters.
 */
package cn.ralravex.joke.model;

import cn.briletia.common.json.JSONBean;

public class JokeBanner implements JSONBean {

	private static final long serialVersionUID = 2716354990316498717L;

	public JokeBannerModel[] list;

	public JokeBannerModel[] getList() {
		return list;
	}

	public static class JokeBannerModel implements JSONBean {

		private static final long serialVersionUID = -4061457916734216350L;

		public String img;
		public int type;
		public String url;

		public String getImg() {
			return img;
		}

		public int getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}
	}
}
