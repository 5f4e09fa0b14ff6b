/*
 * Dispatches registration calls on the inherited request object; indexes other than REGISTERE and
 * REGISTER_GET_CODE do nothing.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import org.json.JSONObject;

public class RegisterUseCase extends UseCase {


    public RegisterUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex type) {
        switch (type) {
            case REGISTERE:
                // Registration passes getPartMMap() and getPartMMPath() instead of the JSONObject
                // from getPackage() that the code request uses.
                request.getRegist(getPartMMap(), getPartMMPath());
                break;
            case REGISTER_GET_CODE:
                registerGetCode(getPackage());
                break;
        }
    }


    private void registerGetCode(JSONObject jsonObject) {
        request.getRegistCode(jsonObject);
    }


}
