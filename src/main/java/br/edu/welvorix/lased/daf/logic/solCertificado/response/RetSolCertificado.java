/*
 * Reply to a certificate request, written as the root element retCertificado. With field access
 * set to NONE, only the two annotated fields become elements alongside whatever Response maps. The
 * service fills them with an exported SEF certificate and a stored signature string.
 */
package br.edu.welvorix.lased.daf.logic.solCertificado.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retCertificado")
public class RetSolCertificado extends Response {

    @XmlElement(name = "certificado", required = true)
    private String certificado;

    /**
     * Filled from the matched basic-software entry's stored SEF signature, not computed per
     * request.
     */
    @XmlElement(name = "assinatura", required = true)
    private String assinatura;

    public String getCertificado() {
        return certificado;
    }

    public void setCertificado(String certificado) {
        this.certificado = certificado;
    }

    public String getAssinatura() {
        return assinatura;
    }

    public void setAssinatura(String assinatura) {
        this.assinatura = assinatura;
    }

}
