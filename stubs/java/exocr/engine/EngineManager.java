// Stand-in for the exocr engine loader (no package registry serves it; the recognition engine is not
// rebuilt, so there is nothing to load).
package exocr.engine;

import android.content.Context;

public class EngineManager {

    private static EngineManager instance;

    private EngineManager() {
    }

    public static synchronized EngineManager getInstance() {
        if (instance == null) {
            instance = new EngineManager();
        }
        return instance;
    }

    public void initEngine(Context context) {
    }
}
