// Stand-in for the Amplify storage plugin.
package com.amplifyframework.storage.s3;

public class AWSS3StoragePlugin {
}
