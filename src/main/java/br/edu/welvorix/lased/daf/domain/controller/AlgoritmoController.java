/*
 * Wraps the Algoritmo repository with three lookups: all active entries, and a single entry by
 * name and key size, with or without the active filter. Each method catches any exception, logs it
 * and returns null. Callers therefore need a null check, and for single lookups they cannot tell
 * an error apart from no match.
 */
package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.Algoritmo;
import br.edu.welvorix.lased.daf.domain.repository.AlgoritmoRepository;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
public class AlgoritmoController {

	private static final Logger log = LoggerFactory.getLogger(AlgoritmoController.class);

	private final AlgoritmoRepository algoritmoRepository;

	@Autowired
	public AlgoritmoController(AlgoritmoRepository algoritmoRepository) {
		this.algoritmoRepository = algoritmoRepository;
	}

	/**
	 * Null means the query failed; when nothing is active the result is the repository's empty
	 * list.
	 */
	public List<Algoritmo> buscaTodosAtivos() {
		try {
			return algoritmoRepository.findAllByAtivo(true);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * With several matching rows, only the first returned by the repository is used.
	 */
	public Algoritmo buscaAtivo(String nome, int tam) {
		try {
			return algoritmoRepository.findFirstByNomeAndTamChaveAndAtivo(nome, tam, true);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Ignores the ativo flag, so it can return an inactive algorithm that buscaAtivo would skip.
	 */
	public Algoritmo busca(String nome, int tam) {
		try {
			return algoritmoRepository.findFirstByNomeAndTamChave(nome, tam);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		}
	}
	
}
