/*
 * Describes a class: root path, package, name, superclass, imports, interfaces, fields and
 * statics, with compilation off by default.
 */
package com.calnovio.ajl;

import java.util.Map;

public class ClassSpec {

    private String rootPath;
    private String pkg;  
    private String className;
    private Map fields;
    private Map statics;
    private boolean compile = false;
    private String superClass;
    private Map imports;
    private Map interfaces;
}
