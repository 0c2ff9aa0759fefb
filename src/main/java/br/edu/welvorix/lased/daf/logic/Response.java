/*
 * Base for JAXB-mapped response bodies that carry the DAF identifier, a numeric status code
 * written as cStat and a text reason written as xMotivo.
 */
package br.edu.welvorix.lased.daf.logic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = {"idDAF", "cStatus", "xMotivo"})
public abstract class Response extends BodyMessage {
    // The field is named cStatus but is written and read as the cStat element, which is why
    // propOrder uses cStatus.
    @XmlElement(name = "cStat", required = true)
    protected int cStatus;

    @XmlElement(name = "xMotivo", required = true)
    protected String xMotivo;

    @XmlElement(name = "idDAF", required = true)
    protected String idDAF;

    public int getcStatus() {
        return cStatus;
    }

    public void setcStatus(int cStatus) {
        this.cStatus = cStatus;
    }

    public String getxMotivo() {
        return xMotivo;
    }

    public void setxMotivo(String xMotivo) {
        this.xMotivo = xMotivo;
    }

    public String getIdDAF() {
        return idDAF;
    }

    public void setIdDAF(String idDAF) {
        this.idDAF = idDAF;
    }
}
