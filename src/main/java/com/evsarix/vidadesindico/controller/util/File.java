package com.evsarix.vidadesindico.controller.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Para manipulação de arquivos no aparelho.
 * Depende basicamente do provider, que deve ser declarado no {AndroidManifest.xml}.
 */
public class File
{
    /**
     * Baixa uma imagem, salva-a como PNG no cache e retorna sua Uri pelo {FileProvider}.
     *
     * @param context Contexto usado para o cache e o {FileProvider}.
     * @param fileURL URL do arquivo a ser disponibilizado.
     */
    public static Uri downloadImage(Context context, String fileURL)
    {
        try
        {
            URL url = new URL(fileURL);
            InputStream bufferedInputStream = new BufferedInputStream(url.openStream());
            Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            bufferedInputStream.close();

            // Content that is no image, e.g. an error page, decodes to null.
            if (bitmap == null)
                return null;

            java.io.File imagesPath = new java.io.File(context.getCacheDir(), "images");
            imagesPath.mkdirs();

            // Every call writes to the same cache/images/image.png, so a Uri returned earlier now
            // shows the newest image.
            FileOutputStream stream = new FileOutputStream(imagesPath + "/image.png");
            try
            {
                // PNG is lossless, so the quality value 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            finally
            {
                stream.close();
            }

            java.io.File newFile = new java.io.File(imagesPath, "image.png");
            // The authority must equal the one declared for the provider in the manifest: package
            // name plus ".fileprovider".
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", newFile);
        }
        catch(MalformedURLException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        // Reached on a malformed URL or an I/O failure.
        return null;
    }
}
