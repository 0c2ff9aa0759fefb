/*
 * Stand-in for the JDK 8 internal class com.sun.xml.internal.bind.v2.ContextFactory, which Java 17
 * no longer ships. DAFServicePublisher names it in the system property javax.xml.bind.JAXBContext;
 * both factory methods hand on to the JAXB reference implementation's ContextFactory.
 */
package com.sun.xml.internal.bind.v2;

import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class ContextFactory {

    public static JAXBContext createContext(Class<?>[] classes, Map<String, Object> properties)
            throws JAXBException {
        return com.sun.xml.bind.v2.ContextFactory.createContext(classes, properties);
    }

    public static JAXBContext createContext(String contextPath, ClassLoader classLoader,
            Map<String, Object> properties) throws JAXBException {
        return com.sun.xml.bind.v2.ContextFactory.createContext(contextPath, classLoader, properties);
    }
}
