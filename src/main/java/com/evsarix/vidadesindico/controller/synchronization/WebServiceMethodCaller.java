/*
 * Registers this device and sends its location to two SOAP web services through WebServiceCaller,
 * taking identifiers from the default SharedPreferences. salvarDispositivo sends the stored person
 * id, the device id and a notification token, then records in "tokenEnviado" whether the server
 * accepted them. salvarLocalizacao needs a stored "tokenIntegracao". It wraps that token in
 * Requisicao and the position in Localizacao, whose KvmSerializable methods let ksoap2 write them
 * as complex parameters. Both methods return true only when the first response map's result field
 * parses as true.
 */
package com.evsarix.vidadesindico.controller.synchronization;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.evsarix.vidadesindico.controller.util.Device;
import com.evsarix.vidadesindico.controller.util.Format;
import com.evsarix.vidadesindico.controller.util.GlobalApplication;
import com.evsarix.vidadesindico.enumeration.WebServiceMethodEnum;
import com.evsarix.vidadesindico.enumeration.WebServiceMethodResponseTypeEnum;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class WebServiceMethodCaller
{
    /**
     * Salva o dispositivo no webservice.
     *
     * @param token token do dispositivo para notificações.
     * @return true se o servidor retornar true.
     */
    public static boolean salvarDispositivo(final Context context, final String token)
    {
        // Both branches below use these preferences: "pessoa" is read for the request and
        // "tokenEnviado" is written with the outcome.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        List<Map<String, Object>> response = WebServiceCaller.callWebServiceMethod(
                "https://mobile.servico-app.example/app/_ws/WSMobile.asmx",
                WebServiceMethodEnum.SALVA_DISPOSITIVO,
                WebServiceMethodResponseTypeEnum.SINGLE_OBJECT, new HashMap<String, Object>()
                {{
                    // Sends the stored "pessoa" preference, or an empty string when it is missing
                    // or Format.isNullOrEmpty rejects it.
                    put("sPessoa", !Format.isNullOrEmpty(pref.getString("pessoa", "")) ? pref.getString("pessoa", "") : "");
                    // Device.getDeviceId gives the ANDROID_ID as text, so the server receives that
                    // value together with the notification token.
                    put("sDispositivo", Device.getDeviceId(context));
                    put("sToken", token);
                }});
        // Only the first map of the response is read, and its "salvaDispositivoResult" value goes
        // through Boolean.parseBoolean. Any text other than "true" in any letter case, e.g. "1",
        // counts as a refusal, and a null response also takes the failure branch.
        if (response != null && Boolean.parseBoolean(response.get(0).get("salvaDispositivoResult").toString())) {
            SharedPreferences.Editor edt = pref.edit();
            // The flag is stored as the string "true" or "false", not as a boolean, so readers
            // must use getString. commit writes it before the method returns.
            edt.putString("tokenEnviado", "true");
            edt.commit();
            return true;
        }

        // A refused call overwrites an earlier "true", so after each completed call the flag
        // reflects that call's outcome.
        SharedPreferences.Editor edt = pref.edit();
        edt.putString("tokenEnviado", "false");
        edt.commit();
        return false;
    }

    /**
     * Sends one location fix with the stored integration token and returns true only when
     * "salvaLocalizacaoResult" in the first response map parses as true. Preferences come from
     * GlobalApplication.getAppContext rather than from the given context.
     */
    public static boolean salvarLocalizacao(final Context context, final Location location)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GlobalApplication.getAppContext());
        final String tokenIntegracao = preferences.getString("tokenIntegracao", "");

        // Without an integration token no request is made and false is returned.
        if (Format.isNullOrEmpty(tokenIntegracao))
            return false;

        List<Map<String, Object>> response = WebServiceCaller.callWebServiceMethod(
                "https://app.servico-app.example/app/_ws/WSAcessoV3.asmx",
                WebServiceMethodEnum.SALVA_LOCALIZACAO,
                WebServiceMethodResponseTypeEnum.SINGLE_OBJECT, new HashMap<String, Object>()
                {{
                    // Only the token is filled in; ip, data, versao and usuario stay null in the
                    // request.
                    Requisicao requisicao = new Requisicao(tokenIntegracao, null, null, null, null);
                    // Each value is sent as its String.valueOf text, and speed is the float from
                    // getSpeed. Altitude is cut to at most 15 characters, e.g. "812.3456789012346"
                    // (17 characters) becomes "812.34567890123", while "35.0" is sent unchanged.
                    Localizacao localizacao = new Localizacao(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), String.valueOf(location.getAltitude()).substring(0, Math.min(String.valueOf(location.getAltitude()).length(), 15)), String.valueOf(location.getSpeed()));

                    // The keys "req" and "local" name the two parameters passed to
                    // WebServiceCaller for SALVA_LOCALIZACAO. Both values are serialized through
                    // their KvmSerializable methods.
                    put("req", requisicao);
                    put("local", localizacao);
                }});
        // As in salvarDispositivo, only the first response map counts, and a null response gives
        // false.
        return response != null && Boolean.parseBoolean(response.get(0).get("salvaLocalizacaoResult").toString());
    }

    /**
     * Request header for the location call, which ksoap2 serializes by index. getPropertyCount
     * gives the number of indices, getPropertyInfo supplies each name and type, and getProperty
     * supplies each value. The order token, ip, data, versao, usuario must therefore match in all
     * four methods.
     */
    public static class Requisicao implements KvmSerializable
    {
        private String token;
        private String ip;
        private String data;
        private String versao;
        private Integer usuario;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getVersao() {
            return versao;
        }

        public void setVersao(String versao) {
            this.versao = versao;
        }

        public Integer getUsuario() {
            return usuario;
        }

        public void setUsuario(Integer usuario) {
            this.usuario = usuario;
        }

        public Requisicao()
        { }

        public Requisicao(String token, String ip, String data, String versao, Integer usuario) {
            this.token = token;
            this.ip = ip;
            this.data = data;
            this.versao = versao;
            this.usuario = usuario;
        }

        @Override
        public Object getProperty(int i) {
            // Indices outside 0 to 4 return null.
            switch (i) {
                case 0:
                    return token;
                case 1:
                    return ip;
                case 2:
                    return data;
                case 3:
                    return versao;
                case 4:
                    return usuario;
            }
            return null;
        }

        @Override
        public void setProperty(int index, Object value) {
            // Each value is converted with toString, so a null value throws NullPointerException
            // instead of clearing the field. Unknown indices are ignored.
            switch (index) {
                case 0:
                    token = value.toString();
                    break;
                case 1:
                    ip = value.toString();
                    break;
                case 2:
                    data = value.toString();
                    break;
                case 3:
                    versao = value.toString();
                    break;
                case 4:
                    // usuario is parsed from text, e.g. "42" gives 42, and non-numeric text throws
                    // NumberFormatException.
                    usuario = Integer.parseInt(value.toString());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
            // These are the element names written for each property. usuario is the only one typed
            // as an integer, and indices outside 0 to 4 leave pi unchanged.
            switch (index) {
                case 0:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "token";
                    break;
                case 1:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "ip";
                    break;
                case 2:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "data";
                    break;
                case 3:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "versao";
                    break;
                case 4:
                    pi.type = PropertyInfo.INTEGER_CLASS;
                    pi.name = "usuario";
                    break;
            }
        }

        @Override
        public int getPropertyCount() {
            // Must equal the number of indices handled above, because ksoap2 asks for indices 0 up
            // to this count minus one.
            return 5;
        }
    }

    /**
     * Position payload for the location call, under the same index rules as Requisicao. latitude,
     * longitude, altitude and velocidade sit at indices 0 to 3, and all are carried as text.
     */
    public static class Localizacao implements KvmSerializable
    {
        private String latitude;
        private String longitude;
        private String altitude;
        private String velocidade;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getAltitude() {
            return altitude;
        }

        public void setAltitude(String altitude) {
            this.altitude = altitude;
        }

        public String getVelocidade() {
            return velocidade;
        }

        public void setVelocidade(String velocidade) {
            this.velocidade = velocidade;
        }

        public Localizacao()
        { }

        public Localizacao(String latitude, String longitude, String altitude, String velocidade) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.velocidade = velocidade;
        }

        @Override
        public Object getProperty(int i) {
            switch (i) {
                case 0:
                    return latitude;
                case 1:
                    return longitude;
                case 2:
                    return altitude;
                case 3:
                    return velocidade;
            }
            return null;
        }

        @Override
        public void setProperty(int index, Object value) {
            // As in Requisicao, a null value throws NullPointerException and unknown indices are
            // ignored.
            switch (index) {
                case 0:
                    latitude = value.toString();
                    break;
                case 1:
                    longitude = value.toString();
                    break;
                case 2:
                    altitude = value.toString();
                    break;
                case 3:
                    velocidade = value.toString();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
            // Every property is declared as a string, matching the String.valueOf texts built in
            // salvarLocalizacao.
            switch (index) {
                case 0:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "latitude";
                    break;
                case 1:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "longitude";
                    break;
                case 2:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "altitude";
                    break;
                case 3:
                    pi.type = PropertyInfo.STRING_CLASS;
                    pi.name = "velocidade";
                    break;
            }
        }

        @Override
        public int getPropertyCount() {
            // Four properties, matching indices 0 to 3 above.
            return 4;
        }
    }
}
