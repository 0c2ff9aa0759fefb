/*
 * Reply to a PAF key request, rooted at retChavePAF, adding one optional chavePAF element to the
 * Response fields. Access is NONE, so only annotated fields are written.
 */
package br.edu.welvorix.lased.daf.logic.solChavePAF.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retChavePAF")
public class RetSolChavePAF extends Response {

    @XmlElement(name = "chavePAF")
    private String chavePAF;

    public String getChavePAF() {
        return chavePAF;
    }

    public void setChavePAF(String chavePAF) {
        this.chavePAF = chavePAF;
    }

}
