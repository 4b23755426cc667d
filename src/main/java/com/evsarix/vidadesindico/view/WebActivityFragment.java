package com.evsarix.vidadesindico.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evsarix.vidadesindico.R;

/**
 * Mostra o portal num WebView, no endereço do extra "url" da activity.
 */
public class WebActivityFragment extends Fragment {
    //region Campos
    private WebView webView;
    //endregion

    //region Métodos
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);

        webView = rootView.findViewById(R.id.webView);
        // Os links abrem dentro do próprio WebView
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(requireActivity().getIntent().getStringExtra("url"));

        return rootView;
    }

    /**
     * Volta uma página no histórico do WebView.
     *
     * @return true se voltou; false se não há página anterior.
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
    //endregion
}
