/*
 * Maps the retConsVersaoSB reply with JAXB, adding dataSB, versaoSB, urlSB and resumoCripSB to the
 * elements Response binds.
 */
package br.edu.welvorix.lased.daf.logic.consultaSB.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retConsVersaoSB")
public class RetConsultaVersaoSB extends Response {

    @XmlElement(name = "dataSB")
    private String dataSB;
    
    /**
     * A missing versaoSB reads back as 0, since an int field has no null.
     */
    @XmlElement(name = "versaoSB")
    private int versaoSB;
    
    @XmlElement(name = "urlSB")
    private String urlSB;
    
    /**
     * Kept as the received text; nothing here checks it against any content.
     */
    @XmlElement(name = "resumoCripSB")
    private String resumoCripSB;

    public String getDataSB() {
        return dataSB;
    }

    public void setDataSB(String dataSB) {
        this.dataSB = dataSB;
    }

    public int getVersaoSB() {
        return versaoSB;
    }

    public void setVersaoSB(int versaoSB) {
        this.versaoSB = versaoSB;
    }

    public String getUrlSB() {
        return urlSB;
    }

    public void setUrlSB(String urlSB) {
        this.urlSB = urlSB;
    }

    public String getResumoCripSB() {
        return resumoCripSB;
    }

    public void setResumoCripSB(String resumoCripSB) {
        this.resumoCripSB = resumoCripSB;
    }

}
