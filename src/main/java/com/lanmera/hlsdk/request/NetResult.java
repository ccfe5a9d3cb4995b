/*
 * Holds one request outcome: category, message, numeric code and returned values; the defaults
 * describe an API exception with code -1 until they are filled in.
 */
package com.lanmera.hlsdk.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetResult implements Serializable {
    public ResultType mType=ResultType.ApiExcetipn;
    public String msg="";
    public int mCode=-1;
    public Map<String,Object> mTurnValue=new HashMap<>();

    public enum ResultType{
        Success(1),NetError(2),ApiExcetipn(3),ErrorApiCode(4);
        private int mId;
        ResultType(int id){
            mId=id;
        }
    }
}
