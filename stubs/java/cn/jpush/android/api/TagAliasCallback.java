// Stand-in for the JPush alias callback (cn.jpush.android.api.TagAliasCallback), which no registry
// serves. The app passes null for it.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
