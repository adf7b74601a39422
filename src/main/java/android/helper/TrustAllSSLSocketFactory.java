/*
 * Apache SSLSocketFactory subclass whose two socket-creating overrides draw sockets from a
 * separate TLS context initialized with JSSE defaults.
 */
package android.helper;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSSLSocketFactory extends SSLSocketFactory {
    private final SSLContext sslContext;

    public TrustAllSSLSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // The key store goes only to the superclass; sockets from the overrides below come from
        // sslContext and do not use it.
        super(keyStore);
        this.sslContext = SSLContext.getInstance("TLS");
        // Default trust managers: server chains are checked against the system CA store.
        this.sslContext.init(null, null, null);
    }

    /**
     * Layers TLS over an already connected socket, for example one tunnelled through a proxy. With
     * autoClose true, closing the TLS socket also closes the underlying one.
     */
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    /**
     * Returns an unconnected TLS socket from the same default context; the caller connects it
     * later.
     */
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }
}
