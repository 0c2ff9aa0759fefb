/*
 * Reads, writes and removes short-lived string values keyed by chave through TempRepository. Each
 * saved entry gets an expiration taken from the redis.expiration.nonce property. Errors are logged
 * and reported as null, or false for delete, rather than thrown.
 */
package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.Temp;
import br.edu.welvorix.lased.daf.domain.repository.TempRepository;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
@PropertySource("classpath:application.properties")
public class TempController {

    private static final Logger log = LoggerFactory.getLogger(TempController.class);

    private final TempRepository tempRepository;

    /**
     * Falls back to 3000 when the property is absent. The number is passed unchanged to
     * Temp.setExpiration on every save.
     */
    @Value("${redis.expiration.nonce:3000}")
    private int redisExpiration;

    @Autowired
    public TempController(TempRepository tempRepository) {
        this.tempRepository = tempRepository;
    }

    public String getTemp(String chave) {
        try {
            Optional<Temp> n = tempRepository.findById(chave);
            // Returns null for a key with no stored entry, which callers cannot tell apart from a
            // caught failure.
            return n.map(Temp::getValor).orElse(null);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    public String setTemp(String chave, String valor) {
        try {
            Temp temp = new Temp(chave, valor);
            temp.setExpiration(redisExpiration);
            // Returns the value as stored. A null return therefore signals a failed save, unless
            // null was the value passed in.
            return tempRepository.save(temp).getValor();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    public boolean delTemp(String chave) {
        try {
            Optional<Temp> t = tempRepository.findById(chave);
            // Deleting an absent key is not an error. The method returns true whether or not an
            // entry existed, and false only when an exception was caught.
            t.ifPresent(tempRepository::delete);
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return false;
        }
    }

}
