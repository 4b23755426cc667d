/*
 * Returns the Settings.Secure ANDROID_ID as text; a null lookup becomes the string "null".
 */
package com.evsarix.vidadesindico.controller.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Classe com informações do aparelho.
 */
public class Device
{
    public static String getDeviceId(Context context) {
        return "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
