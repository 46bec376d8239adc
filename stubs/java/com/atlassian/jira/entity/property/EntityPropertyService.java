// Stand-in for Jira's API (stubs/), written for the Gantt plug-in to build and run without Jira; not Jira's code.
package com.atlassian.jira.entity.property;

import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.upm.api.util.Option;

/** The value types of Jira's entity property services. */
public interface EntityPropertyService {
    class PropertyInput {
        private final String propertyValue;
        private final String propertyKey;

        public PropertyInput(String propertyValue, String propertyKey) {
            this.propertyValue = propertyValue;
            this.propertyKey = propertyKey;
        }

        public String getPropertyValue() {
            return propertyValue;
        }

        public String getPropertyKey() {
            return propertyKey;
        }
    }

    class PropertyResult {
        /**
         * Jira's PropertyResult returns a fugue Option; this stub wraps the property in the plugin
         * manager API's Option instead.
         */
        private final Option<EntityProperty> entityProperty;

        public PropertyResult(EntityProperty entityProperty) {
            this.entityProperty = Option.option(entityProperty);
        }

        public Option<EntityProperty> getEntityProperty() {
            return entityProperty;
        }
    }

    class SetPropertyValidationResult {
        private final ErrorCollection errorCollection;
        private final Long entityId;
        private final PropertyInput propertyInput;

        public SetPropertyValidationResult(ErrorCollection errorCollection, Long entityId, PropertyInput propertyInput) {
            this.errorCollection = errorCollection;
            this.entityId = entityId;
            this.propertyInput = propertyInput;
        }

        public boolean isValid() {
            return !errorCollection.hasAnyErrors();
        }

        public ErrorCollection getErrorCollection() {
            return errorCollection;
        }

        public Long getEntityId() {
            return entityId;
        }

        public PropertyInput getPropertyInput() {
            return propertyInput;
        }
    }
}
