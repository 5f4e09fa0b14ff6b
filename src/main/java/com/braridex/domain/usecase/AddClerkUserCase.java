/*
 * Routes clerk requests to the inherited request object, choosing the call by RequestIndex and
 * passing the payload from getPackage() straight through.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import org.json.JSONObject;

public class AddClerkUserCase extends UseCase {
    public AddClerkUserCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case ADD_CLERK_NAME:
                this.clerkUseCase(getPackage());
                break;
            case CHANGER_CLERK:
                request.changeClerk(getPackage());
                break;
            // Any other index sends nothing; a null index makes the enum switch throw.
            default:
                break;
        }
    }

    private void clerkUseCase (JSONObject clerkJson) {
        request.AddClerk(clerkJson);
    }
}
