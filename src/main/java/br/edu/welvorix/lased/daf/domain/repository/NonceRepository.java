/*
 * Spring Data repository for Nonce entities keyed by String, offering only the inherited CRUD
 * operations.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Nonce;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface NonceRepository extends CrudRepository<Nonce, String> {
}
