/*
 * Starts real SFTP (Apache SSHD), implicit FTPS (Apache FtpServer) and SMTPS (GreenMail) servers
 * on the loopback address, each on a port the OS chooses and each accepting only USER with
 * PASSWORD. keyStore() makes one self-signed PKCS12 key by running keytool and caches it, and ftps
 * and smtps take that file, so call keyStore() before them. savedDocument writes a PDF and its
 * category, file and name rows so an upload has something to send. smtps replaces the JVM's
 * default SSLContext, which changes trust for any later code in the same JVM that uses the default
 * context.
 */
package com.welverex.upload;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.welverex.config.PathConfig;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Date;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** Real SFTP, implicit FTPS and SMTPS servers on 127.0.0.1 (free ports) for the upload and mail tests, and their document. */
public class LocalServers {
    /**
     * The same password also protects the generated keystore, which is why the TLS setups reuse
     * it.
     */
    public static final String USER = "user", PASSWORD = "secret";
    public static final byte[] PDF = "%PDF-1.4 contract".getBytes();

    /** A saved document, contract.pdf in "Documents", stored as CreatePdfTask stores it; returns its id. */
    public static long savedDocument() throws Exception {
        long category = CategoryStore.insertCategory("Documents", 1);
        // Plain string concatenation, so this relies on getExternalPath() ending with a separator.
        File pdf = new File(PathConfig.getExternalPath() + "WelverexScanner/pdf/Documents/contract.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), PDF);
        long id = FileStore.insertFile("contract.pdf", "contract", new Date(), null, category);
        // Inserted after the file row because it needs that row's id, and it records the absolute
        // path on disk.
        NameStore.insertName(id, pdf.getAbsolutePath());
        return id;
    }

    /**
     * Cached by keyStore(), which is synchronized so concurrent first calls run keytool only once.
     */
    private static File keyStore;

    /** A self-signed key for the TLS servers, made once by the JDK's keytool. */
    public static synchronized File keyStore() throws Exception {
        if (keyStore != null) return keyStore;
        File ks = File.createTempFile("local", ".p12");
        // The temporary file exists only to reserve a unique name; it is deleted so keytool
        // creates a new keystore instead of trying to read an empty file.
        ks.delete();
        ks.deleteOnExit();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "local",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-keystore", ks.getPath(),
                "-storepass", PASSWORD, "-storetype", "PKCS12").redirectErrorStream(true).start();
        // Reading all output, with stderr merged in, keeps keytool from blocking on a full pipe
        // before waitFor returns.
        p.getInputStream().readAllBytes();
        // A nonzero exit fails the test and leaves the cache null, so a later call tries again.
        assertEquals(0, p.waitFor());
        return keyStore = ks;
    }

    /** SFTP with one user whose root is {@code root}. */
    public static SshServer sftp(File root) throws Exception {
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        // The host key file goes in the parent of root, outside the tree that SFTP clients can
        // see, so root needs a parent folder.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(root.getParentFile(), "host.ser").toPath()));
        sshd.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // root becomes "/" for the logged-in user, so client paths never reach outside it.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
        sshd.start();
        return sshd;
    }

    /** Implicit FTPS (TLS from the first byte) with one user whose home is {@code root}; returns the server, port in [1]. */
    public static Object[] ftps(File root, File keyStore) throws Exception {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        // Port 0 lets the OS pick a free port; the chosen port is read back from the listener once
        // the server has started.
        listenerFactory.setPort(0);
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(keyStore);
        ssl.setKeystorePassword(PASSWORD);
        ssl.setKeystoreType("PKCS12");
        listenerFactory.setSslConfiguration(ssl.createSslConfiguration());
        listenerFactory.setImplicitSsl(true);
        Listener listener = listenerFactory.createListener();
        serverFactory.addListener("default", listener);
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(root.getPath());
        // Without WritePermission the user could only read, and uploads would be refused.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        serverFactory.getUserManager().save(user);
        FtpServer server = serverFactory.createServer();
        server.start();
        // Callers cast index 0 to FtpServer and index 1 to the Integer port.
        return new Object[] {server, listener.getPort()};
    }

    /** SMTP over SSL with the key of {@code keyStore}, which becomes the JVM's trusted certificate. */
    public static GreenMail smtps(File keyStore) throws Exception {
        // GreenMail reads these properties for its TLS key, so they are set before the server is
        // built.
        System.setProperty("greenmail.tls.keystore.file", keyStore.getPath());
        System.setProperty("greenmail.tls.keystore.password", PASSWORD);
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            trusted.load(in, PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        // Only the self-signed certificate is trusted from here on, so the mail client's TLS
        // handshake with GreenMail succeeds, while hosts that rely on the JVM's usual trust store
        // are no longer trusted through the default context.
        SSLContext.setDefault(context);
        GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS).dynamicPort());
        greenMail.start();
        return greenMail;
    }
}
