// Stand-in for the plug-in framework's spring scanner annotations (stubs/), written for the Gantt plug-in; not its code.
package com.atlassian.plugin.spring.scanner.annotation.export;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a plug-in component that the host offers under the given types. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ExportAsService {
    Class<?>[] value() default {};
}
