/*
 * Checks File.downloadImage, which is expected to fetch an image from a URL, store it in the cache
 * directory and hand it back as a FileProvider content URI, or return null when no image arrives.
 */
package com.evsarix.vidadesindico.controller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.IOException;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class FileTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void downloadImageSharesItThroughTheFileProvider() {
        // A file: URI of the app's notification icon lets the download run without a network.
        String url = new java.io.File("src/main/res/drawable/icone_notificacao.png").toURI().toString();

        Uri uri = File.downloadImage(context, url);

        // The URI is expected to carry the app's FileProvider authority and the fixed path
        // /images/image.png, with the bytes written to images/image.png under the cache directory.
        assertEquals("com.evsarix.vidadesindico.fileprovider", uri.getAuthority());
        assertEquals("/images/image.png", uri.getPath());
        assertTrue(new java.io.File(context.getCacheDir(), "images/image.png").length() > 0);
    }

    @Test
    public void downloadImageReturnsNullWhenNoImageComes() throws IOException {
        // As on a device, a body that is no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // pom.xml is no image, and with invalid image data disallowed Robolectric decodes it to
        // null.
        assertNull(File.downloadImage(context, new java.io.File("pom.xml").toURI().toString()));

        // Binding port 0 takes a free port and closing the socket frees it again, so the request
        // below has its connection refused and is expected to yield null, not an exception.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(File.downloadImage(context, "http://localhost:" + closedPort + "/image.png"));
    }
}
