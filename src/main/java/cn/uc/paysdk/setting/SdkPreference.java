package cn.uc.paysdk.setting;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.paysdk.common.CommonVars;

/**
 * The shell's kept settings: rexProj names the module resources released to the files directory
 * ("" when none were released yet).
 */
public class SdkPreference {
    private static SharedPreferences getPreferences() {
        // Kept in a preferences file of its own, apart from the host app's default settings.
        return CommonVars.context.getSharedPreferences("cn.uc.paysdk.pref", Context.MODE_PRIVATE);
    }

    public static String getRexProj() {
        return getPreferences().getString("rex_proj", "");
    }

    public static void setRexProj(String rexProj) {
        // commit writes before returning, so the new name is on disk once this call ends.
        getPreferences().edit().putString("rex_proj", rexProj).commit();
    }
}
