// Stand-in for the exocr ID-card SDK's ViewEvent (no package registry serves it): what the scan view hears.
package exocr.engine;

import android.graphics.Rect;
import android.os.Parcelable;

public interface ViewEvent {
    Rect getRectByOrientation(int orientation);

    void invalideView(int orientation);

    void onTimeOut();

    void refreshScanViewByRecoContnueWithSide(boolean isContinue);

    void onBack();

    void onLightChanged(float light);

    void onPauseRecognize();

    void onRecoErrorWithWrongSide();

    void onCardDetected(Parcelable result);

    void onCameraDenied();
}
