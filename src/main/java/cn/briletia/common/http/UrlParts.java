package cn.briletia.common.http;

public class UrlParts {
   protected String host;
   protected String path;
   protected String query;
   protected Class resultClass;

   public UrlParts(String h, String q, Class resClass) {
      this(h, "", q, resClass);
   }

   public UrlParts(String h, String p, String q, Class resClass) {
      this.host = h;
      this.path = p;
      this.query = q;
      this.resultClass = resClass;
   }

   public String getPathAndQuery() {
      return this.path + this.query;
   }

   public String getFullUrl() {
      return this.host + this.path + this.query;
   }

   public Class getResultClass() {
      return this.resultClass;
   }
}
