package org.jasypt.spring.properties;

import org.jasypt.commons.CommonUtils;
import org.jasypt.encryption.StringEncryptor;
import org.jasypt.properties.PropertyValueEncryptionUtils;
import org.jasypt.util.text.TextEncryptor;
import org.springframework.web.context.support.ServletContextPropertyPlaceholderConfigurer;

/**
 * <p>
 * Extension of the {@link ServletContextPropertyPlaceholderConfigurer} class
 * that decrypts encrypted property values before they are injected in the
 * application context.
 * </p>
 * 
 * <p>
 * Either a {@link StringEncryptor} or a {@link TextEncryptor} can be specified at 
 * construction time.
 * </p>
 */
public final class EncryptableServletContextPropertyPlaceholderConfigurer
        extends 
            ServletContextPropertyPlaceholderConfigurer {
  
	/**
	 * Exactly one of the two encryptors is non-null, since each constructor sets one and nulls the
	 * other.
	 */
	private final StringEncryptor stringEncryptor;
	private final TextEncryptor textEncryptor;
	
	
	public EncryptableServletContextPropertyPlaceholderConfigurer(final StringEncryptor encryptor) {
	    super();
	    CommonUtils.validateNotNull(encryptor, "Encryptor cannot be null");
	    this.stringEncryptor = encryptor;
	    this.textEncryptor = null;
	}


	public EncryptableServletContextPropertyPlaceholderConfigurer(final TextEncryptor encryptor) {
	    super();
	    CommonUtils.validateNotNull(encryptor, "Encryptor cannot be null");
	    this.stringEncryptor = null;
	    this.textEncryptor = encryptor;
	}
	
	
	@Override
    protected String convertPropertyValue(String originalValue) {
	    // Values not marked as encrypted are returned unchanged.
	    if (PropertyValueEncryptionUtils.isEncryptedValue(originalValue)) {
	      // The string encryptor is tried first. When it is null, the constructors guarantee the
	      // text encryptor is set.
	      if (this.stringEncryptor != null) {
            return PropertyValueEncryptionUtils.decrypt(originalValue, this.stringEncryptor);
	      }
	        return PropertyValueEncryptionUtils.decrypt(originalValue, this.textEncryptor);
	    }
	    return originalValue;
	}

}
