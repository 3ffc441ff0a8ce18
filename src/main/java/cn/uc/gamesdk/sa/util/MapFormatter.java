/*
 * Turns a map into its JSON text via org.json.
 */
package cn.uc.gamesdk.sa.util;

import java.util.Map;

import org.json.JSONObject;

public class MapFormatter {

    public static String format(Map map) {
        return new JSONObject(map).toString();
    }
}
