package com.mirezo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * 工具ANE的入口,用来创建Context
 */
public class ToolExtension implements FREExtension {

    @Override
    public FREContext createContext(String type) {
        // The context type argument is ignored; every call gets a new ToolContext.
        return new ToolContext();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void initialize() {

    }
}
