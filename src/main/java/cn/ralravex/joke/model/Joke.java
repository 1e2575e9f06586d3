/*
 * Holds one page of jokes as JSON-mapped data: an array of entries plus the id used to ask for the
 * following page. Each JokeModel entry carries author details, text, media links, vote counters
 * and an array of Comment entries, and each Comment carries its own author and vote counters. All
 * data sits in public fields that also have getter and setter pairs, and the nested classes are
 * static, so they can be built without a Joke instance.
 */
package cn.ralravex.joke.model;

import cn.briletia.common.json.JSONBean;
import cn.briletia.common.json.Optional;

public class Joke implements JSONBean{

	private static final long serialVersionUID = -418016743130585721L;

	/**
	 * Null until set; an empty array is also accepted, and nothing here checks its length.
	 */
	public JokeModel[] list;
	/**
	 * Copied as received and never checked here; callers pass it back to fetch the next page.
	 */
	public long next_page_id;
	
	public JokeModel[] getList() {
		return list;
	}
	public long getNext_page_id() {
		return next_page_id;
	}
	public void setList(JokeModel[] list) {
		this.list = list;
	}
	public void setNext_page_id(long next_page_id) {
		this.next_page_id = next_page_id;
	}

	/**
	 * One reply under a joke, linked back to it through post_id.
	 */
	public static class Comment implements JSONBean{

		private static final long serialVersionUID = -5641243929274618231L;

		public String avatar;
		public long comment_id;
		public String content;
		/**
		 * Kept apart from digg_count; both are stored exactly as received, with no link between
		 * them.
		 */
		public int digg;
		public int digg_count;
		public String nickname;
		public long post_id;
		public long user_id;
		
		public String getAvatar() {
			return avatar;
		}
		public long getComment_id() {
			return comment_id;
		}
		public String getContent() {
			return content;
		}
		public int getDigg() {
			return digg;
		}
		public int getDigg_count() {
			return digg_count;
		}
		public String getNickname() {
			return nickname;
		}
		public long getPost_id() {
			return post_id;
		}
		public long getUser_id() {
			return user_id;
		}
		
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public void setComment_id(long comment_id) {
			this.comment_id = comment_id;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setDigg(int digg) {
			this.digg = digg;
		}
		public void setDigg_count(int digg_count) {
			this.digg_count = digg_count;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setPost_id(long post_id) {
			this.post_id = post_id;
		}
		public void setUser_id(long user_id) {
			this.user_id = user_id;
		}
	}

	/**
	 * One joke entry. HostService puts an instance into the "extra_share" extra when it opens
	 * ShareActivity for a joke share.
	 */
	public static class JokeModel implements JSONBean{
		
		private static final long serialVersionUID = -7495727467298877449L;
		
		public String avatar;
		public int bury;
		public long bury_count;
		@Optional
		public Comment[] comment_list;
		public String content;
		/**
		 * Both this field and time stay raw strings, and no date parsing happens here.
		 */
		public String create_time;
		public int digg;
		public long digg_count;
		public String image;
		/**
		 * Stays an int, unlike Wall.WallModel.getFor_festival, which turns its flag into a
		 * boolean.
		 */
		public int is_gif;
		public int label;
		public int method;
		public String nickname;
		public int open_type;
		public long post_id;
		public String share_url;
		public String time;
		public int type;
		public String url;
		public long user_id;
		
		public String getAvatar() {
			return avatar;
		}
		public int getBury() {
			return bury;
		}
		public long getBury_count() {
			return bury_count;
		}
		public Comment[] getComment_list() {
			return comment_list;
		}
		public String getContent() {
			return content;
		}
		public String getCreate_time() {
			return create_time;
		}
		public int getDigg() {
			return digg;
		}
		public long getDigg_count() {
			return digg_count;
		}
		public String getImage() {
			return image;
		}
		public int getIs_gif() {
			return is_gif;
		}
		public int getLabel() {
			return label;
		}
		public int getMethod() {
			return method;
		}
		public String getNickname() {
			return nickname;
		}
		public int getOpen_type() {
			return open_type;
		}
		public long getPost_id() {
			return post_id;
		}
		public String getShare_url() {
			return share_url;
		}
		public String getTime() {
			return time;
		}
		public int getType() {
			return type;
		}
		public String getUrl() {
			return url;
		}
		public long getUser_id() {
			return user_id;
		}
		
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public void setBury(int bury) {
			this.bury = bury;
		}
		public void setBury_count(long bury_count) {
			this.bury_count = bury_count;
		}
		public void setComment_list(Comment[] comment_list) {
			this.comment_list = comment_list;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public void setDigg(int digg) {
			this.digg = digg;
		}
		public void setDigg_count(long digg_count) {
			this.digg_count = digg_count;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public void setIs_gif(int is_gif) {
			this.is_gif = is_gif;
		}
		public void setLabel(int label) {
			this.label = label;
		}
		public void setMethod(int method) {
			this.method = method;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setOpen_type(int open_type) {
			this.open_type = open_type;
		}
		public void setPost_id(long post_id) {
			this.post_id = post_id;
		}
		public void setShare_url(String share_url) {
			this.share_url = share_url;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setUser_id(long user_id) {
			this.user_id = user_id;
		}

	}
}
