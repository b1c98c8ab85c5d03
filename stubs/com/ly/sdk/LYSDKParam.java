// Stand-in for the channel SDK's parameter query types.
package com.ly.sdk;

import java.util.Map;

public class LYSDKParam {
    public interface IParamsContent {
        void getParamsContent(Map<String, String> paramsMap);
    }
}
