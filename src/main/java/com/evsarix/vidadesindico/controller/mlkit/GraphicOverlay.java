package com.evsarix.vidadesindico.controller.mlkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View sobre a qual os processadores de imagem desenham.
 */
public class GraphicOverlay extends View {
  public GraphicOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
