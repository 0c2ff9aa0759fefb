/*
 * JPA entity for a certificate: cfp, CA cfp, keystore file and type, validity dates and its
 * allowed algorithms. Keystore and private-key passwords are not columns. They are read from a
 * static Properties, shared by all instances, that is loaded from application.properties on the
 * classpath each time an instance is constructed. The password getters derive the property key
 * from the keystore file name, so the constructor must have run before they are used.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import jdk.nashorn.internal.ir.annotations.Ignore;

@Entity
public class CertificadoSef {

    /**
     * Being static, JPA does not persist this field, and every instance reads the same object.
     */
    @Ignore
    private static Properties localizacaoSenhas;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String cfp;
    private String caCfp;
    private String keystoreFile;
    private String keystoreType;

    @Temporal(TemporalType.TIMESTAMP)
    private Date inicioVigencia;

    @Temporal(TemporalType.TIMESTAMP)
    private Date avisoVigencia;

    @Temporal(TemporalType.TIMESTAMP)
    private Date fimVigencia;

    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(
            name = "certificado_sef_algoritmo",
            joinColumns = {
                    @JoinColumn(name = "certificado_sef_fk_id")
            },
            inverseJoinColumns = {
                    @JoinColumn(name = "algoritmo_fk_id")
            }
    )
    private Set<Algoritmo> algoritmo = new HashSet<>();

    public CertificadoSef() {
        // Runs on every construction, including each row JPA loads, so the properties file is read
        // again every time.
        getLocalizacaoSenhas();
    }

    // Loads the keystore passwords from application.properties
    private static void getLocalizacaoSenhas() {
        try {
            // The resource path is tried first. If it is not found, the class-loader root is tried
            // next.
            InputStream reader = CertificadoSef.class.getResourceAsStream("/resources/application.properties");
            if (reader == null) {
                reader = CertificadoSef.class.getClassLoader().getResourceAsStream("application.properties");
                // In this fallback branch a new Properties replaces the previous one on each call,
                // discarding earlier keys. If nothing is found it stays empty, and the password
                // getters return null.
                localizacaoSenhas = new Properties();
                if (reader == null) {
                    System.out.println("Armazenamento das senhas não localizado.");
                    return;
                }
            } else if (localizacaoSenhas == null) {
                localizacaoSenhas = new Properties();
            }
            // load adds keys onto the existing Properties and overwrites keys that are already
            // there. The stream is closed once read.
            try (InputStream arquivo = reader) {
                localizacaoSenhas.load(arquivo);
            }
        } catch (IOException ex) {
            // The exception is only printed, so the Properties may be empty or partly loaded.
            ex.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCfp() {
        return cfp;
    }

    public void setCfp(String cfp) {
        this.cfp = cfp;
    }

    public String getCaCfp() {
        return caCfp;
    }

    public void setCaCfp(String caCfp) {
        this.caCfp = caCfp;
    }

    public String getKeystoreFile() {
        return keystoreFile;
    }

    public void setKeystoreFile(String keystoreFile) {
        this.keystoreFile = keystoreFile;
    }

    public String getKeystoreType() {
        return keystoreType;
    }

    public void setKeystoreType(String keystoreType) {
        this.keystoreType = keystoreType;
    }

    public Date getInicioVigencia() {
        return inicioVigencia;
    }

    public void setInicioVigencia(Date inicioVigencia) {
        this.inicioVigencia = inicioVigencia;
    }

    public Date getAvisoVigencia() {
        return avisoVigencia;
    }

    public void setAvisoVigencia(Date avisoVigencia) {
        this.avisoVigencia = avisoVigencia;
    }

    public Date getFimVigencia() {
        return fimVigencia;
    }

    public void setFimVigencia(Date fimVigencia) {
        this.fimVigencia = fimVigencia;
    }

    public Set<Algoritmo> getAlgoritmo() {
        return algoritmo;
    }

    public void setAlgoritmo(Set<Algoritmo> algoritmo) {
        this.algoritmo = algoritmo;
    }

    /**
     * cfp and caCfp are not printed, and neither are the passwords.
     */
    @Override
    public String toString() {
        return "CertificadoSef{" +
                "id=" + id +
                ", keystoreFile='" + keystoreFile + '\'' +
                ", keystoreType='" + keystoreType + '\'' +
                ", inicioVigencia=" + inicioVigencia +
                ", avisoVigencia=" + avisoVigencia +
                ", fimVigencia=" + fimVigencia +
                ", algoritmo=" + algoritmo +
                '}';
    }

    // The property key is the keystore file name without its extension
    public String getKeystorePass() {
        // Strips everything from the first dot onward. For "sef.p12", indexOf gives 3, the
        // substring is ".p12" and ks becomes "sef", so the key is "sef.keystorePass". replaceFirst
        // treats the substring as a regex, where "." matches any character. A name with no dot
        // makes substring(-1) throw, and a null keystoreFile throws as well.
        String ks = keystoreFile.replaceFirst(keystoreFile.substring(keystoreFile.indexOf(".")), "");
        return localizacaoSenhas.getProperty(ks + ".keystorePass");
    }

    public String getPrivateKeyPass() {
        String ks = keystoreFile.replaceFirst(keystoreFile.substring(keystoreFile.indexOf(".")), "");
        // Uses the same stem as getKeystorePass, with the ".privateKeyPass" suffix.
        return localizacaoSenhas.getProperty(ks + ".privateKeyPass");
    }
}
