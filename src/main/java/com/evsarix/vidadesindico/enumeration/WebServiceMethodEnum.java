package com.evsarix.vidadesindico.enumeration;

/**
 * Each constant carries a method name string, returned unchanged by getName.
 */
public enum WebServiceMethodEnum {
    //region Enumeradores
    SALVA_DISPOSITIVO("salvaDispositivo"),
    SALVA_LOCALIZACAO("salvaLocalizacao");
    //endregion

    //region Campos
    private final String name;
    //endregion

    //region Construtor
    WebServiceMethodEnum(String name) {
        this.name = name;
    }
    //endregion

    //region Métodos
    public String getName() {
        return name;
    }
    //endregion
}
