/*
 * Holds a host, path and query as plain strings, plus a result class that callers can read back.
 * The URL pieces are joined by plain concatenation, so each part must carry its own separators.
 */
package cn.briletia.common.http;

public class UrlParts {
   protected String host;
   protected String path;
   protected String query;
   protected Class resultClass;

   public UrlParts(String host, String query, Class resultClass) {
      // The path defaults to an empty string so concatenation never inserts "null".
      this(host, "", query, resultClass);
   }

   public UrlParts(String host, String path, String query, Class resultClass) {
      this.host = host;
      this.path = path;
      this.query = query;
      this.resultClass = resultClass;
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
