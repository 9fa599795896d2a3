/*
 * Maps string status codes to string resources. A static SparseIntArray holds entries for -1 and
 * 404, parseCode turns the code into an int, and getResId looks that int up, returning -1000 on a
 * miss. getErrorMessage combines these steps to choose between a localized message and the
 * server's text.
 */
package com.rensavio.obdario.commonlibrary.user;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;

public class ErrorCodeMapper {

    public static final int defaultErrorRes= R.string.common_error_req_error;

    private static SparseIntArray errorMessages;


    static {
        errorMessages = new SparseIntArray();
        errorMessages.put(-1, R.string.common_error_req_error);
        errorMessages.put(404, R.string.common_error_network_faild);
    }

    public static int parseCode(String code){
        int code_id=-1;
        try {
            // Any parse failure, including null or non-numeric text, yields -1, which the table
            // maps to the generic request error.
            code_id=Integer.parseInt(code);
        } catch (Exception e){

        }
        return code_id;
    }

    public static int getResId(int statusCode){
        return errorMessages.get(statusCode,-1000);
    }

    public static String getErrorMessage(Context context, String code, String message, boolean useServer){
        String msg=message;
        String codetemp=StringUtils2.isEmpty(code)?"":code;
        int id= parseCode(codetemp);
        int resId=getResId(id);
        if(resId== -1){
            if (!useServer){
                msg=context.getResources().getString(defaultErrorRes);
            }
        } else if (-1000!=resId){
            try {
                msg=context.getResources().getString(resId);
            } catch (Resources.NotFoundException e) {
                // A resource missing at runtime falls back to the generic error string.
                msg=context.getResources().getString(defaultErrorRes);
                e.printStackTrace();
            }
        }

        return msg;
    }

}
