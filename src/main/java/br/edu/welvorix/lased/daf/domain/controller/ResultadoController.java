/*
 * Turns numeric status codes into stored Resultado entities for the controllers' replies, falling
 * back to the 9999 row for unknown codes.
 */
package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.domain.repository.ResultadoRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
public class ResultadoController {
    
    private static final Logger log = LoggerFactory.getLogger(ResultadoController.class);
    private final ResultadoRepository resultadoRepository;
    
    @Autowired
    public ResultadoController(ResultadoRepository resultadoRepository) {
        this.resultadoRepository = resultadoRepository;
    }
    
    /**
     * An unknown cstat gives the 9999 row, or null if that row is also missing; a repository
     * exception is logged and yields null.
     */
    public Resultado getResultado(int cstat) {
        try {
            Resultado resultado = resultadoRepository.findByCstat(cstat);
            if (resultado != null)
                return resultado;
            else
                return resultadoRepository.findByCstat(9999);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
        
    }
    
}
