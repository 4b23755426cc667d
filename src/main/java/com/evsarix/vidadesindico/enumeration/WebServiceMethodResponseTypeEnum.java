package com.evsarix.vidadesindico.enumeration;

/**
 * Each constant maps to a numeric code: 1 for a single object, 2 for a list.
 */
public enum WebServiceMethodResponseTypeEnum {
    //region Enumeradores
    SINGLE_OBJECT(1),
    LIST_OF_OBJECTS(2);
    //endregion

    //region Campos
    private final Integer type;
    //endregion

    //region Construtor
    WebServiceMethodResponseTypeEnum(Integer type) {
        this.type = type;
    }
    //endregion

    //region Métodos
    public Integer getType() {
        return type;
    }
    //endregion
}
