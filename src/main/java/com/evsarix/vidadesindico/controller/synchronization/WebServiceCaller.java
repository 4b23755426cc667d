/*
 * Calls a SOAP 1.1 method on an ASMX endpoint through ksoap2 and flattens the reply into maps of
 * property name to string. The request element and SOAPAction both come from the shared namespace
 * plus the enum's method name. For SINGLE_OBJECT, all properties of the response go into one map
 * returned as a one-element list. For LIST_OF_OBJECTS, each child object becomes its own map.
 * Transport and fault errors are only printed or logged, and the method returns null when no
 * response object can be read.
 */
package com.evsarix.vidadesindico.controller.synchronization;

import android.util.Log;

import com.evsarix.vidadesindico.enumeration.WebServiceMethodEnum;
import com.evsarix.vidadesindico.enumeration.WebServiceMethodResponseTypeEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceCaller {

    public static final String URL_WEBSERVICE = "https://mobile.condo-portal.example/app/_ws/WSMobile.asmx";
    public static final String URL_WEBSERVICE_INTEGRACAO = "https://app.condo-portal.example/app/_ws/WSAcessoV3.asmx";
    private static final String NAMESPACE = "http://tempuri.org/";

    /**
     * requestParams must be non-null because it is iterated. A responseType matching neither
     * branch yields an empty list.
     */
    public static List<Map<String, Object>> callWebServiceMethod(String urlWebservice, WebServiceMethodEnum webServiceMethodEnum, WebServiceMethodResponseTypeEnum responseType, Map<String, Object> requestParams) {
        Map<String, Object> mapObjects = new HashMap<>();
        List<Map<String, Object>> listObjects = null;
        SoapObject objRequest = new SoapObject(NAMESPACE, webServiceMethodEnum.getName());
        SoapObject objResponse = null;
        // A single PropertyInfo is reused; each getPropertyInfo call overwrites its fields before
        // they are read.
        PropertyInfo pi = new PropertyInfo();

        // Informa parâmetros de requisição
        for (Map.Entry<String, Object> param : requestParams.entrySet()) {
            // Elements are written in the map's iteration order.
            objRequest.addProperty(param.getKey(), param.getValue());
        }

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        // Enables ksoap2's .NET-compatible serialization to match the .asmx services.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(objRequest);

        // Only this method sends complex types; the mappings let the serializer write these
        // classes under the given XML type names.
        if (webServiceMethodEnum == WebServiceMethodEnum.SALVA_LOCALIZACAO) {
            soapEnvelope.addMapping(NAMESPACE, "Requisicao", WebServiceMethodCaller.Requisicao.class);
            soapEnvelope.addMapping(NAMESPACE, "Localizacao", WebServiceMethodCaller.Localizacao.class);
        }

        HttpTransportSE httpTransportSE = new HttpTransportSE(urlWebservice);

        // Errors are only printed and execution continues. If the call fails, bodyIn stays unset,
        // the reads below fail or yield null, and the method returns null.
        try {
            httpTransportSE.call(NAMESPACE + webServiceMethodEnum.getName(), soapEnvelope);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        try {
            // When the result is a primitive, the cast throws ClassCastException, and the catch
            // below falls back to the whole body object.
            objResponse = (SoapObject) soapEnvelope.getResponse();
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            // A null bodyIn also passes this check and casts to null, which ends in the null
            // return.
            if (!(soapEnvelope.bodyIn instanceof SoapFault)) {
                objResponse = (SoapObject) soapEnvelope.bodyIn;
            } else {
                Log.e("Erro: ", soapEnvelope.bodyIn.toString());
            }
        }

        if (objResponse == null) {
            return null;
        }

        int i = 0;
        listObjects = new ArrayList<>();
        while (i < objResponse.getPropertyCount()) {
            if (responseType == WebServiceMethodResponseTypeEnum.SINGLE_OBJECT) {
                objResponse.getPropertyInfo(i, pi);
                if (objResponse.getProperty(i) != null) {
                    // Null properties are skipped, and a repeated name overwrites the earlier
                    // entry.
                    mapObjects.put(pi.name, verifyResultValue(pi));
                    Log.i(pi.name, verifyResultValue(pi));
                }
            } else if (responseType == WebServiceMethodResponseTypeEnum.LIST_OF_OBJECTS) {
                try {
                    // A child that is not a SoapObject throws here; it is logged and left out, so
                    // the list is shorter than the property count.
                    SoapObject objChild = (SoapObject) objResponse.getProperty(i);
                    // A fresh map per child keeps rows from sharing entries.
                    mapObjects = new HashMap<>();

                    int j = 0;
                    while (j < objChild.getPropertyCount()) {
                        objChild.getPropertyInfo(j, pi);
                        if (objChild.getProperty(j) != null) {
                            mapObjects.put(pi.name, verifyResultValue(pi));
                            Log.i(pi.name, verifyResultValue(pi));
                        }
                        j++;
                    }

                    listObjects.add(mapObjects);
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.e("Erro - registro " + i, e.getMessage());
                    } else {
                        Log.e("Erro - registro " + i, "Sem mensagem de erro");
                    }
                }
            }
            i++;
        }

        // The single map is added once after the loop, even when the response had no usable
        // properties.
        if (responseType == WebServiceMethodResponseTypeEnum.SINGLE_OBJECT) {
            listObjects.add(mapObjects);
        }

        return listObjects;
    }

    /**
     * Returns the value's text when the property type is SoapPrimitive; any other type, such as a
     * nested object, becomes the literal string "NULL".
     */
    private static String verifyResultValue(PropertyInfo pi) {
        if (pi.getType() == SoapPrimitive.class) {
            return pi.getValue().toString();
        } else {
            return "NULL";
        }
    }
}
