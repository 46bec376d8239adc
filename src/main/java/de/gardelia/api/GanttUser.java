/*
 * Holds one key and its string value; field access makes JAXB read and write the two fields
 * directly, and the REST tests read them back as the key and value members of a JSON object.
 */
package de.gardelia.api;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public final class GanttUser {
    @XmlElement private String key;
    @XmlElement private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
