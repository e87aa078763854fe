// Stand-in for the Amplify sign-in and storage SDK: its failure.
package com.amplifyframework;

public class AmplifyException extends Exception {
    public AmplifyException(String message) {
        super(message);
    }
}
