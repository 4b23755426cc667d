/*
 * Declares processors that take an image as a Bitmap, a ByteBuffer with frame metadata or a
 * CameraX ImageProxy, each with a GraphicOverlay, and that can be stopped.
 */
package com.evsarix.vidadesindico.controller.mlkit;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;

import java.nio.ByteBuffer;

public interface VisionImageProcessor {

  void processBitmap(Bitmap bitmap, GraphicOverlay graphicOverlay);

  void processByteBuffer(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) throws MlKitException;

  void processImageProxy(ImageProxy image, GraphicOverlay graphicOverlay) throws MlKitException;

  void stop();
}
