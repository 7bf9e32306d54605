/*
 * Builds the JSON for one ad event: name, type, id, format, revenue and optional network details.
 * Each field is stored under a key decoded by StringDecoder. The shortest constructor leaves the
 * network fields null. The two longer ones also fill them and, when Flags.enabled is true, record
 * AppHelper.hasVpnInterface() at construction time. toJson writes the fields in a fixed order into
 * a new JSONObject on each call.
 */
package payloads;

import app.analytics.AppHelper;
import app.analytics.Flags;
import decoder.StringDecoder;

import org.json.JSONObject;

public class AdEventPayload extends Payload {

    String eventName;
    String type;
    String id;
    String name;
    String adFormat;
    double revenue;
    String adUnitId;
    String network;
    String networkVersion;
    String sdkVersion;
    /**
     * Stays false unless a longer constructor ran while Flags.enabled was true.
     */
    boolean debugEnabled;
    String extraKey;
    String extraValue;

    /**
     * Leaves networkVersion, adUnitId, network, sdkVersion and the extra pair null; debugEnabled
     * keeps its default false.
     */
    public AdEventPayload(String eventName, String type, String id, String name, String adFormat, double revenue) {
        this.eventName = eventName;
        this.type = type;
        this.id = id;
        this.name = name;
        this.adFormat = adFormat;
        this.revenue = revenue;
    }

    public AdEventPayload(String eventName, String type, String id, String name, String adFormat, double revenue, String networkVersion, String adUnitId, String network, String sdkVersion) {
        this.eventName = eventName;
        this.type = type;
        this.id = id;
        this.name = name;
        this.adFormat = adFormat;
        this.revenue = revenue;
        this.networkVersion = networkVersion;
        this.adUnitId = adUnitId;
        this.network = network;
        this.sdkVersion = sdkVersion;
        if (Flags.enabled) {
            debugEnabled = AppHelper.hasVpnInterface();
        }
    }

    /**
     * Same as the ten-argument constructor, plus one free-form key and value, which toJson writes
     * under fixed decoded keys.
     */
    public AdEventPayload(String eventName, String type, String id, String name, String adFormat, double revenue, String networkVersion, String adUnitId, String network, String sdkVersion, String extraKey, String extraValue) {
        this.eventName = eventName;
        this.type = type;
        this.id = id;
        this.name = name;
        this.adFormat = adFormat;
        this.revenue = revenue;
        this.networkVersion = networkVersion;
        this.adUnitId = adUnitId;
        this.network = network;
        this.sdkVersion = sdkVersion;
        this.extraKey = extraKey;
        this.extraValue = extraValue;
        if (Flags.enabled) {
            debugEnabled = AppHelper.hasVpnInterface();
        }
    }

    @Override
    public JSONObject toJson() {
        // org.json drops a key when put is given a null value. An event from the six-argument
        // constructor therefore has no network, version, unit or extra keys in its JSON.
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(new byte[]{
            }, ""), eventName);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), type);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), id);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), name);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), adFormat);
            // put with a double throws for NaN or infinite revenue. The catch then returns the
            // object holding only the four string fields and the format written before it.
            params.put(StringDecoder.decode(new byte[]{
            }, ""), revenue);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), networkVersion);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), adUnitId);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), network);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), sdkVersion);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), extraKey);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), extraValue);
            // Checked again here, so debugEnabled is written only if the flag is on both when the
            // payload is built and when toJson is called.
            if (Flags.enabled) {
                params.put(StringDecoder.decode(new byte[]{
                }, ""), debugEnabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
