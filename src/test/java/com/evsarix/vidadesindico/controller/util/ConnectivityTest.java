/*
 * Checks Connectivity.saveImage, which is expected to return null when it has copied the image at
 * a URL into a directory and the exception message when it fails. A temporary folder that JUnit
 * deletes after each test is the target.
 */
package com.evsarix.vidadesindico.controller.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void saveImageWritesTheUrlsFileIntoTheDirectory() throws IOException {
        java.io.File image = new java.io.File("src/main/res/drawable/icone_notificacao.png");
        // The "fotos" directory does not exist yet, so saveImage is expected to create it and name
        // the file after the last segment of the URL.
        java.io.File directory = new java.io.File(folder.getRoot(), "fotos");

        assertNull(Connectivity.saveImage(directory.getPath(), image.toURI().toString()));

        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new java.io.File(directory, "icone_notificacao.png").toPath()));
    }

    @Test
    public void saveImageWithMalformedUrlReturnsTheMessage() {
        // A text without a scheme makes java.net.URL throw MalformedURLException with the message
        // "no protocol: " followed by the text, which saveImage is expected to return.
        assertEquals("no protocol: sem-protocolo/a.png", Connectivity.saveImage(folder.getRoot().getPath(), "sem-protocolo/a.png"));
    }
}
