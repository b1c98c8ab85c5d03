// Stand-in for the channel SDK's login token; the stand-in sign-in hands over an empty one.
package com.ly.sdk.verify;

public class UToken {
}
