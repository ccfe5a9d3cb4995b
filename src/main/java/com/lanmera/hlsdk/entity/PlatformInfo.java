/*
 * Loads the attribution platform choice and its parameters once, in the constructor, from the
 * bundled asset biu_platform_config.json. The file is read line by line into one string and parsed
 * as JSON; "platformid" picks the PlatForm and "params" becomes mParams. Any failure is logged and
 * the object keeps what it had so far, by default ZiRan with an empty map.
 */
package com.lanmera.hlsdk.entity;

import android.content.Context;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.util.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformInfo {
    public static enum PlatForm {
        NONE(0)
        , Toutiao(1)
        , GDT(2)
        , KuaiShou(3)
        , BaiDu(4)
        , Zn1(5)
        , Zn2(6)
        , UC(7)
        , Zn3(8)
        , Zn4(9)
        , ZiRan(10);

        private int mId = 0;

        private PlatForm(int id) {
            mId = id;
        }
    }

    public PlatForm mPlatform = PlatForm.ZiRan;
    public Map<String, Object> mParams = new HashMap<String, Object>();

    public PlatformInfo(Context context) {
        try {
            StringBuffer sb = new StringBuffer();
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("biu_platform_config.json"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                sb.append(line);
            JSONObject config = new JSONObject(sb.toString());
            if (config != null) {
                // The enum constants are declared with ids 0 to 10 in order, so an in-range id
                // equals the ordinal, e.g. 4 selects BaiDu. An id outside that range keeps ZiRan
                // and raises no error.
                if (config.getInt("platformid") >= 0 && config.getInt("platformid") <= 10) {
                    this.mPlatform = PlatForm.values()[config.getInt("platformid")];
                }
                // This step runs after the platform is chosen, so a missing "params" key throws
                // here and leaves the chosen platform paired with the empty default map.
                this.mParams = Utils.GetMapForJsonString(config.getString("params"));
            }
        } catch (Exception ex) {
            BiuLog.e("read platformcofig error " + ex.getMessage(), ex);
        }
    }

}
