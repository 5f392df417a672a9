package com.meltavex.stage.guozhongbao;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with org.apache.http taken from the app's httpclient: android-all holds a few old
 * classes of that package (AllowAllHostnameVerifier without INSTANCE), which the sandbox would
 * otherwise load in their place.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				// a class too: Robolectric reuses a sandbox whose configuration equals this one, and its
				// equals() ignores packages, so the default runner's sandbox would be taken instead
				.doNotAcquireClass("org.apache.http.conn.ssl.AllowAllHostnameVerifier").build();
	}
}
