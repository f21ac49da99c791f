// Stand-in for the device's provider of exported LIPC properties.
package com.amazon.kindle.util.lipc;

import java.util.List;
import java.util.Map;

public interface LipcPropertyProviderNew
{
    void setProperty(String pName, String property, Map aContext) throws LipcException;

    void setProperty(String pName, int property, Map aContext) throws LipcException;

    int getIntProperty(String pName, Map aContext) throws LipcException;

    String getStringProperty(String pName, Map aContext) throws LipcException;

    List accessHashArrayProperty(String pName, List property, Map aContext) throws LipcException;
}
