/*
 * X509 trust manager that checks server chains against the platform's default trust managers,
 * building a new factory on each check. The factory passed to the constructor is stored in a
 * field.
 */
package cn.briletia.common.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {
    final CustomSslSocketFactory factory;

    PlatformTrustManager(CustomSslSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // the server's chain is checked against the platform's trusted certificates
        TrustManagerFactory platform;
        // Factory lookup or init failures are rethrown as CertificateException, so callers see
        // them as a failed certificate check. The chain then goes to the first trust manager the
        // factory returns.
        try {
            platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            platform.init((KeyStore) null);
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        ((X509TrustManager) platform.getTrustManagers()[0]).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
