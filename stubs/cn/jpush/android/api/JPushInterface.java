// Stand-in for the push SDK's entry point (package cn.jpush.android.api),
// written for this project from its callers; not the maker's code.
// Pushes are plain broadcasts with the actions below; this class only keeps
// the registration id, alias and tags of this install.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPushInterface";
	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REG_ID = "registration_id";
	private static final String KEY_ALIAS = "alias";
	private static final String KEY_TAGS = "tags";

	private static volatile boolean debug;
	private static volatile boolean initialized;

	public static void setDebugMode(boolean enabled) {
		debug = enabled;
		Log.d(TAG, "debug mode " + enabled);
	}

	public static void init(Context context) {
		String id = getRegistrationID(context);
		initialized = true;
		if (debug)
			Log.d(TAG, "init, registration id " + id);
	}

	/** The id of this install: made once, then kept in the "jpush_stand_in" preferences. */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences prefs = prefs(context);
		String id = prefs.getString(KEY_REG_ID, null);
		if (id == null || id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_REG_ID, id).commit();
		}
		return id;
	}

	/** A null alias or null tags leaves the stored value as it is; the callback gets code 0 on the main thread. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (!initialized)
			Log.w(TAG, "setAliasAndTags before init");
		SharedPreferences.Editor editor = prefs(context).edit();
		if (alias != null)
			editor.putString(KEY_ALIAS, alias);
		if (tags != null)
			editor.putStringSet(KEY_TAGS, new HashSet<String>(tags));
		editor.commit();
		if (debug)
			Log.d(TAG, "alias " + alias + ", tags " + tags);
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}

	private static SharedPreferences prefs(Context context) {
		Context app = context.getApplicationContext();
		return (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
