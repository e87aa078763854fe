// Stand-in for the Amplify sign-in plugin.
package com.amplifyframework.auth.cognito;

public class AWSCognitoAuthPlugin {
}
