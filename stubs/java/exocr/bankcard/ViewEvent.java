// Stand-in for the exocr bank-card SDK's ViewEvent (no package registry serves it): what the scan view hears.
package exocr.bankcard;

import android.graphics.Rect;

public interface ViewEvent {
    Rect getRectByOrientation(int orientation);

    void invalideView(int orientation);

    void onBankCardDetected(boolean success);

    void onCameraDenied();
}
