package com.evsarix.vidadesindico.controller.util;

import android.content.Context;

/**
 * Classe para formatação de textos e endereços do app.
 */
public class Format
{
    /**
     * Verifica se um texto é nulo ou vazio.
     *
     * @param text Texto a ser verificado.
     * @return true se o texto for nulo ou vazio.
     */
    public static boolean isNullOrEmpty(String text)
    {
        return text == null || text.isEmpty();
    }

    /**
     * Gera o endereço do portal para este aparelho.
     *
     * @param context Contexto atual.
     * @return Endereço do portal com o id do aparelho.
     */
    public static String generateURL(Context context)
    {
        return "https://mobile.condo-portal.example/app/?dispositivo=" + Device.getDeviceId(context);
    }
}
