package com.evsarix.vidadesindico.controller.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Classe para manipulação de imagens como, por exemplo, redimensionamento.
 */
public class Image
{
    /**
     * Ajusta o tamanho de uma imagem passada como parâmetro.
     *
     * @param image A imagem a ser redimensionada.
     * @param maxWidth Largura máxima da imagem.
     * @param maxHeight Altura máxima da imagem.
     * @return Mesma imagem, porém redimensionada nos valores de acordo com a máxima.
     */
    public static Bitmap resizeBitmap(Bitmap image, int maxWidth, int maxHeight)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        int newWidth = width;
        int newHeight = height;
        float rate;

        // With no positive limit, the longer side is capped at 1200 and the aspect ratio is kept,
        // e.g. 3000x2000 becomes 1200x800. A square image becomes 1200x1200.
        if (maxWidth <= 0 && maxHeight <= 0)
        {
            if (width > 1200 || height > 1200)
            {
                if (width > height)
                {
                    newWidth = 1200;
                    rate = newWidth / (float) width;
                    newHeight = Math.round(height * rate);
                }
                else if (height > width)
                {
                    newHeight = 1200;
                    rate = newHeight / (float) height;
                    newWidth = Math.round(width * rate);
                }
                else
                {
                    newWidth = 1200;
                    newHeight = 1200;
                }
            }
        }
        else if (maxWidth > 0 && width > maxWidth)
        {
            // maxWidth takes priority. The height is scaled by the same rate and is not checked
            // against maxHeight, e.g. 1600x1600 with limits 800x600 becomes 800x800.
            newWidth = maxWidth;
            rate = maxWidth / (float) width;
            newHeight = Math.round(height * rate);
        }
        else if (maxHeight > 0 && height > maxHeight)
        {
            // Reached only when width is within maxWidth or maxWidth is 0 or less. E.g. 1000x2000
            // with maxHeight 1000 becomes 500x1000.
            newHeight = maxHeight;
            rate = maxHeight / (float) height;
            newWidth = Math.round(width * rate);
        }

        // An image already within the limits keeps its size.
        return Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
    }

    public static Bitmap rotateImage(Bitmap image, float rotationDegrees)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        // The bounds follow the rotated image, so 90 or 270 degrees swap width and height. filter
        // true smooths the result.
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
}
