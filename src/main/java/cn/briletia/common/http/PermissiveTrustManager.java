package cn.briletia.common.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class PermissiveTrustManager implements X509TrustManager {
    final CustomSslSocketFactory factory;

    PermissiveTrustManager(CustomSslSocketFactory trustAllSslSocketFactory) {
        this.factory = trustAllSslSocketFactory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
