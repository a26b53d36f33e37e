package com.welverex;

import java.nio.file.spi.FileSystemProvider;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Loads the JVM's installed file-system providers once, before any test enters Robolectric's sandbox.
 * sshd-sftp (the SFTP test server) installs one whose constructor, when first loaded inside the sandbox,
 * mixes the sandbox's classes with the JVM's and fails; Robolectric's first start then cannot copy its
 * native runtime's fonts out of its jar (FileSystems.newFileSystem) and every test fails.
 */
public class InstalledFileSystems extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        FileSystemProvider.installedProviders();
    }
}
