/*
 * Apache SSL socket factory whose sockets come from its own TLS context instead of the default
 * one. The constructor chooses the trust source: only the certificates in the supplied key store,
 * or the platform's default trust store. No key managers are installed, so the context offers no
 * client certificate. Layered sockets are checked against the superclass hostname verifier before
 * they are returned.
 */
package cn.briletia.common.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

class CustomSslSocketFactory extends SSLSocketFactory {
    SSLContext sslContext;

    /**
     * The key store is also passed to the superclass constructor; platformTrust decides whether
     * its certificates or the platform defaults anchor trust for this context.
     */
    public CustomSslSocketFactory(KeyStore keyStore, boolean platformTrust) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(keyStore);
        this.sslContext = SSLContext.getInstance("TLS");
        if(!platformTrust) {
            TrustManagerFactory keyStoreTrustFactory = TrustManagerFactory.getInstance("X509");
            keyStoreTrustFactory.init(keyStore);
            this.sslContext.init(null, keyStoreTrustFactory.getTrustManagers(), null);
        } else {
            TrustManagerFactory defaultTrustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the default factory load the platform's installed trusted
            // certificates.
            defaultTrustFactory.init((KeyStore) null);
            this.sslContext.init(null, defaultTrustFactory.getTrustManagers(), null);
        }

    }

    @Override
    public Socket createSocket() throws IOException {
        // Comes from the same TLS context, so it uses the trust managers chosen in the
        // constructor.
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an existing connected socket in TLS; the host passed in is the name the
        // certificate must match.
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // A mismatch between host and certificate makes the verifier throw, so the socket is never
        // handed back.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
