package com.evsarix.vidadesindico.controller.util;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Aplicação do app: guarda o contexto da aplicação e inicia o Firebase.
 */
public class GlobalApplication extends Application
{
    //region Campos
    private static Context appContext;
    //endregion

    //region Métodos
    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = getApplicationContext();
        FirebaseApp.initializeApp(this);
    }

    public static Context getAppContext()
    {
        return appContext;
    }
    //endregion
}
