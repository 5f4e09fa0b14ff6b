/*
 * Places an invoice order through the inherited request object when the index is INVOICEORDER,
 * passing the getPackage() payload; any other index does nothing.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class ElecInvoiceUseCase extends UseCase {
    public ElecInvoiceUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case INVOICEORDER:
                request.invoice_order(getPackage());
                break;
            default:
                break;
        }
    }
}
