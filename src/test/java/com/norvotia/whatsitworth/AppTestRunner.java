/*
 * Runs the tests under Robolectric with one change to its class loader: org.apache.http is left
 * out of instrumentation, so those classes come from the test classpath.
 */
package com.norvotia.whatsitworth;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, leaving org.apache.http to httpclient: android-all's own copy of it breaks the AWS
 * SDK, which the app's image up- and downloads go through.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from Robolectric's own configuration for the method, so this one package rule is
		// the only thing added.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").build();
	}
}
