// Stand-in for the plug-in framework's spring scanner annotations (stubs/), written for the Gantt plug-in; not its code.
package com.atlassian.plugin.spring.scanner.annotation.imports;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a host component that the plug-in takes in. */
@Retention(RetentionPolicy.RUNTIME)
public @interface JiraImport {
    String value() default "";
}
