/*
 * Unit tests of the HTTP helpers: URL building in WrappedRequest, ResponseData for a response with
 * no body, and PlatformTrustManager refusing a server certificate.
 */
package cn.briletia.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class WrappedRequestTest {

    @Test
    public void buildsUrlWithFieldsInOrderAndSecureFlag() {
        // post_id is set first and then again after type. The expected URLs put post_id=8 last, so
        // setting a field anew replaces its value and moves it to the end.
        WrappedRequest request = new WrappedRequest(new UrlParts("http://host/api.php", "/post/list", Object.class));
        request.setParam("post_id", (Object) "7");
        request.setParam("token", "s3", true);
        request.setParam("type", Integer.valueOf(2));
        request.setParam("post_id", (Object) "8");
        request.setParam("Authorization", "header, not a field");

        // With both flags true, the URL is the path and query only and includes the token set with
        // the secure flag; with both false, it starts at the base URL and leaves the token out.
        // The Authorization entry appears in neither URL, and getParams() then reports a size of
        // one.
        assertEquals("/post/list?token=s3&type=2&post_id=8", request.buildUrl(true, true));
        assertEquals("http://host/api.php/post/list?type=2&post_id=8", request.buildUrl(false, false));
        assertEquals(1, request.getParams().size());

        // addParam appends after the fields already set.
        request.addParam(new BasicNameValuePair("page", "3"));
        assertEquals("http://host/api.php/post/list?type=2&post_id=8&page=3", request.buildUrl(false, false));
    }

    @Test
    public void appendsToAnExistingQuery() {
        // These UrlParts carry a query of their own, so new fields join it with & rather than a
        // second ?. The one-argument buildUrl gives the same URL as buildUrl(true, false).
        WrappedRequest request = new WrappedRequest(new UrlParts("http://host", "/a", "?x=1", Object.class));
        request.setParam("y", (Object) "2");
        assertEquals("http://host/a?x=1&y=2", request.buildUrl(true, false));
        assertEquals("http://host/a?x=1&y=2", request.buildUrl(true));
    }

    @Test
    public void aResponseWithNoBodyKeepsItsStatus() {
        // A BasicHttpResponse with no entity keeps its status code, and body stays null.
        ResponseData response = new ResponseData(new BasicHttpResponse(HttpVersion.HTTP_1_1, 204, "No Content"));
        assertEquals(204, response.statusCode);
        assertNull(response.body);
    }

    @Test
    public void aSelfSignedServerCertificateIsRefused() throws Exception {
        // The certificate is embedded as Base64-encoded DER and parsed with the platform X.509
        // factory; checking a one-element chain made of it must throw CertificateException.
        byte[] der = Base64.getDecoder().decode(
            "MIIBhzCCAS2gAwIBAgIUDxxLIw+G/iihcWHwR8XyhKfu8uMwCgYIKoZIzj0EAwIw" +
            "GDEWMBQGA1UEAwwNb3RoZXIuZXhhbXBsZTAgFw0yNjEyMTEyMzQyMDBaGA8yMTI2" +
            "MTExNzIzNDIwMFowGDEWMBQGA1UEAwwNb3RoZXIuZXhhbXBsZTBZMBMGByqGSM49" +
            "AgEGCCqGSM49AwEHA0IABAfY7RihCucfFFQTtSRQ8zg0CtzdKJ1zDdtmuWv1fnCV" +
            "enh4xmdh3hOtjWZY1Oe1aqLgS6gG/i7e7vOp9sjyew+jUzBRMB0GA1UdDgQWBBQT" +
            "ZA4BiaSXrZvoTu7ve/bHQ0sFBTAfBgNVHSMEGDAWgBQTZA4BiaSXrZvoTu7ve/bH" +
            "Q0sFBTAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIHPZfQbFnz93" +
            "Ylu+nXQ5ezW1JJgkqF1Aeq4R7D6u3ZXKAiEAp4sxfFkAVNEgWFSTwUzvFfr4cp06" +
            "/JQCgLQLBYkf7mw=");
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        assertThrows(CertificateException.class,
                () -> new PlatformTrustManager(null).checkServerTrusted(new X509Certificate[] {cert}, "ECDHE_ECDSA"));
    }
}
