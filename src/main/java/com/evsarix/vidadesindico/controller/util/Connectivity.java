package com.evsarix.vidadesindico.controller.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Classe para verificar a conectividade do app.
 */
public class Connectivity
{
    /**
     * Verifica a conexão do device com a internet.
     *
     * @param context Contexto atual.
     * @return true se o device não estiver conectado.
     */
    public static boolean isConnected(Context context)
    {
        // Returns true only when mobile, Wi-Fi and the active network are all not connected.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            
            boolean mobile = false;
            // TYPE_MOBILE can give null on devices without a mobile network; that case counts as
            // not connected.
            if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
                mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();

            return !mobile && !connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() && (networkInfo == null || !networkInfo.isConnected());
        } catch (Exception e) {
            // Fallback when the check above throws: only Wi-Fi and the active network are checked.
            // A device without Wi-Fi gives null for TYPE_WIFI, which counts as not connected.
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean wifi = wifiInfo != null && wifiInfo.isConnected();
            return !wifi && (networkInfo == null || !networkInfo.isConnected());
        }
    }

    /**
     * Saves the image under the last segment of the URL and overwrites any file with that name.
     * Returns the exception message when the URL is malformed, opening or closing the input stream
     * fails, or creating or writing the file fails; null when the image is saved.
     */
    public static String saveImage(String saveDirectory, String imageUrl)
    {
        try
        {
            URL url = new URL(imageUrl);
            InputStream input = url.openStream();
            try
            {
                java.io.File storagePath = new java.io.File(saveDirectory);
                storagePath.mkdirs();

                // E.g. ".../fotos/a.png" is saved as "a.png".
                java.io.File output = new java.io.File(storagePath, imageUrl.split("/")[imageUrl.split("/").length - 1]);
                OutputStream outStream = new FileOutputStream(output, false);

                try
                {
                    byte[] buffer = new byte[2000];
                    int size;
                    // read returns -1 only at the end of the stream; a 0-byte read writes nothing.
                    while ((size = input.read(buffer, 0, buffer.length)) >= 0) {
                        outStream.write(buffer, 0, size);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return e.getMessage();
                }
                finally
                {
                    outStream.close();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return e.getMessage();
            }
            finally
            {
                input.close();
            }
        }
        catch(MalformedURLException e)
        {
            e.printStackTrace();
            return e.getMessage();
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
            return e.getMessage();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return e.getMessage();
        }

        return null;
    }
}
