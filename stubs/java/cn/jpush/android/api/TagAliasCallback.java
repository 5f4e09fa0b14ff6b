// Stand-in for the JPush client SDK's alias/tags callback (no package registry serves it).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
