/*
 * Base for JAXB-mapped request content. It binds required idDAF and idPAF child elements plus a
 * required Id attribute. @XmlID makes Id the object's identifier within one XML document, so its
 * value must be unique there.
 */
package br.edu.welvorix.lased.daf.logic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;

/**
 * NONE access keeps getters and setters out of the mapping, so only annotated fields are bound and
 * subclasses must annotate anything else they add.
 */
@XmlAccessorType(XmlAccessType.NONE)
public abstract class InfoRequest {
    @XmlElement(name = "idDAF", required = true)
    protected String idDAF;

    @XmlElement(name = "idPAF", required = true)
    protected String idPAF;

    @XmlAttribute(name = "Id", required = true)
    @XmlID
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdDAF() {
        return idDAF;
    }

    public void setIdDAF(String idDAF) {
        this.idDAF = idDAF;
    }

    public String getIdPAF() {
        return idPAF;
    }

    public void setIdPAF(String idPAF) {
        this.idPAF = idPAF;
    }
}
