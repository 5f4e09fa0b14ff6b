/*
 * Blanks stored image entries by writing empty strings under the keys pic0–pic9, picture0–picture9
 * and photo0–photo9 in shared storage.
 */
package com.braridex.hyb.payment.utils;

import android.content.Context;

import com.braridex.data.utils.SharedUtil;

public class ClearPicUtil {


    public static void cleanData(Context context){
        for(int i=0;i<10;i++){
            SharedUtil.getInstance(context).putString("pic" + i, "");
            SharedUtil.getInstance(context).putString("picture" + i, "");
            SharedUtil.getInstance(context).putString("photo" + i, "");
        }
    }
}
