/*
 * Holds one S3 TransferManager for the whole process, built once during class initialisation from
 * the two credential constants and reached through getTransferManager.
 */
package com.norvotia.whatsitworth;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.transfer.TransferManager;

public final class TransferManagerSingleton { 
	private final static String accessKey="YOUR_AWS_ACCESS_KEY";
	private final static String secretKey="YOUR_AWS_SECRET_KEY";
	
    private static final TransferManagerSingleton INSTANCE = new TransferManagerSingleton(); 
    
    /**
     * Static initialisers run in textual order, so tx exists before the block below reads it;
     * moving that block above this line would make it fail.
     */
    private static final TransferManager tx = new TransferManager(new BasicAWSCredentials(accessKey, secretKey) );

    // The setting ratemylife.s3, when given, points the S3 client at another endpoint.
    static {
    	String endpoint = System.getProperty("ratemylife.s3");
    	if (endpoint != null) {
    		tx.getAmazonS3Client().setEndpoint(endpoint);
    	}
    }
	
    private TransferManagerSingleton() {} 
    
    public static TransferManager getTransferManager() {
    	return TransferManagerSingleton.tx;
	}  
    
}
