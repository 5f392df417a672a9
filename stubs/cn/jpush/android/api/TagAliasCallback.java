// Stand-in for the push SDK's alias/tag callback (package cn.jpush.android.api),
// written for this project from its callers; not the maker's code.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
