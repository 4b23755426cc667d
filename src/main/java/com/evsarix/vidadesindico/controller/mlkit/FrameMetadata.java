package com.evsarix.vidadesindico.controller.mlkit;

/**
 * Metadados de um quadro passado ao processador de imagem.
 */
public class FrameMetadata {
}
