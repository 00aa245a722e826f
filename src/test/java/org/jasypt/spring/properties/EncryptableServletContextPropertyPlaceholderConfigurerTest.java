/*
 * Checks that EncryptableServletContextPropertyPlaceholderConfigurer works with either a
 * TextEncryptor or a StringEncryptor. A ${secret} placeholder in a Spring bean definition must
 * resolve to the decrypted value when the property is wrapped in ENC(...), and to the value itself
 * otherwise. delivered builds a new bean factory and property set on each call, runs the
 * configurer over them, and then creates the bean to read what it received. A null encryptor of
 * either kind must be refused at construction with IllegalArgumentException.
 */
package org.jasypt.spring.properties;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.jasypt.encryption.StringEncryptor;
import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.util.text.BasicTextEncryptor;
import org.jasypt.util.text.TextEncryptor;
import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public class EncryptableServletContextPropertyPlaceholderConfigurerTest {

	/**
	 * Holder is the target bean. Its one property is set through setValue, so getValue returns
	 * exactly what the placeholder resolved to.
	 */
	public static class Holder {
		private String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/** What a bean whose property is "${secret}" gets, when the property file holds value. */
	private static String delivered(EncryptableServletContextPropertyPlaceholderConfigurer configurer,
			String value) {
		// A new factory per call stops one case's already created singleton from being handed to
		// the next.
		DefaultListableBeanFactory beanFactory = new DefaultListableBeanFactory();
		beanFactory.registerBeanDefinition("holder", BeanDefinitionBuilder
				.genericBeanDefinition(Holder.class).addPropertyValue("value", "${secret}").getBeanDefinition());
		Properties properties = new Properties();
		properties.setProperty("secret", value);
		configurer.setProperties(properties);
		// postProcessBeanFactory rewrites placeholders in the registered definitions. It must run
		// before getBean creates the singleton, or the literal ${secret} would be set.
		configurer.postProcessBeanFactory(beanFactory);
		return beanFactory.getBean(Holder.class).getValue();
	}

	@Test
	public void aTextEncryptorDecryptsEncryptedValuesAndLeavesPlainOnes() {
		BasicTextEncryptor encryptor = new BasicTextEncryptor();
		encryptor.setPassword("the key");
		// The ENC(...) wrapper marks the value as encrypted. The configurer is given the same
		// encryptor object, with the same password, so s3cret must come back.
		String encrypted = "ENC(" + encryptor.encrypt("s3cret") + ")";

		assertEquals("s3cret", delivered(new EncryptableServletContextPropertyPlaceholderConfigurer(encryptor), encrypted));
		// A value without the wrapper must pass through unchanged, even though an encryptor is
		// present.
		assertEquals("plain", delivered(new EncryptableServletContextPropertyPlaceholderConfigurer(encryptor), "plain"));
	}

	@Test
	public void aStringEncryptorDecryptsEncryptedValuesAndLeavesPlainOnes() {
		StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
		encryptor.setPassword("the key");
		String encrypted = "ENC(" + encryptor.encrypt("s3cret") + ")";

		assertEquals("s3cret", delivered(new EncryptableServletContextPropertyPlaceholderConfigurer(encryptor), encrypted));
		assertEquals("plain", delivered(new EncryptableServletContextPropertyPlaceholderConfigurer(encryptor), "plain"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aNullEncryptorIsRefused() {
		// The cast picks the StringEncryptor constructor, because a bare null would match both
		// constructors and not compile.
		new EncryptableServletContextPropertyPlaceholderConfigurer((StringEncryptor) null);
	}

	@Test(expected = IllegalArgumentException.class)
	public void aNullTextEncryptorIsRefused() {
		// The TextEncryptor constructor must refuse null just as the StringEncryptor one does.
		new EncryptableServletContextPropertyPlaceholderConfigurer((TextEncryptor) null);
	}
}
